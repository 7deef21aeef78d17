/*
 * Hosts the help screen: it inflates the layout, takes its ComposeView, shows the layout, and
 * renders the help composable there with the refund flag, order id and refund URL read from the
 * launching intent.
 */
package com.quarera.pelredor.features.help

import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import app.ui.binding.RootFrameBinding
import com.quarera.pelredor.R
import compose.padding.HelpScreenContent
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.viewbinding.ViewBindings
import org.koin.androidx.scope.ScopeActivity

class HelpActivity : ScopeActivity() {

    private var binding: RootFrameBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_help, null, false)
        val contentView = ViewBindings.findChildViewById<ComposeView>(view, R.id.composeView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.composeView)
            )
        val rootLayout = view as FrameLayout
        binding = RootFrameBinding(rootLayout, contentView, 1)
        setContentView(rootLayout)

        // Only a missing extras bundle fails here; a bundle without withRefund gives false from
        // getBoolean.
        val extras = intent.extras ?: throw IllegalArgumentException("withRefund is missing")
        val withRefund = extras.getBoolean("withRefund")
        // Order id and refund URL are optional and reach the composable as null when absent.
        val orderId = intent.extras?.getString("orderId")
        val refundUrl = intent.extras?.getString("refundUrl")
        binding?.apply {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.Default)
            composeView.setContent {
                HelpScreenContent(withRefund, this@HelpActivity, orderId, refundUrl)
            }
        }
    }
}
