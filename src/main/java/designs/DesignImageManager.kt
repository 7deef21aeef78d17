package designs

import android.net.Uri
import app.cart3.UploadImageEntity
import java.io.InputStream

/** Images of designs: downloads them into app storage and knows the images already imported. */
interface DesignImageManager {

    val storage: ImageStorage

    /** Downloads [url] into [folder] as [fileName]; null (after [onError]) when it fails. */
    suspend fun downloadImage(url: String?, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri?

    fun onSaveError(error: Throwable)

    /** The imported image stored for [imageUri], if any. */
    fun findDesignInfo(imageUri: String): UploadImageEntity?

    /** The photo id analytics report for [imageUri]. */
    fun photoIdFor(imageUri: String): String
}

interface ImageStorage {

    suspend fun saveStream(input: InputStream, fileName: String, folder: String, onError: (Throwable) -> Unit): Uri?
}
