// Stand-in for Zendesk's SDK (its help centre model behind zendesk.support.guide), not served by
// the registry: reads the Help Center REST API of the address given to zendesk.core.Zendesk.
package zendesk.support.guide;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zendesk.core.Zendesk;
import zendesk.support.Article;
import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SearchArticle;
import zendesk.support.SectionItem;
import zendesk.support.SupportSdkSettings;

public final class HelpCenterModel implements HelpMvp$Model, HelpCenterMvp$Model {
    private final OkHttpClient client;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HelpCenterModel(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public void getSettings(ZendeskCallback<SupportSdkSettings> callback) {
        callback.onSuccess(new SupportSdkSettings(Zendesk.INSTANCE.isInitialized()));
    }

    @Override
    public void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames,
                            ZendeskCallback<List<HelpItem>> callback) {
        HttpUrl.Builder url = base(callback);
        if (url == null) return;
        url.addPathSegments("api/v2/help_center/articles.json");
        labels(url, labelNames);
        get(url.build(), callback, json -> {
            List<HelpItem> items = new ArrayList<>();
            for (Article article : articles(json.optJSONArray("articles"))) {
                if (sectionIds != null && !sectionIds.isEmpty() && !sectionIds.contains(article.getSectionId())) continue;
                items.add(new ArticleItem(article.getId(), article.getSectionId(), article.getTitle()));
            }
            return items;
        });
    }

    @Override
    public void getArticlesForSection(SectionItem sectionItem, String[] labelNames,
                                      ZendeskCallback<List<ArticleItem>> callback) {
        HttpUrl.Builder url = base(callback);
        if (url == null) return;
        url.addPathSegments("api/v2/help_center/sections/" + sectionItem.getId() + "/articles.json");
        labels(url, labelNames);
        get(url.build(), callback, json -> {
            List<ArticleItem> items = new ArrayList<>();
            for (Article article : articles(json.optJSONArray("articles"))) {
                items.add(new ArticleItem(article.getId(), article.getSectionId(), article.getTitle()));
            }
            return items;
        });
    }

    @Override
    public void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames,
                       ZendeskCallback<List<SearchArticle>> callback) {
        HttpUrl.Builder url = base(callback);
        if (url == null) return;
        url.addPathSegments("api/v2/help_center/articles/search.json").addQueryParameter("query", query);
        if (categoryIds != null && !categoryIds.isEmpty()) url.addQueryParameter("category", join(categoryIds));
        if (sectionIds != null && !sectionIds.isEmpty()) url.addQueryParameter("section", join(sectionIds));
        labels(url, labelNames);
        get(url.build(), callback, json -> {
            List<SearchArticle> items = new ArrayList<>();
            for (Article article : articles(json.optJSONArray("results"))) items.add(new SearchArticle(article));
            return items;
        });
    }

    private HttpUrl.Builder base(ZendeskCallback<?> callback) {
        String address = Zendesk.INSTANCE.getZendeskUrl();
        HttpUrl url = address == null ? null : HttpUrl.parse(address);
        if (url == null) {
            callback.onError(error("Zendesk is not initialised", -1));
            return null;
        }
        return url.newBuilder();
    }

    private static void labels(HttpUrl.Builder url, String[] labelNames) {
        if (labelNames != null && labelNames.length > 0) url.addQueryParameter("label_names", String.join(",", labelNames));
    }

    private static String join(List<Long> ids) {
        StringBuilder text = new StringBuilder();
        for (Long id : ids) text.append(text.length() == 0 ? "" : ",").append(id);
        return text.toString();
    }

    private static List<Article> articles(JSONArray array) {
        List<Article> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            list.add(new Article(item.optLong("id"), item.has("section_id") ? item.optLong("section_id") : null,
                    item.optString("title", item.optString("name")), item.optString("html_url", null)));
        }
        return list;
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    private <T> void get(HttpUrl url, ZendeskCallback<T> callback, Parser<T> parser) {
        client.newCall(new Request.Builder().url(url).header("Accept", "application/json").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(error(String.valueOf(e.getMessage()), -1)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        int code = r.code();
                        main.post(() -> callback.onError(error(r.message(), code)));
                        return;
                    }
                    T result = parser.parse(new JSONObject(r.body().string()));
                    main.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    main.post(() -> callback.onError(error(String.valueOf(e.getMessage()), -1)));
                }
            }
        });
    }

    private static ErrorResponse error(String reason, int status) {
        return new ErrorResponse() {
            @Override
            public String getReason() {
                return reason;
            }

            @Override
            public int getStatus() {
                return status;
            }
        };
    }
}
