/*
 * Record of one selected image that LocalCacheDataSource builds and inserts.
 */
package app.cart3

data class SelectedItemEntity(
    val id: String,

    val imageUriString: String,

    val imageWidth: Int,

    val imageHeight: Int,

    val selectedTimestamp: Long,

    val origin: String,
)
