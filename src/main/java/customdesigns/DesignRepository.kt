package customdesigns

import com.quarera.services.remoteDatasource.catalog.DesignPageDto
import progress.Outcome
import selection.domain.SelectedItemDomainModel

/** Designs of custom products (catalog designs and saved designs) and a product's preselected items. */
interface DesignRepository {

    /** The resolution of a product page's catalog design, with its pages. */
    suspend fun getCatalogDesign(productPageId: String): Outcome<CatalogDesign>

    suspend fun getDesign(designId: String, productId: String): Outcome<Design>

    suspend fun getProductItems(productId: String): Outcome<List<SelectedItemDomainModel>>
}

data class Design(val width: Float, val height: Float)

data class CatalogDesign(val dpi: Int, val pages: List<DesignPageDto>?)
