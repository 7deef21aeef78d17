/*
 * Data class pairing a file uri string with design and layer ids.
 */
package app.pdfupload

data class PdfFileInfo(val uri: String, val designInfoId: String, val layerId: String)
