/*
 * Routes one click to a per-kind handler. target is the receiving holder, fragment, dialog or
 * host, and arg is the item or companion object. Most kinds build a fresh listener from that pair
 * and call its onClick with the clicked view, so nothing is kept between clicks. The rest invoke a
 * lambda or a static helper directly. Both fields are cast only when the click happens, so a wrong
 * pairing shows up then as ClassCastException.
 */
package app.ui.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import app.cart2.CartMenuClickListener
import app.cart.callbacks.CartClickHandler
import app.clicks.WrappedClickListener
import app.designer.DesignerCategoryViewHolder
import app.designer.DesignerFilterViewHolder
import app.popup.AnchoredPopup
import app.popup.PopupAction
import app.ui.DesignerCategoryUiModel
import designer.DesignerFilterUiModel
import app.ui.binding.CropDialogBinding
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import com.stripe.android.stripe3ds2.views.ThreeDS2Button
import com.stripe.android.view.ShippingMethodAdapter
import product.ui.CallbackViewHolder
import product.ui.CallbackViewHolderAlt
import product.ui.GroupProductClickListener
import product.ui.GroupProductUiModel
import product.ui.ItemViewHolder
import product.ui.ListenerViewHolder
import product.ui.ProductQualityUiModel
import product.ui.ProductQuantityUiModel
import product.ui.ProductSizeClickListener
import product.ui.ProductSizeUiModel
import product.ui.QualityClickListener
import product.ui.QuantityClickListener
import raldavo.RaldaVoItemViewHolder
import showcase.CustomViewActionClickListener
import zensatix.CropInfoCloseListener
import zensatix.QualityWarningClickListener

class ClickDispatcher(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kinds outside 0 to 14, negatives included, fall to the last branch, which expects a
        // DesignerFilterViewHolder and a DesignerFilterUiModel.
        when (kind) {
            // Only the category model's id reaches the callback, whereas the filter branch passes
            // the whole model.
            14 -> (target as DesignerCategoryViewHolder).let { it.onItemClick.invoke((arg as DesignerCategoryUiModel).id) }
            // The showcase rows (their callers pass these holders: 10 quality and 13 quantity from
            // app.cart2.ItemDelegate, 11 group and 12 size from product.ui.ProductAdapterDelegate).
            13 -> QuantityClickListener(target as ListenerViewHolder, arg as ProductQuantityUiModel).onClick(v)
            12 -> ProductSizeClickListener(target as CallbackViewHolderAlt, arg as ProductSizeUiModel).onClick(v)
            11 -> GroupProductClickListener(target as CallbackViewHolder, arg as GroupProductUiModel).onClick(v)
            10 -> QualityClickListener(target as ItemViewHolder, arg as ProductQualityUiModel).onClick(v)
            // Kinds 9 and 8 behave the same.
            9 -> CustomViewActionClickListener(target as CartClickHandler, arg as ShowCaseChangeCustomProductView).onClick(v)
            8 -> CustomViewActionClickListener(target as CartClickHandler, arg as ShowCaseChangeCustomProductView).onClick(v)
            // The whole item model is handed to the holder's onClickListener lambda.
            7 -> (target as RaldaVoItemViewHolder).let { it.onClickListener.invoke(arg as RaldaVoItemUiModel) }
            6 -> CartMenuClickListener(target as CartFragment, arg as AppCompatImageView).onClick(v)
            // The popup is dismissed before the action runs, so it is already gone even if
            // perform() throws.
            5 -> (target as AnchoredPopup).let { popup ->
                (arg as PopupAction).let { listener ->
                    popup.dismiss(); listener.perform()
                }
            }
            4 -> QualityWarningClickListener(target as CropDialogBinding, arg as CropDialogFragment).onClick(v)
            3 -> CropInfoCloseListener(target as AlertDialog, arg as CropDialogFragment).onClick(v)
            // Kinds 2 and 1 forward the host, its companion object and the clicked view,
            // unchanged, to static helpers.
            2 -> (target as ShippingMethodAdapter).let { host ->
                (arg as ShippingMethodAdapter.ShippingMethodViewHolder).let { vh ->
                    ShippingMethodAdapter.a(host, vh, v)
                }
            }
            1 -> (target as ThreeDS2Button).let { host ->
                (arg as ChallengeActivity).let { activity ->
                    ChallengeActivity.r(host, activity, v)
                }
            }
            // The wrapped listener handles the click first. The view model gets handleAction(1)
            // only if that listener returns normally.
            0 -> (target as PaymentLauncherViewModel).let { vm ->
                (arg as WrappedClickListener).let { innerListener ->
                    innerListener.onClick(v)
                    vm.handleAction(1)
                }
            }
            else -> (target as DesignerFilterViewHolder).let { it.onItemClick.invoke(arg as DesignerFilterUiModel) }
        }
    }
}
