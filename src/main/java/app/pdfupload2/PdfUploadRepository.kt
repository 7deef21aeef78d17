/*
 * Uploads local PDF files to remote storage, records each outcome through PdfApi, and can later
 * clear those records along with the cached pdfs directory. uploadPdfs drops entries with an empty
 * uri, then handles each PDF in turn inside one coroutine on the IO dispatcher. First it asks
 * createPdf whether the PDF is already uploaded. If not, it requests an upload URL using the
 * file's MD5 and size, sends the file through storageApi, and saves a record. A failed step or a
 * thrown exception for one PDF saves a failure record, and the loop then moves on to the next PDF.
 */
package app.pdfupload2

import android.content.Context
import app.pdfapi.PdfApi
import app.pdfupload.PdfFileInfo
import app.pdfupload.UploadPdfDomainModel
import app.retry.UploadUrlRepository
import app.upload.ImageUploadService
import com.google.common.hash.Hashing
import com.google.common.io.Files
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import network.toResource
import progress.Success

class PdfUploadRepository(
    context: Context,
    private val api: PdfApi,
    private val uploadApi: UploadUrlRepository,
    private val storageApi: ImageUploadService,
    private val scope: CoroutineScope,
) : PdfCacheCleaner {
    /**
     * Only the first element, the app's internal files directory, is read, and clearPdfCache uses
     * it to find the pdfs folder.
     */
    private val pdfFiles: Pair<File, CoroutineDispatcher> = Pair(
        context.filesDir,
        Dispatchers.IO,
    )

    fun uploadPdfs(pdfFileInfos: List<PdfFileInfo>) {
        // The filter runs on the caller's thread before launch. For example, three infos with one
        // empty uri log "Uploading PDFs: 2".
        val pdfs = pdfFileInfos.filter { it.uri.isNotEmpty() }
        scope.launch(Dispatchers.IO) {
            Logger.debug("Uploading PDFs: ${pdfs.size}")
            pdfs.forEach { pdfFileInfo ->
                Logger.debug("Uploading PDF: ${pdfFileInfo.uri}")
                try {
                    val currentPdfRequest = api.createPdf(
                        pdfFileInfo.uri,
                        pdfFileInfo.designInfoId,
                        pdfFileInfo.layerId,
                    )
                    // The PDF is skipped only when the request succeeded and its data has uploaded
                    // set to true. A failure, null data or a false flag all lead to a fresh
                    // upload.
                    if (currentPdfRequest.unwrap() != null &&
                        currentPdfRequest is Success &&
                        currentPdfRequest.data?.uploaded == true
                    ) {
                        Logger.debug("PDF already uploaded")
                        // This ends only the current PDF's lambda, like continue, and the loop
                        // goes on to the next entry.
                        return@forEach
                    }
                    // A uri such as file:/data/x.pdf becomes the path /data/x.pdf. A uri without
                    // that prefix is used unchanged.
                    val file = File(pdfFileInfo.uri.removePrefix("file:"))
                    // Hashing reads the whole file from disk. If the file can't be read, the
                    // IOException goes to the catch below and a failure record is saved.
                    val uploadInfo = uploadApi.fetchUploadUrls(
                        Files.asByteSource(file).hash(Hashing.md5()).toString(),
                        file.length().toInt(),
                        "application/pdf",
                    ).toResource()
                    // The storage key is only kept when both the upload request and the file upload succeed
                    val uploadDataInfo = if (uploadInfo is Success && uploadInfo.unwrap() != null) {
                        // A missing key or URL becomes an empty string rather than null, so this
                        // branch returns a non-null key whenever uploadFile succeeds.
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
                    recordFailure(
                        pdfFileInfo.uri,
                        pdfFileInfo.designInfoId,
                        pdfFileInfo.layerId,
                        "IOException: ${exception.message ?: ""}",
                    )
                } catch (exception: Throwable) {
                    // Any other throwable is recorded with its message, or an empty string if it
                    // has none, and the loop carries on with the next PDF.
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
        Logger.debug("PDF: $uri uploaded")
        api.saveRecord(
            UploadPdfDomainModel(
                uri = uri,
                designInfoId = designInfoId,
                layerId = layerId,
                storageKey = s3FileKey,
                uploaded = true,
            )
        )
    }

    /**
     * Logs the message with the flag true, then saves a record with an empty storage key and
     * uploaded set to false.
     */
    private suspend fun recordFailure(
        uri: String,
        designInfoId: String,
        layerId: String,
        exceptionMessage: String,
    ) {
        Logger.log("Error creating PDF file: $exceptionMessage", true)
        api.saveRecord(
            UploadPdfDomainModel(
                uri = uri,
                designInfoId = designInfoId,
                layerId = layerId,
                storageKey = "",
                uploaded = false,
            )
        )
    }

    // Removes all stored PDF records, then the cached "pdfs" directory
    override suspend fun clearPdfCache() {
        api.deleteAll()
        // If filesDir can't be listed, listFiles returns null and nothing is deleted. Otherwise
        // only a direct child named pdfs is removed, together with its contents.
        pdfFiles.first.listFiles()?.find { it.name == "pdfs" }?.deleteRecursively()
    }
}
