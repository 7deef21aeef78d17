/*
 * Builds the cart screen as a list of rows, each with a nested list of print items, a button to
 * add another size and an optional strip of similar photos. In the constructor, cards and books
 * each get a row of their own, and other items are grouped into one row per original photo. `keys`
 * holds the row order and `itemsMap` holds each row's items. Both must be changed together and the
 * adapter notified, as removal, undo and similar-photo selection do. Each bind creates a fresh
 * `CartItemAdapter` that reports removals, photo changes and scroll toggles back to this adapter.
 */
package com.quarera.android.cart

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.analytics.AppAnalytics
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.autoenhance.OnPrintItemPhotoChangedListener
import com.quarera.android.googlephotos.merge.MediaMergeManager
import com.quarera.android.googlephotos.similarpictures.SimilarPicturesAdapter
import com.quarera.android.googlephotos.similarpictures.SimilarPicturesAnalytics
import com.quarera.android.googlephotos.similarpictures.SimilarPicturesManager
import com.quarera.android.tools.Cart
import com.quarera.android.tools.imageloading.ImageTransformationManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundLinearLayout
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.datamodel.PrintProduct
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import com.quarera.pixel.tools.ScreenSizeManager

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.listeners.ActionClickListener
import com.nispok.snackbar.SnackbarManager
import java.util.UUID

class CartAdapter(printOrderMulti: PrintOrderMulti,
                  val scrollToggleInterface: ScrollToggleInterface,
                  val cartModificationListener: CartModificationListener,
                  val newSizeTappedListener: NewSizeTappedListener,
                  val parentRecyclerView: RecyclerView): RecyclerView.Adapter<CartAdapter.ViewHolder>(), Cart.RemovePrintItemInterface, ScrollToggleInterface, OnPrintItemPhotoChangedListener {

    /**
     * `CartItemKey` does not override equality, so this map matches keys by identity. A lookup
     * works only with the same key instance that is stored in `keys`.
     */
    private val itemsMap = HashMap<CartItemKey, ArrayList<PrintItem>>()
    /**
     * Row order for the outer list. Its indices are the adapter positions, so every insert or
     * removal here is paired with a notify call.
     */
    private val keys = ArrayList<CartItemKey>()

    /**
     * Keyed by the row's photo, which is the original for merged photos, so lookups use the root
     * row's photo.
     */
    private val similarPicturesMap = HashMap<Photo, List<Photo>>()

    /**
     * Read on every `canScrollVertically` call of each row's nested layout manager, so a change
     * applies to rows that are already bound.
     */
    var mCanScroll = true

    init {
        // Counts the suggestions kept across all rows. It only decides whether the analytics event
        // fires.
        var similarPicturesCount: Int = 0

        // Photos already suggested for an earlier row, so no photo is offered under two rows.
        val similarPicturesGeneratedForRoots = ArrayList<Photo>()

        for (printItem in printOrderMulti.printItems) {
            if (printItem.isCard || printItem.isBook) {
                val key = CartItemKey(printItem.photo, true, printItem)
                keys.add(key)
                itemsMap[key] = ArrayList(listOf(printItem))
            } else {
                val photo = printItem.photo

                // Merged photos are grouped under their original photo. Two items whose original
                // is the same share one row.
                val key = getNonUniqueItemKey(MediaMergeManager.getOriginalPhoto(photo))

                if (itemsMap[key] == null) {
                    itemsMap[key] = arrayListOf(printItem)
                    keys.add(key)
                } else {
                    itemsMap[key]?.add(printItem)
                }

                // The null check computes suggestions once per row, even when the row holds
                // several print items.
                if (GooglePhotosConnectManager.hasAccessToNewFeatures() && similarPicturesMap[key.photo] == null) {
                    // Suggestions come from the item's own photo, but they are stored under the
                    // row's original photo.
                    val similarPhotos = SimilarPicturesManager.getSimilarPhotos(photo)

                    // Drops photos already in the cart or already suggested, then keeps at most
                    // the first three. For example, 5 candidates with 1 in the cart give 4, of
                    // which 3 are kept.
                    similarPhotos?.filter {
                        !Cart.contains(it) && !similarPicturesGeneratedForRoots.contains(it)
                    }?.let {
                        val similarPhotosForRoot = it.subList(0, Math.min(3, it.size))
                        if (similarPhotosForRoot.isNotEmpty()) {
                            similarPicturesMap[key.photo] = similarPhotosForRoot
                            similarPicturesCount += similarPhotosForRoot.size
                            similarPicturesGeneratedForRoots.addAll(similarPhotosForRoot)
                        }
                    }
                }
            }
        }
        if (similarPicturesCount > 0) {
            // Reports the row count and the total number of suggestions, which at this point
            // equals `similarPicturesCount`.
            SimilarPicturesAnalytics.trackSimilarPicturesShown(keys.size, similarPicturesMap.values.map{ it.size }.sum())
        }
    }

    /**
     * Returns the print and magnet products that the photo's row does not use yet. For example, if
     * the row holds products A and B and the catalog has A, B and C, the result is [C]. If no
     * non-unique row exists for the photo, the fresh key matches nothing in `itemsMap` and the
     * list is empty.
     */
    private fun getAvailableProducts(photo: Photo): List<PrintProduct> {
        val availableProducts = ArrayList<PrintProduct>()
        val items = itemsMap[getNonUniqueItemKey(photo)]

        if (items != null) {
            val usedProducts = ArrayList<PrintProduct>()

            items.forEach {
                val printProduct = it.printProduct
                if (!usedProducts.contains(printProduct)) {
                    usedProducts.add(printProduct)
                }
            }

            for (usablePrintProduct in (PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.print, PrintProduct.TYPE.magnet)))) {
                if (!usedProducts.contains(usablePrintProduct)) {
                    availableProducts.add(usablePrintProduct)
                }
            }
        }
        return availableProducts
    }

    /**
     * Returns the stored non-unique key for the photo so that `itemsMap` lookups match by
     * identity. Otherwise it returns a new key with a random id, which no map entry can match.
     */
    private fun getNonUniqueItemKey(photo: Photo): CartItemKey{
        return keys.find { it.photo == photo && !it.isUniqueElement } ?:
                CartItemKey(photo, false, null)
    }

    /**
     * Checks the card and book rows first, matching by the exact item. Otherwise it finds the
     * first grouped row whose photo is the item's photo or that photo's original. Returns -1 when
     * no row matches.
     */
    private fun getPrintItemIndex(printItem: PrintItem): Int {
        if (keys.any { it.printItem == printItem }) {
            keys.forEachIndexed { index, cartItemKey ->
                if (cartItemKey.printItem == printItem) {
                    return index
                }
            }
            return -1
        }

        keys.forEachIndexed { index, cartItemKey ->
            if (!cartItemKey.isUniqueElement &&
                (cartItemKey.photo == printItem.photo || cartItemKey.photo == MediaMergeManager.getOriginalPhoto(printItem.photo))) {
                return index
            }
        }
        return -1
    }

    /**
     * `position` is not read here.
     */
    internal fun setUpNewSizeButton(newSizeButton: View, key: CartItemKey, cartItemAdapter: CartItemAdapter, position: Int) {
        val thisItems = itemsMap[key]
        val photo = key.photo
        if (thisItems == null) { return }

        val thisItem = thisItems[0]

        // Cards and books cannot take another size, so the button's container is hidden.
        if (thisItem.isCard || thisItem.isBook) {
            (newSizeButton.parent as View).visibility = View.GONE
            return
        }
        // Computed once per bind and captured by the click listener. `listModifiedListener` calls
        // this method again so the list follows the row's current items.
        val availableProducts = getAvailableProducts(photo)

        (newSizeButton.parent as View).visibility = View.VISIBLE
        newSizeButton.setOnClickListener {
            newSizeTappedListener.onNewSizeTapped(photo, availableProducts, object: NewSizePickedListener {
                override fun onNewSizePicked(printProduct: PrintProduct) {
                    // A new item of quantity 1 gets the product's default crop for the photo's
                    // pixel size.
                    val printItem = PrintItem(photo, printProduct.id, 1)
                    val size = PhotoManager.getPhotoSize(photo)
                    printItem.setCropInfo(ImageTransformationManager.getDefaultCropInfos(printProduct, size.x, size.y))

                    val description = photo.description
                    if (description != null) {
                        when {
                            // Only these two descriptions are copied into the item type. Any other
                            // description leaves the type unchanged.
                            description == "collage" || description == "stickers" -> printItem.setType(description)
                        }
                    }

                    // The row gains the item only if the cart accepts it.
                    if (Cart.select(printItem, 1)) {
                        cartItemAdapter.addPrintItem(printItem)
                        parentRecyclerView.smoothScrollBy(0, ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(8f))
                    }

                }

                // This overload receives an already built item and adds it to the row without
                // calling `Cart.select`. The scroll waits 400 ms.
                override fun onNewSizePicked(printItem: PrintItem) {
                    val description = photo.description
                    if (description != null) {
                        when {
                            description == "collage" || description == "stickers" -> printItem.setType(description)
                        }
                    }

                    cartItemAdapter.addPrintItem(printItem)

                    Handler().postDelayed(Runnable {
                        parentRecyclerView.smoothScrollBy(0, ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(8f))
                    }, 400)
                }
            })
        }
    }

    /**
     * The strip is shown only for grouped rows that still have suggestions stored under the row's
     * photo.
     */
    private fun setUpSimilarPictures(similarPicturesLayout: View, similarPicturesRecyclerView: RecyclerView, key: CartItemKey) {
        val photo = key.photo
        val similarPictures = similarPicturesMap[photo]

        //Don't show similar pictures view if no similar pictures exist
        if (key.isUniqueElement || similarPictures == null || similarPictures.isEmpty()) {
            similarPicturesLayout.visibility = View.GONE
            return
        }

        similarPicturesLayout.visibility = View.VISIBLE
        similarPicturesRecyclerView.layoutManager = LinearLayoutManager(similarPicturesRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter gets a copy of the list, so removing a photo from `similarPicturesMap` later
        // does not change the strip already shown.
        similarPicturesRecyclerView.adapter = SimilarPicturesAdapter(
            ArrayList(similarPictures),
            object : SimilarPicturesAdapter.SimilarPicturesAdapterListener {

                override fun onSimilarPictureSelected(selectedPhoto: Photo, isLastPicture: Boolean) {
                    SimilarPicturesAnalytics.trackPhotoSelected()
                    // Marks the item as coming from a suggestion. The value is a fixed constant.
                    selectedPhoto.secret = "SIMILAR_PICTURE_SECRET"
                    val defaultPrintProductForPhoto = PrintProductManager.getBestFittedPrintProductForPhoto(selectedPhoto)
                    val printItem = PrintItem(selectedPhoto, defaultPrintProductForPhoto.id, 1)

                    val photoSize = PhotoManager.getPhotoSize(selectedPhoto)
                    // The default crop is applied only when the photo size is known and positive.
                    if (photoSize.x > 0 && photoSize.y > 0) {
                        printItem.setCropInfo(ImageTransformationManager.getDefaultCropInfos(defaultPrintProductForPhoto, photoSize.x, photoSize.y))
                    }

                    // `photo` is the row's root photo, so the new item is placed after the root's
                    // items in the cart.
                    if (Cart.selectAfter(printItem, photo)) {
                        // Removes the chosen photo from the stored suggestions, so a later bind
                        // does not offer it again.
                        similarPicturesMap[photo] = similarPicturesMap[photo]?.filter {
                            it != selectedPhoto
                        } ?: emptyList()
                        if (isLastPicture) {
                            similarPicturesLayout.visibility = View.GONE
                        }
                        // The chosen photo normally has no row yet, so this yields a new key that
                        // becomes a new row directly below the root row.
                        val selectedPictureKey = getNonUniqueItemKey(selectedPhoto)
                        val position = keys.indexOf(getNonUniqueItemKey(photo))
                        val newPosition = position + 1
                        keys.add(newPosition, selectedPictureKey)
                        itemsMap[selectedPictureKey] = arrayListOf(printItem)
                        notifyItemInserted(newPosition)
                        parentRecyclerView.smoothScrollToPosition(newPosition)
                    }
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return keys.size
    }

    /**
     * Drops the whole row that holds the item, together with the row's other items. Undo brings
     * back the same key at the same position, holding only the removed item, and selects it in the
     * cart again with quantity 1.
     */
    override fun onPrintItemRemoved(printItem: PrintItem) {
        val itemRemovedPosition = getPrintItemIndex(printItem)

        val key = keys[itemRemovedPosition]
        keys.remove(key)
        itemsMap.remove(key)
        notifyItemRemoved(itemRemovedPosition)
        AppAnalytics.trackItemRemoved()

        val activity = AbstractActivity.getCurrentActivity()

        val snackbarBuilder = Snackbar.with(activity)
            .text("Item deleted")
            .actionLabel("Undo")
            .actionColor(Color.YELLOW)
            .actionListener(object : ActionClickListener {
                override fun onActionClicked(snackbar: Snackbar?) {
                    keys.add(itemRemovedPosition, key)
                    itemsMap[key] = ArrayList(arrayListOf(printItem))
                    notifyItemInserted(itemRemovedPosition)
                    Cart.select(printItem, 1)

                    cartModificationListener.itemUndoDeleted(itemRemovedPosition)
                }
            })

        // The snackbar is attached to the current activity's `snackbar_holder` container.
        val newSizeContainer = activity.findViewById<View>(R.id.snackbar_holder) as ViewGroup
        SnackbarManager.show(snackbarBuilder, newSizeContainer)
    }

    override fun photoChanged(printItem: PrintItem) {
        // Rebinds the whole row, which recreates its nested adapter.
        notifyItemChanged(getPrintItemIndex(printItem))
    }

    /**
     * Stores the flag for the nested lists and also passes it to the outer listener.
     */
    override fun setScroll(canScroll: Boolean) {
        mCanScroll = canScroll
        scrollToggleInterface.setScroll(canScroll)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val key = keys[position]
        // Rows whose key has no entry in `itemsMap` are left unbound.
        itemsMap[key]?.let {items ->
            val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recyclerview)
            // A new nested adapter is created on every bind. This adapter is passed in for
            // removal, scroll toggle and photo-change callbacks, and an undo scrolls the nested
            // list back to the restored position.
            val cartItemAdapter = CartItemAdapter(recyclerView, items, this@CartAdapter, this@CartAdapter, object: CartModificationListener {
                override fun itemUndoDeleted(position: Int) {
                    recyclerView.scrollToPosition(position)
                }
            }, this@CartAdapter)

            // Vertical scrolling of the nested list follows `mCanScroll` at the moment it is
            // asked.
            val layoutManager = object : LinearLayoutManager(recyclerView.context) {
                override fun canScrollVertically(): Boolean {
                    return mCanScroll
                }
            }

            // After the nested list changes, the new-size button is set up again so its product
            // list leaves out sizes that are now used.
            cartItemAdapter.listModifiedListener = (object : ListModifiedListener {
                override fun onListModified() {
                    val newSizeButton = holder.itemView.findViewById<ForegroundLinearLayout>(R.id.newSizeButton)
                    setUpNewSizeButton(newSizeButton, key, cartItemAdapter, holder.adapterPosition)
                }
            })

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = cartItemAdapter

            val newSizeButton = holder.itemView.findViewById<ForegroundLinearLayout>(R.id.newSizeButton)
            setUpNewSizeButton(newSizeButton, key, cartItemAdapter, holder.adapterPosition)

            //SIMILAR PICTURES
            val similarPicturesLayout = holder.itemView.findViewById<LinearLayout>(R.id.similarPicturesLayout)
            val similarPicturesRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.similarPicturesRecyclerview)
            setUpSimilarPictures(similarPicturesLayout, similarPicturesRecyclerView, key)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_base, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface ListModifiedListener {
        fun onListModified()
    }

    interface NewSizeTappedListener {
        fun onNewSizeTapped(photo: Photo, printProducts: List<PrintProduct>, listener: NewSizePickedListener)
    }

    interface NewSizePickedListener {
        /**
         * Called with a product chosen for the photo. The adapter builds the item itself.
         */
        fun onNewSizePicked(printProduct: PrintProduct)

        /**
         * Called with a ready item, which is added to the row as given.
         */
        fun onNewSizePicked(printItem: PrintItem)
    }

    interface CartModificationListener {
        fun itemUndoDeleted(position: Int)
    }

    /**
     * Grouped rows use `isUniqueElement` false and a null `printItem`. Card and book rows carry
     * their single item. The random `id` makes two keys for the same photo distinct even without
     * identity equality.
     */
    class CartItemKey(val photo: Photo, val isUniqueElement: Boolean,
                      val printItem: PrintItem?, val id: UUID = UUID.randomUUID())
}
