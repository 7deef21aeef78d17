/*
 * Supplies overlay celebrations (named groups of overlay templates) for print products, from one
 * sorted in-memory list that every caller shares. The first read fills the list from a file
 * serialized in app storage, and falls back to the bundled overlays.json asset.
 * preloadCelebrationList replaces the list with a downloaded JSON version and saves it in the
 * background for later launches. getFilteredCelebrationList narrows the list to one product, and
 * getAvailableFormats uses it to offer only products that have at least one overlay.
 */
package com.quarera.android.creations.overlays

import android.graphics.Point
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.datamodel.ProductId
import com.quarera.common.tool.ToolException
import com.quarera.conf.PrintProductManager
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.Config
import org.androidannotations.api.BackgroundExecutor
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.Type
import timber.log.Timber
import org.apache.commons.io.IOUtils

object Overlays {

	/**
	 * Bare file name inside the app's files dir; persistOverlays writes "$overlaysFileName.tmp"
	 * and renames it to this name.
	 */
	private const val overlaysFileName: String = "persistedOverlays"
	private val celebrations: MutableList<OverlayCelebration> = mutableListOf()

	// Persisted overlays first, bundled asset as fallback
	private val celebrationList: List<OverlayCelebration>
		get() {
			// Loading happens only while the cache is empty, so a source that yields an empty list
			// makes the next read try again.
			if (celebrations.isEmpty()) {
				val persistedOverlays: List<OverlayCelebration>? = loadOverlays()
				if (celebrations.isEmpty() && persistedOverlays != null) {
					celebrations.addAll(persistedOverlays)
				}

				// The asset is read and parsed even when persisted overlays were found, but it is
				// added only if the cache is still empty.
				val jsonFallback: List<OverlayCelebration>? = getCelebrationListFromJson(getJsonFromAsset())
				if (celebrations.isEmpty() && jsonFallback != null) {
					celebrations.addAll(jsonFallback)
				}

				sortCelebrations()
			}

			return celebrations
		}

	private fun getCelebrationListFromJson(json: String?): List<OverlayCelebration>? {
		var result: List<OverlayCelebration>?
		try {
			val gson: Gson = GsonBuilder().create()
			// The TypeToken keeps the generic element type, so Gson builds OverlayCelebration
			// objects instead of generic maps.
			val listType: Type = object : TypeToken<ArrayList<OverlayCelebration>>() {}.type
			result = gson.fromJson(json, listType)
		} catch (e: Exception) {
			e.printStackTrace()
			// Any parse failure is reported and turned into null, which callers treat as no data.
			FirebaseCrashlytics.getInstance().recordException(e)
			return null
		}

		return result
	}

	private fun getJsonFromAsset(): String? {
		var json: String?
		try {
			val `is`: InputStream = Quarera.appContext.assets.open("overlays.json")
			// The whole asset is read into one buffer sized by available() and decoded as UTF-8;
			// an IOException yields null.
			val size: Int = `is`.available()
			val buffer = ByteArray(size)
			`is`.read(buffer)
			`is`.close()
			json = String(buffer, charset("UTF-8"))
		} catch (ex: IOException) {
			ex.printStackTrace()
			return null
		}

		return json
	}

	private fun getOnlineJson(): String? {
		try {
			var jsonUrl: String
			// Debug builds read the integration bucket and other builds read the production
			// bucket.
			jsonUrl = if (Config.isDebug()) {
				"https://storage.googleapis.com/picta-int-templates/overlays.json"
			} else {
				"https://storage.googleapis.com/picta-prd-templates/overlays.json"
			}
			Timber.i("calling $jsonUrl")
			val request: Request = Request.Builder()
				.url(jsonUrl)
				.get()
				.build()

			// execute() blocks the calling thread, so on Android this must run off the main
			// thread.
			val response: Response = OkHttpClient().newCall(request).execute()

			if (response.isSuccessful) {
				return response.body().string()
			} else {
				Timber.e("failed to update cards $response")
			}
		} catch (e: IOException) {
			Timber.e(ToolException.stack2string(e))
			FirebaseCrashlytics.getInstance().recordException(e)
		}

		return null
	}

	/**
	 * A missing file is the normal first-run case and only logs at debug level; any other failure,
	 * such as a class mismatch, logs an error; both return null.
	 */
	private fun loadOverlays(): List<OverlayCelebration>? {
		var objectInputStream: ObjectInputStream? = null
		try {
			objectInputStream = ObjectInputStream(Quarera.appContext.openFileInput(overlaysFileName))
			return objectInputStream.readObject() as List<OverlayCelebration>
		} catch (notFound: FileNotFoundException) {
			Timber.d("no file $overlaysFileName persisted")
		} catch (t: Throwable) {
			Timber.e(ToolException.stack2string(t))
		} finally {
			IOUtils.closeQuietly(objectInputStream)
		}

		return null
	}

	private fun persistOverlays(celebrations: List<OverlayCelebration>) {
		// Written to a temporary file first, then renamed over the persisted one
		BackgroundExecutor.execute(
			Runnable {
				var objectOutputStream: ObjectOutputStream? = null
				try {
					val persistFile = File(Quarera.appContext.filesDir, "$overlaysFileName.tmp")
					objectOutputStream = ObjectOutputStream(FileOutputStream(persistFile))
					objectOutputStream.writeObject(celebrations)
					val persistFileTo = File(Quarera.appContext.filesDir, overlaysFileName)
					persistFile.renameTo(persistFileTo)
					Timber.i("persisted coupon file: $persistFileTo")
				} catch (t: Throwable) {
					Timber.e(ToolException.stack2string(t))
				} finally {
					IOUtils.closeQuietly(objectOutputStream)
				}
			}, "id", "cart")
	}

	private fun sortCelebrations() {
		// Celebrations are sorted by index as Int, ascending; indexes 3, 1, 2 become 1, 2, 3. The
		// templates inside each celebration are then sorted by their own index.
		celebrations.sortWith(Comparator { p0, p1 -> if (p0?.index?.toInt() == p1?.index?.toInt()) 0 else if (p0?.index?.toInt()!! > p1?.index?.toInt()!!) 1 else -1 })
		for (celebration in celebrations) {
			celebration.templates.sortWith(Comparator { p0, p1 -> if (p0.index == p1.index) 0 else if (p0.index!! > p1.index!!) 1 else -1 })
		}
	}

	fun getAvailableFormats(photo: Photo): List<PrintProduct> {
		val size: Point = PhotoManager.getPhotoSize(photo)
		val onDemandPrintProducts: List<PrintProduct> = PrintProductManager.allPrintProducts
		val prints: MutableList<PrintProduct> = ArrayList()
		for (printProduct in onDemandPrintProducts) {
			// Candidates are prints, magnets and posters, except the 2x3 and 6x8 print IDs.
			if (printProduct.isPrint || printProduct.isMagnet || printProduct.isPoster) {
				if (printProduct.id != ProductId.PRINT_2X3.id && printProduct.id != ProductId.PRINT_6X8.id) {
					if (getFilteredCelebrationList(printProduct).isNotEmpty()) {
						prints.add(printProduct)
					}
				}
			}
		}
		// Two stable sorts, so ties on lost ratio stay highest price first; A(ratio 0.1, price
		// 10), B(0.1, 20), C(0, 5) end as C, B, A.
		return prints
				.sortedByDescending { it.price }
				.sortedBy { PrintProductManager.getLostRatioPerProduct(it, size.x, size.y) }
	}

	/**
	 * Holds the same lock as preload's swap, so filtering never sees a half-replaced list.
	 */
	@Synchronized
	fun getFilteredCelebrationList(printProduct: PrintProduct): List<OverlayCelebration> {
		val unfilteredCelebrations: List<OverlayCelebration> = celebrationList
		val filteredCelebrations: MutableList<OverlayCelebration> = ArrayList()
		for (celebration in unfilteredCelebrations) {
			// New OverlayCelebration copies get the filtered template lists, so the cached
			// celebrations keep all their templates.
			val filteredTemplates: ArrayList<Overlay> = ArrayList()
			filteredTemplates.addAll(
				celebration.templates.filter { template ->
					template.formats
						.any { it.matchWithPrintProduct(printProduct) }
				})

			// A celebration with no template matching the product is left out entirely.
			if (filteredTemplates.isNotEmpty()) {
				filteredCelebrations.add(OverlayCelebration(
					celebration.index,
					celebration.name,
					celebration.color,
					celebration.visible,
					celebration.id,
					filteredTemplates))
			}
		}

		return filteredCelebrations
	}

	fun preloadCelebrationList() {
		// The download and the parse run outside the lock; any failure returns early and keeps the
		// current cache and saved file.
		val jsonList: String = getOnlineJson() ?: return
		val parsedCelebrations: List<OverlayCelebration> = getCelebrationListFromJson(jsonList) ?: return
		// Only the swap and the re-sort are locked.
		synchronized(this) {
			celebrations.clear()
			celebrations.addAll(parsedCelebrations)
			sortCelebrations()
		}
		// Only a list that parsed successfully is saved.
		persistOverlays(parsedCelebrations)
	}
}
