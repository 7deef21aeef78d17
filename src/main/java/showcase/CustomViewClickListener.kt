package showcase

import android.view.View
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView

/**
 * The close button of the cart's change-product view: closes the view without changing the item.
 * [kind] 0 is the change-product variant, 1 the add-in-another-size one.
 */
class CustomViewClickListener(
    private val view: ShowCaseChangeCustomProductView,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        view.hide()
    }
}
