/*
 * Fills the terms checkbox label with text holding two clickable links, "Terms of Use" and
 * "Privacy Policy", each of which opens WebViewActivity_ with a URL and title. populateTosInfo
 * sets the text, makes the links clickable and stores the delivery-mode card holder in a static
 * field. The click handlers read that holder only when tapped, choosing the pickup-in-store URL
 * pair or the other pair at that moment.
 */
package com.quarera.android.checkout;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.checkout.cardholder.DeliveryModeCardHolder;
import com.quarera.android.ui.WebViewActivity_;

public class TermOfServicesManager {

    private static String PWINTY_TOS_URL = "http://www.photoprints.example/terms.html";
    private static String PWINTY_PRIVACY_URL = "http://www.photoprints.example/privacy.html";

    private static String WALGREENS_TOS_URL = "https://m5.walgreens.com/mweb5/checkout/termsofuse.jsp";
    private static String WALGREENS_PRIVACY_URL = "https://m5.walgreens.com/mweb5/checkout/onlineprivacyinfo.jsp";

    /**
     * This field is shared by all callers, so the latest populateTosInfo call decides which holder
     * every existing link checks.
     */
    private static DeliveryModeCardHolder mDeliveryModeCardHolder;

    private static CharSequence buildTosInfo(final Activity activity) {
        return TextUtils.concat("I acknowledge that I have read, understand and agree to be bound by the ",
                makeLinkSpan("Terms of Use", new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        // The choice is made on each tap, so changing the delivery mode after the
                        // text is built still opens the matching page.
                        String url = mDeliveryModeCardHolder.isPickupInStore()?
                                WALGREENS_TOS_URL : PWINTY_TOS_URL;
                        WebViewActivity_.intent(activity)
                                .url(url)
                                .title("Terms of Use")
                                .start();
                    }
                }),
                " and ",
                makeLinkSpan("Privacy Policy", new View.OnClickListener() {
                    @Override
                    public void onClick(View widget) {
                        String url = mDeliveryModeCardHolder.isPickupInStore() ?
                                WALGREENS_PRIVACY_URL : PWINTY_PRIVACY_URL;
                        WebViewActivity_.intent(activity)
                                .url(url)
                                .title("Privacy Policy")
                                .start();
                    }
                }),
                ".");
    }

    private static SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
        SpannableString link = new SpannableString(text);
        // The span covers the whole text, from 0 to its length, so all 12 characters of "Terms of
        // Use" are clickable.
        link.setSpan(new ClickableString(listener), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return link;
    }

    private static void makeLinksFocusable(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        // LinkMovementMethod routes touches to ClickableSpan. It is set only when it is missing
        // and the TextView allows clickable links, so an existing one is kept.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }


    /**
     * Adapts a View.OnClickListener to a ClickableSpan, so the anonymous listeners above can act
     * as span click handlers.
     */
    private static class ClickableString extends ClickableSpan {
        private View.OnClickListener mListener;
        public ClickableString(View.OnClickListener listener) {
            mListener = listener;
        }
        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }
    }

    public static void populateTosInfo(Activity activity, TextView tosTextView, DeliveryModeCardHolder deliveryModeCardHolder) {
        tosTextView.setText(buildTosInfo(activity));
        makeLinksFocusable(tosTextView);
        mDeliveryModeCardHolder = deliveryModeCardHolder;
    }
}
