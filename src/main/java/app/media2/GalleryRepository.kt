/*
 * Loads the device's images and albums from the MediaStore and serves them, together with a local
 * image cache, to the rest of the app. Posting to dataSignal runs queryImages on an IO thread. Its
 * result is stored in state and published on the main thread through stateFlow and albums.
 * countNotInBucket and findImageByUri then read that stored snapshot. The downloader is built once
 * with its Room database and a file store under the app's files directory, and it backs
 * cacheImageUri, downloadAndSaveImage and getImageFromFile, while findImageByUri, imageExists and
 * getImageMimeType also call the ContentResolver directly.
 */
package app.media2

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.room.Room
import com.quarera.pictarinegallerykit.database.QuareraGalleryKitDatabase
import app.gallery.model.AlbumDomainModel
import app.gallerykit.migrations.Migrations
import app.imagecache.ImageCacheHelper
import app.imagecache.local.ImageCacheLocalDataSource
import app.imagecache.repository.ImageCacheRepository
import app.imagecache.storage.ImageFileStorage
import app.imaging.ImageSizeReader
import logging.Logger as AppLogger
import app.photo.PhotoDomainModel
import app.mediaaccess.MediaAccess
import app.sdk.SdkExtensionHelper
import errors.ErrorReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Repository that queries the MediaStore for images.
 *
 * [dataSignal] triggers a full query whose result is published to [stateFlow].
 */
class GalleryRepository(
    val context: Context,
    scope: CoroutineScope,
) {
    /**
     * Last published query result; it starts empty and is replaced whole on the main thread. Until
     * the first query lands, countNotInBucket subtracts nothing and findImageByUri always goes to
     * the ContentResolver.
     */
    private var state: ImageQueryResult = ImageQueryResult(0, emptyList(), emptyList())
    private var lastUpdateMillis: Long = System.currentTimeMillis()
    /**
     * Cache helper whose repository is backed by a Room database built here at construction. The
     * three listed migrations chain schema versions 1 to 2, 2 to 3 and 3 to 4, in that order.
     */
    val downloader: ImageCacheHelper =
        ImageCacheHelper().apply {
            imageCacheRepository =
                ImageCacheRepository(
                    ImageCacheLocalDataSource(
                        Room
                            .databaseBuilder(
                                context,
                                QuareraGalleryKitDatabase::class.java,
                                "quarera_gallery_kit_db",
                            ).addMigrations(
                                Migrations.MIGRATION_1_2,
                                Migrations.MIGRATION_2_3,
                                Migrations.MIGRATION_3_4,
                            ).build()
                            .imageCacheDao(),
                    ),
                )
            // Cached image files are kept under the app's private files directory, which is handed
            // to the storage here.
            fileStorage = ImageFileStorage(context.filesDir)
        }

    var isFirstLoad: Boolean = true

    /**
     * Each value posted here asks for a full re-query and carries no data. With no initial value,
     * the flow built in init waits for the first post before querying.
     */
    val dataSignal = MutableLiveData<Unit>()

    val refreshSignal = MutableLiveData<Unit>()

    /** The gallery access the user last granted (set by the screens that ask for it). */
    val mediaAccess = MutableLiveData<MediaAccess>()

    /**
     * Only this class writes the photo list; callers get the read-only StateFlow view, which
     * starts as an empty list and, being a StateFlow, ignores a new value equal to the current
     * one.
     */
    private val _stateFlow = MutableStateFlow<List<PhotoDomainModel>>(emptyList())
    val stateFlow: StateFlow<List<PhotoDomainModel>> = _stateFlow

    /** The device's albums (buckets) of the last query; null until the first query is published. */
    val albums = MutableStateFlow<List<AlbumDomainModel>?>(null)

    init {
        // The query runs on IO, while catch and onEach run on Main because of the second flowOn,
        // so state and the flow are only written on the main thread. LiveData.asFlow conflates
        // values, so signals posted during a running query collapse into one rerun. A query that
        // throws is skipped, so state and stateFlow keep their previous values, and later
        // dataSignal values still start new queries.
        dataSignal
            .asFlow()
            .mapNotNull {
                try {
                    queryImages()
                } catch (t: Throwable) {
                    null
                }
            }
            .flowOn(Dispatchers.IO)
            .catch { }
            .onEach {
                state = it
                lastUpdateMillis = System.currentTimeMillis()
                // Photos and albums come from the same result, so stateFlow and albums always
                // describe one query; albums switches from null to a list on the first publish.
                _stateFlow.value = it.photos
                albums.value = it.albums
            }.flowOn(Dispatchers.Main)
            .launchIn(scope)

        // postValue is used because this coroutine runs on IO and LiveData accepts setValue only
        // on the main thread; the posted value reaches the asFlow collector on the main thread and
        // starts the first query.
        scope.launch(Dispatchers.IO) {
            // Triggers the initial load
            dataSignal.postValue(Unit)
        }
    }

    /**
     * Counts the entries of [imageUris] that are not images of the bucket [bucketId].
     *
     * @param imageUris the image URI strings to check
     * @param bucketId the ID of the bucket whose images are excluded
     * @return the number of entries of [imageUris] outside the bucket
     */
    fun countNotInBucket(
        imageUris: ArrayList<String>,
        bucketId: String,
    ): Int =
        imageUris
            .subtract(
                state.photos
                    .filter { it.bucketId == bucketId }
                    .map { it.imageUriString }
                    .toSet(),
            ).size

    /**
     * Queries all images from the MediaStore.
     *
     * @return an [ImageQueryResult] containing all queried images and albums.
     */
    private fun queryImages(): ImageQueryResult {
        // albumIds mirrors the bucket ids already in albums so membership is checked on plain
        // strings. The first image of a bucket creates its album, and later images of that bucket
        // raise its count.
        val albums = arrayListOf<AlbumDomainModel>()
        val albumIds = arrayListOf<String>()
        // Columns are looked up by name through getColumnIndexOrThrow, so the index comments are
        // not relied on; DATA is requested but not read below.
        val projection =
            arrayOf(
                MediaStore.Images.ImageColumns._ID, // 0
                MediaStore.Images.ImageColumns.DISPLAY_NAME, // 1
                MediaStore.Images.ImageColumns.SIZE, // 2
                MediaStore.Images.ImageColumns.WIDTH, // 3
                MediaStore.Images.ImageColumns.HEIGHT, // 4
                MediaStore.Images.ImageColumns.DATE_ADDED, // 5
                MediaStore.Images.ImageColumns.DATE_MODIFIED, // 6
                MediaStore.Images.ImageColumns.DATA, // 7
                MediaStore.Images.ImageColumns.ORIENTATION, // 8
                MediaStore.Images.ImageColumns.BUCKET_ID, // 9
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, // 10
            )
        // One cursor variable is shared by both volumes: each pass closes the previous cursor
        // before querying, and the finally block closes the last one, also when a read throws.
        var cursor: Cursor? = null
        return try {
            val images = arrayListOf<PhotoDomainModel>()
            // Counts rows skipped for a zero width or height, plus rows whose photo or album
            // building threw.
            var invalidCount = 0
            // External images are read first, then internal ones, into the same images and albums
            // lists, so a bucket id seen in both volumes shares one album.
            for (contentUri in listOf<Uri>(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            )) {
                // Rows come newest-added first, so the first image met in a bucket, whose URI
                // string becomes the album's third constructor argument, is that bucket's most
                // recently added image in the volume.
                val sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC"
                cursor?.close()
                cursor =
                    context.contentResolver.query(
                        contentUri,
                        projection,
                        null,
                        null,
                        sortOrder,
                    )
                // A null cursor is logged and that volume skipped, leaving the other volume's
                // results intact.
                if (cursor != null) {
                    // On an empty cursor moveToFirst fails and isAfterLast reports true, so the
                    // loop body never runs.
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val id: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val name: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                        val size: Double = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                        val width: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                        val height: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                        val dateAdded: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                        val dateModified: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                        val orientation: Int =
                            cursor
                                .getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION))
                        val bucketId: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        val bucketName: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                        // A row such as 0 by 1080 is counted invalid and never turned into a photo
                        // or album entry.
                        if (width != 0 && height != 0) {
                            try {
                                // A null display name throws at name!! before the photo is added,
                                // so such a row is only counted invalid.
                                images.add(
                                    PhotoDomainModel(
                                        uri = ContentUris.withAppendedId(contentUri, id),
                                        width = width,
                                        height = height,
                                        id = id,
                                        displayName = name!!,
                                        size = size,
                                        dateAddedTimestamp = dateAdded,
                                        orientation = orientation,
                                        bucketId = bucketId,
                                        lastModifiedDate = dateModified,
                                    ),
                                )
                                // The photo is already in images at this point, so a throw in this
                                // album step leaves it listed while also counting it invalid.
                                if (albumIds.contains(bucketId)) {
                                    val album = albums.firstOrNull { it.bucketId == bucketId }
                                    // album can be null when bucketId!! passed but bucketName!!
                                    // threw: the id was then recorded in albumIds with no album,
                                    // and later images of that bucket are added to no album count.
                                    if (album != null) {
                                        album.nbOfImages++
                                    }
                                } else {
                                    // A null bucket id throws here and sends the row to the catch
                                    // below.
                                    albumIds += bucketId!!
                                    albums +=
                                        AlbumDomainModel(
                                            bucketId,
                                            bucketName!!,
                                            ContentUris.withAppendedId(contentUri, id).toString(),
                                            1,
                                            0,
                                            false,
                                        )
                                }
                            } catch (e: Throwable) {
                                invalidCount += 1
                                AppLogger.log("failed to retrieve width and height: ${e.message.orEmpty()}", true)
                            }
                        } else {
                            invalidCount += 1
                        }
                        // The cursor advances in every branch, including after a caught throw, so
                        // one bad row does not stop or repeat the loop.
                        cursor.moveToNext()
                    }
                } else {
                    AppLogger.log("cursor null for $contentUri", false)
                }
            }

            // The share is taken against valid images, not all rows: 40 valid and 20 invalid gives
            // 100 * 20 / 40 = 50, which reaches the log threshold. With no valid images the share
            // is 0 even if every row was invalid.
            val percentInvalid = if (images.size == 0) 0 else 100 * invalidCount / images.size

            if (percentInvalid >= 50) {
                AppLogger.log(
                    "retrieveImagesFromGallery:${images.size} retrieved, $invalidCount error images",
                    true,
                )
            }

            // The final order is by last-modified date, newest first. This merges both volumes
            // into one list and can differ from the date-added order the cursors returned.
            ImageQueryResult(invalidCount, images.sortedByDescending { it.lastModifiedDate }, albums)
        } catch (t: Throwable) {
            // The error is reported and rethrown; the mapNotNull in init turns it into a skipped
            // emission, so the previous state stays published.
            ErrorReporter.report(true, t)
            throw t
        } finally {
            cursor?.close()
        }
    }

    /**
     * Passes the image URI to the image cache repository and to the cache helper.
     *
     * @param uri the URI of the image
     */
    suspend fun cacheImageUri(uri: Uri) {
        // Removes this URI's record from the cache repository, then deletes its cache file, both
        // keyed by the URI's string form; nothing is downloaded or written.
        downloader.imageCacheRepository.removeCachedUri(uriStr = uri.toString())
        downloader.deleteCacheFile(uriStr = uri.toString())
    }

    /**
     * Downloads an image and saves it to the local cache.
     *
     * @param imageUrl the URL of the image to download
     * @param userId the user ID associated with the image
     * @param timestamp the timestamp identifier for the cache filename
     * @param streamProvider opens the input stream for the image data
     * @return the cached [Uri] of the downloaded image, or `null` if downloading or saving failed
     */
    suspend fun downloadAndSaveImage(
        imageUrl: String,
        userId: String?,
        timestamp: String,
        streamProvider: ImageStreamProvider,
    ): Uri? =
        streamProvider.openStream(imageUrl)?.let {
            // A null stream from the provider returns null without logging; only a failed save to
            // the cache is logged.
            when (
                val res =
                    downloader.saveStreamToCache(
                        input = it,
                        userId = userId,
                        baseFileName = timestamp,
                        blockingPre = { },
                    )
            ) {
                null ->
                    null.also {
                        AppLogger.log("downloadReorderImage failed: save in file failed", true)
                    }

                else -> res
            }
        }

    /**
     * Retrieves a cached image from the local file cache and converts it to a [PhotoDomainModel].
     *
     * @param imageUriStr the URI string or file name of the image to retrieve
     * @return the [PhotoDomainModel] of cached image, or `null` if not found
     */
    suspend fun getImageFromFile(imageUriStr: String?): PhotoDomainModel? {
        // The value is tried first as a cached file, then as a cached image; a null input is
        // passed on to both lookups unchanged.
        val imageFile = downloader.loadCachedFile(imageUriStr) ?: downloader.loadCachedImage(imageUriStr)
        if (imageFile != null) {
            // The returned pair is read as width first and height second.
            val size = ImageSizeReader.readSize(context, Uri.fromFile(imageFile))
            // The id comes from the File's hash, which depends on its path, not from the
            // MediaStore. Name, bucket and date-added fields are left empty or zero.
            return PhotoDomainModel(
                id = imageFile.hashCode().toLong(),
                uri = Uri.fromFile(imageFile),
                size = imageFile.length().toDouble(),
                width = size.first,
                height = size.second,
                displayName = "",
                dateAddedTimestamp = 0L,
                orientation = 0,
                bucketId = "",
                lastModifiedDate = imageFile.lastModified(),
            )
        } else {
            return null
        }
    }

    /**
     * Looks up an image by its content URI, checking the current query results first,
     * then falling back to a direct content resolver query.
     *
     * @param imageUriString the content URI string of the image to find
     * @return the [PhotoDomainModel] if found, or `null`
     */
    fun findImageByUri(imageUriString: String): PhotoDomainModel? =
        state.photos.firstOrNull { it.imageUriString == imageUriString } ?: run {
            // Only reached when the URI is not in the last published snapshot, for example an
            // image added after the last query or one the gallery query does not cover.
            val uri = Uri.parse(imageUriString)
            // BUCKET_DISPLAY_NAME is not requested, since no album is built here.
            val projection =
                arrayOf(
                    MediaStore.Images.ImageColumns._ID, // 0
                    MediaStore.Images.ImageColumns.DISPLAY_NAME, // 1
                    MediaStore.Images.ImageColumns.SIZE, // 2
                    MediaStore.Images.ImageColumns.WIDTH, // 3
                    MediaStore.Images.ImageColumns.HEIGHT, // 4
                    MediaStore.Images.ImageColumns.DATE_ADDED, // 5
                    MediaStore.Images.ImageColumns.DATE_MODIFIED, // 6
                    MediaStore.Images.ImageColumns.DATA, // 7
                    MediaStore.Images.ImageColumns.ORIENTATION, // 8
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                )
            // A throwing query is reported and treated like a null cursor, so the method returns
            // null instead of propagating the error.
            val cursor =
                try {
                    context.contentResolver.query(
                        uri,
                        projection,
                        null,
                        null,
                        null,
                    )
                } catch (t: Throwable) {
                    ErrorReporter.report(true, t)
                    null
                }
            var photo: PhotoDomainModel? = null
            // Only the first row is read. A zero width or height, or a read error, leaves photo null.
            try {
            if (cursor != null && cursor.count != 0) {
                cursor.moveToFirst()
                val id: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val name: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                val size: Double = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                val width: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                val height: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                val dateAdded: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                val dateModified: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                val orientation: Int =
                    cursor
                        .getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION))
                val bucketId: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))

                if (width != 0 && height != 0) {
                    // The caller's URI is kept as the photo's uri, rather than one rebuilt from
                    // the id.
                    photo =
                        PhotoDomainModel(
                            uri = uri,
                            width = width,
                            height = height,
                            id = id,
                            displayName = name!!,
                            size = size,
                            dateAddedTimestamp = dateAdded,
                            orientation = orientation,
                            bucketId = bucketId,
                            lastModifiedDate = dateModified,
                        )
                }
            }
            } catch (t: Throwable) {
                // Errors while reading columns, including a null display name at name!!, are sent
                // to ErrorReporter and not rethrown.
                ErrorReporter.report(true, t)
            } finally {
                // The cursor is closed here whether the read succeeded or threw.
                cursor?.close()
            }
            photo
        }

    /**
     * Returns the MIME type of an image at the given content URI.
     *
     * @param imageUriString the content URI string of the image
     * @return the MIME type, or `"unknown"` if it cannot be determined
     */
    fun getImageMimeType(imageUriString: String): String {
        // ContentResolver.getType returns null when the provider cannot give a type, which becomes
        // the fallback string.
        val photo = context.contentResolver.getType(Uri.parse(imageUriString))
        return photo ?: "unknown"
    }

    /**
     * Queries images using Android API 34+ query arguments for sort order.
     * Returns an empty result on older API levels or when the SDK extension version is below 12.
     *
     * @return an [ImageQueryResult] containing queried images and albums
     */
    fun queryImagesWithSortArgs(): ImageQueryResult {
        val albums = arrayListOf<AlbumDomainModel>()
        val albumIds = arrayListOf<String>()

        var cursor: Cursor? = null
        return try {
            // Both checks must pass, API 34 or later and SDK extension version 12 or later;
            // otherwise no query runs and an empty result with zero invalid rows is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                SdkExtensionHelper.version() < 12
            ) {
                ImageQueryResult(0, emptyList(), emptyList())
            } else {
                val projection =
                    arrayOf(
                        MediaStore.Images.ImageColumns._ID, // 0
                        MediaStore.Images.ImageColumns.DISPLAY_NAME, // 1
                        MediaStore.Images.ImageColumns.SIZE, // 2
                        MediaStore.Images.ImageColumns.WIDTH, // 3
                        MediaStore.Images.ImageColumns.HEIGHT, // 4
                        MediaStore.Images.ImageColumns.DATE_ADDED, // 5
                        MediaStore.Images.ImageColumns.DATE_MODIFIED, // 6
                        MediaStore.Images.ImageColumns.DATA, // 7
                        MediaStore.Images.ImageColumns.ORIENTATION, // 8
                        MediaStore.Images.ImageColumns.BUCKET_ID, // 9
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, // 10
                    )
                val images = arrayListOf<PhotoDomainModel>()
                var invalidCount = 0
                // The sort order goes into the query-arguments Bundle under the key for an SQL
                // sort order, which is why the Bundle form of ContentResolver.query is used.
                val queryArgs =
                    bundleOf("android:query-arg-sql-sort-order" to MediaStore.Images.Media.DATE_ADDED + " DESC")
                // Only the external volume is queried here, unlike queryImages, and no
                // invalid-share log is written afterwards.
                val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                cursor = context.contentResolver.query(contentUri, projection, queryArgs, null)
                if (cursor != null) {
                    cursor.moveToFirst()
                    // Rows follow the same rules as in queryImages: zero dimensions or a throwing
                    // build count as invalid, and albums are keyed by bucket id with the first
                    // image as cover.
                    while (!cursor.isAfterLast) {
                        val id: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                        val name: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                        val size: Double = cursor.getDouble(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                        val width: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                        val height: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                        val dateAdded: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED))
                        val dateModified: Long = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                        val orientation: Int =
                            cursor
                                .getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION))
                        val bucketId: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        val bucketName: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                        if (width != 0 && height != 0) {
                            try {
                                images.add(
                                    PhotoDomainModel(
                                        uri = ContentUris.withAppendedId(contentUri, id),
                                        width = width,
                                        height = height,
                                        id = id,
                                        displayName = name!!,
                                        size = size,
                                        dateAddedTimestamp = dateAdded,
                                        orientation = orientation,
                                        bucketId = bucketId,
                                        lastModifiedDate = dateModified,
                                    ),
                                )
                                if (albumIds.contains(bucketId)) {
                                    val album = albums.firstOrNull { it.bucketId == bucketId }
                                    if (album != null) {
                                        album.nbOfImages++
                                    }
                                } else {
                                    albumIds += bucketId!!
                                    albums +=
                                        AlbumDomainModel(
                                            bucketId,
                                            bucketName!!,
                                            ContentUris.withAppendedId(contentUri, id).toString(),
                                            1,
                                            0,
                                            false,
                                        )
                                }
                            } catch (e: Throwable) {
                                invalidCount += 1
                                AppLogger.log("failed to retrieve width and height: ${e.message.orEmpty()}", true)
                            }
                        } else {
                            invalidCount += 1
                        }
                        cursor.moveToNext()
                    }
                } else {
                    AppLogger.log("cursor null for $contentUri", false)
                }
                // Results are re-sorted by last-modified date, newest first, before being
                // returned.
                ImageQueryResult(invalidCount, images.sortedByDescending { it.lastModifiedDate }, albums)
            }
        } catch (t: Throwable) {
            // Errors are reported and rethrown to the caller, and the finally block still closes
            // the cursor.
            ErrorReporter.report(true, t)
            throw t
        } finally {
            cursor?.close()
        }
    }

    /**
     * Checks whether an image exists at the given URI.
     *
     * @param imageUriString the content URI string of the image
     * @return `true` if the image exists, `false` otherwise
     */
    fun imageExists(imageUriString: String): Boolean {
        // A match in the snapshot, or a direct MediaStore row with nonzero dimensions, answers
        // true without opening the file.
        findImageByUri(imageUriString)?.let {
            return true
        } ?: run {
            // Otherwise the URI is opened read-only, and any throw from opening, such as a missing
            // file or a denied permission, gives false.
            val file: ParcelFileDescriptor?
            try {
                file =
                    context.contentResolver.openFileDescriptor(
                        Uri.parse(imageUriString),
                        "r",
                    )
            } catch (t: Throwable) {
                AppLogger.log("fileExists: ", t.message, true)
                return false
            }
            // The descriptor is opened only to test access and is closed at once; a throw while
            // closing also gives false.
            try {
                file?.close()
            } catch (t: Throwable) {
                AppLogger.log("fileExists: ", t.message, true)
                return false
            }
            return true
        }
    }
}
