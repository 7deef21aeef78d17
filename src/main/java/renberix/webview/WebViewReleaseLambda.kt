/*
 * Logs, destroys the given InAppFormWebView, then clears the holder's webView reference.
 */
package renberix.webview

import com.renberix.core.Registry

class WebViewReleaseLambda(val webView: InAppFormWebView, val webViewReference: WebViewHolder) : () -> Unit {
    override fun invoke() {
        Registry.log.verbose("Clear IAF WebView reference")
        webView.destroy()
        webViewReference.webView = null
    }
}
