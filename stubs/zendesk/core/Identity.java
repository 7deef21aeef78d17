// Stand-in for Zendesk's SDK (zendesk.core.Identity), not served by the registry.
package zendesk.core;

public interface Identity {
}
