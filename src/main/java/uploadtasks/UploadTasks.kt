package uploadtasks

import app.pdfupload.UploadPdfDomainModel
import progress.Outcome

/**
 * The stored PDF upload records (one per text layer's PDF), read when an order is prepared.
 */
interface UploadTasks {

    suspend fun fetchPdfs(): Outcome<List<UploadPdfDomainModel>>
}
