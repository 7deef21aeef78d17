package showcase

import android.view.View
import app.cart.callbacks.CartClickHandler
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView

/**
 * The change-product view's action button (change product, or add in another size): its body was
 * kinds 8 and 9 of the R8 click group app.ui.listeners.ClickDispatcher, which behave the same.
 */
class CustomViewActionClickListener(
    private val callback: CartClickHandler,
    private val view: ShowCaseChangeCustomProductView,
) : View.OnClickListener {

    // The callback gets the view's current LiveData value, which may be null, before the view is
    // hidden.
    override fun onClick(v: View) {
        callback.invoke(view.stateLiveData.value)
        view.hide()
    }
}
