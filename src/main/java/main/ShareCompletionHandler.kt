package main

import com.quarera.pelredor.ui.main.MainActivity
import logging.Logger2

/**
 * Runs when the import of images shared to the app ends (kind 0: several images, 1: one): the
 * cart that received them is shown; a failed import is logged and the screen stays.
 */
class ShareCompletionHandler(private val activity: MainActivity, private val kind: Int) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        if (cause != null) {
            Logger2.exception("Intent Sharing Image: import failed (${if (kind == 0) "multiple" else "single"}): ${cause.message}", true)
            return
        }
        activity.navigateToCart()
    }
}
