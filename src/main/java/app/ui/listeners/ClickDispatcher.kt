package app.ui.listeners

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.cart.callbacks.CartMenuCallback
import app.cart.callbacks.CartClickHandler
import app.clicks.WrappedClickListener
import app.common.InfoDialog
import app.designer.DesignerCategoryViewHolder
import app.designer.DesignerFilterViewHolder
import app.install.AnalyticsTracker
import app.install.CropHint
import app.popup.AnchoredPopup
import app.popup.PopupAction
import popup.MenuBuilder
import popup.MenuStyle
import app.ui.DesignerCategoryUiModel
import designer.DesignerFilterUiModel
import app.ui.binding.CropDialogBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView
import com.quarera.services.order.OrderPlacer
import com.stripe.android.stripe3ds2.views.ChallengeActivity
import com.stripe.android.stripe3ds2.views.ThreeDS2Button
import com.stripe.android.view.ShippingMethodAdapter
import product.ui.GroupProductUiModel
import product.ui.GroupProductViewHolder
import product.ui.ProductQualityUiModel
import product.ui.ProductQualityViewHolder
import product.ui.ProductQuantityUiModel
import product.ui.ProductQuantityViewHolder
import product.ui.ProductSizeUiModel
import product.ui.ProductSizeViewHolder
import raldavo.RaldaVoItemViewHolder

/**
 * kind picks the branch; target and arg must match the types that branch casts to, or the click
 * throws ClassCastException.
 */
class ClickDispatcher(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Only the category id is passed on, not the whole model.
            14 -> (target as DesignerCategoryViewHolder).let { it.onItemClick.invoke((arg as DesignerCategoryUiModel).id) }
            13 -> (target as ProductSizeViewHolder).let { it.onItemClick.invoke(arg as ProductSizeUiModel) }
            12 -> (target as ProductQuantityViewHolder).let { it.onItemClick.invoke(arg as ProductQuantityUiModel) }
            11 -> (target as ProductQualityViewHolder).let { it.onItemClick.invoke(arg as ProductQualityUiModel) }
            10 -> (target as GroupProductViewHolder).let { it.onItemClick.invoke(arg as GroupProductUiModel) }
            // Kinds 9 and 8 behave the same. The callback gets the view's current LiveData value,
            // which may be null, before the view is hidden.
            9 -> (target as CartClickHandler).let { callback ->
                (arg as ShowCaseChangeCustomProductView).let { view ->
                    callback.invoke(view.stateLiveData.value)
                    view.hide()
                }
            }
            8 -> (target as CartClickHandler).let { callback ->
                (arg as ShowCaseChangeCustomProductView).let { view ->
                    callback.invoke(view.stateLiveData.value)
                    view.hide()
                }
            }
            7 -> (target as RaldaVoItemViewHolder).let { it.onClickListener.invoke(arg as RaldaVoItemUiModel) }
            // Builds a new menu popup on every tap, anchored to the tapped image view.
            6 -> (target as CartFragment).let { fragment ->
                val anchor = arg as AppCompatImageView
                val menu = MenuBuilder(fragment.requireActivity())
                menu.setAnchor(anchor)
                val widthPixels = fragment.requireActivity().resources.displayMetrics.widthPixels
                menu.layoutRes = R.layout.cart_menu_layout
                menu.textViewId = R.id.clearCartTextView
                menu.style = MenuStyle.DROPDOWN
                // The popup is modal, so it closes only through its own actions.
                menu.isModal = true
                val popup = menu.build()
                val clickListeners = popup.menuActions
                // Both menu rows share the fragment; the index 0 or 1 picks the action.
                clickListeners[R.id.clearCartLayout] = CartMenuCallback(fragment, 0)
                clickListeners[R.id.faqLayout] = CartMenuCallback(fragment, 1)
                popup.show(anchor)
            }
            // Dismisses first, so the action runs with the popup already closed.
            5 -> (target as AnchoredPopup).let { popup ->
                (arg as PopupAction).let { listener ->
                    popup.dismiss(); listener.perform()
                }
            }
            // The low-resolution warning is shown before the crop issue is reported. The report
            // uses the current order's id together with the selected photo size and crop.
            4 -> {
                val binding = target as CropDialogBinding
                val fragmentView = arg as CropDialogFragment
                binding.cropLowResolutionWarningExtensionLayout.run {
                    visibility = View.VISIBLE
                    val (photoSize, crop) = fragmentView.cropSelection()
                    val tracker = fragmentView.tracker()
                    val orderId = (fragmentView.orderRepository().currentOrder() as OrderPlacer).getOrderId()
                    (tracker as AnalyticsTracker).trackCropIssue(
                        orderId,
                        photoSize,
                        crop,
                        CropHint.LOW_RESOLUTION
                    )
                }
            }
            // The dialog is closed before the close tap is tracked.
            3 -> (target as InfoDialog).let { dialog ->
                val fragment = arg as CropDialogFragment
                dialog.dismiss()
                val tracker = fragment.tracker() as AnalyticsTracker
                tracker.trackEvent("ui_cropper_popupInfoCloseTapped", emptyMap())
            }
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
            // The wrapped listener runs first, then the view model gets action 1.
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
