/*
 * Lets the user crop one photo for a magnet print, choose among the magnet print products and add
 * the result to the cart. onCreate reads the Photo from the intent and builds a PrintItem with the
 * magnet product that best fits the photo's size. afterContentView waits until the image view's
 * parent has been laid out, then loads the print item into the view; only that load sets
 * photoSize, and select needs it before any size change. Every move or finished crop reruns
 * checkCropResolution to show or hide the low-quality icon, and the add-to-cart button either adds
 * at once or first shows a warning dialog.
 */
package com.quarera.android.creations.magnet

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.touchimageview.BaseTouchImageView
import com.quarera.android.cart.touchimageview.TouchImageViewManager
import com.quarera.android.creations.CreationSizeSelectionView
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
class MagnetCropActivity : AbstractActivity() {

    /**
     * Built in onCreate with quantity 1. Its product, width, height and crop info are then changed
     * on this screen before it is handed to the cart.
     */
    private lateinit var printItem: PrintItem
    /**
     * Holds one view per magnet product, in the order getAllPrintProducts returns them; select
     * walks it so that exactly one view shows as selected.
     */
    private val sizeViews = ArrayList<CreationSizeSelectionView>()
    /**
     * Stays null until the touch image view has loaded the bitmap, then holds its width and
     * height. While it is null, select ignores taps, so the size cannot change before the image is
     * shown.
     */
    var photoSize: Point? = null
    private lateinit var photo: Photo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        photo = intent.getSerializableExtra(PHOTO_EXTRA) as Photo
        // This local value shadows the field and is used only to pick the starting product.
        val photoSize = PhotoManager.getPhotoSize(photo)

        val magnetPrintProducts = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.magnet))

        if (!magnetPrintProducts.isEmpty()) {
            val initPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(magnetPrintProducts, photoSize.x, photoSize.y)
            printItem = PrintItem(photo, initPrintProduct.id, 1)
        } else {
            //no magnet print product available should never happen!
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_magnet_crop

    override fun afterContentView() {
        super.afterContentView()

        // Init crop window
        findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Reads the parent's width rather than the view's own. It is 0 before the first
                // layout pass, so the listener keeps waiting until the parent has a real size.
                val width = (findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).parent as View).width
                if (width > 0) {
                    // Removing the listener first makes the load run only once, even if the layout
                    // changes again later.
                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).removeOnLayoutChangeListener(this)
                    val height = (findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).parent as View).height
                    TouchImageViewManager.loadPrintItemIntoTouchImageView(
                            findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView), printItem, width, height,
                            object : TouchImageViewManager.TouchImageLoadedListener {
                                override fun onTouchImageLoaded(bitmapWidth: Int, bitmapHeight: Int) {
                                    photoSize = Point(bitmapWidth, bitmapHeight)
                                    // Taking the max means these dimensions can only grow to the
                                    // bitmap size, never shrink. checkCropResolution multiplies
                                    // them by the crop fractions.
                                    printItem.width = Math.max(printItem.width, bitmapWidth)
                                    printItem.height = Math.max(printItem.height, bitmapHeight)

                                    val loader = findViewById<ProgressBar>(R.id.loader)
                                    loader.visibility = View.GONE
                                    // Runs once after loading, so the icon matches the starting
                                    // crop before the user touches anything.
                                    checkCropResolution()
                                }
                            }
                    )

                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).setOnTouchImageViewListener(object : BaseTouchImageView.OnTouchImageViewListener {
                        override fun onMove() {
                            checkCropResolution()
                        }
                    })

                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).setOnCropFinishedListener { checkCropResolution() }
                }
            }
        })

        // Add to cart button
        findViewById<View>(R.id.addToCartButton).setOnClickListener {
            checkResolutionAndAddToCart()
        }

        // Low quality icon
        findViewById<View>(R.id.lowQualityIcon).setOnClickListener({
            DialogManager.showInfoResolutionWarningCropDialog(this@MagnetCropActivity)
        })

        //Initiate print product views
        val printProductList = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.magnet))
        for (printProduct in printProductList) {
            val layout = FrameLayout(this)
            val sizeView = CreationSizeSelectionView(this)
            sizeView.setSize(printProduct)
            // Marks as selected the product that onCreate picked for the photo.
            sizeView.setIsSelected(printProduct.id == printItem.productId)
            sizeView.setOnClickListener { this@MagnetCropActivity.select(sizeView) }
            sizeViews.add(sizeView)
            // Wraps each size view in a centred FrameLayout. A width of 0 with weight 1.0 gives
            // every wrapper an equal share of cropSizesLayout.
            layout.addView(sizeView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            findViewById<LinearLayout>(R.id.cropSizesLayout).addView(layout, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f))
        }
    }

    /**
     * Returns true when the crop is acceptable or cannot be judged yet, that is while
     * printItem.height is 0 or while there are no crop infos. Indices 0 to 3 are used as left,
     * top, right and bottom fractions of the image: with a width of 3000 and a left and right of
     * 0.1 and 0.6, cropWidth is 1500.
     */
    fun checkCropResolution(): Boolean {
        if (printItem.height != 0) {
            val cropInfo = findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).cropInfos
                    ?: // user did not crop image yet
                    return true


            val cropWidth = (printItem.width * (cropInfo[2] - cropInfo[0])).toInt()
            val cropHeight = (printItem.height * (cropInfo[3] - cropInfo[1])).toInt()
            // If either size truncates to 0, the product check is skipped; the icon is hidden and
            // true is returned.
            if (cropWidth > 0 && cropHeight > 0) {
                if (PrintProductManager.get(printItem.productId).isResolutionTooLow(cropWidth, cropHeight)) {
                    findViewById<View>(R.id.lowQualityIcon).visibility = View.VISIBLE
                    return false
                }
            }
            findViewById<View>(R.id.lowQualityIcon).visibility = View.GONE
        }
        return true
    }

    /**
     * The add-to-cart button reaches addToCart only through here.
     */
    private fun checkResolutionAndAddToCart() {
        if (checkCropResolution()) {
            addToCart()
        } else {
            DialogManager.showActionResolutionWarningDialog(this@MagnetCropActivity, R.string.dialog_resolution_leaving_crop_content_magnet)
            { dialog, which ->
                when (which) {
                    // POSITIVE adds anyway. NEUTRAL first stores false under the dialog preference
                    // key, then adds. Any other action leaves the user on this screen.
                    DialogAction.POSITIVE -> this@MagnetCropActivity.addToCart()
                    DialogAction.NEUTRAL -> {
                        SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false)
                        this@MagnetCropActivity.addToCart()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun select(sizeView: CreationSizeSelectionView) {
        val photoSize = photoSize
        if (photoSize != null) {
            for (otherSizeView in sizeViews) {
                otherSizeView.setIsSelected(sizeView == otherSizeView)
            }
            // changeSize receives the loaded bitmap size, not the size from PhotoManager.
            changeSize(sizeView.printProduct, photoSize)
        }
    }

    private fun addToCart() {
        // This may be null if the user never cropped.
        printItem.cropInfo = findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).cropInfos

        val type = photo.description
        // Only the descriptions "collage" and "stickers" are copied as the item type; any other
        // description leaves the type unchanged.
        if (type != null && (type == "collage" || type == "stickers")) {
            printItem.type = type
        }

        // Analytics and navigation happen only when Cart.select returns true; otherwise the user
        // stays here.
        if (Cart.select(printItem, 1)) {
            MagnetAnalytics.trackMagnetAddedToCart(printItem.productId)
            if (intent.getBooleanExtra(UPSALE_EXTRA, false)) {
                MagnetAnalytics.trackMagnetAddedToCartFromUpsale(printItem.productId)
            }
            // Returns to the main activity, then opens the cart scrolled to its end so the new
            // item is visible.
            returnToMainActivity()
            CartActivity_.intent(this).scrollToEnd(true).start()
        }
    }

    private fun changeSize(productSize: PrintProduct, photoSize: Point) {
        changeSize(productSize.id, productSize.min, productSize.max, photoSize)
        // The size choice is tracked even when the same product is tapped again.
        MagnetAnalytics.trackSizeSelected(productSize.id)
    }

    /**
     * Does nothing when the product is unchanged, so tapping the selected size again does not
     * animate. For a landscape bitmap such as 4000x3000 the ratios are passed as (max, min); for a
     * portrait or square bitmap they are passed as (min, max).
     */
    private fun changeSize(productId: String, minRatio: Float, maxRatio: Float, photoSize: Point) {
        if (printItem.productId != productId) {
            printItem.productId = productId
            printItem.printProduct = PrintProductManager.get(productId)
            if (photoSize.x > photoSize.y) {
                findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).animateRatioChange(maxRatio, minRatio)
            } else {
                findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).animateRatioChange(minRatio, maxRatio)
            }
        }
    }

    companion object {

        /**
         * This key and UPSALE_EXTRA are shared by start and the reads in onCreate and addToCart.
         */
        private val PHOTO_EXTRA = "PHOTO_EXTRA"
        private val UPSALE_EXTRA = "UPSALE_EXTRA"

        /**
         * This overload calls the other one with fromUpsale set to false.
         */
        @JvmStatic
        fun start(context: Context, photo: Photo) {
            start(context, photo, false)
        }

        @JvmStatic
        fun start(context: Context, photo: Photo, fromUpsale: Boolean) {
            val intent = Intent(context, MagnetCropActivity::class.java)
            intent.putExtra(PHOTO_EXTRA, photo)
            intent.putExtra(UPSALE_EXTRA, fromUpsale)
            context.startActivity(intent)
        }
    }
}
