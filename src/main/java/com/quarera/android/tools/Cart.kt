/*
 * Keeps the app's single shopping cart, a PrintOrderMulti held in memory and serialized to a
 * private app file, and routes additions, removals and quantity changes through checks before they
 * touch the item list. The list-based select checks per-family counts, the 200-item cap, the
 * partner's price and per-product limits, and the coupon order bounds on the projected total. Only
 * then does doSelect change the list. A failed check shows a message or dialog and changes
 * nothing, though the coupon dialogs can apply the change later. Most changes post the sticky
 * "refresh_selection" string on the EventBus. This object's own subscriber then writes the cart on
 * a background executor and forwards the string to the older bus. The cart loads when the object
 * is first touched, and the older Java screens use the @JvmStatic photo-based API at the end.
 */
package com.quarera.android.tools

import com.afollestad.materialdialogs.MaterialDialog
import com.quarera.android.PelreDor
import com.quarera.android.PickupPartnerManager
import com.quarera.android.analytics.AppAnalytics
import com.quarera.android.cart.analytics.CartAnalytics
import com.quarera.android.coupons.CouponManager
import com.quarera.android.creations.canvas.CanvasAnalytics
import com.quarera.android.creations.printbooks.PrintBookAnalytics
import com.quarera.android.creations.woodhangers.WoodHangerAnalytics
import com.quarera.android.googlephotos.autocrop.AutoCropManager
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.selectstore.StoreManager
import com.quarera.android.tools.imageloading.ImageTransformationManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.upload.UploadManager
import com.quarera.chroma.tools.MediaManager
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.enums.APP
import com.quarera.common.tool.ToolException
import com.quarera.common.tool.ToolString
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.DeviceManager
import com.quarera.pixel.tools.SharedPreferencesManager

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URL

import kotlin.math.max

import timber.log.Timber

import org.androidannotations.api.BackgroundExecutor
import org.apache.commons.io.IOUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("TooManyFunctions")
object Cart {

    /**
     * Name of the cart file in the app's files directory. It is declared above printOrderMulti
     * because object properties initialize in order and loadCart reads this name. persistCart
     * writes it through a .tmp sibling.
     */
    private var cartPhotosFileName: String = "currentPrintOrderMulti"

    /**
     * Caps compared against summed quantities, not item counts, of each product family in select
     * and in the containsMax checks.
     */
    const val NB_MAX_CANVAS: Int = Int.MAX_VALUE
    const val NB_MAX_PRINT_BOOKS: Int = Int.MAX_VALUE
    const val NB_MAX_WOOD_HANGERS: Int = Int.MAX_VALUE

    /**
     * Loaded from disk when Cart is first accessed and replaced wholesale by clear(). A missing or
     * unreadable file yields a fresh empty order.
     */
    @JvmStatic
    var printOrderMulti: PrintOrderMulti = loadCart()

    /**
     * Runs after printOrderMulti is loaded, so the sticky posts announce a ready cart.
     */
    init {
        onCartLoaded()
    }

    /**
     * Checks run only when the change raises the price (deltaBase > 0), so removals are never
     * blocked here. The order is: the 200-item cap on newNbSelected, then the partner's total
     * price cap against deltaNew, then each product's per-item maximum. The first failure shows
     * its message and returns false.
     */
    @Suppress("ReturnCount")
    private fun canChangeQuantity(deltaBase: Double, deltaNew: Double, newSelectedQuantities: Map<String, Int>, newNbSelected: Int): Boolean {
        if (deltaBase > 0) {
            if (newNbSelected > 200) {
                showMaxSizeMessage()
                return false
            }

            if (deltaNew > PickupPartnerManager.totalMaxPrice) {
                showMaxPriceMessage()
                return false
            }

            val invalidMaxQuantities: MutableMap<String, Int> = mutableMapOf()
            newSelectedQuantities.forEach {
                if (it.value > PickupPartnerManager.getMaxQuantityPerPrintItem(it.key)) {
                    invalidMaxQuantities[it.key] = it.value
                }
            }
            // Only the first offending product gets a message, because the return leaves on the
            // first entry.
            invalidMaxQuantities.forEach {
                showMaxQuantityMessage(it.key)
                return false
            }
        }
        return true
    }

    /**
     * Runs after every doSelect and drops StoreManager's fresh stores.
     */
    private fun cartUpdated() {
        StoreManager.clearFreshStores()
        printOrderMulti.total
    }

    /**
     * Called once doSelect finishes. For coupon dialogs that happens only after the user accepts,
     * by which time select has already returned false.
     */
    interface OnItemSelectedListener {
        fun onItemSelected()
    }

    /**
     * Told about each item that doSelect removes with a quantity of 0.
     */
    interface RemovePrintItemInterface {
        fun onPrintItemRemoved(printItem: PrintItem)
    }

    /**
     * Applies transactions without any checks; callers go through select. A positive quantity for
     * an item not yet listed gets default crop info and the sticker type. It is then inserted
     * right after the first item whose photo equals referencePhoto, or appended when none does,
     * and queued for upload. A zero quantity for a listed item removes it and dequeues its crop
     * and upload work. Items already listed with a positive quantity just take the new quantity.
     */
    private fun doSelect(printItemTransactions: List<PrintItemTransaction>, listener: OnItemSelectedListener?, rpii: RemovePrintItemInterface?, referencePhoto: Photo?) {
        printItemTransactions.forEach {
            if (it.quantity > 0 && !printOrderMulti.printItems.contains(it.printItem)) {
                setDefaultCropInfo(it.printItem)
                setStickersTypeIfNecessary(it.printItem)
                val indexReference = printOrderMulti.printItems.indexOfFirst { item -> item.photo == referencePhoto }

                if (indexReference >= 0) {
                    printOrderMulti.printItems.add(indexReference + 1, it.printItem)
                } else {
                    printOrderMulti.printItems.add(it.printItem)
                }

                UploadManager.enqueue(it.printItem)
            } else if (it.quantity == 0 && printOrderMulti.printItems.contains(it.printItem)) {
                printOrderMulti.printItems.remove(it.printItem)
                printItemUnselected(it.printItem)
                if (rpii != null) {
                    rpii.onPrintItemRemoved(it.printItem)
                }
            }
            // Set on every transaction, including removed items and ones that matched neither
            // branch.
            it.printItem.quantity = it.quantity
        }
        // The sticky post triggers persistCart through onEventMainThread and lets later
        // subscribers see the latest state.
        EventBus.getDefault().postSticky("refresh_selection")
        cartUpdated()

        listener?.onItemSelected()
    }

    /**
     * Total after CouponManager applies the current coupon; it may be null.
     */
    val discountedTotal: Double?
        get() = CouponManager.getTotalDiscounted(total)

    /**
     * Checks adding one unit of printProduct as a new item: the price goes up by one unit, the
     * item count by one, and the product's quantity is 1. Example: with a total of 10.0 and a
     * price of 0.5, deltaNew is 10.5 and nbSelected + 1 is tested. Family caps and coupon bounds
     * are not checked here.
     */
    fun canAdd(printProduct: PrintProduct): Boolean {
        val deltaBase = printProduct.price
        val deltaNew = total + deltaBase
        val magnetQuantities: HashMap<String, Int> = HashMap()
        magnetQuantities[printProduct.id] = 1
        return canChangeQuantity(deltaBase, deltaNew, magnetQuantities, nbSelected + 1)
    }

    /**
     * Sums quantities, so two canvas items of 3 copies each count as 6.
     */
    private val nbCanvasInCart: Int
        get() {
            var nb = 0

            printOrderMulti.printItems.forEach {
                if (it.isCanvas) {
                    nb += it.quantity
                }
            }

            return nb
        }

    private val nbPrintBooksInCart: Int
        get() {
            var nb = 0

            printOrderMulti.printItems.forEach {
                if (it.isPrintBook) {
                    nb += it.quantity
                }
            }

            return nb
        }

    private val nbWoodHangerInCart: Int
        get() {
            var nb = 0

            printOrderMulti.printItems.forEach {
                if (it.isWoodHanger) {
                    nb += it.quantity
                }
            }

            return nb
        }

    /**
     * Shipping is offered only when none of these product kinds is in the order.
     */
    fun canDoShipping(): Boolean {
        return !printOrderMulti.hasBooks() && !printOrderMulti.hasPoster_24x36() && !printOrderMulti.hasCanvas() && !printOrderMulti.hasMagnets() && !printOrderMulti.has5x5() && !printOrderMulti.has6x6() && !printOrderMulti.has6x8() && !printOrderMulti.hasWoodHangers()
    }

    /**
     * Stored in shared preferences under cart_is_reorder, so it outlives process restarts. clear()
     * resets it to null.
     */
    var reorderOriginalOrder: String?
        get() = SharedPreferencesManager.getStringProperty("cart_is_reorder")
        set(value) = SharedPreferencesManager.setStringProperty("cart_is_reorder", value)

    /**
     * Deletes the saved file, then installs a new order whose id is the device id, an underscore
     * and the current time in milliseconds. The sticky post then persists the empty cart.
     */
    @JvmStatic
    fun clear() {
        Quarera.appContext.deleteFile(cartPhotosFileName)
        reorderOriginalOrder = null
        printOrderMulti = PrintOrderMulti(PelreDor.getAppPackageName(), DeviceManager.getDeviceId() + "_" + System.currentTimeMillis())
        EventBus.getDefault().postSticky("refresh_selection")
    }

    /**
     * True when any cart item other than a book uses this photo or one that MediaMergeManager
     * links to it.
     */
    fun contains(photo: Photo): Boolean {
        val photos = MediaMergeManager.getCorrespondingPhotos(photo)
        return printOrderMulti.printItems.any { photos.contains(it.photo) && !it.isBook }
    }

    fun containsMaxCanvas(): Boolean {
        return nbCanvasInCart >= NB_MAX_CANVAS
    }

    fun containsMaxPrintBooks(): Boolean {
        return nbPrintBooksInCart >= NB_MAX_PRINT_BOOKS
    }

    fun containsMaxWoodHanger(): Boolean {
        return nbWoodHangerInCart >= NB_MAX_WOOD_HANGERS
    }

    /**
     * Only print and magnet items count.
     */
    fun containsPrint(photo: Photo): Boolean {
        return contains(photo, PrintProductManager.getProductTypeList(PrintProduct.TYPE.print, PrintProduct.TYPE.magnet))
    }

    fun enteredCart() {
        AutoCropManager.enteredCart()
    }

    /**
     * Copies the photo and strips the crop parameters x1, y1, x2, y2 and print from each version
     * URL that contains x1=. The URL is rebuilt from its base and the remaining query map. For
     * example, a query of w=800&x1=0.1&y1=0&x2=1&y2=1 leaves only w in the map. A parse failure is
     * logged and leaves that version unchanged.
     */
    fun clonePhoto(printItem: PrintItem): Photo {
        val photo = printItem.photo.clone()
        photo.getVersionSet().forEach { version ->
            val oldUrl = version.url
            if (oldUrl.contains("x1=")) {
                try {
                    val url = URL(version.url)
                    val query = url.query
                    val queryMap = ToolString.getQueryMap(query)
                    if (queryMap.containsKey("x1")) {
                        queryMap.remove("x1")
                        queryMap.remove("y1")
                        queryMap.remove("x2")
                        queryMap.remove("y2")
                        queryMap.remove("print")
                        version.url = ToolString.toUrl(url.toString().replace("?$query", ""), queryMap)
                    }
                } catch (t: Throwable) {
                    Timber.e(ToolException.stack2string(t))
                }
            }
        }

        return photo
    }

    /**
     * Goes through select with quantity 0, so a coupon minimum can still hold the removal behind a
     * dialog and return false.
     */
    fun remove(printItem: PrintItem, rpii: RemovePrintItemInterface? = null): Boolean {
        return select(listOf(PrintItemTransaction(printItem, 0)), null, rpii, null)
    }

    /**
     * Bypasses select's checks. Afterwards the coupon is dropped if the new total falls below its
     * minimum.
     */
    fun removeAllGooglePhotos() {
        val itemsToRemove = printOrderMulti.printItems.filter { APP.GOOGLE == it.photo.app }
        doSelect(itemsToRemove.map { PrintItemTransaction(it, 0) }, null, null, null)
        if (CouponManager.getMinOrderForCoupon() > printOrderMulti.total) {
            CouponManager.clearCoupon()
        }
        EventBus.getDefault().postSticky("refresh_selection")
    }

    /**
     * Updates every other item that shares printItem's photo; printItem itself is left alone.
     */
    fun replaceUrl(printItem: PrintItem, url: String) {
        printOrderMulti.printItems.forEach {
            if (it != printItem && it.photo == printItem.photo) {
                it.url = url
            }
        }
    }

    fun select(printItem: PrintItem, quantity: Int): Boolean {
        return select(printItem, quantity, null)
    }

    /**
     * Adds one copy, placed right after the first item showing referencePhoto.
     */
    fun selectAfter(printItem: PrintItem, referencePhoto: Photo): Boolean {
        return select(listOf(PrintItemTransaction(printItem, 1)), null, null, referencePhoto)
    }

    /**
     * Builds fresh items with cloned, crop-free photos, copying crop info and, one level deep,
     * otherItems. A URL is set only where the source item had one. All copies go through a single
     * select call, so the checks see the whole batch.
     */
    fun selectAll(printItems: Collection<PrintItem>): Boolean {
        val printItemTransactions = printItems.map {
            val newPhoto: Photo = clonePhoto(it)
            val newPrintItem = PrintItem(newPhoto, it.productId, it.quantity)
            val url = PhotoManager.getPhotoUrl(newPhoto)
            newPrintItem.url = if (it.url == null) null else url
            newPrintItem.cropInfo = it.cropInfo
            newPrintItem.otherItems = it.otherItems?.map { otherItem ->
                val newPhotoOther: Photo = clonePhoto(otherItem)
                val newPrintItemOther = PrintItem(newPhotoOther, otherItem.productId, otherItem.quantity)
                val photoUrlOther = PhotoManager.getPhotoUrl(newPhotoOther)
                newPrintItemOther.url = if (otherItem.url == null) null else photoUrlOther
                newPrintItemOther.cropInfo = otherItem.cropInfo
                return@map newPrintItemOther
            }

            PrintItemTransaction(newPrintItem, it.quantity)
        }
        return select(printItemTransactions, null, null, null)
    }

    /**
     * If the photo or any merged photo already has print or magnet items, all of them are removed
     * at once. Otherwise one copy is added with printProduct. Other product types are ignored.
     */
    fun togglePrint(photo: Photo, printProduct: PrintProduct) {
        val photos = MediaMergeManager.getCorrespondingPhotos(photo)
        val printItems = mutableListOf<PrintItem>()
        photos.forEach {
            val pis = getPrintItemsForPhoto(it, PrintProductManager.getProductTypeList(PrintProduct.TYPE.print, PrintProduct.TYPE.magnet))
            printItems.addAll(pis)
        }

        if (printItems.isNotEmpty()) {
            select(printItems.map { PrintItemTransaction(it, 0) }, null, null, null)
            AppAnalytics.trackPhotoUnselected()
        } else {
            select(PrintItem(photo, printProduct.id, 1), 1)
        }
    }

    /**
     * Re-resolves local photos against the device, first by app id and then by file. Photos no
     * longer found are dropped from the cart. Found ones replace the stored photo and keep its
     * secret. Only removals post refresh_selection, so a pure replacement is not persisted here.
     * An exception is logged and ends the pass.
     */
    fun updateCartLocalPhotos() {
        try {
            var changed = false
            val iterator = printOrderMulti.printItems.iterator()
            while (iterator.hasNext()) {
                val printItem = iterator.next()
                val photo = printItem.photo
                if (photo.app == APP.LOCAL) {
                    var devicePhoto = MediaManager.getDevicePhoto(photo.fullAppId)
                    if (devicePhoto == null) {
                        devicePhoto = MediaManager.getDevicePhotoFromFile(photo)
                    }
                    if (devicePhoto == null) {
                        iterator.remove()
                        changed = true
                        Timber.i("removing old photo: $photo")
                    } else {
                        val secret = photo.secret
                        if (secret != null) {
                            devicePhoto.secret = secret
                        }
                        printItem.photo = devicePhoto
                    }
                }
            }

            if (changed) {
                EventBus.getDefault().postSticky("refresh_selection")
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    fun select(printItem: PrintItem, quantity: Int, listener: OnItemSelectedListener?): Boolean {
        return select(listOf(PrintItemTransaction(printItem, quantity)), listener, null, null)
    }

    /**
     * Validates a batch, then applies it. The price delta per transaction is (new quantity minus
     * the quantity already in the cart for that photo and product) times the price. Example:
     * raising 2 copies at 0.5 to 5 adds 1.5. Family counts are checked first, then
     * canChangeQuantity, then the coupon bounds on the projected total. Returns true only when the
     * batch is applied now. A coupon dialog returns false and applies the batch later if the user
     * accepts.
     */
    @Suppress("ReturnCount", "ComplexMethod", "LongMethod")
    fun select(
        printItemTransactions: List<PrintItemTransaction>,
        listener: OnItemSelectedListener? = null,
        rpii: RemovePrintItemInterface? = null,
        referencePhoto: Photo? = null
    ): Boolean {
        val baseTotal = total

        val baseNbSelected = nbSelected
        // Counts transactions whose item is not already listed; that increase feeds the 200-item
        // cap.
        val newPrintItems = printItemTransactions.map { if (!printOrderMulti.printItems.contains(it.printItem)) 1 else 0 }
        val deltaCount = newPrintItems.sum()
        val deltaBase = printItemTransactions.map {
            val proc = PrintProductManager.get(it.printItem.productId)
            val lastQuantity = getPrintItemForPhoto(it.printItem.photo, it.printItem.productId)?.quantity ?: 0
            (it.quantity - lastQuantity) * proc.price
        }.sum()
        val deltaNew = baseTotal + deltaBase

        // Keeps, per product id, the largest quantity in the batch. For example, two transactions
        // of one product with 3 and 7 keep 7 for the per-item maximum check.
        val newSelectedQuantities = HashMap<String, Int>()
        printItemTransactions.forEach {
            val oldQuantity = newSelectedQuantities[it.printItem.productId] ?: 0
            newSelectedQuantities[it.printItem.productId] = max(oldQuantity, it.quantity)
        }

        val baseNbCanvasInCart = printOrderMulti.printItems.fold(0) { acc, printItem -> acc + if (printItem.isCanvas) printItem.quantity else 0 }
        // The delta is the transaction quantity minus the item's own current quantity, so a canvas
        // at 2 set to 5 adds 3.
        val deltaNbCanvasInCart = printItemTransactions.fold(0) { acc, printItemTransaction -> acc + if (printItemTransaction.printItem.isCanvas) printItemTransaction.quantity - printItemTransaction.printItem.quantity else 0 }
        val baseNbPrintBookInCart = printOrderMulti.printItems.fold(0) { acc, printItem -> acc + if (printItem.isPrintBook) printItem.quantity else 0 }
        val deltaNbPrintBookInCart = printItemTransactions.fold(0) { acc, printItemTransaction -> acc + if (printItemTransaction.printItem.isPrintBook) printItemTransaction.quantity - printItemTransaction.printItem.quantity else 0 }
        val baseNbWoodHangerInCart = printOrderMulti.printItems.fold(0) { acc, printItem -> acc + if (printItem.isWoodHanger) printItem.quantity else 0 }
        val deltaNbWoodHangerInCart = printItemTransactions.fold(0) { acc, printItemTransaction -> acc + if (printItemTransaction.printItem.isWoodHanger) printItemTransaction.quantity - printItemTransaction.printItem.quantity else 0 }

        return if (baseNbCanvasInCart + deltaNbCanvasInCart > NB_MAX_CANVAS) {
            DialogManager.showMaxCanvasQuantityDialog()
            CanvasAnalytics.trackCanvasQuantityDialogShown("quantity")
            false
        } else if (baseNbPrintBookInCart + deltaNbPrintBookInCart > NB_MAX_PRINT_BOOKS) {
            DialogManager.showMaxPrintBookQuantityDialog()
            PrintBookAnalytics.INSTANCE.trackPrintBookQuantityDialogShown("quantity")
            false
        } else if (baseNbWoodHangerInCart + deltaNbWoodHangerInCart > NB_MAX_WOOD_HANGERS) {
            DialogManager.showMaxWoodHangerQuantityDialog()
            WoodHangerAnalytics.trackWoodHangerQuantityDialogShown("quantity")
            false
        } else if (!canChangeQuantity(deltaBase, deltaNew, newSelectedQuantities, baseNbSelected + deltaCount)) {
            false
        } else if (CouponManager.getMinOrderForCoupon() > deltaNew) {
            DialogManager.showLoseCouponCartTooLowDialog(MaterialDialog.SingleButtonCallback { _, _ ->
                AppAnalytics.trackConditionalCoupon("acceptRemoveFromCartTooLow")
                CouponManager.clearCoupon()
                doSelect(printItemTransactions, listener, rpii, referencePhoto)
            })
            false
        } else if (CouponManager.getMaxOrderForCoupon() < deltaNew) {
            DialogManager.showLoseCouponCartTooHighDialog(MaterialDialog.SingleButtonCallback { _, _ ->
                AppAnalytics.trackConditionalCoupon("acceptRemoveFromCartTooHigh")
                CouponManager.clearCoupon()
                doSelect(printItemTransactions, listener, rpii, referencePhoto)
            })
            false
        } else {
            doSelect(printItemTransactions, listener, rpii, referencePhoto)
            true
        }
    }

    /**
     * Returns the first item matching both photo and product; select takes its quantity as the
     * current one.
     */
    fun getPrintItemForPhoto(photo: Photo, productId: String): PrintItem? {
        return printOrderMulti.printItems.firstOrNull { it.photo == photo && it.productId == productId }
    }

    fun getPrintItemsForPhoto(photo: Photo, types: List<PrintProduct.TYPE>): List<PrintItem> {
        return printOrderMulti.printItems.filter { it.photo == photo && PrintProductManager.get(it.productId).type in types }
    }

    /**
     * Duplicates are dropped by PrintProduct equality.
     */
    val productsInCart: Set<PrintProduct>
        get() = printOrderMulti.printItems.map { it.printProduct }.toSet()

    val total: Double
        get() = printOrderMulti.total

    /**
     * Runs on the main thread for every String posted to this bus. Only refresh_selection triggers
     * a save and the forward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(str: String) {
        if ("refresh_selection" == str) {
            Timber.d("persisting cart")
            persistCart()
            // the older screens listen for every cart change on the bus Cart.java posted to
            de.greenrobot.event.EventBus.getDefault().post(str)
        }
    }

    /**
     * Serializes the current order in a task queued under serial cart, which BackgroundExecutor
     * runs one after another. It writes a .tmp file and renames it over the real one. Errors are
     * logged, and a failure before the rename leaves the previous file in place.
     */
    fun persistCart() {
        BackgroundExecutor.execute(Runnable {
            var output: ObjectOutputStream? = null
            try {
                val dst = File(Quarera.appContext.filesDir, cartPhotosFileName + ".tmp")
                output = ObjectOutputStream(FileOutputStream(dst))
                output.writeObject(printOrderMulti)
                // rename will only happen if we managed to write the tmp file...
                val dst2 = File(Quarera.appContext.filesDir, cartPhotosFileName)
                dst.renameTo(dst2)
                Timber.i("persisted cart file: $dst2")
            } catch (t: Throwable) {
                Timber.e(ToolException.stack2string(t))
            } finally {
                IOUtils.closeQuietly(output)
            }
        }, "id", "cart")
    }

    /**
     * Number of distinct items, not copies: a photo with 3 copies counts once toward the 200 cap.
     */
    @JvmStatic
    val nbSelected: Int
        get() = printOrderMulti.printItems.size

    /**
     * Reads the serialized order and stamps os and the package name for this app. It then makes
     * sure the order's items are queued or uploaded and fills in missing crop info. A missing file
     * or any other failure gives a fresh order identified the same way as in clear().
     */
    private fun loadCart(): PrintOrderMulti {
        var inputCart: ObjectInputStream? = null
        try {
            inputCart =
                ObjectInputStream(Quarera.appContext.openFileInput(cartPhotosFileName))
            try {
                val printOrderMulti = inputCart.readObject() as PrintOrderMulti
                printOrderMulti.os = "ANDROID"
                printOrderMulti.setAppPackageName(PelreDor.getAppPackageName())
                UploadManager.ensureQueuedOrUploaded(printOrderMulti)
                for (pi in printOrderMulti.printItems) {
                    setDefaultCropInfo(pi)
                }
                return printOrderMulti
            } catch (fnfe: FileNotFoundException) {
                // ignore
            }
        } catch (fnfe: FileNotFoundException) {
            // ignore
        } catch (t: Throwable) {
            Timber.e(ToolException.stack2string(t))
            return PrintOrderMulti(PelreDor.getAppPackageName(), DeviceManager.getDeviceId() + "_" + System.currentTimeMillis())
        } finally {
            IOUtils.closeQuietly(inputCart)
        }
        Timber.d("no file $cartPhotosFileName persisted")
        return PrintOrderMulti(PelreDor.getAppPackageName(), DeviceManager.getDeviceId() + "_" + System.currentTimeMillis())
    }

    /**
     * The posts are sticky so screens that subscribe later still get refresh_selection and
     * cart_loaded. Registration comes last.
     */
    private fun onCartLoaded() {
        EventBus.getDefault().postSticky("refresh_selection")
        EventBus.getDefault().postSticky("cart_loaded")
        EventBus.getDefault().register(this)
    }

    private fun printItemUnselected(printItem: PrintItem) {
        AutoCropManager.dequeue(printItem)
        UploadManager.dequeue(printItem)
    }

    /**
     * Only fills in missing crop info, sized by the larger of the item's and the photo's
     * dimensions. If any default value is NaN, the info stays null, so a later call tries again.
     */
    private fun setDefaultCropInfo(printItem: PrintItem) {
        if (printItem.cropInfo == null) {
            val photo = printItem.photo
            val photoSize = PhotoManager.getPhotoSize(photo)
            val width = max(printItem.width, photoSize.x)
            val height = max(printItem.height, photoSize.y)
            val defaultCropInfos = ImageTransformationManager.getDefaultCropInfos(printItem.printProduct, width, height)
            val infos = if (defaultCropInfos.any { it.isNaN() }) null else defaultCropInfos
            CartAnalytics.trackDefaultCropInfos(width, height, infos)
            printItem.cropInfo = infos
        }
    }

    /**
     * Items whose photo URL contains the stickers_ path get the type stickers.
     */
    private fun setStickersTypeIfNecessary(ti: PrintItem) {
        val url = PhotoManager.getPhotoUrl(ti.photo)
        if (url != null && url.contains("PelreDor/stickers_")) {
            ti.setType("stickers")
        }
    }

    fun contains(type: PrintProduct.TYPE): Boolean {
        return printOrderMulti.printItems.any { it.printProduct.type == type }
    }

    fun contains(photo: Photo, types: List<PrintProduct.TYPE>): Boolean {
        return getPrintItemsForPhoto(photo, types).isNotEmpty()
    }

    /**
     * The message text is followed by the partner's maximum total, formatted in the order's
     * country currency.
     */
    private fun showMaxPriceMessage() {
        val activity = AbstractActivity.getCurrentActivity()
        DialogManager.showMessage(activity, Quarera.appContext.getString(R.string.order_preview_amount_limit_reached) + ToolString.getCurrencyPrice(printOrderMulti.country, PickupPartnerManager.totalMaxPrice.toDouble()))
    }

    /**
     * The 200 passed to the string matches the cap in canChangeQuantity.
     */
    private fun showMaxSizeMessage() {
        val activity = AbstractActivity.getCurrentActivity()
        DialogManager.showMessage(activity, Quarera.appContext.getString(R.string.cart_too_many_photos_error_message, 200))
    }

    private fun showMaxQuantityMessage(productId: String) {
        val activity = AbstractActivity.getCurrentActivity()
        DialogManager.showMessage(activity, Quarera.appContext.getString(R.string.cart_qty_too_high_error_message, PickupPartnerManager.getMaxQuantityPerPrintItem(productId)))
    }

    // The static API of the older grids, previews and dialogs (merged from Cart.java): a photo
    // stands for its first print item in the cart.

    @JvmStatic
    fun isSelected(photo: Photo?): Boolean = printOrderMulti.printItems.any { it.photo == photo }

    /**
     * Every photo must be in the cart; an empty collection gives true.
     */
    @JvmStatic
    fun isSelected(photos: Collection<*>): Boolean = photos.all { isSelected(it as Photo?) }

    /** 4x6 unless the largest version has a height and Utils.isSquare accepts its size, then the square print. */
    @JvmStatic
    fun getDefaultPrintProduct(photo: Photo): PrintProduct {
        val maxPhotoVersion = photo.versionMax
        if (maxPhotoVersion.height != null && Utils.isSquare(maxPhotoVersion.width, maxPhotoVersion.height)) {
            return PrintProductManager.getDefaultSquare()
        }
        return PrintProductManager.getDefault(PrintProduct.TYPE.print)
    }

    /** Each photo is added once with its default product and quantity 1. */
    @JvmStatic
    fun selectAllPhotos(photos: Collection<*>): Boolean {
        val finalPhotos = photos.map { it as Photo }
        return select(finalPhotos.map { PrintItemTransaction(PrintItem(it, getDefaultPrintProduct(it).id, 1), 1) }, null, null, null)
    }

    @JvmStatic
    fun remove(photo: Photo?) {
        removeAll(listOf(photo))
    }

    @JvmStatic
    fun removeAll(photos: Collection<*>) {
        // Items whose photo is in the collection are set to quantity 0 through select; nothing
        // happens when none match.
        val printItems = printOrderMulti.printItems.filter { photos.contains(it.photo) }
        if (printItems.isNotEmpty()) {
            select(printItems.map { PrintItemTransaction(it, 0) }, null, null, null)
        }
    }

    @JvmStatic
    fun togglePhoto(photo: Photo, defaultPrintProduct: PrintProduct?) {
        // Without a product, the photo's default product, chosen from its largest version, is
        // used.
        togglePrint(photo, defaultPrintProduct ?: getDefaultPrintProduct(photo))
    }

    /**
     * First item for the photo, whatever its product; the older API treats it as the photo's
     * print.
     */
    private fun getPrintItem(photo: Photo?): PrintItem? = printOrderMulti.printItems.firstOrNull { it.photo == photo }

    @JvmStatic
    fun getPrintProduct(photo: Photo?): PrintProduct {
        // Product of the photo's first item, or the default print product when the photo is not in
        // the cart.
        return getPrintItem(photo)?.let { PrintProductManager.get(it.productId) } ?: PrintProductManager.getDefault(PrintProduct.TYPE.print)
    }

    @JvmStatic
    fun getPrintQuantity(photo: Photo?): Int = getPrintItem(photo)?.quantity ?: 0

    /** Sets the product (and the copies when nb is given) of the photo's print; a photo not yet in the cart is added only with a copy count. */
    @JvmStatic
    fun select(photo: Photo?, printProduct: PrintProduct?, nb: Int?) {
        // Goes straight to the order, without select's limit and coupon checks.
        printOrderMulti.addPrintItem(photo, printProduct, nb)
        EventBus.getDefault().postSticky("refresh_selection")
    }

    @JvmStatic
    fun select(photo: Photo?, printProduct: PrintProduct?) = select(photo, printProduct, null)

    @JvmStatic
    fun select(photo: Photo?, nb: Int) = select(photo, null, nb)

    /** Photos not in the cart are ignored. */
    @JvmStatic
    fun setCropInfo(photo: Photo?, cropInfo: FloatArray?) {
        val printItem = getPrintItem(photo) ?: return
        printItem.cropInfo = cropInfo
        EventBus.getDefault().postSticky("refresh_selection")
    }

    @JvmStatic
    fun getCropInfo(photo: Photo?, printProduct: PrintProduct?): FloatArray? {
        // Looks up by photo and product, unlike setCropInfo, which takes the photo's first item.
        if (photo == null || printProduct == null) {
            return null
        }
        return getPrintItemForPhoto(photo, printProduct.id)?.cropInfo
    }

    @JvmStatic
    fun setSizeQuantity(printProduct: PrintProduct?, quantity: Int?) {
        // Delegates to the order without limit or coupon checks; the sticky post persists the
        // result.
        printOrderMulti.setSizeQuantity(printProduct, quantity)
        EventBus.getDefault().postSticky("refresh_selection")
    }

    /**
     * Target quantity for one item; 0 removes it.
     */
    class PrintItemTransaction(val printItem: PrintItem, val quantity: Int)
}
