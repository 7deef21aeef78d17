/*
 * Keeps a process-wide list of date buckets from GooglePhotoService and turns it into the rows of
 * a date-scrubbed photo list. loadDateScrubber pages through the buckets in the background and
 * starts photo loading for the first one; loadPhotos fetches one page of a bucket's media and
 * appends its non-video photos to the bucket. getDataSet flattens the buckets into photos plus
 * placeholders for unfinished buckets, merges each run of Google photos with device photos from
 * the same dates, and caches the rows until forced. getRelativePos and getDate map between dates
 * and a 0–1 position by treating each bucket's items as evenly spread between its dates.
 */
package com.quarera.android.googlephotos

import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.ui.adapters.PhotoRowManager
import com.quarera.chroma.tools.MediaManager
import com.quarera.common.datamodel.Photo

import java.util.Date

import org.jetbrains.anko.doAsync
import kotlin.math.min

import org.greenrobot.eventbus.EventBus
object GooglePhotosBucketManager {
    /**
     * Buckets in the order the service delivers them; only onDisconnected clears it.
     */
    private val bucketList: MutableList<GBucket> = ArrayList()

    /**
     * Reset only by onDisconnected, so bucket listing runs at most once per connection.
     */
    var loadingPages = false
        private set
    /**
     * Cached rows returned by getDataSet; rebuilt when empty or when forced.
     */
    private var dataSet: List<Any> = ArrayList()

    @JvmStatic
    fun onDisconnected() {
        bucketList.clear()
        loadingPages = false
    }

    interface DateScrubberListener {
        fun onPageLoaded()
        fun onLastPageLoaded()
        fun onPhotosLoaded(photos: List<Photo>)
    }

    @JvmStatic
    fun loadDateScrubber(listener: DateScrubberListener) {
        if (!loadingPages) {
            loadingPages = true
            doAsync {
                GooglePhotoService.instance?.listBuckets(
                    null,
                    object : GooglePhotoService.BucketListerListener {
                        override fun onPageLoaded(buckets: ArrayList<GBucket>?, lastPage: Boolean) {
                            // A null page is dropped without notifying the listener.
                            if (buckets == null) return
                            for (bucket in buckets) {
                                bucketList.add(bucket)
                                // Only the first bucket ever added starts photo loading; later
                                // buckets load only when loadPhotos is called for them.
                                if (bucketList.size == 1) {
                                    loadPhotos(listener, bucket)
                                }
                            }
                            if (lastPage) listener.onLastPageLoaded() else listener.onPageLoaded()
                            EventBus.getDefault().post("refreshed_google_photos")
                        }

                    })
            }
        }
    }

    @JvmStatic
    fun loadPhotos(listener: DateScrubberListener, bucket: GBucket) {
        doAsync {
            GooglePhotoService.instance?.listMedia(
                bucket.nextPageToken,
                bucket.dateRange,
                object :
                    GooglePhotoService.MediaListerListener {
                    override fun onPageLoaded(
                        mediaItems: ArrayList<GMediaItem>?,
                        nextPageToken: String?,
                        token: String?
                    ) {
                        val photos: MutableList<Photo> = ArrayList()
                        if (mediaItems != null) {
                            for (gMediaItem in mediaItems) {
                                if (gMediaItem.mediaMetadata.video == null) { // ignore videos
                                    photos.add(
                                        GooglePhotosConnectManager.createPhotoFromGphoto(
                                            gMediaItem,
                                            GooglePhotosConnectManager.dateFormatter
                                        )
                                    )
                                }
                            }
                            addPhotosInBucket(listener, bucket, photos, token)
                        } else {
                            // A null list marks the bucket as failed, which keeps its placeholder
                            // out of later data sets, and the listener still gets an empty result.
                            errorLoadingBucket(listener, bucket)
                        }
                    }

                    override fun onNetworkError() {}
                })
        }
    }

    private fun errorLoadingBucket(listener: DateScrubberListener, bucket: GBucket) {
        bucket.error = true
        listener.onPhotosLoaded(ArrayList())
    }

    private fun addPhotosInBucket(listener: DateScrubberListener, bucket: GBucket, photos: List<Photo>, token: String?) {
        if (bucket.photos == null) {
            bucket.photos = ArrayList()
        }
        bucket.photos?.addAll(photos)
        bucket.nextPageToken = token
        // A null token means no page is left, so the bucket counts as complete.
        bucket.isFullyLoaded = token == null
        listener.onPhotosLoaded(photos)
    }

    /**
     * Emits each bucket's photos, skipping any already added from an earlier bucket, then the
     * bucket itself as a placeholder when it is neither complete nor failed.
     */
    private fun createGooglePhotosDataSet(): List<Any> {
        val photos: MutableList<Any> = ArrayList()
        for (bucket in bucketList) {
            bucket.photos?.let { bucketPhotos ->
                for (photo in bucketPhotos) {
                    if (!photos.contains(photo)) {
                        photos.add(photo)
                    }
                }
            }
            if (!bucket.isFullyLoaded && !bucket.error) photos.add(bucket)
        }
        return photos
    }

    /**
     * Every element in the range is a Photo, since runs stop at placeholders. The device query is
     * bounded by the run's first and last photo dates, with null on a side where the run touches
     * the list's start or end; e.g. positions 0 to 5 of 12 give a null fromDate and the fifth
     * photo's date as toDate.
     */
    private fun getMergedList(photos: List<Any>, firstPos: Int, lastPos: Int): List<Photo> {
        val subList = photos.subList(firstPos, lastPos)
        val googlePhotos = ArrayList<Photo>()
        for (photo in subList) googlePhotos.add(photo as Photo)
        val fromDate = if (firstPos == 0) null else googlePhotos[0].dateCreation
        val toDate = if (lastPos == photos.size) null else googlePhotos[googlePhotos.size - 1].dateCreation
        val devicePhotos = MediaManager.getDevicePhotos(toDate, fromDate)
        return MediaMergeManager.mergePhotos(googlePhotos, devicePhotos)
    }

    @JvmStatic
    fun getDataSet(force: Boolean): List<Any> {
        // Rebuilds only when nothing is cached yet or the caller forces it.
        if (dataSet.isEmpty() || force) {
            if (GooglePhotosConnectManager.isConnected() && !GooglePhotosConnectManager.isOverQuotaLimit) {
                val photos: MutableList<Any> = ArrayList<Any>()
                val googlePhotosDataSet = createGooglePhotosDataSet()
                // Start of the current run of photos, or -1 while no run is open.
                var firstIndex = -1
                for (i in googlePhotosDataSet.indices) {
                    if (googlePhotosDataSet[i] is Photo) {
                        if (firstIndex == -1) firstIndex = i
                    } else if (googlePhotosDataSet[i] is GBucket) {
                        // A placeholder with no open run is copied as is; otherwise the run before
                        // it is merged first, so rows keep their order.
                        if (firstIndex == -1) {
                            photos.add(googlePhotosDataSet[i])
                        } else {
                            val mergedPhotos = getMergedList(
                                googlePhotosDataSet,
                                firstIndex,
                                i
                            )
                            photos.addAll(mergedPhotos)
                            photos.add(googlePhotosDataSet[i])
                            firstIndex = -1
                        }
                    }
                }
                // A run still open at the end is merged up to the list's end, so its toDate stays
                // null.
                if (firstIndex != -1) {
                    val mergedPhotos = getMergedList(
                        googlePhotosDataSet,
                        firstIndex,
                        googlePhotosDataSet.size
                    )
                    photos.addAll(mergedPhotos)
                }
                dataSet = PhotoRowManager.computeDataSet(photos)
            } else {
                // Without a connection, or over the quota, only device photos are shown, with no
                // date bounds.
                val devicePhotos = MediaManager.getDevicePhotos(null, null)
                dataSet = PhotoRowManager.computeDataSet(devicePhotos)
            }
        }
        return dataSet
    }

    private fun getNbPhotosInBuckets(): Int {
        var nb = 0
        for (bucket in bucketList) {
            nb += bucket.mediaItemsCount
        }
        return nb
    }

    private fun getPosInBucket(bucket: GBucket, date: Date): Float {
        val lowerTime = bucket.lowerDate.time
        val upperTime = bucket.upperDate.time
        // The span is divided as Long before the float multiply: lower 10000, upper 2000 and 4
        // items give 2000, so a date of 6000 lands at position 2.
        val timeBetweenTwoPhotos = (lowerTime - upperTime) / bucket.mediaItemsCount * 1f
        val thisTimeFromEnd = date.time - upperTime
        return thisTimeFromEnd / timeBetweenTwoPhotos
    }

    @JvmStatic
    fun getRelativePos(date: Date): Float {
        var pos = 0f
        if (bucketList.isNotEmpty()) {
            val nbPhotosInBuckets = getNbPhotosInBuckets()
            for (bucket in bucketList) {
                // A date before a bucket's lowerDate adds that whole bucket and moves on; a date
                // not before its upperDate ends the loop with the sum so far. With counts 10 and
                // 30, position 5 in the second bucket gives 10/40 + 5/40 = 0.375.
                val posInBucket = if (date.before(bucket.lowerDate)) {
                    bucket.mediaItemsCount.toFloat()
                } else {
                    if (!date.before(bucket.upperDate)) return pos
                    getPosInBucket(bucket, date) // get pos of date in bucket
                }
                pos += posInBucket / (nbPhotosInBuckets * 1f)
            }
        }
        return pos
    }

    @JvmStatic
    fun getDate(position: Float): Date {
        val relativePosition = min(1f, position)
        // No buckets, or a position that is zero, negative or NaN, gives the current time;
        // positions above 1 are capped at 1.
        if (bucketList.isEmpty() || !(relativePosition > 0)) return Date()
        val nbPhotosInBuckets = getNbPhotosInBuckets()
        var targetPos = (relativePosition * nbPhotosInBuckets).toInt()
        // A target equal to a bucket's count stays in that bucket, so position 1 maps to the end
        // of the last bucket.
        for (bucket in bucketList) {
            // With counts 10 and 30, position 0.5 gives target 20, then 10 in the second bucket.
            // The date is interpolated at that position within the bucket.
            targetPos = if (targetPos > bucket.mediaItemsCount) {
                targetPos - bucket.mediaItemsCount
            } else {
                return getDateInBucket(bucket, targetPos)
            }
        }
        return Date()
    }

    private fun getDateInBucket(bucket: GBucket, pos: Int): Date {
        val lowerTime = bucket.lowerDate.time
        val higherTime = bucket.upperDate.time
        // Whole-millisecond step: lower 1000, upper 0 and 3 items give 333, so pos 0 returns
        // upperDate and pos 3 returns 999.
        val delta = (lowerTime - higherTime) / bucket.mediaItemsCount
        val currentTime = pos * delta + higherTime
        return Date(currentTime)
    }

    @JvmStatic
    fun getDateInBucketRelative(bucket: GBucket, relativePosition: Float): Date {
        // Scales a 0–1 fraction over the bucket's item count, e.g. 0.5 of 30 items gives position
        // 15.
        val targetPos = (relativePosition * bucket.mediaItemsCount).toInt()
        return getDateInBucket(bucket, targetPos)
    }
}
