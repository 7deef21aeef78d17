/*
 * Queues print items and sends them one at a time to the Google Photos service for a smart crop.
 * Each returned crop is set on its item and also kept in a map keyed by photo and product, which
 * is serialized to app storage. enqueue adds items and starts processNext when nothing is in
 * flight. processNext takes the head of the queue and makes the lookup and request off the main
 * thread, then passes the result on the UI thread to printItemProcessed or requestDropped. Both of
 * those clear processing and start the next item. Calling enteredCart after a request has started
 * makes that request's result be discarded.
 */
package com.quarera.android.googlephotos.autocrop

import com.quarera.android.googlephotos.GooglePhotoService
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

import org.androidannotations.api.BackgroundExecutor
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import timber.log.Timber
import org.apache.commons.io.IOUtils

object AutoCropManager {

    private const val fileName = "autoCropped"

    /**
     * The item whose request is in flight, or null if processNext may start a new one; set and
     * cleared under the queue lock.
     */
    internal var processing: PrintItem? = null
    /**
     * Items waiting for a request, taken from the head first.
     */
    internal val queue: MutableList<PrintItem> = Collections.synchronizedList(ArrayList())

    // all auto crop items persisted
    private val autoCropped: HashMap<CropItem, FloatArray> = loadCropInfo()

    // last time the cart was entered
    private var lastCartEnterTime: Long = 0

    /**
     * Acts only when new features are accessible; an item already queued or in flight is not added
     * a second time.
     */
    @JvmStatic
    fun enqueue(printItem: PrintItem, enterCartTime: Long) {
        if (GooglePhotosConnectManager.hasAccessToNewFeatures()) {
            synchronized(queue) {
                if (!queue.contains(printItem) && processing != printItem)
                    queue.add(printItem)
            }
            // A new chain is started only when idle, because each finished request calls
            // processNext itself.
            if (processing == null) processNext()
        }
    }

    /**
     * Removes only a pending item; a request already in flight for it still completes.
     */
    @JvmStatic
    fun dequeue(printItem: PrintItem) {
        synchronized(queue) {
            queue.remove(printItem)
        }
    }

    /**
     * A request whose start time is not later than this stamp has its result dropped.
     */
    @JvmStatic
    fun enteredCart() {
        lastCartEnterTime = System.currentTimeMillis()
    }

    /**
     * Lines up the product's long side with the photo's longer side; e.g. a 4000x3000 photo with
     * max 6 and min 4 gives 6/4 = 1.5, and a 3000x4000 photo gives 4/6 ≈ 0.667. A square photo
     * takes the portrait branch.
     */
    internal fun getRatio(item: PrintItem): Float {
        val dimension = PhotoManager.getPhotoSize(item.photo)
        val pd = item.printProduct
        val w: Float
        val h: Float
        if (dimension.x > dimension.y) {
            w = pd.max
            h = pd.min
        } else {
            w = pd.min
            h = pd.max
        }
        return w / h
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadCropInfo(): HashMap<CropItem, FloatArray> {
        var ois: ObjectInputStream? = null
        try {
            ois = ObjectInputStream(Quarera.appContext.openFileInput(fileName))
            return ois.readObject() as HashMap<CropItem, FloatArray>
        } catch (e: FileNotFoundException) {
            Timber.d("no file $fileName persisted")
        } catch (e: Throwable) {
            Timber.e(ToolException.stack2string(e))
        } finally {
            IOUtils.closeQuietly(ois)
        }
        return HashMap()
    }

    private fun persistCropInfo() {
        // Copies the map so the background write is not affected by later changes to autoCropped.
        val snapshot = HashMap(autoCropped)
        BackgroundExecutor.execute({
            var oos: ObjectOutputStream? = null
            try {
                // When there are no entries, the file is deleted instead of being written.
                if (snapshot.isEmpty()) {
                    Quarera.appContext.deleteFile(fileName)
                } else {
                    // The data is written to a temporary file that is then renamed onto the name
                    // loadCropInfo reads.
                    val tmpFile = File(Quarera.appContext.filesDir, "$fileName.tmp")
                    oos = ObjectOutputStream(FileOutputStream(tmpFile))
                    oos!!.writeObject(snapshot)

                    val finalFile = File(Quarera.appContext.filesDir, fileName)
                    tmpFile.renameTo(finalFile)
                    Timber.i("persisted cropped file: $finalFile")
                }
            } catch (t: Throwable) {
                Timber.e(ToolException.stack2string(t))
            } finally {
                IOUtils.closeQuietly(oos)
            }
        }, "id", "cropped")
    }

    /**
     * A null fs means failure: analytics records false and the item's cropInfo is left unchanged.
     * In both cases the chain moves on.
     */
    private fun printItemProcessed(item: PrintItem, fs: FloatArray?) {
        AutoCropAnalytics.trackAutoCrop(fs != null)
        if (fs != null) {
            item.cropInfo = fs
            autoCropped[CropItem(item.photo, item.productId)] = fs
            persistCropInfo()
        }

        synchronized(queue) {
            queue.remove(item)
            processing = null
        }
        processNext()
    }

    /**
     * The result is discarded, and the item is not queued again because it was already removed
     * when it started.
     */
    private fun requestDropped() {
        synchronized(queue) {
            processing = null
        }
        processNext()
    }

    /**
     * Does nothing while over the quota limit; queued items wait for a later enqueue call.
     */
    private fun processNext() {
        if (!GooglePhotosConnectManager.isOverQuotaLimit) {
            // Start time of the request, compared with lastCartEnterTime when the result arrives.
            val currentTimeMillis = System.currentTimeMillis()
            synchronized(queue) {
                if (!queue.isEmpty()) {
                    val item = queue.get(0)
                    queue.remove(item)
                    processing = item

                    // The id lookup and the request run off the main thread, and every outcome
                    // returns to the UI thread before any state changes.
                    doAsync {
                        val service = GooglePhotoService.instance
                        val googleId = getGooglePhotosId(item)
                        if (service != null && googleId != null) {
                            service.cropPhoto(googleId, getRatio(item), object : GooglePhotoService.SmartCropListener {
                                override fun onSmartCrop(fs: FloatArray) {
                                    uiThread {
                                        if (lastCartEnterTime < currentTimeMillis)
                                            printItemProcessed(item, fs)
                                        else
                                            requestDropped()
                                    }
                                }

                                override fun onNetworkError() {
                                    uiThread {
                                        if (lastCartEnterTime < currentTimeMillis)
                                            printItemProcessed(item, null)
                                        else
                                            requestDropped()
                                    }
                                }
                            })
                        } else {
                            uiThread {
                                if (lastCartEnterTime < currentTimeMillis)
                                    printItemProcessed(item, null)
                                else
                                    requestDropped()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With the map now empty, persistCropInfo deletes the file.
     */
    private fun resetPersistedCropInfo() {
        autoCropped.clear()
        persistCropInfo()
    }

    @JvmStatic
    fun trackAutoCropOrdered(order: PrintOrderMulti) {
        for (item in order.printItems) {
            val cropItem = CropItem(item.photo, item.productId)
            val cropAutoOrdered = autoCropped[cropItem]
            // Counts the item only if its crop still equals the stored auto crop.
            if (cropAutoOrdered != null && cropAutoOrdered.contentEquals(item.cropInfo))
                AutoCropAnalytics.trackAutoCropOrdered(item, order.id)
        }
        // Clears the store after every order, whether or not any item matched.
        resetPersistedCropInfo()
    }

    fun getGooglePhotosId(printItem: PrintItem): String? {
        return MediaMergeManager.getGooglePhotosId(printItem.photo)
    }

    /**
     * equals goes through MediaMergeManager.getOriginalPhoto, so two photos with the same original
     * and product id are one key; hashCode uses those same values to agree with it.
     */
    class CropItem(val photo: Photo, val productId: String) : Serializable {
        override fun equals(other: Any?): Boolean {
            return other is CropItem
                    && MediaMergeManager.getOriginalPhoto(photo) == MediaMergeManager.getOriginalPhoto(other.photo)
                    && productId == other.productId
        }

        override fun hashCode(): Int {
            return (MediaMergeManager.getOriginalPhoto(photo)?.hashCode() ?: 0) * 31 + productId.hashCode()
        }
    }
}
