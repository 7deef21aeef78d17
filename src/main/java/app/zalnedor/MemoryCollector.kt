/*
 * Builds gallery memories from the past year of MediaStore images and turns stored memories back
 * into domain models. queryMemories walks back from now in ten-day windows and reads image ids and
 * timestamps from both image volumes. It keeps the items that map to a ClusterItem, splits them by
 * geohash and by time gaps into series, and makes one GalleryMemoryEntity per series. It keeps at
 * most 14 memories with distinct covers and persists them through BatchWriter. buildMemory
 * re-resolves a stored memory's photos and repairs or deletes its row in the background.
 */
package app.zalnedor

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.text.format.DateUtils
import app.database.BatchWriter
import app.database.GalleryMemoryEntity
import app.media2.GalleryRepository
import app.memory.MemoryDomainModel
import app.photo.PhotoDomainModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import media.store.MediaStoreItem
import java.util.concurrent.TimeUnit

class MemoryCollector(
    val context: Context,
    private val itemRepo: GalleryRepository,
    private val galleryMemoriesDao: BatchWriter,
    dispatcher: CoroutineDispatcher,
) {
    /**
     * Background writes run here. SupervisorJob keeps one failed write from cancelling the others,
     * the empty handler discards their exceptions, and no caller waits on these launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, _ -> })
    private val mutex = Mutex()

    private val loading = MutableStateFlow(false)

    // Окна по 10 дней с перекрытием в 2 дня, назад не дальше года, не более 14 воспоминаний
    suspend fun queryMemories(): List<GalleryMemoryEntity> {
        val now = System.currentTimeMillis()
        val longAgo = now - TimeUnit.DAYS.toMillis(365)
        val sceneWindowMs = TimeUnit.DAYS.toMillis(10)
        val sceneGapMs = TimeUnit.DAYS.toMillis(2)
        val overlapMs = TimeUnit.DAYS.toMillis(2)

        val memoriesPool = mutableListOf<GalleryMemoryEntity>()
        val usedCoverUris = mutableSetOf<String>()

        // Ошибка при подсчёте считается пустой таблицей
        val needsInit = runCatching {
            galleryMemoriesDao.count() == 0
        }.getOrDefault(true)

        var created = 0

        var end = now
        // Steps back ten days per pass until the year bound or 14 memories. Example: the first
        // pass has end = now and start = now − 10 days, and it queries from now − 12 days. The
        // pass whose start reaches longAgo sets end to longAgo, so at most 37 passes run.
        while (end > longAgo && created < 14) {
            val start = maxOf(longAgo, end - sceneWindowMs)
            // Images in the two-day overlap are read by two successive windows; a memory whose
            // cover is already used is skipped below.
            val windowStart = maxOf(longAgo, start - overlapMs)

            val windowStartSec = windowStart / 1000
            val windowEndSec = end / 1000

            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED,
            )
            val selection = "(" +
                    MediaStore.Images.Media.DATE_TAKEN + " BETWEEN ? AND ?" +
                    ") OR (" +
                    MediaStore.Images.Media.DATE_ADDED + " BETWEEN ? AND ?" +
                    ")"
            // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so the first pair of
            // arguments is in milliseconds and the second in seconds, in the selection's order.
            val selectionArgs = arrayOf(
                windowStart.toString(),
                end.toString(),
                windowStartSec.toString(),
                windowEndSec.toString(),
            )
            val sortOrder = "${MediaStore.Images.Media.DATE_TAKEN} DESC, " +
                    "${MediaStore.Images.Media.DATE_ADDED} DESC"

            val images = mutableListOf<MediaStoreItem>()

            // Both image volumes are queried, each item's URI is built on its own volume, and a
            // null cursor just skips that volume.
            for (baseUri in listOf(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
            )) {
                context.contentResolver.query(
                    baseUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder,
                )?.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val tCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                    val dCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                    while (c.moveToNext()) {
                        val id = c.getLong(idCol)
                        val taken = c.getLong(tCol)
                        val added = c.getLong(dCol) * 1000L

                        // date_added хранится в секундах
                        val ts = if (taken > 0) taken else added
                        val itemUri = ContentUris.withAppendedId(baseUri, id)
                        images.add(MediaStoreItem(id, itemUri, ts))
                    }
                }
            }

            // Entries for which GeoMapFunction yields null are dropped. The rest are ordered
            // newest first, with the lower id first on equal dates.
            val chunkItems = images
                .asSequence()
                .mapNotNull { meta ->
                    GeoMapFunction(this@MemoryCollector, 0).invoke(meta) as ClusterItem?
                }
                .sortedWith(
                    compareByDescending<ClusterItem> { it.date }
                        .thenBy { ContentUris.parseId(it.uri) },
                )
                .toList()

            if (chunkItems.isNotEmpty()) {
                // groupBy keeps the order of first appearance, so location groups come in order of
                // their newest item.
                val locationGroups = chunkItems.groupBy { item -> item.geohash }
                val clusters = mutableListOf<MutableList<ClusterItem>>()

                val orderedLocations = locationGroups
                    .values
                    .asSequence()
                    .filter { items -> items.isNotEmpty() }
                    .map { items -> items.sortedByDescending { item -> item.date } }

                // Within one location, a new series starts when the gap to the previous, newer
                // item exceeds two days. Example: items at days 9, 8.5 and 5 give gaps of 0.5 and
                // 3.5 days, so the series are [9, 8.5] and [5]. A gap of exactly two days stays in
                // the series.
                for (group in orderedLocations) {
                    var currentSeries = mutableListOf<ClusterItem>()
                    for (item in group) {
                        val prev = currentSeries.lastOrNull()
                        val gap = if (prev != null) prev.date - item.date else 0L
                        val timeGapExceeded = prev != null && gap > sceneGapMs

                        if (timeGapExceeded) {
                            clusters += currentSeries
                            currentSeries = mutableListOf(item)
                        } else {
                            currentSeries += item
                        }
                    }
                    if (currentSeries.isNotEmpty()) {
                        clusters += currentSeries
                    }
                }

                // Преобразуем каждый кластер в сцену (воспоминание)
                val scenes = clusters.asSequence()
                    .filter { run: MutableList<ClusterItem> ->
                        run.isNotEmpty()
                    }
                    .map { series ->
                        val sceneImages: kotlin.collections.MutableList<PhotoDomainModel> = mutableListOf()
                        // Each item is looked up in the repository and the ones it can't find are
                        // left out; a series with none found yields no memory.
                        series.forEach { clusterItem ->
                            val uriStr = clusterItem.uri.toString()
                            val photo = itemRepo.findImageByUri(uriStr)
                            if (photo != null) {
                                sceneImages += photo
                            }
                        }
                        if (sceneImages.isEmpty()) {
                            return@map null
                        }
                        val coverUri = sceneImages.first().imageUriString
                        // Every series item has a location (items without one were dropped
                        // above), so the first item's is taken.
                        val point = series.firstOrNull()
                        val latitude = point?.lat
                        val longitude = point?.lng
                        // The title and date come from the series' newest item, even when that
                        // item wasn't found, while the cover is the newest item that was found.
                        val mainTs = series.first().date
                        val sceneTitle = DateUtils.formatDateTime(
                            context,
                            mainTs,
                            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR,
                        )
                        val sceneUris = sceneImages.map { imageVO ->
                            imageVO.imageUriString
                        }
                        GalleryMemoryEntity(
                            title = sceneTitle,
                            coverPhotoUri = coverUri,
                            photosUri = sceneUris,
                            date = mainTs,
                            latitude = latitude,
                            longitude = longitude,
                            memoryKey = "memory-${mainTs}-${coverUri}",
                        )
                    }
                    .filterNotNull()
                    .sortedWith(
                        compareByDescending<GalleryMemoryEntity> { memory -> memory.date }
                            .thenByDescending { memory -> memory.memoryKey },
                    )

                // Добавляем первые N новых воспоминаний, исключая повторы обложек
                scenes.forEach { memory ->
                    if (created < 14 && usedCoverUris.add(memory.coverPhotoUri)) {
                        // Reached only below the cap and with a new cover, since add returns false
                        // for a repeat and then created isn't increased. With needsInit the upsert
                        // is launched and not awaited.
                        if (needsInit)
                            scope.launch { galleryMemoriesDao.upsert(memory) }
                        memoriesPool += memory
                        created++
                    }
                }
            }

            // The next window ends where this one's step began, not at windowStart, so the overlap
            // exists only in the query.
            end = start
        }

        val out = memoriesPool.sortedWith(
            compareByDescending<GalleryMemoryEntity> { memory ->
                memory.date
            }.thenByDescending { memory -> memory.id },
        )

        // Fewer than three memories gives an empty result, and then nothing is written at the end.
        val outList = out.takeIf { it.size >= 3 }.orEmpty()

        // При пустой таблице воспоминания уже сохранены по одному выше
        if (!needsInit && outList.isNotEmpty()) {
            galleryMemoriesDao.createMemories(outList)
        }
        return outList // возвращаем только актуальные воспоминания
    }

    // Генерация доменной модели воспоминания с обложкой и списком фото
    fun buildMemory(g: GalleryMemoryEntity): MemoryDomainModel? {
        // Stored URIs that the repository no longer resolves are dropped, and the stored order is
        // kept.
        val cached = g.photosUri
            .asSequence()
            .mapNotNull { uriStr ->
                itemRepo.findImageByUri(uriStr)
            }

        val photos = cached.toMutableList()

        // A memory with no resolvable photo is deleted in the background and not shown.
        if (photos.isEmpty()) {
            scope.launch { galleryMemoriesDao.delete(g) }
            return null
        }

        // Если обложка больше не найдена, берём первое доступное фото
        val resolvedCover = photos
            .takeIf { itemRepo.findImageByUri(g.coverPhotoUri) == null }
            ?.firstOrNull()?.imageUriString ?: g.coverPhotoUri
        // The row is rewritten when any photo went missing or the cover changed. Example: five
        // stored URIs with three found gives 3 != 5, so the update runs even if the cover still
        // resolves.
        val needUpdate = (photos.size != g.photosUri.size) || resolvedCover != g.coverPhotoUri
        if (needUpdate) {
            scope.launch { galleryMemoriesDao.update(g, resolvedCover, photos) }
        }

        // The returned model already carries the repaired cover and photo list, while the stored
        // row is updated asynchronously.
        return MemoryDomainModel(
            id = g.id,
            title = g.title,
            coverPhotoUri = resolvedCover,
            photosUri = photos,
            date = g.date,
        )
    }
}
