package app.web

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import logging.Logger

/**
 * The app's WebChromeClient for its web pages (the refund page passes kind 1): the page's console
 * messages go to the app's log.
 */
class AppWebChromeClient(private val kind: Int) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Logger.debug("web[$kind]: ${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        return true
    }
}
