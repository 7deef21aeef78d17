/*
 * Shows a full-screen dialog that loads the page given as the "refundUrl" argument in a
 * JavaScript-enabled WebView, and sends CloseEvent.CLOSE to the activity-scoped
 * OrderDetailsViewModel when it is dismissed. onCreateView inflates the layout and builds the
 * binding by hand, throwing if closeButton or webView is missing. setUpListeners reads the
 * "orderId" and "refundUrl" arguments, makes both the close button and the page's close callback
 * dismiss the dialog, and logs an analytics event. Every dismissal ends in onDismiss, which
 * notifies the ViewModel.
 */
package app.orderdetails

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.orders3.CloseEvent
import app.orders3.OrderDetailsViewModel
import app.install.AnalyticsTracker
import app.scoped.BaseFullScreenDialogFragment
import app.ui.binding.FragmentOrderDetailsRefundBinding
import app.web.AppWebChromeClient
import com.quarera.pelredor.R
import ui.fragment.FragmentViewBindingHolder

class OrderRefundDialogFragment : BaseFullScreenDialogFragment() {

    /**
     * Set only in setUpListeners, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderId: String

    val viewBinder = FragmentViewBindingHolder<FragmentOrderDetailsRefundBinding>()

    /**
     * activityViewModels scopes the instance to the host activity, so the close event is seen by
     * anything else sharing that ViewModel.
     */
    private val vm by activityViewModels<OrderDetailsViewModel>()

    override fun setUpListeners() {
        // Missing arguments fail at once with IllegalArgumentException instead of showing an empty
        // page.
        orderId = arguments?.getString("orderId") ?: throw IllegalArgumentException("orderId missing")
        val refundUrl = arguments?.getString("refundUrl") ?: throw IllegalArgumentException("refundUrl missing")

        viewBinder.requireBinding.run {
            closeButton.setOnClickListener {
                dialog?.dismiss()
            }
            // The page's callback dismisses only when it passes true; false leaves the dialog
            // open.
            webView.setupWebView(refundUrl) { isClosed ->
                if (isClosed) {
                    dialog?.dismiss()
                }
            }
        }
        (tracker as AnalyticsTracker).logEvent(
            "ui_orderDetail_refund_contentDataDisplayed",
            mapOf("orderId" to orderId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_order_details_refund, null, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.closeButton
        val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.closeButton)
        if (closeButton != null) {
            missingId = R.id.webView
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            if (webView != null) {
                // The cast assumes the layout root is a ConstraintLayout; any other root type
                // throws ClassCastException.
                val binding = FragmentOrderDetailsRefundBinding(view as ConstraintLayout, closeButton, webView)
                return viewBinder.bind(binding, this, null)
            }
        }
        // Reached if either view is absent: missingId still names closeButton if that lookup
        // failed, otherwise webView.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setUpViews() {
        dialog?.window?.apply {
            fillDialogWindow(this@OrderRefundDialogFragment)

            setWindowAnimations(R.style.FullScreenDialog_Slide)
        }
    }

    override fun refreshData() {}

    override fun onDismiss(dialog: DialogInterface) {
        // The ViewModel is notified before the base class runs its own dismissal handling.
        vm.onEvent(CloseEvent.CLOSE)
        super.onDismiss(dialog)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebView.setupWebView(url: String, webViewCloseListener: (Boolean) -> Unit) {
        settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        // Page scripts reach this bridge as the global object "Android", and the bridge is handed
        // the close listener.
        addJavascriptInterface(
            WebBridge(webViewCloseListener) { },
            "Android"
        )
        webChromeClient = AppWebChromeClient(1)
        loadUrl(url)
    }
}
