// Stand-in for Zendesk's SDK (zendesk.support.HelpItem), not served by the registry.
package zendesk.support;

public interface HelpItem {
    Long getId();

    String getName();
}
