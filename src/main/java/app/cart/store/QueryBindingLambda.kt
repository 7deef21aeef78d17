/*
 * Prepares SQL on a given connection and binds each string argument as text. It then either steps
 * the statement once or reads every result row into an UploadImageEntity. LogDao and
 * PreselectedItemDao pass cases 0 and 1 with DELETE statements, and UploadImageDao passes case 2
 * with SELECT statements on uploadImage. The statement is closed in finally on both paths, so a
 * bind or read error still releases it. The execute path returns Unit and the read path returns a
 * MutableList.
 */
package app.cart.store

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.cart3.UploadImageEntity

/**
 * Runs [sql] on a connection with [args] bound to its placeholders.
 *
 * @param caseId 0 and 1 execute the statement; any other value reads the matching upload image rows.
 * @param sql SQL text to prepare.
 * @param args Values bound, in order, to the statement's placeholders.
 */
internal class QueryBindingLambda(
    private val caseId: Int,
    private val sql: String,
    private val args: List<String>,
) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        when (caseId) {
            0, 1 -> {
                val _stmt = connection.prepare(sql)
                try {
                    // Statement positions start at 1, so args [a, b] bind a to 1 and b to 2. The
                    // number of args must equal the number of placeholders the caller built.
                    args.forEachIndexed { index, _tmpItem ->
                        _stmt.bindText(index + 1, _tmpItem)
                    }
                    // One step runs the DELETE to completion. Its returned flag is not used.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                val _stmt = connection.prepare(sql)
                try {
                    args.forEachIndexed { index, _tmpItem ->
                        _stmt.bindText(index + 1, _tmpItem)
                    }
                    // Each lookup throws if its column is missing from the result, and all of them
                    // run before any row is read.
                    val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
                    val _columnIndexOfCompressedImageUri: Int = getColumnIndexOrThrow(_stmt, "compressedImageUri")
                    val _columnIndexOfStorageKey: Int = getColumnIndexOrThrow(_stmt, "storageKey")
                    val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                    val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                    val _columnIndexOfInitialWidth: Int = getColumnIndexOrThrow(_stmt, "initialWidth")
                    val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
                    val _columnIndexOfUploaded: Int = getColumnIndexOrThrow(_stmt, "uploaded")
                    val _columnIndexOfRecommendedWidth: Int = getColumnIndexOrThrow(_stmt, "recommendedWidth")
                    val _columnIndexOfImageLastModifiedDate: Int = getColumnIndexOrThrow(_stmt, "imageLastModifiedDate")
                    val _result: MutableList<UploadImageEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: UploadImageEntity
                        val _tmpImageUri: String
                        _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
                        val _tmpCompressedImageUri: String
                        _tmpCompressedImageUri = _stmt.getText(_columnIndexOfCompressedImageUri)
                        val _tmpStorageKey: String
                        _tmpStorageKey = _stmt.getText(_columnIndexOfStorageKey)
                        val _tmpWidth: Int
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits of a value outside the Int range.
                        _tmpWidth = _stmt.getLong(_columnIndexOfWidth).toInt()
                        val _tmpHeight: Int
                        _tmpHeight = _stmt.getLong(_columnIndexOfHeight).toInt()
                        val _tmpInitialWidth: Int
                        _tmpInitialWidth = _stmt.getLong(_columnIndexOfInitialWidth).toInt()
                        val _tmpOrientation: Int
                        _tmpOrientation = _stmt.getLong(_columnIndexOfOrientation).toInt()
                        val _tmpUploaded: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfUploaded).toInt()
                        // uploaded is stored as an integer: 0 becomes false and any other value
                        // becomes true.
                        _tmpUploaded = _tmp != 0
                        val _tmpRecommendedWidth: Int
                        _tmpRecommendedWidth = _stmt.getLong(_columnIndexOfRecommendedWidth).toInt()
                        val _tmpImageLastModifiedDate: Long
                        // imageLastModifiedDate is the only numeric column kept as a full Long.
                        _tmpImageLastModifiedDate = _stmt.getLong(_columnIndexOfImageLastModifiedDate)
                        // Parameter names differ from column names: imageUri fills imageUriString
                        // and compressedImageUri fills compressedImageUriString.
                        _item =
                            UploadImageEntity(
                                imageUriString = _tmpImageUri,
                                compressedImageUriString = _tmpCompressedImageUri,
                                storageKey = _tmpStorageKey,
                                width = _tmpWidth,
                                height = _tmpHeight,
                                initialWidth = _tmpInitialWidth,
                                orientation = _tmpOrientation,
                                recommendedWidth = _tmpRecommendedWidth,
                                imageLastModifiedDate = _tmpImageLastModifiedDate,
                                isUploaded = _tmpUploaded,
                            )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
        // This is reached only after cases 0 and 1, since the read path returns from inside try.
        return Unit
    }
}
