package app.pdfupload2

import android.content.Context
import app.log.Slog
import app.logging.Logs
import app.pdfapi.PdfApi
import app.pdfstorage.PdfStorage
import app.pdfupload.PdfFileInfo
import app.pdfupload.UploadPdfDomainModel
import app.support.DynamicHolder
import app.upload.ImageStorage
import app.util.PathUtils
import com.google.android.gms.internal.measurement.a4_2
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import progress.Success

class PdfUploadRepository(
    context: Context,
    private val api: PdfApi,
    private val uploadApi: PdfStorage,
    private val storageApi: ImageStorage,
    private val scope: CoroutineScope,
) : PdfCacheCleaner {
    private val pdfFiles: DynamicHolder<File> = DynamicHolder(
        primary = context.filesDir,
        secondary = Dispatchers.IO,
    )

    fun uploadPdfs(pdfFileInfos: List<PdfFileInfo>) {
        // Entries with an empty uri are dropped here and get no record at all.
        val pdfs = pdfFileInfos.filter { it.uri.isNotEmpty() }
        // Runs on the IO dispatcher and returns at once; results show up only as saved records.
        scope.launch(Dispatchers.IO) {
            Logs.logger.out("Uploading PDFs: ${pdfs.size}")
            pdfs.forEach { pdfFileInfo ->
                Logs.logger.out("Uploading PDF: ${pdfFileInfo.uri}")
                try {
                    val currentPdfRequest = api.createPdf(
                        pdfFileInfo.uri,
                        pdfFileInfo.designInfoId,
                        pdfFileInfo.layerId,
                    )
                    // A PDF already marked uploaded is skipped without saving a new record, and
                    // the loop goes on to the next one.
                    if (currentPdfRequest.getOrNull() != null &&
                        currentPdfRequest is Success &&
                        currentPdfRequest.getOrNull()?.uploaded == true
                    ) {
                        Logs.logger.out("PDF already uploaded")
                        return@forEach
                    }
                    val file = File(PathUtils.prefixed("file:", pdfFileInfo.uri))
                    // A missing file reports length 0 here rather than throwing.
                    val uploadInfo = uploadApi.requestUpload(
                        a4_2.N(file),
                        file.length().toInt(),
                        "application/pdf",
                    )
                    // The storage key is only kept when both the upload request and the file upload succeed
                    val uploadDataInfo = if (uploadInfo is Success && uploadInfo.getOrNull() != null) {
                        val storageKey = uploadInfo.data?.storageKey ?: ""
                        val uploadableUrl = uploadInfo.data?.uploadableUrl ?: ""
                        val uploadResult = storageApi.uploadFile(
                            uploadableUrl,
                            file,
                            "application/pdf",
                        )
                        if (uploadResult is Success) {
                            storageKey
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // Null means either the upload request or the file upload failed; both are
                    // saved with the same "Storage key null" message.
                    if (uploadDataInfo != null) {
                        recordSuccess(
                            pdfFileInfo.uri,
                            pdfFileInfo.designInfoId,
                            pdfFileInfo.layerId,
                            uploadDataInfo,
                        )
                    } else {
                        recordFailure(
                            pdfFileInfo.uri,
                            pdfFileInfo.designInfoId,
                            pdfFileInfo.layerId,
                            "Storage key null",
                        )
                    }
                } catch (exception: IOException) {
                    // IOException is caught first so its message gets a prefix that marks it apart
                    // from other errors.
                    recordFailure(
                        pdfFileInfo.uri,
                        pdfFileInfo.designInfoId,
                        pdfFileInfo.layerId,
                        "IOException: ${exception.message ?: ""}",
                    )
                } catch (exception: Throwable) {
                    // Every other Throwable is caught too, so one PDF's error never stops the rest
                    // of the batch.
                    recordFailure(
                        pdfFileInfo.uri,
                        pdfFileInfo.designInfoId,
                        pdfFileInfo.layerId,
                        exception.message ?: "",
                    )
                }
            }
        }
    }

    private suspend fun recordSuccess(
        uri: String,
        designInfoId: String,
        layerId: String,
        s3FileKey: String,
    ) {
        Logs.logger.out("PDF: $uri uploaded")
        api.saveRecord(
            UploadPdfDomainModel(
                uri = uri,
                designInfoId = designInfoId,
                layerId = layerId,
                s3Key = s3FileKey,
                uploaded = true,
            )
        )
    }

    /**
     * Failures are still saved, with no storage key, so each PDF that passes the already-uploaded
     * check ends with a record.
     */
    private suspend fun recordFailure(
        uri: String,
        designInfoId: String,
        layerId: String,
        exceptionMessage: String,
    ) {
        Slog.e("Error creating PDF file: $exceptionMessage", true)
        api.saveRecord(
            UploadPdfDomainModel(
                uri = uri,
                designInfoId = designInfoId,
                layerId = layerId,
                s3Key = "",
                uploaded = false,
            )
        )
    }

    // Removes all stored PDF records, then the cached "pdfs" directory
    override suspend fun clearPdfCache() {
        api.deleteAll()
        // Only a direct child named "pdfs" is removed; if it is absent or the listing fails,
        // nothing happens.
        pdfFiles.primary.listFiles()?.find { it.name == "pdfs" }?.deleteRecursively()
    }
}
