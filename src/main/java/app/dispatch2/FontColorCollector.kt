/*
 * Routes each value emitted by a flow to one of several screens, view models or services. The
 * integer branch, fixed at construction, picks the handling in emit, and owner is cast to the type
 * that branch expects. Owner and value are cast unchecked, so a wrong pairing fails with
 * ClassCastException at the first emit, not at construction. Most branches write into state flows
 * or view properties held by the owner. Branch 6 hands off to loadFontsAndColors, which publishes
 * font and color outcomes, and branch 12 is the only one that switches to another dispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.lifecycle.p1_2
import app.install.LogScope
import app.home.components.FeedBase
import catalog.FeedWithoutToolbar
import com.quarera.pelredor.features.gallery.screens.GalleryState.GalleryTabSelector
import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.quarera.pelredor.ui.crop.CropDialogFragment
import com.quarera.pelredor.ui.main.MainActivity
import crop.CropAction
import cropmodel.CropOption
import app.designer2.DesignerViewModel
import app.editor.model.EditorCapabilities
import app.editor.model.StyleDomainModel
import errors.ErrorMapper
import app.fonts.FontContentUiState
import app.fonts.FontPaletteContentUiState
import app.fonts.FontSelectorState
import app.fonts.FontsSuccess
import app.fonts.LoadFailure
import gallery.GalleryItemComparator
import app.media2.GalleryRepository
import app.support.DynamicHolder
import location.ComposeBinding
import app.palette.ColorSelectionViewModel
import permission.NotificationPermissionState
import app.permissions.PermissionState
import permission.PermissionState2
import app.gallery.PhotoGalleryViewModel
import progress.Loaded
import progress.Outcome
import progress.Success
import session.LoadType
import app.process.SessionData
import session.SessionManager
import storage.PermissionState3
import storage.StorageAccess
import app.checkout.thankyou.SuccessState
import app.checkout.thankyou.ThankYouViewModel
import typography.FontEntry
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Flow collector shared by several screens; [branch] selects what is done with each
 * emitted value and [owner] is the object the value is applied to.
 */
class FontColorCollector(
    val owner: Any,
    val branch: Int,
) : FlowCollector<Any?> {

    /**
     * Dispatches on branch alone and never checks value before casting it, so a null value fails
     * in every branch except 8, which maps it to NULL, and 13, which ignores value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (branch) {
            // Passes each float straight to the owner's target listener, with no clamping or
            // deduplication here.
            0 -> { val v = value as Float; (owner as MenuDefaults).target.onValueChanged(v) }
            // Handwriting is requested only on API 34 and above; on older devices the emission has
            // no effect. Since value is ignored, any emission acts as a trigger.
            13 -> { val s = owner as DynamicHolder; if (Build.VERSION.SDK_INT >= 34) { s.inputMethodManager().startStylusHandwriting(s.primary as View) } }
            // Replaces the whole list in stateFlow with a sorted copy; sortedWith is stable, so
            // items the comparator treats as equal keep their emitted order.
            10 -> { val wp = value as List<Any?>; (owner as GalleryRepository).stateFlow.value = wp.sortedWith(GalleryItemComparator(0)) }
            7 -> {
                val (endOfPagination, galleryItems) = value as Pair<Boolean, List<*>>
                val vm = owner as PhotoGalleryViewModel
                // update reruns the lambda if another writer changed the state meanwhile. A state
                // that is not a GalleryTabSelector is kept as is, so the page is dropped.
                // currentCount mirrors the list size, for example 30 for 30 items.
                vm.state.update { (it as? GalleryTabSelector)?.copy(
                    photoGallery = galleryItems, currentCount = galleryItems.size,
                    endOfPagination = endOfPagination,
                ) ?: it }
            }
            4 -> {
                val (selectedItem, fillFitProductGroupIds) = value as Pair<CropOption, List<*>>
                val cropDialog = owner as CropDialogFragment
                cropDialog.applyAction(CropAction(cropDialog, selectedItem))
                val productId = cropDialog.productId
                // A null products value, or an id list that matches no group, yields null or an
                // empty list; firstInGroup is then null and only the first action runs.
                val selectedGroup = cropDialog.viewModel().productsRepository().products.value?.products?.filter { fillFitProductGroupIds.contains(it.id) }
                val firstInGroup = selectedGroup?.firstOrNull { it.products.map { p -> p.id }.contains(productId) }
                // For example, ids [g1] where group g1 contains the dialog's productId gives
                // firstInGroup = g1, so a second action is applied with the arguments in the other
                // order.
                if (firstInGroup != null) cropDialog.applyAction(CropAction(selectedItem, cropDialog))
            }
            2 -> {
                val answer = value as NotificationPermissionState
                val vm = owner as ThankYouViewModel
                // The answer is stored and tracked only while the screen is in SuccessState; in
                // any other state the emission is dropped without analytics.
                val state = vm.uiState.value as? SuccessState
                if (state != null) {
                    vm.uiState.value = state.copy(notificationAuthorizationSheet = answer)
                    vm.analytics.trackAuthorizationAnswered("notifications", "ThankYou", answer.name)
                }
            }
            3 -> { val s = value as PermissionState; val activity = owner as CheckoutActivity
                when (s) {
                    // A coarse or fine grant starts a location request through the activity's
                    // binding, and a denial turns location off in the view model.
                    PermissionState.COARSE_GRANTED, PermissionState.FINE_GRANTED -> (activity.locationBinding.value as ComposeBinding).requestLocation(activity)
                    PermissionState.DENIED -> activity.locationViewModel().setLocationEnabled(false)
                }
                // Runs after the when for every answer, whichever case matched.
                activity.analytics().trackAuthorizationAnswered("location", "StoreSelection", s.name) }
            9 -> {
                val items = value as FeedBase
                val binding = (owner as CatalogFragment).binding
                // FeedWithoutToolbar hides the toolbar with GONE, so it takes no layout space. Any
                // other feed sets it visible again, so switching feeds restores it.
                if (items is FeedWithoutToolbar) {
                    binding.requireBinding().toolbarLayout.toolbar.visibility = View.GONE
                } else {
                    binding.requireBinding().toolbarLayout.toolbar.visibility = View.VISIBLE
                }
            }
            6 -> { loadFontsAndColors(value as Outcome<*>) }
            5 -> {
                val s = value as PermissionState2; val activity = owner as MainActivity
                when (s) {
                    PermissionState2.GRANTED -> { activity.mainViewModel().galleryRepository().permissionState.value = PermissionState3(granted = true, storageState = StorageAccess.GRANTED) }
                    // PARTIAL still counts as granted; only storageState tells limited access from
                    // full access.
                    PermissionState2.PARTIAL -> { activity.mainViewModel().galleryRepository().permissionState.value = PermissionState3(granted = true, storageState = StorageAccess.PARTIAL) }
                    PermissionState2.DENIED -> { activity.mainViewModel().galleryRepository().permissionState.value = PermissionState3(granted = false, storageState = StorageAccess.DENIED) }
                }
            }
            // Null values are sent through the channel as the NULL marker
            8 -> { (owner as ProducerScope<Any>).send(value ?: NULL) }
            1 -> {
                val (hasInternet, attempts) = value as Pair<Boolean, Int>
                val tracker = owner as LogScope
                // Uploads when online, or when at least uploadIntervalSeconds have passed since
                // lastUploadTime (milliseconds divided by 1000, truncated), or after 20 attempts.
                // For example, offline with 90 s elapsed, an interval of 120 and 5 attempts,
                // nothing is uploaded; at attempt 20 it uploads regardless.
                val shouldLog = hasInternet ||
                        (System.currentTimeMillis() - tracker.lastUploadTime.value) / 1000 >= tracker.uploadIntervalSeconds ||
                        attempts >= 20
                if (shouldLog) tracker.upload()
            }
            12 -> { val fetchResult = value as Outcome<*>; val vm = owner as ColorSelectionViewModel
                // emit suspends until onResourceLoaded returns on the owner's dispatcher, so the
                // next value is not collected before then.
                withContext(vm.dispatcher) { vm.onResourceLoaded(fetchResult) } }
            11 -> {
                val layoutState = (owner as DesignerViewModel).layoutState
                val (galleryProducts, fonts) = value as Pair<Outcome<*>, FontSelectorState>
                when (fonts) {
                    // Fonts loaded successfully, populate the layout state
                    is FontsSuccess -> {
                        // Fonts already placed in the palettes, without repeated names
                        val addedFonts = fonts.palettes.map {
                            it.fonts
                        }.flatten().distinctBy {
                            it.name
                        }

                        // Fonts of the loaded result
                        val grid = (galleryProducts.unwrap() as List<FontEntry>?)?.map {
                            FontContentUiState(it.name, it.typeface, false)
                        } ?: emptyList()

                        // Keep only the loaded fonts that are not in the palettes yet
                        val filtered = grid.filterNot { item -> addedFonts.map { it1 -> it1.name }
                            .contains(item.name) }

                        // Palettes are rebuilt from scratch with sequential ids from 0. If both
                        // lists are empty the loop never runs, and an empty palette list is
                        // published as success.
                        val paletteList = mutableListOf<FontPaletteContentUiState>()
                        // Caps placed fonts at 2 per palette, leaving at least 6 of the 8 slots
                        // for new fonts.
                        val halfPaletteList = 2
                        var index = 0
                        var offset = 0

                        // Create palettes of up to 8 fonts each: at most 2 fonts already placed
                        // in the palettes, the rest filled with the new fonts.
                        while (offset < addedFonts.size || index < filtered.size) {
                            // With 5 placed and 10 new fonts, palette 0 gets placed 0–1 plus new
                            // 0–5, palette 1 gets placed 2–3 plus new 6–9, and palette 2 gets
                            // placed 4 alone. Each pass advances offset or index by at least one,
                            // so the loop ends.
                            val layoutPalette = addedFonts
                                .drop(offset)
                                .take(halfPaletteList)

                            offset += layoutPalette.size

                            val gridPart = filtered
                                .drop(index)
                                .take(8 - layoutPalette.size)

                            index += gridPart.size

                            // Within a palette, new fonts come first, followed by the placed ones.
                            paletteList.add(
                                FontPaletteContentUiState(
                                    id = paletteList.size,
                                    fonts = gridPart + layoutPalette,
                                ),
                            )
                        }

                        layoutState.value = FontsSuccess(paletteList, false)
                    }
                    // Fonts loading failed, populate the layout state with the error
                    is LoadFailure -> {
                        // Any selector failure is replaced with a new error of fixed message, so
                        // the original cause is not carried into the layout state.
                        layoutState.value = LoadFailure(Throwable("No fonts found"))
                    }
                    else -> {}
                }
            }
            else -> { val data = value as SessionData; val manager = owner as SessionManager; manager.currentData = data; manager.load(data.user.id, LoadType.GENERAL) }
        }
    }

    /**
     * Fonts and colors come from the same EditorCapabilities but are published separately. Fonts
     * are written first, and one can be Success while the other holds a failure.
     */
    suspend fun loadFontsAndColors(loadDataResults: Outcome<*>) {
        val vm = owner as p1_2
        val colorFlow = vm.y
        val fontFlow = vm.z
        // Null capabilities make both fonts and colors null, so each flow gets its own failure.
        val capabilities = loadDataResults.unwrap() as EditorCapabilities?
        val fonts = capabilities?.fontFamilies?.filter { shouldInclude(it.styles) }
            ?.mapNotNull { fontFamily ->
                val result = (vm.c as p1_2).v(fontFamily.name, fontFamily.styles.first { style ->
                    !style.specs.isBold && !style.specs.isItalic && !style.specs.isVariable
                }.url)
                // A family without a regular style never gets here, because shouldInclude returns
                // false for it and first cannot throw. Families whose load result is not Loaded
                // are dropped.
                if (result is Loaded) {
                    // requireNotNull throws if a Loaded result holds no value; that ends the call
                    // before either flow is written.
                    FontEntry(fontFamily.name, requireNotNull(result.getOrNull()) as Typeface)
                } else {
                    null
                }
            }
            ?.filterNot { font -> font.name.contains("-") }
        // It is considered an error if fonts are null or empty
        if (!fonts.isNullOrEmpty()) fontFlow.value = Success(fonts)
        else fontFlow.value = ErrorMapper.toFailure(Throwable("No fonts found"), null, null, 4)
        // Colors are taken from textColors of the same unwrapped result; only a non-empty list is
        // published as Success.
        val colorCapabilities = loadDataResults.unwrap() as EditorCapabilities?
        val colors = colorCapabilities?.textColors
        // It is considered an error if colors are null or empty
        if (!colors.isNullOrEmpty()) colorFlow.value = Success(colors)
        else colorFlow.value = ErrorMapper.toFailure(Throwable("No colors found"), null, null, 4)
    }

    // A family is kept when at least one of its styles is neither bold, italic nor variable
    private fun shouldInclude(styles: List<StyleDomainModel>) =
        styles.any { style ->
            !style.specs.isBold && !style.specs.isItalic && !style.specs.isVariable
        }
}
