package survey

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewbinding.ViewBinding

/**
 * Binding of the survey dialog's layout (`dialog_survey`): the survey's page and [view], the close
 * icon, hidden until the dialog has been shown for a while.
 */
class SurveyBinding(
    val root: FrameLayout,
    val webView: WebView,
    val view: ImageButton,
) : ViewBinding {
    override fun getRoot(): View = root
}
