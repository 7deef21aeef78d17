/*
 * Composable content for a custom-product screen. Mode 0 wraps a mode-1 instance inside
 * CropCalculator.Frame, and any other mode reads the fragment's catalog name and category id and
 * passes them, with a click handler, to z3_2.a.
 */
package soldeto.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dispatch.LambdaDispatcher
import app.frame.CropCalculator
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.ui.catalog.soldeto.products.CustomProductFragment

class CustomProductLambda(private val fragment: CustomProductFragment, private val mode: Int) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		when (mode) {
			0 -> CropCalculator.Frame {
				CustomProductLambda(fragment, 1).invoke()
			}
			else -> {
				val catalogName = fragment.catalogName
				val categoryId = fragment.categoryId
				val onClick = remember(fragment) { LambdaDispatcher(fragment, 13) }
				z3_2.a(catalogName, categoryId, null, onClick)
			}
		}
	}
}
