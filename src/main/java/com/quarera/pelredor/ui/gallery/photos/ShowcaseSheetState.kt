package com.quarera.pelredor.ui.gallery.photos

import com.quarera.core.model.product.ProductDomainModel

/** The product the gallery's showcase sheet opens on, with its starting quantity. */
data class ShowcaseSheetState(val product: ProductDomainModel, val initialQuantity: Int)
