/*
 * Groups a product page's media: format, design id, product size, simulation images, optional
 * radio icons and detail images, with both image collections held in mutable ArrayLists.
 */
package app.catalog.domain

import java.util.ArrayList

data class ProductPageMediaDomainModel(
    val format: String,
    val designId: String,
    val productSize: ProductPageMediaProductSizeDomainModel,
    val simulations: ArrayList<ProductPageSimulationDomainModel>,
    val productFormatRadioIcons: String?,
    val productDetailsImages: ArrayList<ProductPageProductDetailImageDomainModel>,
    )
