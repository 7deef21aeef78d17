/*
 * Shows a web page from a URL inside the shared dialog layout, with only an OK button, which
 * closes the dialog; the cache is cleared before the page loads.
 */
package com.quarera.android.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarera.pelredor.R;

public class WebViewDialog extends SimpleDialog {
    
    WebView webView;
    
    public WebViewDialog(Activity activity, String url) {
        // Passing true makes OK close the dialog.
        super(activity, R.layout.webview_dialog, true);
        webView = findViewById(R.id.web_view);
        
        setCanceledOnTouchOutside(false);
        // Passing null hides the cancel button, leaving OK as the only button.
        setCancelButtonText(null);
        
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        
        // Clears the cache, disk files included, so the page is fetched fresh.
        webView.clearCache(true);
        webView.destroyDrawingCache();
        webView.loadUrl(url);
    }
    
}
