/*
 * Keeps an in-memory registry of pickup print stores. It merges a catalogue parsed line by line
 * from a bundled asset file with "fresh" stores returned by the remote store search. Lookups go
 * through printStores, which combines both maps so that a fresh entry replaces the file entry with
 * the same id. initStores starts the asset load on a background executor and restores the selected
 * store id from shared preferences, falling back to the first persisted favourite. Store error
 * checks compare a store's supported products with the distinct products in the current cart, and
 * use the fresh copy of a store when one exists.
 */
package com.quarera.android.selectstore

import android.location.Location

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarera.android.PickupPartnerManager
import com.quarera.android.selectstore.analytics.SelectStoreAnalytics
import com.quarera.android.tools.Cart
import com.quarera.android.tools.PrintRPC
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.datamodel.PrintStore
import com.quarera.common.enums.COUNTRY
import com.quarera.common.tool.StoreLine
import com.quarera.common.tool.ToolException
import com.quarera.common.tool.ToolString
import com.quarera.conf.PrintProductManager
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.Config
import com.quarera.pixel.tools.SharedPreferencesManager
import com.quarera.pixel.tools.Utils

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.util.concurrent.ConcurrentHashMap

import timber.log.Timber
import org.apache.commons.io.IOUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object StoreManager {

    /**
     * The asset name is prefix + "prd" or "int" (chosen by Config.isProdData) + ".txt".
     */
    private val storeFileNamePrefix = PickupPartnerManager.getStoreFilePrefix()
    private var storeFileNameSuffix = ".txt"

    private var favStoresFileName = "favstores"
    /**
     * Holds stores parsed from the asset file, keyed by id; freshStoresMap holds stores from the
     * remote search or built by refreshSelectedStore, and is emptied only by clearFreshStores.
     */
    private val storesMap = ConcurrentHashMap<String, PrintStore>()
    private val freshStoresMap = ConcurrentHashMap<String, PrintStore>()
    /**
     * Set once by the background task in initStores and null until it finishes, so isStoreIdInFile
     * answers false before then.
     */
    var printStoreListFromFile: List<PrintStore>? = null
        private set
    private var selectedStoreKey = "selectedStoreId"
    var storesProductsUnavailable: Map<PrintProduct.TYPE, Set<String>>? = null
        private set

    /**
     * Can be written from a background thread by loadFavoriteStores as well as by callers.
     */
    var selectedStoreId: String? = null

    /**
     * Builds a new map on every access; fresh stores are added second, so for an id present in
     * both maps the fresh version is returned.
     */
    private val printStores: Map<String, PrintStore>
        get() {
            val map = ConcurrentHashMap<String, PrintStore>()
            map.putAll(storesMap)
            map.putAll(freshStoresMap)
            return map
        }

    val selectedStore: PrintStore?
        get() {
            val selectedStoreId = selectedStoreId
            return selectedStoreId?.let { printStores[it] }
        }

    /**
     * The asset load runs concurrently with the preference read below; favourites are consulted
     * only when no selected id was saved.
     */
    fun initStores() {
        org.androidannotations.api.BackgroundExecutor.execute {
            try {
                if (printStoreListFromFile == null) {
                    printStoreListFromFile = ArrayList(loadStores().values)
                }
            } catch (t: Throwable) {
                Timber.e("Error initializing stores : %s", t.message)
            }
        }
        selectedStoreId = SharedPreferencesManager.getStringProperty(selectedStoreKey)
        if (selectedStoreId == null) {
            loadFavoriteStores()
        }
    }

    private fun getStoreFileNameWithProducts(s: String): String =
            storeFileNamePrefix + s + storeFileNameSuffix

    /**
     * Synchronized so concurrent callers do not parse the file at the same time. Parsing is
     * skipped once 100 or more stores are loaded, so a smaller file is read again on each call,
     * with entries of the same id overwritten. Returns the live map, not a copy. An IOException
     * partway through leaves the stores read so far in place.
     */
    @Synchronized
    fun loadStores(): Map<String, PrintStore> {
        if (storesMap.size < 100) {
            var reader: BufferedReader? = null
            try {
                val stream = Quarera.appContext.assets.open(getStoreFileNameWithProducts(if (Config.isProdData()) "prd" else "int"))
                reader = BufferedReader(InputStreamReader(stream))
                var line = reader.readLine()
                while (line != null) {
                    val printStore = StoreLine(line).buildPrintStore()
                    storesMap[printStore.id] = printStore
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }
        return storesMap
    }

    fun addFreshStore(store: PrintStore) {
        val id = store.id
        freshStoresMap[id] = store
    }

    fun clearFreshStores() {
        freshStoresMap.clear()
    }

    fun isFreshStore(storeId: String): Boolean {
        return freshStoresMap.containsKey(storeId)
    }

    /**
     * distanceBetween writes metres into res[0], and the factor converts them to miles, e.g. 1609
     * m × 0.000621371 ≈ 1.0. With a null location res stays zero and 0.0 is returned; -1.0 comes
     * back only when an exception is thrown.
     */
    fun getDistanceMiles(location: Location?, printStore: PrintStore): Double {
        try {
            val res = FloatArray(3)
            if (location != null) {
                Location.distanceBetween(printStore.latitude, printStore.longitude, location.latitude,
                        location.longitude, res)
            }
            return (res[0] * 0.000621371f).toDouble()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return -1.0
    }

    /**
     * Runs the network call on the calling thread and lets its exceptions propagate. Only the
     * product ids (the map keys) are sent, not the quantities. An empty cart is replaced by the
     * default print product with quantity 1 so the search still has a product id.
     */
    fun getStoresAtLocation(centerLatitude: Double, centerLongitude: Double, location: Location?): List<PrintStore> {
        val order = Cart.printOrderMulti
        var quantitiesByProductId: Map<String, Number>? = null
        if (order.printItems.isEmpty()) {
            quantitiesByProductId = HashMap()
            val productId = PrintProductManager.getDefault(PrintProduct.TYPE.print).id
            quantitiesByProductId[productId] = 1
        } else {
            quantitiesByProductId = order.quantitiesByProductId
        }
        val resultStores = PrintRPC.getRpcService().getPrintStores6(centerLatitude, centerLongitude, ArrayList(quantitiesByProductId!!.keys))
        Timber.d("result store api call : size=%s", resultStores.size)
        val now = System.currentTimeMillis()
        // Each returned store gets a promise time if it has none, a distance when a location is
        // given, and the shared timestamp, and is registered as fresh.
        for (store in resultStores) {
            if (ToolString.isBlank(store.estimatedPickupTime)) {
                store.computePromiseTime()
            }
            if (location != null) {
                store.distance = getDistanceMiles(location, store)
            }
            store.lastRefreshTimestamp = now
            addFreshStore(store)
        }
        return resultStores
    }

    fun isStoreIdInFile(storeId: String): Boolean {
        return printStoreListFromFile?.map { it.id }?.contains(storeId) ?: false
    }

    /**
     * selectedStoreId is checked again here because it may have been set while the file was being
     * read; only the first persisted favourite is used.
     */
    fun loadFavoriteStores() {
        org.androidannotations.api.BackgroundExecutor.execute {
            var input: ObjectInputStream? = null
            try {
                input = ObjectInputStream(Quarera.appContext.openFileInput(favStoresFileName))
                val persistedFavoriteStores = input.readObject() as List<PrintStore>
                if (!persistedFavoriteStores.isEmpty() && selectedStoreId == null) {
                    selectedStoreId = persistedFavoriteStores[0].id
                }
            } catch (e: FileNotFoundException) {
                Timber.d("no file $favStoresFileName persisted")
            } catch (e: Throwable) {
                Timber.e(ToolException.stack2string(e))
            } finally {
                IOUtils.closeQuietly(input)
            }
        }
    }

    /**
     * Runs only for the US; after a successful fetch the null check stops later calls from
     * fetching again.
     */
    fun prefetchProductsAvailability() {
        if (Config.getCountry() == COUNTRY.US) {
            org.androidannotations.api.BackgroundExecutor.execute({
                if (storesProductsUnavailable == null) {
                    val productTypeList = PrintProductManager.getProductTypeList(PrintProduct.TYPE.print, PrintProduct.TYPE.magnet, PrintProduct.TYPE.book, PrintProduct.TYPE.card)
                    storesProductsUnavailable = PrintRPC.getRpcService().getUnavailableStores(productTypeList)
                }
            }, "products", "prefetchstores")
        }
    }

    /**
     * Persists the id only; the in-memory selectedStoreId is not changed here.
     */
    fun saveSelectedStore(printStore: PrintStore) {
        SharedPreferencesManager.setStringProperty(selectedStoreKey, printStore.id)
    }

    /**
     * A store counts as in maintenance when its pickup time contains the marker string below, or
     * when it supports none of the products known to PrintProductManager.
     */
    fun isInMaintenance(printStore: PrintStore): Boolean {
        val estimatedPickupTime = printStore.estimatedPickupTime
        if (estimatedPickupTime != null && estimatedPickupTime.contains("01-01-3000")) {
            return true
        } else {
            var hasAtLeastOneProduct = false
            for (printProduct in PrintProductManager.allPrintProducts) {
                if (printStore.support(printProduct.id)) {
                    hasAtLeastOneProduct = true
                    break
                }
            }
            return !hasAtLeastOneProduct
        }
    }

    /**
     * Returns an empty list for stores never refreshed, such as file-only stores. Otherwise it
     * lists each distinct cart product the store does not support.
     */
    private fun getStoreUnavailableProducts(store: PrintStore): List<PrintProduct> {
        val list = mutableListOf<PrintProduct>()
        if (store.hasBeenRefreshedOnce()) {
            val order = Cart.printOrderMulti.printItems.map { it.printProduct }.distinct()
            for (product in order) {
                if (!store.support(product.id)) {
                    list.add(product)
                }
            }
        }
        return list
    }

    fun getStoreUnavailableProductsDisplay(printStore: PrintStore): String {
        return getStoreUnavailableProducts(printStore).joinToString(", ") { it.cartDisplaySize }
    }

    fun getStoreUnavailableProductsLog(printStore: PrintStore): String {
        return getStoreUnavailableProducts(printStore).joinToString(",") { it.id }
    }

    /**
     * A null store gives null. Unavailable takes priority over UnavailableProducts, and the fresh
     * copy is checked when one exists.
     */
    fun getStoreError(store: PrintStore?): StoreError? {
        if (store == null) return null
        val fresh = freshStoresMap[store.id]
        val storeToVerify =  fresh ?: store
        return when {
            storeToVerify.isUnavailable -> StoreError(StoreErrorType.Unavailable)
            getStoreUnavailableProducts(storeToVerify).isNotEmpty() -> StoreError(StoreErrorType.UnavailableProducts)
            else -> null
        }
    }

    fun getStore(storeId: String): PrintStore? {
        return printStores[storeId]
    }

    /**
     * A null id returns without calling the callback. A known id answers on the calling thread;
     * otherwise the callback runs on a background thread after loadStores, and looks only in the
     * file stores, so it may receive null.
     */
    fun getStore(storeId: String?, callback: Utils.Callback<PrintStore?>?) {
        if(storeId == null) return
        val printStores = printStores
        if (printStores.containsKey(storeId)) callback?.onResult(printStores[storeId])
        else if (callback != null) org.androidannotations.api.BackgroundExecutor.execute {
            loadStores()
            val printStore = storesMap[storeId]
            callback.onResult(printStore)
        }
    }

    /**
     * Does nothing unless a store is selected. A fresh copy is returned synchronously. Otherwise a
     * callback and a known selectedStore are both required, and the search is centred on that
     * store's own coordinates.
     */
    fun refreshSelectedStore(callback: Utils.Callback<PrintStore>?) {
        val storeId = selectedStoreId
        storeId?.let {
            if (!isStoreIdInFile(storeId)) {
                SelectStoreAnalytics.trackCheckoutEnteredInStoreNotInFile(storeId)
            }
            if (freshStoresMap.containsKey(it)) callback?.onResult(freshStoresMap[it])
            else {
                callback?.let {
                    SelectStoreAnalytics.trackStoreLoadingStarted()
                    selectedStore?.let { ps ->
                        doAsync {
                            val location = UserLocationManager.getLastKnownLocation()
                            val stores = try {
                                getStoresAtLocation(ps.latitude, ps.longitude, location)
                            } catch (e: Exception) {
                                Timber.e(e, "Error refreshing selected store")
                                null
                            }
                            val result = stores?.find { it.id.equals(storeId) }
                            // Three outcomes: the matching refreshed store is used; if the request
                            // failed, the old store is used unchanged; if the request succeeded
                            // without this store, a copy with its supported products cleared is
                            // registered as fresh, keeping its address.
                            val store = if (result != null) result
                            else if (stores == null) ps
                            else {
                                //This elaborated process is to persist store address even if no longer present in a new refresh
                                PrintStore(ps.id, ps.latitude, ps.longitude).apply {
                                    copy(ps)
                                    setEmptySupportedProducts()
                                    addFreshStore(this)
                                }
                            }
                            // Analytics and the callback run on the UI thread once the background
                            // work finishes.
                            uiThread {
                                SelectStoreAnalytics.trackStoreLoadingFinished(getStoreError(store) == null)
                                callback.onResult(store)
                            }

                        }
                    }
                }
            }
        }
    }
}
