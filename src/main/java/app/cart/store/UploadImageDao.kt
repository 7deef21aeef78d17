package app.cart.store

import app.cart3.UploadImageEntity
import app.database.MultiEntityInsertionAdapter
import app.frame.CropCalculator

class UploadImageDao(
    private val usecase: m6.u_2,
) {
    private val cache: MultiEntityInsertionAdapter<UploadImageEntity> = MultiEntityInsertionAdapter<UploadImageEntity>(16)

    /** Reads the upload image rows whose image URI is in [list]. */
    fun findByImageUris(list: List<String>): List<UploadImageEntity?> {
        val _sql: String = buildString {
            append("SELECT * FROM uploadImage WHERE imageUri  IN (")
            // One placeholder per URI, so the bound argument count always equals list.size.
            CropCalculator.appendPlaceholders(list.size, this)
            append(")")
        }
        // caseId 2 selects the row-reading branch, which yields one UploadImageEntity per matching
        // row.
        val _result = oe.a_2.C(
            usecase,
            true,
            false,
            QueryBindingLambda(caseId = 2, sql = _sql, args = list),
        )
        return _result as List<UploadImageEntity?>
    }
}
