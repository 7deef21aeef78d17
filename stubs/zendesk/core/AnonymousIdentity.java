// Stand-in for Zendesk's SDK (zendesk.core.AnonymousIdentity), not served by the registry.
package zendesk.core;

public class AnonymousIdentity implements Identity {
}
