/*
 * Renders the gallery tab in Compose. One mode wraps a second instance in the app theme, and the
 * other draws the gallery screen with a product banner and an optional bottom sheet stacked over
 * it. The screen's camera, catalog and permission callbacks are GalleryActionLambda instances, and
 * photo picks go back to the fragment. The banner shows the selected cart photos and the current
 * product, read together from two LiveData sources; tapping it opens the sheet.
 */
package ui.gallery.lambda

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.asFlow
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.main.MainActivity
import gallery.banner.ProductBanner
import gallery.screen.GalleryScreen
import gallery.sheet.ProductSheetContent
import kotlinx.coroutines.flow.combine
import palette.LocalAppColors
import theme.AppTheme

/**
 * Compose content of [TabGalleryFragment], selected by [mode].
 */
class GalleryComposable(
    @JvmField val fragment: TabGalleryFragment,
    @JvmField val mode: Int
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (mode) {
            MODE_THEMED_CONTENT -> {
                AppTheme {
                    // A nested instance in MODE_CONTENT renders the content inside AppTheme; any
                    // mode other than MODE_THEMED_CONTENT takes the content branch directly.
                    GalleryComposable(fragment, MODE_CONTENT)()
                }
            }
            else -> {
                val scope = rememberCoroutineScope()
                val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
                val showProductSheet = remember { mutableStateOf(false) }
                // combine emits only after both sources have produced a value, so the state stays
                // null until then and no banner is drawn.
                val photosAndProducts = combine(
                    fragment.cartViewModel.selectedPhotos.asFlow(),
                    fragment.productsProvider.repository.products.asFlow()
                ) { photos, products -> photos to products }.collectAsState(initial = null)
                Box(modifier = Modifier.fillMaxSize()) {
                    // Throws if the fragment is detached or its activity is not MainActivity.
                    val permissionsState = (fragment.activity as MainActivity).permissionsState
                    GalleryScreen(
                        null,
                        permissionsState,
                        { fragment.onGalleryItemSelected(it) },
                        remember(fragment) {
                            // remember keyed on the fragment keeps the same callback objects
                            // across recompositions and builds new ones only when the fragment
                            // changes.
                            GalleryActionLambda(fragment, GalleryActionLambda.ACTION_OPEN_CAMERA_CLICKED)
                        },
                        remember(fragment) {
                            GalleryActionLambda(fragment, GalleryActionLambda.ACTION_CATALOG_CLICKED)
                        },
                        remember(fragment) {
                            GalleryActionLambda(fragment, GalleryActionLambda.ACTION_OPEN_PERMISSIONS_TUTORIAL)
                        }
                    )
                    val value = photosAndProducts.value
                    if (value != null) {
                        val (outcome, products) = value
                        // Unchecked cast: a non-list data value throws here, while null gives null
                        // and suppresses the banner.
                        val photos = outcome.data as List<*>?
                        val productId = fragment.cartViewModel.selectedProductId.value
                            ?: fragment.productsProvider.repository.defaultProductId()
                        // Example: with no selected id and a default id absent from products,
                        // product is null and the banner is skipped.
                        val product = products.products.firstOrNull { it.id == productId }
                        if (!photos.isNullOrEmpty() && product != null) {
                            // Declared after GalleryScreen inside the Box, so it is drawn on top
                            // of it at the bottom center.
                            ProductBanner(
                                Modifier.align(Alignment.BottomCenter),
                                product,
                                photos,
                                { showProductSheet.value = true },
                                { fragment.orderProduct(productId, photos) }
                            )
                        }
                    }
                    // The flag is set by the banner tap and cleared on dismiss, and it is also
                    // handed to the sheet content.
                    if (showProductSheet.value) {
                        ModalBottomSheet(
                            onDismissRequest = { showProductSheet.value = false },
                            sheetState = sheetState,
                            containerColor = LocalAppColors.current.sheetBackground,
                            contentColor = LocalAppColors.current.sheetContent
                        ) {
                            ProductSheetContent(scope, sheetState, fragment, showProductSheet)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val MODE_THEMED_CONTENT = 0
        const val MODE_CONTENT = 1
    }
}
