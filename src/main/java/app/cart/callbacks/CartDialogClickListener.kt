package app.cart.callbacks

import app.cart.CartViewModel
import com.quarera.services.order.OrderPlacer
import app.install.AnalyticsTracker as Analytics
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.quarera.pelredor.ui.cart.CartFragment
import app.permissions.AuthorizationData

// Handles the confirming click of the remove-item dialog or of the authorization settings dialog.
class CartDialogClickListener : DialogInterface.OnClickListener {
    /**
     * The fields are untyped. onClick casts them by mode, so each cast depends on the constructor
     * that set that mode: 0 for item removal, 1 for settings.
     */
    val mode: Int
    val owner: Any
    val payload: Any
    val label: String
    val extra: Any

    constructor(activity: Activity, analytics: Analytics, authorizationData: AuthorizationData, screen: String) {
        mode = 1
        owner = analytics
        payload = authorizationData
        label = screen
        extra = activity
    }

    /**
     * The title (the cart item id) becomes the label and is passed first to deleteCartItem. The
     * cart item's image (cartProductId) is stored in payload and the product id in extra.
     */
    constructor(fragment: CartFragment, title: String, cartProductId: String, productId: String) {
        mode = 0
        owner = fragment
        label = title
        payload = cartProductId
        extra = productId
    }

    // This method is invoked when a button in the dialog is clicked.
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val fragment = owner as CartFragment
                val cartProductId = payload as String
                val productId = extra as String
                // The removal is requested before it is tracked, and the dialog is dismissed only
                // after both.
                (fragment.cartViewModel() as CartViewModel).deleteCartItem(label, cartProductId)
                fragment.analytics.trackCartRemoveTapped(
                    (fragment.orderPlacer.value as OrderPlacer).orderId,
                    cartProductId,
                    productId
                )
                dialog.dismiss()
            }

            else -> {
                val analytics = owner as Analytics
                val authorizationData = payload as AuthorizationData
                val activity = extra as Activity
                val authorization = authorizationData.authorization
                analytics.logEvent(
                    "app_authorizations_customPopupSettingsTapped",
                    mapOf("authorization" to authorization, "screen" to label)
                )
                // The dialog is dismissed before leaving the app, so it is gone on return.
                dialog.dismiss()
                // Opens the app's system settings page.
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                // The "package:" URI with this app's package name makes the settings screen open
                // this app's details page.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }
    }
}
