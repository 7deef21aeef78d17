/*
 * Remembers which search keyword led to each selected photo, so that ordered photos can be
 * reported with their keyword. The map lives in memory and is loaded once from a private app file
 * when the object is first used. Each change is written back on a background thread.
 * trackSearchSelection reads the map and then empties it.
 */
package com.quarera.android.googlephotos.search

import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashMap

import org.androidannotations.api.BackgroundExecutor
import org.apache.commons.io.IOUtils

import timber.log.Timber

object SearchManager {

    private const val fileName = "searchSelection"

    private fun loadSearchSelection() : HashMap<Photo, String> {
        var ois: ObjectInputStream? = null
        try {
            // A missing file or any read failure yields an empty map, so the object starts with a
            // usable selection.
            ois = ObjectInputStream(Quarera.appContext.openFileInput(fileName))
            val searchSelection = ois.readObject() as HashMap<Photo, String>
            return searchSelection
        } catch(e: FileNotFoundException) {
            Timber.d("no file $fileName persisted")
        } catch(e: Throwable) {
            Timber.e(ToolException.stack2string(e))
        } finally {
            IOUtils.closeQuietly(ois)
        }
        return HashMap()
    }

    private val searchSelection = loadSearchSelection()

    @JvmStatic
    fun addPhotoSelected(photo: Photo, keyword: String) {
        // Photos are keyed by their original photo from MediaMergeManager, and a later keyword for
        // the same photo replaces the earlier one.
        synchronized(searchSelection) { searchSelection.put(MediaMergeManager.getOriginalPhoto(photo), keyword) }
        persistSearchSelection()
    }

    private fun resetPersistedSearchSelection() {
        synchronized(searchSelection) { searchSelection.clear() }
        persistSearchSelection()
    }

    private fun persistSearchSelection() {

        BackgroundExecutor.execute(object : Runnable {
            override fun run() {
                var os: ObjectOutputStream? = null
                // The copy is taken under the lock, so the write does not hold it and later
                // changes do not alter the data being written.
                val snapshot = synchronized(searchSelection) { HashMap(searchSelection) }
                try {
                    if (snapshot.isEmpty()) {
                        // do not keep an empty object, delete file instead
                        Quarera.appContext.deleteFile(fileName)
                    } else {
                        // we first serialize into a temporary file, then rename the file
                        val newFile = File(Quarera.appContext.filesDir , "$fileName.tmp")
                        os = ObjectOutputStream(FileOutputStream(newFile))
                        os.writeObject(snapshot)
                        val file = File(Quarera.appContext.filesDir, fileName)
                        newFile.renameTo(file)
                        Timber.i("persisted search selection file: $file")
                    }
                } catch (e: Throwable) {
                    Timber.e(ToolException.stack2string(e))
                } finally {
                    IOUtils.closeQuietly(os)
                }
            }
        }, "id", "search selection")
    }

    @JvmStatic
    fun trackSearchSelection(order: PrintOrderMulti) {

        for (pi in order.printItems) {
            val photo = pi.photo
            // Uses the same original-photo mapping as addPhotoSelected, so the keys match the
            // stored ones.
            val originalPhoto = MediaMergeManager.getOriginalPhoto(photo)
            val keyword = searchSelection.get(originalPhoto)
            if (keyword != null) {
                SearchAnalytics.trackPhotoOrdered(pi, order.id, keyword)
            }
        }

        // All selections are dropped after every order, whether or not any matched, and the empty
        // map deletes the file.
        resetPersistedSearchSelection()

    }
}
