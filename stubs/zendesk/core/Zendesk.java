// Stand-in for Zendesk's SDK (zendesk.core.Zendesk), not served by the registry: keeps the help
// centre's address and the identity given at start.
package zendesk.core;

import android.content.Context;

public final class Zendesk {
    public static final Zendesk INSTANCE = new Zendesk();

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;

    private Zendesk() {}

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public boolean isInitialized() {
        return zendeskUrl != null;
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }
}
