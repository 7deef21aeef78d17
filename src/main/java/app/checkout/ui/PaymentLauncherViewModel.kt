package app.checkout.ui

import app.install.AnalyticsTracker
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import raldavo.ui.RaldaVoBottomSheet
import raldavo.ui.RaldaVoListener

/**
 * The quantity discount sheet's listener (RaldaVoBottomSheet makes it with kind 10; the close tap of
 * its RaldaVoView reads [delegate], the sheet): a tapped tier is logged through the sheet's
 * analytics with the screen the sheet was opened from and the number of photos chosen there.
 */
class PaymentLauncherViewModel(
    @JvmField val origin: String,
    @JvmField val selectedItemsCount: Int,
    @JvmField val kind: Int,
    @JvmField val delegate: Any,
) : RaldaVoListener {

    override fun onItemSelected(item: RaldaVoItemUiModel) {
        val sheet = delegate as RaldaVoBottomSheet
        (sheet.analytics as AnalyticsTracker).logEvent(
            "ui_raldaVo_itemTapped",
            mapOf("origin" to origin, "quantity" to selectedItemsCount, "from" to item.from)
        )
    }
}
