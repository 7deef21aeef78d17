package app.orderdetails;

import android.webkit.JavascriptInterface;

import app.image.network.TaskDispatcher;
import app.providers.ProviderFactory;

public final class WebBridge {
    public final TaskDispatcher closeHandler;
    public final ProviderFactory logHandler;

    public WebBridge(TaskDispatcher taskDispatcher, ProviderFactory providerFactory) {
        this.closeHandler = taskDispatcher;
        this.logHandler = providerFactory;
    }

    /**
     * Callable from page JavaScript. It runs on the WebView's background bridge thread, not the
     * main thread.
     */
    @JavascriptInterface
    public final void pictaClose() {
        this.closeHandler.invoke();
    }

    @JavascriptInterface
    public final void pictaLog() {
        this.logHandler.invoke();
    }
}
