// Stand-in for Zendesk's SDK (zendesk.support.Article), not served by the registry.
package zendesk.support;

public class Article {
    private final Long id;
    private final Long sectionId;
    private final String title;
    private final String htmlUrl;

    public Article(Long id, Long sectionId, String title, String htmlUrl) {
        this.id = id;
        this.sectionId = sectionId;
        this.title = title;
        this.htmlUrl = htmlUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
