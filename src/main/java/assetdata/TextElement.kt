package assetdata

/** The text typed for one text element (key) of a design. */
data class TextElement(
    val text: String,
    val designInfoId: String,
    val key: String
)
