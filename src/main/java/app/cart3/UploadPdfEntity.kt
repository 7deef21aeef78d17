/*
 * Holds a PDF URI, its design and layer IDs, storage key and upload flag.
 */
package app.cart3

data class UploadPdfEntity(
    val pdfUri: String,
    val designInfoId: String,
    val layerId: String,
    val storageKey: String,
    val isUploaded: Boolean,
)
