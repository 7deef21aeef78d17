package zendesk.support.guide;

import e.i.d.Callback;

import java.util.List;

import zendesk.support.SearchArticle;
import zendesk.support.SupportSdkSettings;

/**
 * Supplies settings and search results through callbacks, never as return values.
 */
public interface HelpCenterMvp$Model {
    void getSettings(Callback<SupportSdkSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, Callback<List<SearchArticle>> callback);
}
