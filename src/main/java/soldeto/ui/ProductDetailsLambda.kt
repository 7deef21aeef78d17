/*
 * Composable content for a product-details screen. Mode 0 nests a mode-1 instance inside
 * CropCalculator.Frame, and other modes show ProductPageScreen for the fragment's page id.
 */
package soldeto.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dispatch.LambdaDispatcher
import app.dispatch3.ProductPageScreen
import app.frame.CropCalculator
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductDetailsFragment

class ProductDetailsLambda(private val fragment: CustomProductDetailsFragment, private val mode: Int) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		when (mode) {
			0 -> CropCalculator.Frame {
				ProductDetailsLambda(fragment, 1).invoke()
			}
			else -> {
				val productPageId = fragment.productPageId
				// remember keyed on the fragment reuses one dispatcher across recompositions.
				val onClick = remember(fragment) { LambdaDispatcher(fragment, 12) }
				ProductPageScreen(productPageId, null, onClick)
			}
		}
	}
}
