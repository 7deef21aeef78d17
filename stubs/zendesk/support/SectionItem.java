// Stand-in for Zendesk's SDK (zendesk.support.SectionItem), not served by the registry.
package zendesk.support;

public class SectionItem implements HelpItem {
    private final Long id;
    private final String name;

    public SectionItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
