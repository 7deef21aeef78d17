package app.cart.store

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
) : (v6.a_2) -> Any? {
    /**
     * Cases 0 and 1 return Unit. Every other case returns a MutableList of UploadImageEntity,
     * which is empty when no row matches.
     */
    override fun invoke(p1: v6.a_2): Any? {
        when (caseId) {
            0, 1 -> {
                val _stmt = p1.l0(sql)
                try {
                    // Placeholder positions start at 1, so args[0] fills the first placeholder.
                    // The sql must hold exactly args.size placeholders.
                    args.forEachIndexed { index, _tmpItem ->
                        _stmt.w(index + 1, _tmpItem)
                    }
                    _stmt.c0()
                } finally {
                    // Closing happens in finally so the statement is released even when binding or
                    // executing throws.
                    _stmt.close()
                }
            }
            else -> {
                val _stmt = p1.l0(sql)
                try {
                    args.forEachIndexed { index, _tmpItem ->
                        _stmt.w(index + 1, _tmpItem)
                    }
                    // Column positions are resolved by name once, before the row loop. This means
                    // the column order that SELECT * produces does not matter.
                    val _columnIndexOfImageUri: Int = su.a_2.v(_stmt, "imageUri")
                    val _columnIndexOfCompressedImageUri: Int = su.a_2.v(_stmt, "compressedImageUri")
                    val _columnIndexOfStorageKey: Int = su.a_2.v(_stmt, "storageKey")
                    val _columnIndexOfWidth: Int = su.a_2.v(_stmt, "width")
                    val _columnIndexOfHeight: Int = su.a_2.v(_stmt, "height")
                    val _columnIndexOfInitialWidth: Int = su.a_2.v(_stmt, "initialWidth")
                    val _columnIndexOfOrientation: Int = su.a_2.v(_stmt, "orientation")
                    val _columnIndexOfUploaded: Int = su.a_2.v(_stmt, "uploaded")
                    val _columnIndexOfRecommendedWidth: Int = su.a_2.v(_stmt, "recommendedWidth")
                    val _columnIndexOfImageLastModifiedDate: Int = su.a_2.v(_stmt, "imageLastModifiedDate")
                    val _result: MutableList<UploadImageEntity> = mutableListOf()
                    while (_stmt.c0()) {
                        val _item: UploadImageEntity
                        val _tmpImageUri: String
                        _tmpImageUri = _stmt.N(_columnIndexOfImageUri)
                        val _tmpCompressedImageUri: String
                        _tmpCompressedImageUri = _stmt.N(_columnIndexOfCompressedImageUri)
                        val _tmpStorageKey: String
                        _tmpStorageKey = _stmt.N(_columnIndexOfStorageKey)
                        val _tmpWidth: Int
                        // Integer columns are read as Long and narrowed with toInt(), which keeps
                        // only the low 32 bits. For example, a stored 4294967297 becomes 1.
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
                        // Any nonzero stored value counts as uploaded, not only 1.
                        _tmpUploaded = _tmp != 0
                        val _tmpRecommendedWidth: Int
                        _tmpRecommendedWidth = _stmt.getLong(_columnIndexOfRecommendedWidth).toInt()
                        val _tmpImageLastModifiedDate: Long
                        // This column stays a Long and is not narrowed like the other integer
                        // columns.
                        _tmpImageLastModifiedDate = _stmt.getLong(_columnIndexOfImageLastModifiedDate)
                        _item =
                            UploadImageEntity(
                                imageUri = _tmpImageUri,
                                compressedImageUri = _tmpCompressedImageUri,
                                storageKey = _tmpStorageKey,
                                width = _tmpWidth,
                                height = _tmpHeight,
                                initialWidth = _tmpInitialWidth,
                                orientation = _tmpOrientation,
                                recommendedWidth = _tmpRecommendedWidth,
                                imageLastModifiedDate = _tmpImageLastModifiedDate,
                                uploaded = _tmpUploaded,
                            )
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
        // Only cases 0 and 1 reach this point.
        return Unit
    }
}
