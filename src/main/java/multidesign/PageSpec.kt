package multidesign

/** A page of the product's design as the catalog gives it: its id, the product's size and its layers (app.catalog.domain's Page*LayerDomainModel). */
data class PageSpec(val id: String, val width: Float, val height: Float, val layers: List<Any>)
