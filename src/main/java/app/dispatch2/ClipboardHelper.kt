/*
 * Gets the system clipboard service, cast to ClipboardManager, for use behind the ClipboardService
 * interface.
 */
package app.dispatch2

import android.content.ClipboardManager
import android.content.Context

class ClipboardHelper(context: Context) : ClipboardService {
    val clipboardManager = context.getSystemService("clipboard") as ClipboardManager
}
