/*
 * Turns each value from a designer flow into calls on the fragment and its view models, reading
 * what it needs from the fragment at emission time and keeping no state of its own. In mode 0 the
 * value is a features state: its list goes to the feature adapter first, then the concrete state
 * type picks the work. Photo layers drive the mini gallery, filter list and adjustment sliders;
 * text layers sync or hide the size, color, font and alignment panels and then act on the current
 * feature. Other modes store a font list in the fonts view model.
 */
package app.designer2

import actions.ChainedAction
import alignment.AlignmentBottomSheetDialogFragment
import alignment.AlignmentOption
import com.bumptech.glide.ColorUtils
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import designview.DesignViewAction
import fonts.FontList
import fonts.FontsBottomSheetDialogFragment
import imaging.ColorMatrices
import designer.DesignerFilterUiModel
import items.FeatureItem
import kotlinx.coroutines.flow.FlowCollector
import layers.FeaturesState
import layers.LayerFeature
import layers.NoLayerFeatures
import layers.PhotoLayerFeatures
import layers.TextLayerFeatures
import logging.Logs
import preview.FilterPreviewAction
import textcolor.TextColorSelectionBottomSheetDialogFragment

// Mode 0 reacts to the features of the current layer, any other mode to the loaded fonts.
class DesignerStateCollector(
    private val fragment: DesignerFragment,
    private val mode: Int,
) : FlowCollector<Any?> {
    /**
     * Each emission is cast to the type for this mode; a value of another type makes the cast
     * throw out of collect and ends the collection.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val result = value as FeaturesState?
                val adapter = fragment.featureAdapter ?: return
                // A null state yields null here, so the adapter gets null rather than an empty
                // list.
                val models = result?.features?.map { FeatureItem(it.title, it.iconRes, it) }
                adapter.setItems(models)
                val current = result?.current
                val dataForLogs = result?.features?.map { it.name }
                Logs.tree.debug("setCurrentLayer: handleFeatures current ($current) $dataForLogs")
                // Branches on the concrete state type; a null state is handled like a layer with
                // no features and only sends a LayerModeAction with false to the design view.
                when (result) {
                    is PhotoLayerFeatures -> {
                        // Visibility 8 is View.GONE, so the current design's placeholder is hidden
                        // for photo layers; with no current design this is skipped.
                        val helper = fragment.multipleDesignHelper
                        helper.currentDesign()?.let {
                            val view = it.designView
                            view.binding.placeholder?.visibility = 8
                        }
                        when (result.current) {
                            LayerFeature.PHOTO -> {
                                // The PHOTO feature sends a LayerModeAction with true and then
                                // action 7 to the design view before the gallery logic runs.
                                fragment.applyToDesignView(LayerModeAction(fragment, true, 0))
                                fragment.applyToDesignView(DesignViewAction(7))
                                val onMiniGalleryReady = DesignerActionCallback(fragment, 4)
                                // The shown flag is set before opening, so repeated PHOTO
                                // emissions open the gallery or picker only once; pager swiping is
                                // also switched off here.
                                if (!fragment.isMiniGalleryShown) {
                                    fragment.isMiniGalleryShown = true
                                    fragment.binding.viewPager.isUserInputEnabled = false
                                    fragment.miniGalleryBottomSheetViewModel.selectPhoto(
                                        fragment.multipleDesignHelper.currentPhotoUri()
                                    )
                                    // With the mini gallery enabled it opens with
                                    // DesignerActionCallback 4; otherwise the photo picker opens
                                    // with false.
                                    if (fragment.isMiniGalleryEnabled) {
                                        fragment.openMiniGallery(onMiniGalleryReady)
                                    } else {
                                        fragment.openPhotoPicker(false)
                                    }
                                }
                                // Runs on every PHOTO emission, so the gallery selection follows
                                // the current photo even when the gallery is already open; on the
                                // first open it repeats the call above.
                                fragment.miniGalleryBottomSheetViewModel.selectPhoto(
                                    fragment.multipleDesignHelper.currentPhotoUri()
                                )
                            }

                            LayerFeature.FILTER -> {
                                // Both photo panels are hidden before the filter list is rebuilt
                                // and shown, so no slider stays over it.
                                fragment.hideFilterList()
                                fragment.hideAdjustmentSlider()
                                val viewModel = fragment.designerViewModel
                                // One UI model per filter, marked selected when its color matrix
                                // equals the current filter's matrix (the pair's second item);
                                // requireNotNull throws IllegalArgumentException if there is no
                                // current photo, but only when there is at least one filter.
                                val filters = fragment.filterManager.filters.map { model ->
                                    DesignerFilterUiModel(
                                        model.name,
                                        model.id,
                                        requireNotNull(fragment.multipleDesignHelper.currentPhotoUri()),
                                        ColorMatrices.colorMatrixOf(model) ==
                                            fragment.multipleDesignHelper.currentFilter()?.second,
                                        ColorMatrices.colorMatrixOf(model),
                                    )
                                }
                                val filterItems = viewModel.filterItems
                                // The list is assigned only when it differs by equals, so an
                                // unchanged filter set is not pushed again.
                                if (filterItems.value != filters) {
                                    filterItems.value = filters
                                }
                                // 0 is View.VISIBLE.
                                fragment.binding.filterList.visibility = 0
                                // The current filter is destructured as name and matrix; with no
                                // current filter requireNotNull throws.
                                val (filterName, colorMatrix) =
                                    requireNotNull(fragment.multipleDesignHelper.currentFilter())
                                // Sends callback 13 chained with a FilterPreviewAction for the
                                // current filter's name and matrix to the design view.
                                fragment.applyToDesignView(
                                    ChainedAction(
                                        DesignerActionCallback(fragment, 13),
                                        FilterPreviewAction(fragment, filterName, colorMatrix, 20),
                                        1,
                                    )
                                )
                            }

                            // Each adjustment feature hides both panels before showing its own
                            // slider, so switching from brightness to contrast leaves only the
                            // contrast slider open.
                            LayerFeature.BRIGHTNESS -> {
                                fragment.hideFilterList()
                                fragment.hideAdjustmentSlider()
                                fragment.showAdjustmentSlider(AdjustmentType.BRIGHTNESS)
                            }

                            LayerFeature.CONTRAST -> {
                                fragment.hideFilterList()
                                fragment.hideAdjustmentSlider()
                                fragment.showAdjustmentSlider(AdjustmentType.CONTRAST)
                            }

                            LayerFeature.SATURATION -> {
                                fragment.hideFilterList()
                                fragment.hideAdjustmentSlider()
                                fragment.showAdjustmentSlider(AdjustmentType.SATURATION)
                            }

                            else -> {
                                // Any other photo feature hides only the filter list; an open
                                // adjustment slider is left as it is, and the gallery selection is
                                // synced to the current photo.
                                fragment.hideFilterList()
                                val designHelper = fragment.multipleDesignHelper
                                fragment.miniGalleryBottomSheetViewModel.selectPhoto(designHelper.currentPhotoUri())
                            }
                        }
                    }

                    is TextLayerFeatures -> {
                        // Photo controls are hidden first; then each text panel that is already
                        // open is kept and synced only when the current feature is not EDIT and a
                        // value exists, otherwise it is hidden.
                        fragment.hidePhotoControls()
                        val textSize = fragment.multipleDesignHelper.currentTextSize()
                        // Example: size panel open, current FONT, helper size with first value 24f
                        // gives setTextSize(24f) and selectSize(24f); the same with EDIT, or with
                        // a null first value, hides the panel.
                        if (fragment.isTextSizeShown() && result.current != LayerFeature.EDIT && textSize?.first != null) {
                            fragment.multipleDesignHelper.setTextSize(requireNotNull(textSize.first))
                            fragment.textSizeViewModel.selectSize(requireNotNull(textSize.first))
                        } else {
                            fragment.hideTextSize()
                        }

                        if (fragment.isTextColorShown() && result.current != LayerFeature.EDIT) {
                            // The stored color is converted with ColorUtils.toColorInt and
                            // selected for the current text layer's id; requireNotNull throws if
                            // there is no current text layer.
                            val color = fragment.multipleDesignHelper.currentTextColor()?.let { ColorUtils.toColorInt(it) }
                            if (color != null) {
                                fragment.textColorSelectionViewModel.selectColor(
                                    color,
                                    requireNotNull(fragment.multipleDesignHelper.currentTextLayer()).id,
                                )
                            } else {
                                fragment.hideTextColor()
                            }
                        } else {
                            fragment.hideTextColor()
                        }

                        if (fragment.isFontsShown() && result.current != LayerFeature.EDIT) {
                            val font = fragment.multipleDesignHelper.currentFont()
                            if (font != null) {
                                fragment.fontsViewModel.selectFont(font.first)
                            } else {
                                fragment.hideFonts()
                            }
                        } else {
                            fragment.hideFonts()
                        }

                        // Alignment ordinals 0, 1 and 2 map to START, CENTER and END; any other
                        // ordinal throws NoWhenBranchMatchedException.
                        if (fragment.isAlignmentShown() && result.current != LayerFeature.EDIT) {
                            val alignment = fragment.multipleDesignHelper.currentTextStyle()?.alignment
                            if (alignment != null) {
                                fragment.alignmentViewModel.selectAlignment(
                                    when (alignment.ordinal) {
                                        0 -> AlignmentOption.START
                                        1 -> AlignmentOption.CENTER
                                        2 -> AlignmentOption.END
                                        else -> throw NoWhenBranchMatchedException()
                                    }
                                )
                            } else {
                                fragment.hideAlignment()
                            }
                        } else {
                            fragment.hideAlignment()
                        }

                        // After syncing, the current feature decides which panel or action to
                        // open; features without a case reset the text controls.
                        when (result.current) {
                            // EDIT sends DesignerAction 9 to the design view.
                            LayerFeature.EDIT -> fragment.applyToDesignView(DesignerAction(fragment, 9))

                            // Clears both the layer text in the helper and the input field; the
                            // helper gets an empty string, the field null.
                            LayerFeature.CLEAR_TEXT -> {
                                fragment.multipleDesignHelper.setText("")
                                fragment.binding.textInput.setText(null)
                            }

                            // The color sheet opens only when the color panel is not already shown
                            // and the layer has a color; without a color nothing opens.
                            LayerFeature.TEXT_COLOR -> {
                                if (!fragment.isTextColorShown()) {
                                    val textColor = fragment.multipleDesignHelper.currentTextColor()
                                    if (textColor != null) {
                                        val color = ColorUtils.toColorInt(textColor)
                                        fragment.textColorSelectionViewModel.selectColor(
                                            color,
                                            requireNotNull(fragment.multipleDesignHelper.currentTextLayer()).id,
                                        )
                                        val capabilities = fragment.designerDelegate.designerCapabilitiesService
                                        TextColorSelectionBottomSheetDialogFragment(
                                            color,
                                            capabilities,
                                            DesignerAction(fragment, 5),
                                        ).show(
                                            fragment.childFragmentManager,
                                            "TextColorSelectionBottomSheetDialogFragment",
                                        )
                                    }
                                }
                            }

                            LayerFeature.ALIGNMENT -> {
                                // Unlike the color case, the alignment sheet opens even without a
                                // current alignment, just without a new selection.
                                if (!fragment.isAlignmentShown()) {
                                    val alignment = fragment.multipleDesignHelper.currentTextStyle()?.alignment
                                    if (alignment != null) {
                                        fragment.alignmentViewModel.selectAlignment(
                                            when (alignment.ordinal) {
                                                0 -> AlignmentOption.START
                                                1 -> AlignmentOption.CENTER
                                                2 -> AlignmentOption.END
                                                else -> throw NoWhenBranchMatchedException()
                                            }
                                        )
                                    }
                                    AlignmentBottomSheetDialogFragment(DesignerAction(fragment, 7))
                                        .show(fragment.childFragmentManager, "AlignmentBottomSheetDialogFragment")
                                }
                            }

                            LayerFeature.TEXT_SIZE -> fragment.showTextSizeSlider()

                            LayerFeature.FONT -> {
                                // The font sheet opens only when the font panel is not shown; font
                                // selection is marked active and the current font previewed before
                                // it opens with DesignerAction 8 and callbacks 8 and 9.
                                if (!fragment.isFontsShown()) {
                                    fragment.setFontSelectionActive(true)
                                    val font = fragment.multipleDesignHelper.currentFont()
                                    if (font != null) {
                                        fragment.previewFont(font.first, font.second)
                                    }
                                    FontsBottomSheetDialogFragment(
                                        DesignerAction(fragment, 8),
                                        DesignerActionCallback(fragment, 8),
                                        DesignerActionCallback(fragment, 9),
                                    ).show(fragment.childFragmentManager, "FontsBottomSheetDialogFragment")
                                }
                            }

                            else -> fragment.resetTextControls()
                        }
                    }

                    is NoLayerFeatures, null -> fragment.applyToDesignView(LayerModeAction(fragment, false, 0))
                }
            }

            else -> {
                // Font mode casts to a non-null FontList, so a null emission throws, and the fonts
                // view model's state is replaced wholesale.
                val result = value as FontList
                val viewModel = fragment.fontsViewModel
                viewModel.stateFlow.value = result
            }
        }
    }
}
