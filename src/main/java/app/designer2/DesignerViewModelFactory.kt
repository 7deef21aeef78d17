package app.designer2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.p1_2
import app.cart.CartOps
import catalog.CatalogRepository
import app.pdfupload2.PdfUploadRepository
import kotlinx.coroutines.Dispatchers
import product.ProductRepository

class DesignerViewModelFactory(
    private val designerId: String,
    val productId: String,
    val designId: String,
    val productPageId: String,
    val productRepository: ProductRepository,
    val catalogRepository: CatalogRepository,
    val designUploader: CartOps,
    val pdfService: PdfUploadRepository,
    val stateHandle: p1_2
) : ViewModelProvider.Factory {
    private val ioDispatcher = Dispatchers.IO
    /**
     * Ignores modelClass and always builds a DesignerViewModel with an unchecked cast, so it only
     * serves requests for that class. Blocking work in it runs on Dispatchers.IO.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return DesignerViewModel(
            designerId,
            productId,
            designId,
            productPageId,
            productRepository,
            catalogRepository,
            designUploader,
            pdfService,
            stateHandle,
            ioDispatcher
        ) as T
    }
}
