package app.imagecache.storage

import java.io.File
import java.io.InputStream

/**
 * Cached image files, one directory per cache under [root].
 */
class ImageFileStorage(val root: File) {

    /** The file [fileName] of the directory [dirName] (which may not exist). */
    fun file(dirName: String, fileName: String): File = File(File(root, dirName), fileName)

    /** Writes [input] to the file [fileName] of the directory [dirName], replacing it. */
    fun write(dirName: String, fileName: String, input: InputStream): File {
        val dir = File(root, dirName)
        dir.mkdirs()
        val file = File(dir, fileName)
        file.outputStream().use { input.copyTo(it) }
        return file
    }

    /** Whether [file] lies under [root]. */
    fun contains(file: File): Boolean = file.canonicalPath.startsWith(root.canonicalPath + File.separator)

    /** Deletes the file or directory [name] under [root] with all it holds. */
    fun deleteNamedEntry(name: String): Boolean = File(root, name).deleteRecursively()
}
