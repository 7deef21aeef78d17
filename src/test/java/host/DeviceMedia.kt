package host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The device's media store under the host (Robolectric has none): the images given by `--media FILE` and those the
 * app inserts (a saved creation), each a row of MediaStore's image columns over a file of this machine.
 */
class DeviceMedia : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        val cursor = MatrixCursor(columns)
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val wanted = when {
            uri == images -> rows
            uri.toString().startsWith("$images/") -> rows.filter { it[MediaStore.Images.Media._ID] == ContentUris.parseId(uri) }
            else -> emptyList()
        }
        wanted.forEach { row -> cursor.addRow(columns.map { row[it] }) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return null
        val row = mutableMapOf<String, Any?>()
        values?.keySet()?.forEach { row[it] = values.get(it) }
        val id = add(row)
        println("== media store: image $id inserted (${row[MediaStore.Images.Media.DATA]})")
        return ContentUris.withAppendedId(uri, id)
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        val rows = mutableListOf<MutableMap<String, Any?>>()

        private fun add(row: MutableMap<String, Any?>): Long {
            val id = rows.size + 1L
            row[MediaStore.Images.Media._ID] = id
            val path = row[MediaStore.Images.Media.DATA] as? String
            row.putIfAbsent(MediaStore.Images.Media.DISPLAY_NAME, path?.substringAfterLast('/'))
            row.putIfAbsent(MediaStore.Images.Media.DATE_ADDED, (path?.let { File(it).lastModified() } ?: 0L) / 1000)
            row.putIfAbsent(MediaStore.Images.Media.DATE_TAKEN, path?.let { File(it).lastModified() } ?: 0L)
            row.putIfAbsent(MediaStore.Images.Media.ORIENTATION, 0)
            // its album: the file's folder, as the media scanner files it
            val folder = path?.let { File(it).parentFile }
            row.putIfAbsent(MediaStore.Images.Media.BUCKET_ID, folder?.path?.lowercase()?.hashCode()?.toString())
            row.putIfAbsent(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder?.name)
            rows.add(row)
            return id
        }

        /** A photo file of this machine as a device image (its size read from the file). */
        fun addFile(path: String) {
            val image = javax.imageio.ImageIO.read(File(path)) ?: error("$path is no image")
            val id = add(mutableMapOf(MediaStore.Images.Media.DATA to File(path).absolutePath,
                MediaStore.Images.Media.WIDTH to image.width, MediaStore.Images.Media.HEIGHT to image.height,
                MediaStore.Images.Media.MIME_TYPE to "image/jpeg"))
            println("== media store: image $id is $path (${image.width}x${image.height})")
        }
    }
}
