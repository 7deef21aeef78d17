package main

import android.view.View
import com.quarera.pelredor.ui.main.MainActivity
import update.AppUpdaterImpl

/**
 * The main screen's click handlers; kind names the view: 0 to 3 are the bottom bar's tabs
 * (gallery, catalog, cart, orders), 4 is the "update downloaded" snackbar's restart action.
 */
class MainClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> activity.navigateToGallery()
            1 -> activity.navigateToCatalog()
            2 -> activity.navigateToCart()
            3 -> activity.navigateToOrderHistory()
            // The downloaded update is installed and the app restarts
            else -> (activity.appUpdateLazy.value as AppUpdaterImpl).appUpdateManager.completeUpdate()
        }
    }
}
