package dao

import app.cart3.UploadImageEntity
import java.util.concurrent.ConcurrentHashMap

/** The uploadImage rows kept in memory (the app database is not in the build), by image uri. */
class UploadImageStore : UploadImageDao {

    private val images = ConcurrentHashMap<String, UploadImageEntity>()

    override suspend fun saveImage(image: UploadImageEntity) {
        images[image.imageUriString] = image
    }

    fun findImage(imageUri: String): UploadImageEntity? = images[imageUri]
}
