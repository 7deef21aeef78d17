// Stand-in for Zendesk's SDK (zendesk.support.ArticleItem), not served by the registry.
package zendesk.support;

public class ArticleItem implements HelpItem {
    private final Long id;
    private final Long sectionId;
    private final String name;

    public ArticleItem(Long id, Long sectionId, String name) {
        this.id = id;
        this.sectionId = sectionId;
        this.name = name;
    }

    @Override
    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    @Override
    public String getName() {
        return name;
    }
}
