package app.imaging

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileNotFoundException

/** Reads an image's pixel size without decoding it. */
object ImageSizeReader {

    /** (width, height) of the image at uri; (0, 0) when it can't be read. */
    fun readSize(context: Context, uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: FileNotFoundException) {
            return 0 to 0
        } catch (e: SecurityException) {
            return 0 to 0
        }
        return maxOf(options.outWidth, 0) to maxOf(options.outHeight, 0)
    }
}
