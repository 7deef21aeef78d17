package raldavo.ui

import android.view.View
import app.checkout.ui.PaymentLauncherViewModel
import com.quarera.pelredor.ui.raldavo.RaldaVoView

/**
 * The close tap of a RaldaVoView (app.listeners.ClickHandler kind 9): dismisses the sheet that
 * set the view's listener.
 */
class RaldaVoCloseListener(private val target: RaldaVoView) : View.OnClickListener {

    override fun onClick(view: View?) {
        val listener = target.raldaVoListener
        // With no listener set, the tap does nothing.
        if (listener != null) {
            ((listener as PaymentLauncherViewModel).delegate as RaldaVoBottomSheet).dismiss()
        }
    }
}
