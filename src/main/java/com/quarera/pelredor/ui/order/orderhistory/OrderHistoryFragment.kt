/*
 * Shows order history in a ComposeView under an animated toolbar, bound from
 * fragment_tab_order_history. setupViews runs an OrderHistoryBindingSetup with argument 0 through
 * the binding holder, and refreshObserver repeats that on every logoLive change. cartSource feeds
 * a ResultObserver that pairs an OrderHistoryBindingSetup with argument 1 and a
 * RefundClickHandler.
 */
package com.quarera.pelredor.ui.order.orderhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.cart.CartViewModel as CartViewModelImpl
import app.feature.FeatureViewModel
import app.scoped.BaseFragment
import androidx.viewbinding.ViewBindings
import app.ui.badge.AnimatedBadgeBinding
import app.ui.binding.ComposeStateBinding
import com.quarera.pelredor.R
import orderhistory.OrderHistoryBindingSetup
import orderhistory.RefundClickHandler
import progress.ResultObserver
import ui.fragment.FragmentViewBindingHolder

class OrderHistoryFragment : BaseFragment() {

    private val bindingHolder = FragmentViewBindingHolder<ComposeStateBinding>()

    /**
     * Created once per fragment instance and attached to cartSource in observeViewModels.
     */
    private val orderHistoryObserver = ResultObserver(OrderHistoryBindingSetup(this, 1), RefundClickHandler(this, 1))

    /**
     * Ignores the emitted value; each change builds a new OrderHistoryBindingSetup and runs it
     * against the current binding.
     */
    private val refreshObserver = Observer<Any?> { bindingHolder.withBinding(OrderHistoryBindingSetup(this, 0)) }


    /**
     * Inflates with no parent. missingId tracks the view being checked, so a missing toolbar is
     * reported as orderHistoryMaterialToolbar.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // fragment_order_history is the older order history's list; this screen's layout is the tab's.
        val view = layoutInflater.inflate(R.layout.fragment_tab_order_history, null, false)
        var missingId = R.id.orderHistoryComposeView
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, R.id.orderHistoryComposeView)
        if (composeView != null) {
            missingId = R.id.orderHistoryMaterialToolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.orderHistoryMaterialToolbar)
            if (toolbarView != null) {
                val toolbar = AnimatedBadgeBinding.bind(toolbarView)
                val binding = ComposeStateBinding(view as ConstraintLayout, composeView, toolbar)
                return bindingHolder.bind(binding, this, null)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    override fun setupViews() {
        bindingHolder.withBinding(OrderHistoryBindingSetup(this, 0))
    }

    override fun onEmptyStateChanged() {}


    /**
     * Both observers use the fragment as lifecycle owner. Neither is removed explicitly in this
     * class.
     */
    override fun observeViewModels() {
        (cartViewModel() as CartViewModelImpl).cartSource.observe(this, orderHistoryObserver)
        (featureViewModel() as FeatureViewModel).logoLive.observe(this, refreshObserver)
    }
}
