/*
 * Lets the user pick exactly maxPrintBookSize device photos for a print book, turns them into one
 * linked PrintItem and opens the crop screen. start checks the cart's print book limit first and
 * shows a dialog instead of launching when the limit is reached. afterContentView loads the device
 * photos into a MultiPhotoPickerAdapter, restores the picker's last scroll position and wires the
 * next button. The adapter reports every selection change through photoSelectionChanged, which
 * updates the counter text and the button colour and clickability.
 */
package com.quarera.android.creations.printbooks

import org.jetbrains.anko.startActivity
import android.app.Activity
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quarera.android.creations.photobook.photopicker.PhotoPickerManager
import com.quarera.android.tools.Cart
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.imageloading.ImageTransformationManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.ItemOffsetDecoration
import com.quarera.chroma.tools.MediaManager
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarera.pelredor.R
import com.quarera.pixel.tools.SharedPreferencesManager
import com.afollestad.materialdialogs.MaterialDialog
import org.greenrobot.eventbus.EventBus
class PrintBooksPhotoPickerActivity : AbstractActivity(), MultiPhotoPickerAdapter.MultiPhotoPickedInterface {

    companion object {
        /**
         * This value is both the exact count the next button requires and the selection limit
         * passed to the picker adapter.
         */
        private const val maxPrintBookSize = 10

        private const val productIdExtra = "productIdExtra"
        private const val ratioWidthExtra = "ratioWidthExtra"
        private const val ratioHeightExtra = "ratioHeightExtra"

        /**
         * The product id and aspect ratio travel as extras; if the cart already holds its maximum
         * of print books, a dialog is shown and logged, and no activity is launched.
         */
        fun start(activity: Activity, productId: String, ratioWidth: Float, ratioHeight: Float) {
            if (Cart.containsMaxPrintBooks()) {
                DialogManager.showMaxPrintBookQuantityDialog()

                PrintBookAnalytics.INSTANCE.trackPrintBookQuantityDialogShown("size selection")
            } else {
                activity.startActivity<PrintBooksPhotoPickerActivity>(productIdExtra to productId,
                                ratioWidthExtra to ratioWidth,
                                ratioHeightExtra to ratioHeight)
            }
        }
    }

    /**
     * Each photo becomes a quantity-1 PrintItem carrying its pixel size and a default crop for the
     * requested ratio. The photos list must not be empty, or printItems[0] throws; the only caller
     * passes exactly 10 photos.
     */
    private fun createPrintItem(photos: List<Photo>,
                                productId: String,
                                ratioWidth: Float,
                                ratioHeight: Float): PrintItem {
        val printItems = photos.map { photo ->
            val photoSize = PhotoManager.getPhotoSize(photo)
            val cropInfo = ImageTransformationManager.getDefaultCropInfos(ratioWidth, ratioHeight, photoSize.x, photoSize.y)

            PrintItem(photo, productId, 1).apply {
                this.cropInfo = cropInfo

                width = photoSize.x
                height = photoSize.y
            }
        }
        // The first item carries the remaining ones as its other items
        val firstPrintItem = printItems[0]

        // With 10 photos this copies items 1 to 9 into a new mutable list, so otherItems does not
        // depend on the subList view of printItems.
        firstPrintItem.otherItems = printItems.subList(1, printItems.size).toMutableList()

        return firstPrintItem
    }

    private fun setBottomBarQuantity(quantity: Int = 0) {
        // With 7 selected the text reads "7/10 selected" and the button is gray and not clickable;
        // with exactly 10 it takes the tertiary colour and becomes clickable.
        val backgroundColor = if (quantity == maxPrintBookSize) R.color.tertiary else R.color.graymidlite

        findViewById<androidx.cardview.widget.CardView>(R.id.nextButton).setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(this, backgroundColor))
        findViewById<androidx.cardview.widget.CardView>(R.id.nextButton).isClickable = quantity == maxPrintBookSize

        val quantityText = "$quantity/$maxPrintBookSize selected"

        findViewById<TextView>(R.id.qtyText).text = quantityText
    }

    private fun setUpActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)

        setToolbarCustomText("Select $maxPrintBookSize photos", Color.DKGRAY)
    }

    override fun afterContentView() {
        super.afterContentView()

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val devicePhotos = MediaManager.getDevicePhotos(null, null)
        // The adapter is given the selection limit and reports back to this activity through
        // MultiPhotoPickedInterface.
        val photoPickerAdapter = MultiPhotoPickerAdapter(devicePhotos, resources, this, 4f, 4f, maxPrintBookSize)

        findViewById<RecyclerView>(R.id.photoPickerRecyclerView).adapter = photoPickerAdapter
        // A span count of 1 gives a single column.
        findViewById<RecyclerView>(R.id.photoPickerRecyclerView).layoutManager = GridLayoutManager(this, 1)

        val itemAnimator: SimpleItemAnimator = DefaultItemAnimator()

        // Turning off change animations stops cells from cross-fading when they rebind after a
        // selection change.
        itemAnimator.supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.photoPickerRecyclerView).itemAnimator = itemAnimator

        val itemDecoration = ItemOffsetDecoration(this, R.dimen.item_offset)

        findViewById<RecyclerView>(R.id.photoPickerRecyclerView).addItemDecoration(itemDecoration)
        // The restored position comes from PhotoPickerManager's shared lastPosition, so it
        // survives from one opening of the picker to the next.
        findViewById<RecyclerView>(R.id.photoPickerRecyclerView).scrollToPosition(PhotoPickerManager.get().lastPosition)

        setUpActionBar()

        // This runs once per install: the first visit sets the flag and posts the event, and later
        // visits skip both steps.
        if (!SharedPreferencesManager.getBooleanProperty("has_seen_stickers", false)) {
            SharedPreferencesManager.setBooleanProperty("has_seen_stickers", true)

            EventBus.getDefault().post("recreate_dataset")
        }

        // The picker starts with the counter at 0/10 and the button gray.
        setBottomBarQuantity()

        val productId = intent.getStringExtra(productIdExtra)
        // When the extras are absent, the ratio defaults to 6 by 4.
        val ratioWidth = intent.getFloatExtra(ratioWidthExtra, 6f)
        val ratioHeight = intent.getFloatExtra(ratioHeightExtra, 4f)

        findViewById<androidx.cardview.widget.CardView>(R.id.nextButton).setOnClickListener {
            val photoList = photoPickerAdapter.getSelectedPhotos()

            // The count is checked again here, so a click with any other number of selected photos
            // does nothing.
            if (photoList.size == maxPrintBookSize) {
                val printItem = createPrintItem(photoList, productId, ratioWidth, ratioHeight)

                PrintBooksCropActivity.start(this, printItem)
            }
        }
    }

    /**
     * The adapter passes the full current selection each time it changes, and its size drives both
     * the analytics event and the bottom bar.
     */
    override fun photoSelectionChanged(photoList: List<Photo>) {
        val quantity = photoList.size

        PrintBookAnalytics.INSTANCE.trackSelectionChanged(quantity)

        setBottomBarQuantity(quantity)
    }

    /**
     * The caller's callback is passed on to the dialog, which reports the user's button choice
     * through it.
     */
    override fun showResolutionWarning(resolution: Int, callback: MaterialDialog.SingleButtonCallback) {
        DialogManager.showActionResolutionWarningDialog(this, resolution, callback)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_print_books_photo_picker
    }
}
