/*
 * Shows a URL in a web view that slides in from the bottom. Callers pass the URL through start,
 * which puts it into the launch intent. Once the content view is set, the URL is loaded, deep
 * links tapped inside the page go to the deep link handler, and the close button finishes the
 * activity.
 */
package com.quarera.android.feed.ui.activities;

import android.app.Activity;
import android.content.Intent;

import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.android.ui.QuareraWebView;
import com.quarera.pelredor.R;

public final class FeedWebViewActivity extends AbstractSlideFromBottomActivity {

    private static final String URL_EXTRA = "URL_EXTRA";

    public static final Companion Companion = new Companion();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_web_view;
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        // This is null if the activity was started without this extra, that is, not through start.
        String url = getIntent().getStringExtra(URL_EXTRA);
        QuareraWebView webview = findViewById(R.id.webview);
        webview.loadUrl(url);
        webview.setOnDeeplinkClickedListener(uri -> {
            DeeplinkManager.handleDeepLinking(uri);
        });

        findViewById(R.id.close).setOnClickListener(view -> {
            finish();
        });
    }

    public static void start(String url) {
        Companion.start(url);
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(String url) {
            // Uses whichever activity is current as the launch context, so start needs an activity
            // in the foreground.
            Activity activity = AbstractActivity.getCurrentActivity();
            Intent intent = new Intent(activity, FeedWebViewActivity.class);
            intent.putExtra(URL_EXTRA, url);
            activity.startActivity(intent);
        }
    }

}
