/*
 * Wraps a downstream collector and transforms each emitted value by mode before forwarding it. In
 * mode 0 the value is a list of cache entries; each is resolved to a cached file and turned into a
 * PhotoDomainModel, and the results are sorted. In other modes the value is an access result whose
 * level decides whether the repository state is reused, re-queried or refused, and the outcome
 * goes downstream wrapped as Success or Failure. The repository's state, lastUpdateMillis and
 * initialized fields are read and rewritten here.
 */
package app.media2

import android.net.Uri
import app.gallery.model.AccessLevel
import app.gallery.model.AccessResult
import app.gallery.model.ImageCacheDomainModel
import app.log.Logger2
import app.photo.PhotoDomainModel
import app.result.Failure
import app.result.Success
import app.trace.ImageLog
import com.google.android.gms.internal.measurement.a4_2
import kotlinx.coroutines.flow.FlowCollector
import my.ImageHelper

/**
 * Maps cached image entries (mode 0) or gallery access results (other modes) and emits the result downstream.
 */
class MediaScanFlow(val upstream: FlowCollector<Any?>, val repository: GalleryRepository, val mode: Int) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (mode) {
      0 -> {
        val raw = value as List<*>
        upstream.emit(
          raw.mapIndexed { index, info ->
            info as ImageCacheDomainModel
            // A missing cached file yields a null element instead of dropping the entry, so the
            // output has one slot per input entry.
            val file = repository.downloader.loadCachedImage(info.imageCacheUriString) ?: return@mapIndexed null
            val imageSize = ImageHelper.getImageSize(repository.context, Uri.fromFile(file))
            // mediaId is the entry's position in the input list, so ids follow input order, not
            // the order after sorting.
            PhotoDomainModel(
              uri = Uri.fromFile(file),
              width = imageSize.first,
              height = imageSize.second,
              mediaId = index,
              volumeName = "",
              size = a4_2.J(file),
              dateAdded = System.currentTimeMillis(),
              orientation = 0,
              subfolderName = "",
              dateModified = file.lastModified()
            )
          }.sortedWith(PhotoComparator(1))
        )
      }

      else -> {
        val rawData = value as AccessResult
        val accessResult = when (rawData.b) {
          AccessLevel.GRANTED -> {
            try {
              // When a is false or null, the stored state is reused and re-queried only if images
              // or folders are empty; lastUpdateMillis and initialized stay unchanged.
              val info = if (rawData.a != true)
                if (repository.state.images.isEmpty() || repository.state.folders.isEmpty()) {
                  repository.state = repository.queryImages()
                  repository.state
                } else {
                  repository.state
                }
              else {
                if (repository.state.images.isEmpty() || repository.state.folders.isEmpty()) {
                  repository.state = repository.queryImages()
                  repository.lastUpdateMillis = System.currentTimeMillis()
                  repository.initialized = false
                } else {
                  // For example, a last update 3200 ms ago gives 3 seconds, so canUpdate is false
                  // and the log shows 2.
                  val currentInterval = (System.currentTimeMillis() - repository.lastUpdateMillis) / 1000
                  val canUpdate = currentInterval >= 5 // min poll
                  ImageLog.log("can update images :$canUpdate, ${5 - currentInterval}")
                  // A true initialized flag forces one query whatever the interval, and each
                  // refresh resets it.
                  if (canUpdate || repository.initialized) {
                    repository.state = repository.queryImages()
                    repository.lastUpdateMillis = System.currentTimeMillis()
                    repository.initialized = false
                  }
                }
                repository.state
              }
              Success(info)
            } catch (e: Throwable) {
              // Throwables are logged and wrapped as Failure, so the downstream still receives
              // exactly one value.
              Logger2.log("safeExecute: " + e.message, true)
              Failure(e)
            }
          }
          AccessLevel.PARTIAL -> {
            try {
              Success(
                repository.queryImagesWithSortArgs().also {
                  // Partial access always re-queries and replaces the stored state but leaves
                  // lastUpdateMillis alone.
                  repository.state = it
                }
              )
            } catch (e: Throwable) {
              Logger2.log("safeExecute: " + e.message, true)
              Failure(e)
            }
          }
          else -> Failure(PermissionDeniedError)
        }
        upstream.emit(accessResult)
      }
    }
  }
}
