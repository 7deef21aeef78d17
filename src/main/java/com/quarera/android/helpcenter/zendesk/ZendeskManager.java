/*
 * Sets up the Zendesk support SDK and opens its help center. init configures the core Zendesk
 * instance with the URL, application id and OAuth client id from PickupPartnerManager, attaches an
 * anonymous identity, then initializes Support from that core instance. init has to run before
 * openHelpCenter so the help center screen has a configured SDK.
 */
package com.quarera.android.helpcenter.zendesk;

import android.app.Activity;
import android.content.Context;

import com.quarera.android.PickupPartnerManager;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.Support;
import zendesk.support.guide.HelpCenterActivity;

public final class ZendeskManager {

    public static final ZendeskManager INSTANCE = new ZendeskManager();

    private ZendeskManager() {}

    public static final void init(Context context) {

        Zendesk.INSTANCE.init(context,
                PickupPartnerManager.INSTANCE.getZendeskUrl(),
                PickupPartnerManager.INSTANCE.getZendeskApplicationId(),
                PickupPartnerManager.INSTANCE.getZendeskOauthClientId());


        AnonymousIdentity identity = new AnonymousIdentity();
        Zendesk.INSTANCE.setIdentity(identity);

        Support.INSTANCE.init(Zendesk.INSTANCE);
    }

    public static final void openHelpCenter(Activity activity) {
        HelpCenterActivity.builder()
                .show(activity);
    }

}
