/*
 * Resolves print product ids to PrintProduct definitions, layering a catalog fetched from the
 * server over the catalog bundled as a JSON asset. When the object initializes, it loads the
 * defaults from the asset, reads the last persisted server catalog from app storage, and registers
 * legacy ids. get resolves a legacy id first, then checks the server map, then the defaults.
 * refreshProducts merges a new server response, swaps it in, persists it in the background and
 * posts refresh events. The other methods build product lists on top of get and pick the product
 * whose aspect ratio crops the least of a photo.
 */
package com.quarera.conf

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarera.android.PickupPartnerManager
import com.quarera.android.tools.PrintRPC
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.datamodel.PrintProduct.TYPE
import com.quarera.common.datamodel.ProductId
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.Config
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.Type
import timber.log.Timber
import org.apache.commons.io.IOUtils

object PrintProductManager {

    /**
     * Thrown by get when an id is in neither the server map nor the default map, so callers that
     * need a product fail loudly instead of receiving null.
     */
    class NullProductException(message: String) : Exception(message)

    /**
     * Declared before the two maps because property initializers run in declaration order, and
     * loadPrintProductMap needs this name while remoteProductMap is being initialized.
     */
    private var printProductsFileName = "printProductsFile"
    /**
     * Must be initialized before remoteProductMap: loadPrintProductMap iterates these keys, and
     * would see a null map if the order were swapped.
     */
    private val defaultProductMap: Map<String, PrintProduct> =
        loadProductsFromJson()
    /**
     * Replaced as a whole by refreshProducts rather than mutated, so readers in get see either the
     * old map or the new one. It is empty when nothing has been persisted or the stored file fails
     * to load, and get then falls back to the defaults.
     */
    private var remoteProductMap: HashMap<String, PrintProduct> = loadPrintProductMap()

    // legacy Walgreens product ids mapped to the current product ids
    private val oldWalgreensIdentityHashMap: HashMap<String, ProductId> = HashMap()

    init {
        // Read once, when the object initializes, so the legacy ids registered below never switch
        // between the two id sets afterwards.
        val isProdData = Config.isProdData()

        //@formatter:off
        oldWalgreensIdentityHashMap.put(if (isProdData) "1090001" else "1210001", ProductId.PRINT_4X6)
        oldWalgreensIdentityHashMap.put(if (isProdData) "1090002" else "1210002", ProductId.PRINT_5X7)
        oldWalgreensIdentityHashMap.put(if (isProdData) "1090004" else "1210004", ProductId.PRINT_4X4)
        oldWalgreensIdentityHashMap.put(if (isProdData) "1090005" else "1210005", ProductId.PRINT_8X8)
        oldWalgreensIdentityHashMap.put(if (isProdData) "1090003" else "1210003", ProductId.PRINT_8X10)
        oldWalgreensIdentityHashMap.put(if (isProdData) "2430001" else "3590001", ProductId.CARD_5X7)
        oldWalgreensIdentityHashMap.put(if (isProdData) "2430002" else "3590002", ProductId.CARD_5X7_BUNDLE_5)
        oldWalgreensIdentityHashMap.put(if (isProdData) "2430003" else "3590003", ProductId.CARD_5X7_BUNDLE_10)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6340001" else "6530001", ProductId.MAGNET_4X4)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6340002" else "6530002", ProductId.MAGNET_4X6)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6030001" else "5430001", ProductId.BOOK)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6960001" else "7600001", ProductId.CANVAS_8X10)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6960002" else "7600002", ProductId.CANVAS_11X14)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6960003" else "7600003", ProductId.CANVAS_12X12)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6960004" else "7600004", ProductId.CANVAS_16X20)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6970001" else "6700001", ProductId.POSTER_11X14)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6970002" else "6700002", ProductId.POSTER_16X20)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6970003" else "6700003", ProductId.POSTER_20X30)
        oldWalgreensIdentityHashMap.put(if (isProdData) "6970004" else "6700004", ProductId.POSTER_24X36)
    }

    /**
     * Examples: a registered legacy id is replaced by its ProductId's id before either lookup. An
     * id found in neither map throws NullProductException naming the resolved id, not the one
     * passed in.
     */
    @JvmStatic
    fun get(productId: String): PrintProduct {
        var productIdFinal: String = productId
        val walgreenProductId: ProductId? = oldWalgreensIdentityHashMap[productId]
        if (walgreenProductId != null && walgreenProductId.id != null) {
            productIdFinal = walgreenProductId.id
        }

        var product: PrintProduct? = remoteProductMap[productIdFinal]
        if (product == null) {
            product = defaultProductMap[productIdFinal]
        }

        if (product == null) {
            throw NullProductException("productId :$productIdFinal")
        }
        return product
    }

    /**
     * Keeps the order of PickupPartnerManager.getSupportedIds. Because each id goes through get, a
     * supported id missing from both maps makes this getter throw NullProductException instead of
     * skipping it.
     */
    @JvmStatic
    val allPrintProducts: List<PrintProduct>
        get() {

            val supportedIds: Array<String> = PickupPartnerManager.getSupportedIds()

            val printProducts: MutableList<PrintProduct> = ArrayList<PrintProduct>(
                supportedIds.size
            )
            for (id in supportedIds) {
                val product: PrintProduct = get(id)
                printProducts.add(product)
            }

            return printProducts
        }

    /**
     * Filters allPrintProducts by type and keeps its order; an empty types list yields an empty
     * result.
     */
    @JvmStatic
    fun getAllPrintProducts(types: List<TYPE>): List<PrintProduct> {
        val printProducts: MutableList<PrintProduct> = ArrayList<PrintProduct>()
        for (product in allPrintProducts) {
            if (types.contains(product.type)) {
                printProducts.add(product)
            }
        }
        return printProducts
    }

    @JvmStatic
    fun getBestFittedPrintProductForPhoto(photo: Photo): PrintProduct {
        val size = PhotoManager.getPhotoSize(photo)
        val width: Int = size.x
        val height: Int = size.y
        val list: List<PrintProduct> =
            listOf<PrintProduct>(getDefault(TYPE.print), getDefaultSquare())
        return getBestFittedPrintProductForPhoto(list, width, height)
    }

    /**
     * Keeps the first product with the smallest loss, because a candidate replaces the current
     * best only when its loss is strictly lower. A one-element list returns that element without
     * computing any loss, and an empty list reaches printProducts[0] and throws.
     */
    fun getBestFittedPrintProductForPhoto(
        printProducts: List<PrintProduct>, width: Int,
        height: Int
    ): PrintProduct {
        var printProductRet: PrintProduct? = null

        val iterator = printProducts.iterator()
        if (iterator.hasNext()) {
            printProductRet = iterator.next()
            if (iterator.hasNext()) {
                var minimumLossProductRet: Double =
                    getLostRatioPerProduct(printProductRet, width, height)
                do {
                    val printProductCandidate: PrintProduct = iterator.next()
                    val minimumLossProductCandidate: Double =
                        getLostRatioPerProduct(printProductCandidate, width, height)
                    if (minimumLossProductRet.compareTo(minimumLossProductCandidate) > 0) {
                        printProductRet = printProductCandidate
                        minimumLossProductRet = minimumLossProductCandidate
                    }
                } while (iterator.hasNext())
            }
        }

        return printProductRet ?: printProducts[0]
    }

    @JvmStatic
    fun getDefault(type: TYPE): PrintProduct {
        var product: PrintProduct
        product = when (type) {
            TYPE.magnet -> get(ProductId.MAGNET_4X4.id)
            TYPE.book -> get(ProductId.BOOK.id)
            TYPE.card -> get(ProductId.CARD_5X7.id)
            TYPE.poster -> get(ProductId.POSTER_11X14.id)
            TYPE.canvas -> get(ProductId.CANVAS_11X14.id)
            TYPE.print -> get(ProductId.PRINT_4X6.id)
            else -> get(ProductId.PRINT_4X6.id)
        }
        return product
    }

    @JvmStatic
    fun getDefaultSquare(): PrintProduct {
        return get(PickupPartnerManager.getDefaultSquareId())
    }

    /**
     * Reads the asset again on every access; in the shown code it is read only once, through
     * defaultProductMap's initializer.
     */
    private val productJson: String?
        private get() = AssetsManager.getJsonFromAsset("products_android.json")

    @JvmStatic
    fun getProductTypeList(vararg productTypes: TYPE): List<TYPE> {
        return listOf<TYPE>(*productTypes)
    }

    /**
     * The result holds only keys of defaultProductMap: it takes the stored product when the key is
     * stored, otherwise the default. A key stored with a null value is dropped rather than filled
     * from the defaults. Stored keys that are not in the defaults are ignored.
     */
    @Synchronized
    private fun loadPrintProductMap(): HashMap<String, PrintProduct> {
        var objectInputStream: ObjectInputStream? = null
        try {
            objectInputStream =
                ObjectInputStream(Quarera.appContext.openFileInput(printProductsFileName))
            val storedProductMap: HashMap<String, PrintProduct?> =
                objectInputStream.readObject() as HashMap<String, PrintProduct?>
            val productMap: HashMap<String, PrintProduct> = HashMap()
            for (key in defaultProductMap.keys) {
                if (storedProductMap.containsKey(key)) {
                    val printProduct: PrintProduct? = storedProductMap[key]
                    if (printProduct != null) {
                        productMap[key] = printProduct
                    }
                } else {
                    val printProduct: PrintProduct? = defaultProductMap[key]
                    if (printProduct != null) {
                        productMap[key] = printProduct
                    }
                }
            }
            return productMap
        } catch (e: FileNotFoundException) {
            Timber.d("no file " + printProductsFileName + " persisted")
        } catch (throwable: Throwable) {
            Timber.e(ToolException.stack2string(throwable))
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } finally {
            IOUtils.closeQuietly(objectInputStream)
        }
        // Reached after either catch, so any read or cast failure leaves an empty map and get
        // serves defaults.
        return HashMap()
    }

    private fun loadProductsFromJson(): Map<String, PrintProduct> {
        val mapType: Type = object : TypeToken<Map<String, PrintProduct>>() {}.getType()
        return Gson().fromJson(productJson, mapType)
    }

    private fun persistPrintProductMap() {
        // Runs on AndroidAnnotations' BackgroundExecutor. Tasks that share the serial key
        // "printProducts" run one after another, and each writes whatever remoteProductMap holds
        // when it runs.
        org.androidannotations.api.BackgroundExecutor.execute(Runnable {
            var objectOutputStream: ObjectOutputStream? = null
            try {
                // Serializes into a temporary file first, then renames it over the persisted file
                // that loadPrintProductMap opens.
                val `file`: File = File(
                    Quarera.appContext.getFilesDir(),
                    "$printProductsFileName.tmp"
                )
                objectOutputStream = ObjectOutputStream(FileOutputStream(`file`))
                objectOutputStream.writeObject(remoteProductMap)
                val fileProd: File =
                    File(Quarera.appContext.getFilesDir(), printProductsFileName)
                `file`.renameTo(fileProd)
                Timber.i("persisted cart file: $fileProd")
            } catch (throwable: Throwable) {
                Timber.e(ToolException.stack2string(throwable))
                FirebaseCrashlytics.getInstance().recordException(throwable)
            } finally {
                IOUtils.closeQuietly(objectOutputStream)
            }
        }, "id", "printProducts")
    }

    @JvmStatic
    fun refreshProducts() {
        try {
            val quareraProductsHashMap: HashMap<String, PrintProduct> =
                PrintRPC.getRpcService().getProducts() as HashMap<String, PrintProduct>
            val printProductHashMap: HashMap<String, PrintProduct> = HashMap()
            for (key in defaultProductMap.keys) {
                if (quareraProductsHashMap.containsKey(key)) {
                    val printProduct: PrintProduct? = quareraProductsHashMap[key]
                    if (printProduct != null) {
                        printProductHashMap[key] = printProduct
                    }
                } else {
                    val printProduct: PrintProduct? = defaultProductMap[key]
                    if (printProduct != null) {
                        printProductHashMap[key] = printProduct
                    }
                }
            }
            // Swapped in before persisting, so the background write saves this new map.
            remoteProductMap = printProductHashMap
            persistPrintProductMap()
            // String events on the default EventBus; subscribers for these exact strings are
            // expected to re-read products.
            org.greenrobot.eventbus.EventBus.getDefault().post("refresh_selection")
            org.greenrobot.eventbus.EventBus.getDefault().post("refresh_creations")
        } catch (e: Exception) {
            Timber.d(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    // takes the product ratio into account
    fun getLostRatioPerProduct(printProduct: PrintProduct, width: Int, height: Int): Double {
        var photoRatio: Double = width.toDouble() / height.toDouble()
        if (photoRatio < 1.0) {
            photoRatio = 1.0 / photoRatio
        }
        val productRatio: Double =
            (printProduct.max / printProduct.min).toDouble()

        if (photoRatio > productRatio) {
            return photoRatio - productRatio
        } else {
            return 1.0 / photoRatio - 1.0 / productRatio
        }
    }

    /**
     * Returns null instead of throwing when get fails for any reason, such as an unknown id.
     */
    fun getNullable(productId: String): PrintProduct? {
        try {
            return get(productId)
        } catch (exception: Exception) {
            //Skip
        }
        return null
    }
}
