/*
 * Exposes two no-argument calls to JavaScript in a WebView and forwards each one to a handler
 * supplied at construction: pictaClose passes true to closeHandler, and pictaLog runs logHandler.
 */
package app.orderdetails;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WebBridge {
    public final Function1<Boolean, Unit> closeHandler;
    public final Function0<Unit> logHandler;

    public WebBridge(Function1<Boolean, Unit> closeHandler, Function0<Unit> logHandler) {
        this.closeHandler = closeHandler;
        this.logHandler = logHandler;
    }

    @JavascriptInterface
    public final void pictaClose() {
        this.closeHandler.invoke(true);
    }

    @JavascriptInterface
    public final void pictaLog() {
        this.logHandler.invoke();
    }
}
