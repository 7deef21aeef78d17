/*
 * Fetches, one photo at a time, the pictures Google Photos reports as similar to a given photo,
 * and caches them as Photo objects keyed by that photo's Google Photos id. enqueue adds to a
 * synchronized queue and starts a chain when nothing is in flight. processNext takes the head,
 * marks it as processing and queries the service on a background thread. The answer returns on the
 * UI thread to photoProcessed, which stores the result, clears processing and calls processNext
 * again, so requests run strictly one after another. Nothing is queued without access to new
 * features, and the chain pauses while over the quota limit.
 */
package com.quarera.android.googlephotos.similarpictures

import com.quarera.android.googlephotos.GMediaItem
import com.quarera.android.googlephotos.GooglePhotoService
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.common.datamodel.Photo
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

object SimilarPicturesManager {

    const val SIMILAR_PICTURE_SECRET = "SIMILAR_PICTURE_SECRET"

    /**
     * Only successful lookups for photos with an id are cached; failures leave no entry, so such a
     * photo can be enqueued again later.
     */
    private val similarPictureMap = HashMap<String, List<Photo>>()
    internal val queue: MutableList<Photo> = Collections.synchronizedList(ArrayList())
    /**
     * The photo whose request is in flight; null means idle, which is the condition enqueue uses
     * to start a new chain.
     */
    internal var processing: Photo? = null

    @JvmStatic
    fun enqueue(photo: Photo) {
        if (GooglePhotosConnectManager.hasAccessToNewFeatures()) {
            synchronized(queue) {
                // Skips photos that are already waiting, currently in flight or already cached, so
                // each photo is requested at most once per cache lifetime.
                if (!queue.contains(photo) && processing != photo && similarPictureMap[MediaMergeManager.getGooglePhotosId(photo)] == null) {
                    queue += photo
                }
            }
            // When a request is already running, the new photo is picked up later through
            // photoProcessed calling processNext.
            if (processing == null) {
                processNext()
            }
        }
    }

    @JvmStatic
    fun dequeue(photo: Photo) {
        synchronized(queue) {
            queue.remove(photo)
        }
    }

    private fun processNext() {
        // Returns before touching the queue, so waiting photos stay queued until a later enqueue
        // restarts the chain.
        if (GooglePhotosConnectManager.isOverQuotaLimit) {
            return
        }
        // Taking the head and marking it as processing under one lock means a concurrent enqueue
        // already sees it as in flight.
        val photo = synchronized(queue) {
            if (queue.isNotEmpty()) {
                val photo = queue[0]
                queue.remove(photo)
                processing = photo
                return@synchronized photo
            } else {
                return@synchronized null
            }
        }
        if (photo != null) {
            doAsync {
                val gPhotoService = GooglePhotoService.getInstance()
                val id = MediaMergeManager.getGooglePhotosId(photo)
                // A missing service or id is reported like a network error, so the chain still
                // moves on to the next photo.
                if (gPhotoService != null && id != null) {
                    gPhotoService.getSimilarPictures(id, object : GooglePhotoService.SimilarPicturesListener {
                        override fun onSuccess(similarPictures: List<GMediaItem>) {
                            uiThread {
                                photoProcessed(photo, similarPictures)
                            }
                        }

                        override fun onNetworkError() {
                            uiThread {
                                photoProcessed(photo, null)
                            }
                        }
                    })
                } else {
                    uiThread {
                        photoProcessed(photo, null)
                    }
                }
            }
        }
    }

    fun clear() {
        similarPictureMap.clear()
    }

    private fun photoProcessed(photo: Photo, similarPictures: List<GMediaItem>?) {
        // Failures are tracked as zero similar pictures.
        SimilarPicturesAnalytics.trackSimilarPicturesProcessed(similarPictures?.size ?: 0)
        if (similarPictures != null) {
            val googlePhotosId = MediaMergeManager.getGooglePhotosId(photo)
            if (googlePhotosId != null) {
                val photos = ArrayList<Photo>(similarPictures.size)
                for (sim in similarPictures) {
                    photos.add(GooglePhotosConnectManager.createPhotoFromGphoto(sim))
                }
                similarPictureMap[googlePhotosId] = photos
            }
        }
        // processing must be cleared before processNext, since enqueue relies on it being null to
        // start a new chain.
        synchronized(queue) {
            queue.remove(photo)
            processing = null
        }
        processNext()
    }

    /**
     * Returns null when the photo has not been processed or its lookup failed, and an empty list
     * when the service found no similar pictures.
     */
    fun getSimilarPhotos(photo: Photo): List<Photo>? {
        return similarPictureMap[MediaMergeManager.getGooglePhotosId(photo)]
    }
}
