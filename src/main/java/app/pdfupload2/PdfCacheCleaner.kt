package app.pdfupload2

/**
 * Removes the stored PDF records and cached PDF files once an order has been placed
 * (PdfUploadRepository).
 */
interface PdfCacheCleaner {

    suspend fun clearPdfCache()
}
