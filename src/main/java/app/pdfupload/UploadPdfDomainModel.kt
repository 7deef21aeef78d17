/*
 * Data class carrying a uri, design and layer ids, storage key and uploaded flag.
 */
package app.pdfupload

data class UploadPdfDomainModel(
    val uri: String,
    val designInfoId: String,
    val layerId: String,
    val storageKey: String,
    val uploaded: Boolean
)
