/*
 * Remembers which photos the user picked from suggestions, persisting the set to an app-private
 * file with Java serialization so that a later order can be checked against it. The set is loaded
 * once, when the object is first initialized. Each addition rewrites the file on a background
 * executor. trackSuggestionSelection reports the ordered items found in the set and then empties
 * both the set and the file. Photos are stored and looked up through
 * MediaMergeManager.getOriginalPhoto, so the same mapping is applied on both sides.
 */
package com.quarera.android.googlephotos.suggestions

import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import java.util.HashSet
import org.androidannotations.api.BackgroundExecutor
import timber.log.Timber
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object SuggestionManager {

    private const val fileName = "suggestionSelection"

    /**
     * Read from disk once at object initialization; any later change lives in memory and is pushed
     * back by persistSuggestionSelection.
     */
    private val suggestionSelection: HashSet<Photo> = loadSuggestionSelection()

    @JvmStatic
    fun addPhotoSelected(photo: Photo) {
        // Adding a photo already present leaves the set unchanged but still rewrites the file.
        suggestionSelection.add(MediaMergeManager.getOriginalPhoto(photo))
        persistSuggestionSelection()
    }

    private fun loadSuggestionSelection(): HashSet<Photo> {
        var stream: ObjectInputStream? = null
        try {
            stream = ObjectInputStream(Quarera.appContext.openFileInput(fileName))
            return stream.readObject() as HashSet<Photo>
        } catch (e: FileNotFoundException) {
            Timber.d("no file $fileName persisted")
        } catch (e: Throwable) {
            Timber.e(ToolException.stack2string(e))
        } finally {
            IOUtils.closeQuietly(stream)
        }
        return HashSet<Photo>()
    }

    private fun persistSuggestionSelection() {
        // written through a temporary file, then renamed over the persisted one
        BackgroundExecutor.execute(Runnable {
            var stream: ObjectOutputStream? = null
            try {
                // An empty set deletes the file instead of writing an empty one, so the next load
                // takes the missing-file path.
                if (suggestionSelection.isEmpty()) {
                    Quarera.appContext.deleteFile(fileName)
                } else {
                    val tmpFile = File(Quarera.appContext.filesDir, "$fileName.tmp")
                    stream = ObjectOutputStream(FileOutputStream(tmpFile))
                    // Serializes the set as it is when the background task runs, not as it was
                    // when the task was scheduled.
                    stream.writeObject(suggestionSelection)
                    val destFile = File(Quarera.appContext.filesDir, fileName)
                    tmpFile.renameTo(destFile)
                    Timber.i("persisted suggestion selection file: $destFile")
                }
            } catch (e: Throwable) {
                Timber.e(ToolException.stack2string(e))
            } finally {
                IOUtils.closeQuietly(stream)
            }
        }, "id", "suggestion selection")
    }

    private fun resetPersistedSuggestionSelection() {
        suggestionSelection.clear()
        persistSuggestionSelection()
    }

    /**
     * Each order item whose original photo was selected from a suggestion produces one analytics
     * event tagged with the order id. The selection is then reset, whether or not anything
     * matched.
     */
    @JvmStatic
    fun trackSuggestionSelection(order: PrintOrderMulti) {
        for (printItem in order.printItems) {
            val photo = printItem.photo
            if (suggestionSelection.contains(MediaMergeManager.getOriginalPhoto(photo))) {
                SuggestionAnalytics.trackPhotoOrdered(printItem, order.id)
            }
        }
        resetPersistedSuggestionSelection()
    }
}
