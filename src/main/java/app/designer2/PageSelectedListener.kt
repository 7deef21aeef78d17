/*
 * Responds to page changes in the designer's ViewPager2 by updating the page title, the design
 * helper's selected position, the font data and the tip text. The title comes from the page count
 * and the orientation of the first page. The position is stored on multipleDesignHelper, and if
 * its renderFlow holds a pair, an ActionHandler built from that pair is posted. fontLiveData is
 * then remapped with a PageIndexMapper for the new position. The tip is chosen by reading
 * fontLiveData after that assignment, so the remap must come first.
 */
package app.designer2

import androidx.viewpager2.widget.ViewPager2
import app.actions2.ActionHandler
import app.design.DesignError
import app.textlayer.AssetViewLayerState
import app.textlayer.TextViewLayerState
import app.ui.binding.DesignerBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment
import logging.Logger2
import mapping.PageIndexMapper
import designer.DesignerItemPageUiModel
import progress.Success

class PageSelectedListener(val fragment: DesignerFragment, val binding: DesignerBinding, val viewPager: ViewPager2): ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        with(fragment) {
            val pageTitle = requireViewBinding().pageTitle
            val pageCount = designerViewModel.designerPages.value?.dataOrNull()?.size
            val isHorizontal = designerViewModel.designerPages.value?.dataOrNull()?.getOrNull(0)?.page?.isHorizontal
            // The title stays empty for any other page count or when the pages aren't loaded,
            // which clears the shown title.
            var title = ""
            // Titles only exist for double-sided (2 pages) and folded (4 pages) products
            if (pageCount != null && isHorizontal != null) {
                when (pageCount) {
                    2 -> when (position) {
                        0 -> title = resources.getString(R.string.catalog_designer_double_sided_front)
                        1 -> title = resources.getString(R.string.catalog_designer_double_sided_back)
                    }
                    4 -> when (position) {
                        0 -> title = resources.getString(R.string.catalog_designer_folded_front)
                        // On a four-page product, the two inside pages are named left and right
                        // when the first page is horizontal, and top and bottom otherwise; for
                        // example, position 2 of a vertical product shows the inside bottom title.
                        1 -> title = if (isHorizontal) {
                            resources.getString(R.string.catalog_designer_folded_inside_left)
                        } else {
                            resources.getString(R.string.catalog_designer_folded_inside_top)
                        }
                        2 -> title = if (isHorizontal) {
                            resources.getString(R.string.catalog_designer_folded_inside_right)
                        } else {
                            resources.getString(R.string.catalog_designer_folded_inside_bottom)
                        }
                        3 -> title = resources.getString(R.string.catalog_designer_folded_back)
                    }
                }
            }
            pageTitle.text = title
            val helper = fragment.multipleDesignHelper
            helper.selectedPosition = position
            // The value is read as a pair of a DesignError and a nullable Boolean; nothing is
            // posted while it is null.
            val renderState = helper.renderFlow.value as Pair<*, *>?
            if (renderState != null) {
                val designError = renderState.first as DesignError
                val flag = renderState.second as Boolean?
                postAction(ActionHandler(designError, flag, fragment, 5))
            }
            val viewModel2 = designerViewModel
            with(viewModel2.fontLiveData) {
                // The mapping runs only on a Success value; any other state is left as it is and a
                // message is logged.
                if (this.value is Success) {
                    value = this.value?.map(PageIndexMapper(position, 2))
                } else {
                    Logger2.v("DesignerViewModel: setPageSelected: DesignerPages is not success", false)
                }
            }

            // The selected page is customizable when it holds a text or an asset layer
            var isCustomizable: Boolean? = null
            val pagesValue = designerViewModel.fontLiveData.value
            // A non-Success value, a null list or no page marked selected all leave isCustomizable
            // null, and that shows the not-customizable tip.
            val success = pagesValue as? Success<List<DesignerItemPageUiModel>?>
            if (success != null) {
                val pageList = success.value
                if (pageList != null) {
                    val selectedPage = pageList.firstOrNull { it.isSelected }
                    if (selectedPage != null) {
                        isCustomizable = selectedPage.page.layers.any {
                            it is TextViewLayerState || it is AssetViewLayerState
                        }
                    }
                }
            }

            if (isCustomizable == true) {
                binding.tipText.text =
                    viewPager.resources.getString(R.string.catalog_designer_tip)
            } else {
                binding.tipText.text =
                    viewPager.resources.getString(R.string.catalog_designer_not_customizable_tip)
            }
        }
    }
}
