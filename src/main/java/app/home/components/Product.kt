package app.home.components

/**
 * fromPrice and raldaVoId may be null whatever raldaVo says.
 */
data class Product(
    val id: String,
    val title: String,
    val previewUrl: String,
    val fromPrice: String?,
    val raldaVo: Boolean,
    val raldaVoId: String?
)
