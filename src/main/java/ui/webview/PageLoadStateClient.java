package ui.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.compose.runtime.MutableState;

// WebViewClient that clears a loading flag held in compose state once a page has finished loading
public final class PageLoadStateClient extends WebViewClient {
    public final MutableState loadingState;

    public PageLoadStateClient(MutableState loadingState) {
        this.loadingState = loadingState;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Obtain the loading state
        MutableState loadingState = this.loadingState;
        // Writing only when true avoids a redundant state write. The value must be a non-null
        // Boolean, because null would throw on unboxing.
        if (((Boolean)loadingState.getValue()) == true) {
            loadingState.setValue(false);
        }
    }
}
