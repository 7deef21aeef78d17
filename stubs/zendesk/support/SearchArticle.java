// Stand-in for Zendesk's SDK (zendesk.support.SearchArticle), not served by the registry.
package zendesk.support;

public class SearchArticle {
    private final Article article;

    public SearchArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
