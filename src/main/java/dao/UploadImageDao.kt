package dao

import app.cart3.UploadImageEntity

/** Rows of the uploadImage table: the photos to upload with the order. */
interface UploadImageDao {

    suspend fun saveImage(image: UploadImageEntity)
}
