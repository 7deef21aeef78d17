/*
 * Renders each non-empty text layer into its own one-page PDF, keyed by layer id. The files are
 * written on the pdfService's secondary dispatcher into a pdfs folder under its primary path. If
 * any write yields null, the calling scope is cancelled. Otherwise the first stateMap bitmap
 * becomes the preview and each stateMap entry becomes one page of layer info. The existence of
 * draftId then decides between cartService.addToCart and cartService.saveDesign.
 */
package app.designer2

import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import app.cart.model.CartItemPageInfoDomainModel
import app.cart.model.PreviewImage
import app.cropimage.TextLayerView
import app.designer.layers.TextViewLayer
import app.textlayer.LayoutState
import app.textlayer.TextViewLayerState
import com.google.android.gms.internal.measurement.z3_2
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import logging.Logger2

internal suspend fun CoroutineScope.exportPdfs(
    viewModel: DesignerViewModel,
    textViewLayers: ArrayList<TextViewLayer>,
    designTitle: String,
    selectedPaperTypePageCount: Int,
    stateMap: LinkedHashMap<Bitmap, List<LayoutState>>
) {

    // Empty text layers are skipped and get no PDF. Each view is cast to TextLayerView, which
    // throws ClassCastException for any other view type.
    val textLayers = textViewLayers
        .filter { it.textView.textViewText.isNotEmpty() }
        .map { it.view as TextLayerView }

    // associate keeps the last pair for a repeated layerId, so an earlier PDF with the same id
    // drops out of the map while its file stays written.
    val pdfFiles: Map<String, File?> = textLayers.associate {
        val editTextView = it.textView
        val pdfFileMap = viewModel.pdfService.pdfFiles
        val uniqueId = it.state.layerId
        val textOnCurve = editTextView.width
        val texHeight = editTextView.height
        val document = PdfDocument()
        // The page size is the view's size times 2.7777777, truncated by toInt. For example, a 100
        // x 50 view gives a 277 x 138 page. The canvas is scaled by the same factor so the drawn
        // view fills the page.
        val textViewPageInfo =
            PdfDocument.PageInfo.Builder(
                (textOnCurve * 2.7777777f).toInt(), (texHeight * 2.7777777f).toInt(), 1
            ).create()
        val page = document.startPage(textViewPageInfo)
        page.canvas.scale(2.7777777f, 2.7777777f)
        editTextView.draw(page.canvas)
        document.finishPage(page)

        val publicDir = File(pdfFileMap.primary.absolutePath + "/pdfs")
        if (!publicDir.exists()) {
            publicDir.mkdirs()
        }
        // The current time in milliseconds plus a random UUID keeps file names distinct across
        // layers and repeated exports.
        val file = File(
            publicDir,
            ("textView" + System.currentTimeMillis() + UUID.randomUUID() + ".pdf")
        )
        // Only the write is moved to pdfFileMap.secondary. A null result marks a failed layer for
        // the check below.
        val pdfFile = withContext(pdfFileMap.secondary) {
            document.writePdf(file)
        }

        uniqueId to pdfFile
    }

    // A layer whose PDF could not be written aborts the whole export
    if (pdfFiles.values.contains(null)) {
        // Cancelling stops this scope before any cart or save call, and PDFs already written stay
        // on disk.
        cancel()
    } else {

        val viewState = viewModel.fontLiveData.value?.successOrNull()

        val designName = System.currentTimeMillis().toString() + "_" + UUID.randomUUID()
        // first() throws NoSuchElementException on an empty stateMap. Because it is a
        // LinkedHashMap, the first-inserted bitmap is used.
        val currentDesignImage = stateMap.keys.first()
        val previewImage = PreviewImage(
            currentDesignImage
        )
        // Each page's index is its entry's insertion position. Every page shares designName but
        // gets its own time-plus-UUID id.
        val pagesInfo =
            stateMap.entries.mapIndexed { index, element ->
                val pageId =
                    System.currentTimeMillis().toString() + "_" + UUID.randomUUID()
                return@mapIndexed CartItemPageInfoDomainModel(
                    pageId,
                    designName,
                    index,
                    element.value.map {
                        // Only TextViewLayerState entries are paired with a PDF, looked up by
                        // layerId. The lookup gives null for a layer skipped as empty.
                        when (it) {
                            is TextViewLayerState -> z3_2.B(
                                it,
                                designName,
                                pdfFiles[it.layerId]
                            )

                            else -> z3_2.B(it, designName, null)
                        }
                    }
                )
            }

        // Without a success value in fontLiveData, a warning is logged and the method returns
        // without adding or saving, leaving the written PDFs on disk.
        if (viewState == null) {
            Logger2.w(
                true,
                IllegalStateException("DesignerViewModel: handleOnUpgradeClicked: DesignerPages is null")
            )
            return
        }

        if (viewModel.draftId != null) {
            viewModel.cartService.addToCart(
                viewModel.draftId!!,
                designTitle,
                "productDesigner",
                previewImage,
                pdfFiles,
                pagesInfo,
                null
            )
        } else {
            viewModel.fontLiveDataView.value
            // Index 0 requires the success value to hold at least one entry. That entry's designer
            // width and height are saved with the design.
            val designCategory = viewState[0].designer.width
            val designPage = viewState[0].designer.height

            viewModel.cartService.saveDesign(
                designTitle, designCategory, designPage,
                viewModel.designId,
                viewModel.productPageId,
                System.currentTimeMillis(),
                "productDesigner", designName,
                selectedPaperTypePageCount, currentDesignImage, null, pdfFiles, pagesInfo
            )
        }
    }
}
