// Stand-in for Zendesk's SDK (zendesk.support.SupportSdkSettings), not served by the registry.
package zendesk.support;

public class SupportSdkSettings {
    private final boolean helpCenterEnabled;

    public SupportSdkSettings(boolean helpCenterEnabled) {
        this.helpCenterEnabled = helpCenterEnabled;
    }

    public boolean isHelpCenterEnabled() {
        return helpCenterEnabled;
    }
}
