package files

import android.content.Context
import java.io.File

/** Gives the app's storage folders, making them when missing. */
class StorageManager(private val context: Context) {

    fun directory(parent: File, name: String): File {
        val dir = File(parent, name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
