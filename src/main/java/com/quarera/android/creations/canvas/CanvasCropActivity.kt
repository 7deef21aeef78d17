/*
 * Lets the user frame a photo on a canvas print, pick a canvas size and add the result to the
 * cart. onCreate reads the Photo extra and builds printItem from the canvas product that best fits
 * the photo's dimensions. afterContentView waits for layout before loading the photo into the
 * touch image view, then wires the view's move and crop callbacks to checkCropResolution and
 * builds one size selector per canvas product. printItem is shared state: the load callback, size
 * changes and addToCart all modify it, and photoSize stays null until the image has loaded. When
 * the activity is started with RESULT_EXTRA, the chosen item goes back to the caller instead of
 * opening the cart.
 */
package com.quarera.android.creations.canvas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.touchimageview.BaseTouchImageView
import com.quarera.android.cart.touchimageview.TouchImageViewManager
import com.quarera.android.creations.CreationSizeSelectionView
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.tools.Cart
import com.quarera.android.tools.DialogManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintProduct
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import com.quarera.pixel.tools.SharedPreferencesManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import java.util.ArrayList

class CanvasCropActivity : AbstractActivity() {
    override fun getLayoutId(): Int = R.layout.activity_canvas_crop

    private lateinit var photo: Photo
    /**
     * Stays null until the touch image view reports its loaded size; select ignores taps until
     * then.
     */
    var photoSize: Point? = null
    private lateinit var printItem: PrintItem
    /**
     * Holds one selector per canvas product, in the order PrintProductManager returns them; select
     * walks this list to clear the other selections.
     */
    private val sizeViews = ArrayList<CreationSizeSelectionView>()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both start methods and startForResult put this extra.
        photo = intent.getSerializableExtra(PHOTO_EXTRA) as Photo
        val dimensions = PhotoManager.getPhotoSize(photo)

        // Select correct print product from photo dimensions
        val canvasProducts = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.canvas))
        // When no canvas product exists, the activity finishes without building a printItem.
        if (!canvasProducts.isEmpty()) {
            // Fitted on the photo's pixel size; the item starts with quantity 1.
            val currentPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(canvasProducts,
                    dimensions.x, dimensions.y)
            printItem = PrintItem(photo, currentPrintProduct.getId(), 1)
        } else {
            finish()
        }
    }

    /**
     * Relies on printItem having been set in onCreate.
     */
    protected override fun afterContentView() {
        super.afterContentView()

        // Custom border ratio to more visible
        findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).setBorderRatio(CanvasSizeManager.getBorderRatio(printItem.getProductId()))

        // Load the photo once the parent has been laid out
        findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // The listener can fire before the parent has been measured; it waits for a non-zero
            // parent width, then removes itself, so the photo loads only once.
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val width = (findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).getParent() as View).getWidth()
                if (width > 0) {
                    findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).removeOnLayoutChangeListener(this)

                    // The photo is loaded at the size of the parent view.
                    val height = (findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).getParent() as View).getHeight()
                    TouchImageViewManager.loadPrintItemIntoTouchImageView(findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView), printItem, width, height, object : TouchImageViewManager.TouchImageLoadedListener {
                        override fun onTouchImageLoaded(p_width: Int, p_height: Int) {
                            // The loaded size enables size selection; the max calls below keep the
                            // item's dimensions at least that size (width 0 and a load of 1080
                            // gives 1080, while 3000 stays 3000).
                            photoSize = Point(p_width, p_height)

                            // Update widht/height of image
                            printItem.setWidth(Math.max(printItem.getWidth(), p_width))
                            printItem.setHeight(Math.max(printItem.getHeight(), p_height))

                            // The check needs the item height just set, so it runs last.
                            findViewById<View>(R.id.loader).setVisibility(View.GONE)
                            checkCropResolution()
                        }
                    })
                    // Moves and finished crops re-run the check, so the warning icon follows the
                    // current framing.
                    findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).setOnTouchImageViewListener(object : BaseTouchImageView.OnTouchImageViewListener {
                        override fun onMove() {
                            checkCropResolution()
                        }
                    })
                    findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).setOnCropFinishedListener(object : BaseTouchImageView.OnCropFinishedListener {
                        override fun onCropFinished(cropInfo: FloatArray) {
                            checkCropResolution()
                        }
                    })
                }
            }
        })

        // Adding to the cart goes through the resolution check first.
        findViewById<View>(R.id.addToCartButton).setOnClickListener(View.OnClickListener { checkResolutionAndAddToCart() })
        findViewById<View>(R.id.lowQualityIcon).setOnClickListener(View.OnClickListener { DialogManager.showInfoResolutionWarningCropDialog(this@CanvasCropActivity) })


        // Fill the layout with all the possible sizes
        val sizes = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.canvas))
        // Each selector is centred in a frame of width 0 and weight 1, so all sizes share the row
        // equally; the one matching printItem's product starts selected.
        for (printProduct in sizes) {
            val frame = FrameLayout(this)
            val printView = CreationSizeSelectionView(this)
            printView.setSize(printProduct)
            printView.setIsSelected(printProduct.getId() == printItem.getProductId())
            printView.setOnClickListener(View.OnClickListener { select(printView) })
            sizeViews.add(printView)
            frame.addView(printView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            findViewById<LinearLayout>(R.id.cropSizesLayout).addView(frame, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }


    }

    /**
     * Returns false, and shows the warning icon, only when the product reports the cropped pixel
     * size as too low. It returns true when the height is still 0, when there is no crop info yet,
     * or when a cropped side is 0.
     */
    internal fun checkCropResolution(): Boolean {
        if (printItem.getHeight() != 0) {
            val cropInfos = findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).getCropInfos()
            if (cropInfos != null) {
                // Indexes 0 and 2 bound the crop horizontally and 1 and 3 vertically, as
                // fractions: width 4000 with 0.1 and 0.6 gives 2000 px.
                val cropedPhotoWidth = (printItem.getWidth() * (cropInfos[2] - cropInfos[0])).toInt()
                val cropedPhotoHeight = (printItem.getHeight() * (cropInfos[3] - cropInfos[1])).toInt()

                if (cropedPhotoWidth > 0 && cropedPhotoHeight > 0
                        && PrintProductManager.get(printItem.getProductId()).isResolutionTooLow(cropedPhotoWidth, cropedPhotoHeight)) {
                    findViewById<View>(R.id.lowQualityIcon).setVisibility(View.VISIBLE)
                    return false
                }

                findViewById<View>(R.id.lowQualityIcon).setVisibility(View.GONE)
                return true
            }
        }

        // The icon is left as it was when nothing can be measured yet.
        return true
    }

    /**
     * A good resolution adds straight away; otherwise the user must confirm in a dialog.
     */
    private fun checkResolutionAndAddToCart() {
        val goodResolution = checkCropResolution()
        if (goodResolution) {
            addToCart()
            return
        }

        // If not sufficient resolution : dialog
        DialogManager.showActionResolutionWarningDialog(this, R.string.dialog_resolution_leaving_crop_content_canvas, object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                // POSITIVE adds the item. NEUTRAL also stores should_show_low_quality_dialog as
                // false before adding. Any other button does nothing.
                when (which) {
                    DialogAction.POSITIVE -> addToCart()
                    DialogAction.NEUTRAL -> {
                        SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false)
                        addToCart()
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * When the cart already holds the maximum number of canvases, only the dialog and its tracking
     * happen and nothing is added.
     */
    private fun addToCart() {
        if (Cart.containsMaxCanvas()) {
            DialogManager.showMaxCanvasQuantityDialog()
            CanvasAnalytics.trackCanvasQuantityDialogShown("add to cart")
            return
        }

        // The crop is read from the view at the moment of adding, not at the last check.
        printItem.setCropInfo(findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).getCropInfos())

        // Only the descriptions "collage" and "stickers" set the item type; any other description
        // leaves it unchanged.
        when (photo.getDescription()) {
            "collage", "stickers" -> printItem.setType(photo.getDescription())
        }

        CanvasAnalytics.trackCanvasAddedToCart(printItem.getProductId())
        // When Cart.select returns false, the activity stays open and does nothing more.
        if (Cart.select(printItem, 1)) {
            // RESULT_EXTRA is set only by startForResult; it hands the item back with
            // CANVAS_RESULT_CODE instead of opening the cart.
            if (intent.getBooleanExtra(RESULT_EXTRA, false)) {
                val intent = Intent()
                intent.putExtra("CANVAS_PRINTITEM_EXTRA", printItem)
                setResult(ActivityResultCodes.CANVAS_RESULT_CODE, intent)
                finish()
            } else {
                // The normal path tracks upsale adds, returns to the main activity, then opens the
                // cart scrolled to its end.
                if (intent.getBooleanExtra(UPSALE_EXTRA, false))
                    CanvasAnalytics.trackCanvasAddedToCartFromUpsale(printItem.getProductId())
                returnToMainActivity()
                CartActivity_.intent(this).scrollToEnd(true).start()
            }
        }
    }

    /**
     * Taps are ignored until the photo has loaded; after that, only the tapped view is marked as
     * selected.
     */
    private fun select(selectedView: CreationSizeSelectionView) {

        val size = photoSize
        if (size != null) {
            for (print in sizeViews) {
                print.setIsSelected(selectedView == print)
            }
            changeSize(selectedView.printProduct, size)
        }
    }

    /**
     * The size is tracked even when the same product is tapped again, although the inner
     * changeSize then does nothing.
     */
    private fun changeSize(printProduct: PrintProduct, size: Point) {
        changeSize(printProduct.getId(), printProduct.getMin(), printProduct.getMax(), size)
        CanvasAnalytics.trackSizeSelected(printProduct.getId())
    }

    /**
     * Does nothing when the id is unchanged. A landscape photo (x greater than y) passes (max,
     * min), while a portrait or square photo passes (min, max); for example 4000x3000 with min 30
     * and max 40 calls animateRatioChange(40, 30).
     */
    private fun changeSize(id: String, min: Float, max: Float, photoSize: Point) {
        if (printItem.getProductId() != id) {
            printItem.setProductId(id)
            printItem.setPrintProduct(PrintProductManager.get(id))

            if (photoSize.x > photoSize.y) {
                findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).animateRatioChange(max, min)
            } else {
                findViewById<com.quarera.android.cart.touchimageview.CanvasTouchImageView>(R.id.touchImageView).animateRatioChange(min, max)
            }
        }
    }

    companion object {
        /**
         * Intent extra keys that onCreate and addToCart read back.
         */
        private val PHOTO_EXTRA = "PHOTO_EXTRA"
        private val UPSALE_EXTRA = "UPSALE_EXTRA"
        private val RESULT_EXTRA = "RESULT_EXTRA"

        @JvmStatic
        fun start(context: Context, photo: Photo) {
            start(context, photo, false)
        }

        @JvmStatic
        fun start(context: Context, photo: Photo, isUpsale: Boolean) {
            val intent = Intent(context, CanvasCropActivity::class.java)
            intent.putExtra(PHOTO_EXTRA, photo)
            intent.putExtra(UPSALE_EXTRA, isUpsale)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(activity: Activity, photo: Photo) {
            val intent = Intent(activity, CanvasCropActivity::class.java)
            intent.putExtra(PHOTO_EXTRA, photo)
            intent.putExtra(RESULT_EXTRA, true)
            activity.startActivityForResult(intent, ActivityResultCodes.CANVAS_REQUEST_CODE)
        }
    }
}
