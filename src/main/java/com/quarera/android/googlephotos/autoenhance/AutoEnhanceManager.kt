/*
 * Keeps, for each Google Photos id, a pair of an enhanced and an original photo so a print item's
 * photo can be switched between the two, and saves those pairs to app storage with Java
 * serialization. toggleAutoEnhance marks an item as loading, then finds the other version in the
 * saved pairs, in the in-memory autoEnhancedPhotosMap, or by fetching the item from
 * GooglePhotoService. Each of these routes passes its result to replacePhoto, which applies it
 * only if the item is still in loadingItems. cancel takes items out of that set, so any later
 * result for them is dropped. enhancedPhotos is read from disk once, when the object is first
 * used, and each change to it writes a snapshot in the background.
 */
package com.quarera.android.googlephotos.autoenhance

import com.quarera.android.googlephotos.GMediaItem
import com.quarera.android.googlephotos.GooglePhotoService
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.autocrop.AutoCropManager
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.tools.ToastManager
import com.quarera.android.upload.UploadManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import org.androidannotations.api.BackgroundExecutor
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import timber.log.Timber
import org.apache.commons.io.IOUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object AutoEnhanceManager {

	private const val fileName = "enhancedPhotos"
	const val autoEnhanceSuffix = "-fPhotosApiAutoEnhanceFilter=2,1,0"

	/**
	 * Keyed by Google Photos id. If the file is missing or cannot be read, loadEnhancedPhotos
	 * returns an empty map, so the object still initializes.
	 */
	private val enhancedPhotos: HashMap<String, AutoEnhanceSave> = loadEnhancedPhotos()

	/**
	 * Caches enhanced photos fetched from the server, keyed by the same id. It lives only in
	 * memory and is written on the UI thread.
	 */
	val autoEnhancedPhotosMap = HashMap<String, Photo>()
	/**
	 * Holds the items that have a toggle in progress; every access synchronizes on this set. Once
	 * an item is removed, any late result for it is ignored.
	 */
	private val loadingItems = HashSet<PrintItem>()

	@JvmStatic
	fun canBeEnhanced(photo: Photo)
			= MediaMergeManager.getGooglePhotosId(photo) != null

	@JvmStatic
	fun cancel() {
		synchronized(loadingItems) {
			loadingItems.clear()
		}
	}

	@JvmStatic
	fun changePhotoUrl(photo: Photo, oldUrl: String) {
		// A matching pair is rebuilt with the new photo on the side whose versionMax url equals
		// oldUrl, and the other side is kept. A write is scheduled for each pair that matches.
		enhancedPhotos.keys.forEach { key ->
			val save = enhancedPhotos[key]
			if (save != null) {
				if (save.originalPhoto.versionMax.url == oldUrl) {
					enhancedPhotos[key] = AutoEnhanceSave(save.enhancedPhoto, photo)
					persistEnhancedPhotos()
				} else if (save.enhancedPhoto.versionMax.url == oldUrl) {
					enhancedPhotos[key] = AutoEnhanceSave(photo, save.originalPhoto)
					persistEnhancedPhotos()
				}
			}
		}
	}

	@JvmStatic
	fun getOriginalPhoto(photo: Photo): Photo {
		val pictoId = MediaMergeManager.getGooglePhotosId(photo)
		if (pictoId != null) {
			val enhancedPics = enhancedPhotos[pictoId]
			if (enhancedPics != null) {
				return enhancedPics.originalPhoto
			}
		}
		return photo
	}

	@JvmStatic
	fun getTogglePhoto(photo: Photo): Photo? {
		val pictoId = MediaMergeManager.getGooglePhotosId(photo)
		if (pictoId != null) {
			val enhancedPics = enhancedPhotos[pictoId]
			if (enhancedPics != null) {
				// Compares with Photo equality, so the photo passed in must equal one of the saved
				// sides.
				if (enhancedPics.enhancedPhoto == photo) {
					return enhancedPics.originalPhoto
				} else if (enhancedPics.originalPhoto == photo) {
					return enhancedPics.enhancedPhoto
				}
			}
		}
		return null
	}

	@JvmStatic
	fun isEnhanced(photo: Photo): Boolean {
		val pictoId = MediaMergeManager.getGooglePhotosId(photo)
		if (pictoId != null) {
			val enhancedPics = enhancedPhotos[pictoId]
			if (enhancedPics != null) {
				return enhancedPics.enhancedPhoto == photo
			}
		}
		return false
	}

	@JvmStatic
	fun isLoading(printItem: PrintItem): Boolean {
		synchronized(loadingItems) {
			return loadingItems.contains(printItem)
		}
	}

	private fun loadEnhancedPhotos(): HashMap<String, AutoEnhanceSave> {
		var ois: ObjectInputStream? = null
		try {
			ois = ObjectInputStream(Quarera.appContext.openFileInput(fileName))
			@Suppress("UNCHECKED_CAST")
			val enhancedPhotos = ois.readObject() as HashMap<String, AutoEnhanceSave>
			return enhancedPhotos
		} catch (fnf: FileNotFoundException) {
			Timber.d("no file $fileName persisted")
		} catch (t: Throwable) {
			Timber.e(ToolException.stack2string(t))
		} finally {
			IOUtils.closeQuietly(ois)
		}
		return HashMap()
	}

	private fun persistEnhancedPhotos() {
		// Copies the map, so the background write serializes this state rather than the live map
		// that later calls change.
		val snapshot = HashMap(enhancedPhotos)
		BackgroundExecutor.execute({
			var oos: ObjectOutputStream? = null
			try {
				// With no file left, the next load hits FileNotFoundException and starts from an
				// empty map.
				if (snapshot.isEmpty()) {
					Quarera.appContext.deleteFile(fileName)
				} else {
					// Write to a temporary file first, then move it over the persisted one
					val tempFile = File(Quarera.appContext.filesDir, "$fileName.tmp")
					oos = ObjectOutputStream(FileOutputStream(tempFile))
					oos.writeObject(snapshot)
					val newFile = File(Quarera.appContext.filesDir, fileName)
					tempFile.renameTo(newFile)
					Timber.i("persisted enhanced file: $newFile")
				}
			} catch (t: Throwable) {
				Timber.e(ToolException.stack2string(t))
			} finally {
				IOUtils.closeQuietly(oos)
			}
		}, "id", "enhanced")
	}

	@JvmStatic
	fun cancel(printItem: PrintItem) {
		synchronized(loadingItems) {
			loadingItems.remove(printItem)
		}
	}

	fun replacePhoto(item: PrintItem, listener: OnPrintItemPhotoChangedListener, photo: Photo?, fromServer: Boolean = false) {
		synchronized(loadingItems) {
			// remove returns false if the item was cancelled or was never loading. In that case
			// nothing changes and the listener is not called.
			if (loadingItems.remove(item)) {
				if (photo == null) {
					ToastManager.toast("Error loading enhanced photo")
				} else {
					if (fromServer) {
						val pictoid = MediaMergeManager.getGooglePhotosId(photo)
						if (pictoid != null) {
							// Stored as (enhanced, original). item.photo is still the old photo at
							// this point because it is only replaced below, so this line must stay
							// before the assignment.
							enhancedPhotos[pictoid] = AutoEnhanceSave(photo, item.photo)
						}
						persistEnhancedPhotos()
					}
					item.photo = photo
					// Clearing the url and enqueuing the item makes the new photo upload again.
					item.url = null
					UploadManager.enqueue(item)
				}
				listener.photoChanged(item)
			}
		}
	}

	@JvmStatic
	fun toggleAutoEnhance(printItem: PrintItem, listener: OnPrintItemPhotoChangedListener) {
		// A toggle that arrives while one is already in progress for the same item is ignored.
		if (!isLoading(printItem)) {
			synchronized(loadingItems) {
				loadingItems.add(printItem)
			}
			val photo = printItem.photo
			val togglePhoto = getTogglePhoto(photo)
			when {
				// Retrieving from persisted toggle map
				togglePhoto != null -> replacePhoto(printItem, listener, togglePhoto)

				else -> AutoCropManager.getGooglePhotosId(printItem)?.let { id ->
					val enhancedPhoto = autoEnhancedPhotosMap[id]
					if (enhancedPhoto != null) {
						// Retrieving from already loaded autoEnhancedPhotosMap
						replacePhoto(printItem, listener, enhancedPhoto, true)
					} else {
						// Else, retrieving from server
						doAsync {
							// With no service instance, failure is reported on the UI thread, and
							// the getItem call below is skipped by the safe call.
							if (GooglePhotoService.instance == null) uiThread { replacePhoto(printItem, listener, null) }
							GooglePhotoService.instance?.getItem(id, object: GooglePhotoService.MediaItemListener {
								override fun onMediaItemLoaded(mediaItem: GMediaItem?) {
									// If the item was cancelled while the request was running, no
									// photo is built and the null result is dropped by
									// replacePhoto.
									val stillLoading = synchronized(loadingItems) { loadingItems.contains(printItem) }
									if (mediaItem != null && mediaItem.mediaMetadata.video == null// just in case
										&& stillLoading) {

										val photo = GooglePhotosConnectManager.createPhotoFromGphoto(mediaItem, GooglePhotosConnectManager.dateFormatter, true)
										uiThread {
											autoEnhancedPhotosMap[id] = photo
											replacePhoto(printItem, listener, photo, true)
										}
									} else {
										uiThread {
											replacePhoto(printItem, listener, null)
										}
									}
								}

								override fun onNetworkError() {
									uiThread {
										replacePhoto(printItem, listener, null)
									}
								}
							})
						}
					}
				} ?: replacePhoto(printItem, listener, null)
			}
		}
	}

	@JvmStatic
	fun trackAutoEnhanceOrdered(order: PrintOrderMulti) {
		order.printItems.forEach { printItem ->
			if (isEnhanced(printItem.photo)) {
				AutoEnhanceAnalytics.trackAutoEnhanceOrdered(printItem, order.id)
			}
		}
	}

}
