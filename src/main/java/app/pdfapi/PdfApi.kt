package app.pdfapi

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.execSQL
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import app.cart3.UploadPdfEntity
import app.pdfupload.UploadPdfDomainModel
import logging.Logger
import progress.ErrorFailure
import progress.Outcome
import progress.Success
import upload.pdf.PdfUploadHolder
import uploadtasks.UploadTasks

/**
 * The PDF upload records (the uploadPdf table): one per text layer's PDF, written by
 * PdfUploadRepository as it uploads them, read when an order is prepared and removed once it has
 * been placed. Failures come back as ErrorFailure, never thrown.
 */
class PdfApi(private val database: PdfUploadHolder) : UploadTasks {

    /** The record of one layer's PDF, null when it has none yet. */
    suspend fun createPdf(uri: String, designInfoId: String, layerId: String): Outcome<UploadPdfDomainModel?> =
        safeExecute {
            performSuspending(database.uploadPdfDao.resources, true, false) { connection ->
                val statement = connection.prepare("SELECT * FROM uploadPdf WHERE pdfUri = ? AND designInfoId = ? AND layerId = ?")
                try {
                    statement.bindText(1, uri)
                    statement.bindText(2, designInfoId)
                    statement.bindText(3, layerId)
                    readRows(statement).firstOrNull()
                } finally {
                    statement.close()
                }
            }
        }

    /** Saves a record, replacing the one of the same PDF, design info and layer. */
    suspend fun saveRecord(pdf: UploadPdfDomainModel): Outcome<Unit> =
        safeExecute {
            performSuspending(database.uploadPdfDao.resources, false, true) { connection ->
                database.uploadPdfDao.cache.insert(
                    connection,
                    UploadPdfEntity(pdf.uri, pdf.designInfoId, pdf.layerId, pdf.storageKey, pdf.uploaded)
                )
            }
        }

    suspend fun deleteAll(): Outcome<Unit> =
        safeExecute {
            performSuspending(database.uploadPdfDao.resources, false, true) { it.execSQL("DELETE FROM uploadPdf") }
        }

    override suspend fun fetchPdfs(): Outcome<List<UploadPdfDomainModel>> =
        safeExecute {
            performSuspending(database.uploadPdfDao.resources, true, false) { connection ->
                val statement = connection.prepare("SELECT * FROM uploadPdf")
                try {
                    readRows(statement)
                } finally {
                    statement.close()
                }
            }
        }

    private fun readRows(statement: SQLiteStatement): List<UploadPdfDomainModel> {
        val pdfUri = getColumnIndexOrThrow(statement, "pdfUri")
        val designInfoId = getColumnIndexOrThrow(statement, "designInfoId")
        val layerId = getColumnIndexOrThrow(statement, "layerId")
        val storageKey = getColumnIndexOrThrow(statement, "storageKey")
        val isUploaded = getColumnIndexOrThrow(statement, "isUploaded")
        val rows = ArrayList<UploadPdfDomainModel>()
        while (statement.step()) {
            rows.add(
                UploadPdfDomainModel(
                    statement.getText(pdfUri),
                    statement.getText(designInfoId),
                    statement.getText(layerId),
                    statement.getText(storageKey),
                    statement.getLong(isUploaded).toInt() != 0
                )
            )
        }
        return rows
    }

    private suspend inline fun <T> safeExecute(block: () -> T): Outcome<T> =
        try {
            Success(block())
        } catch (e: Throwable) {
            // A cancelled caller stops; a cancellation from the closed database is a failure.
            if (e is CancellationException && !currentCoroutineContext().isActive) throw e
            Logger.log("safeExecute: ", e.message, true)
            ErrorFailure(e, null, null)
        }
}
