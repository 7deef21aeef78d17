/*
 * Callback the feed adapter's share button invokes with an article link.
 */
package com.quarera.android.feed.ui.adapters;

public interface ShareArticleListener {
    void shareArticle(String link);
}
