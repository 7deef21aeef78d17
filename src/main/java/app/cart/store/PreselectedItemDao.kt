package app.cart.store

import app.database.MultiEntityInsertionAdapter
import app.frame.CropCalculator

class PreselectedItemDao(
    private val usecase: m6.u_2,
) {
    private val cache: MultiEntityInsertionAdapter<PreselectedItemEntity> = MultiEntityInsertionAdapter<PreselectedItemEntity>(15)

    /** Deletes the preselected items whose image path is in [imageUriStrings]. */
    fun deleteByImagePaths(imageUriStrings: List<String>) {
        val _sql: String = buildString {
            append("DELETE FROM preselectedItems WHERE imagePath IN (")
            // One placeholder per path, so the bound argument count always equals
            // imageUriStrings.size. The paths never enter the SQL text.
            CropCalculator.appendPlaceholders(imageUriStrings.size, this)
            append(")")
        }
        // caseId 1 takes the same execute branch as 0, so the result here is Unit.
        oe.a_2.C(
            usecase,
            false,
            true,
            QueryBindingLambda(caseId = 1, sql = _sql, args = imageUriStrings),
        )
    }
}
