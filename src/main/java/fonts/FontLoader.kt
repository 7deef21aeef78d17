package fonts

import android.content.Context
import android.graphics.Typeface
import java.io.File
import timber.log.Timber

/** Loads a font file as a Typeface; a file that is not a font gives null. */
class FontLoader(private val context: Context) {

    fun load(file: File): Typeface? =
        try {
            Typeface.createFromFile(file)
        } catch (e: RuntimeException) {
            Timber.w(e, "font not loaded: $file")
            null
        }
}
