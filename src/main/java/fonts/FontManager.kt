package fonts

import files.StorageManager
import java.io.File

/** The folder that holds the downloaded fonts. */
class FontManager(filesDir: File, storageManager: StorageManager) {

    val fontsDir: File = storageManager.directory(filesDir, "fonts")

    fun fontFiles(): List<File> = fontsDir.listFiles()?.filter { it.isFile }.orEmpty()
}
