package imageutils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileNotFoundException

object ImageSize {

    /** Width and height of the image at [uri], read from its header; (0, 0) when it can't be read. */
    fun read(context: Context, uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: FileNotFoundException) {
        }
        return Pair(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }
}
