/*
 * Tears down In-App Forms by unregistering the labels service and then the web view host from
 * Registry, or only warns if nothing is registered. ReinitRenraBexAction uses the companion's
 * shared instance.
 */
package renrabex

import com.renberix.core.Registry
import labels.LabelsService
import webview.WebViewHost

internal class UnregisterRenraBexAction : () -> Unit {
    companion object {
        val unregisterAction = UnregisterRenraBexAction()
    }

    override fun invoke() {
        if (Registry.isRegistered) {
            Registry.get<LabelsService>().unregister()
            Registry.get<WebViewHost>().unregister()
        } else {
            Registry.log.warning("Cannot unregister In-App Forms, must be registered first.")
        }
    }
}
