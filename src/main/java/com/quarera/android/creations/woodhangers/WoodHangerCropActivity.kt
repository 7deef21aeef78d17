/*
 * Lets the user position a photo inside a wood hanger frame and add the result to the cart.
 * onCreate builds a PrintItem from the first wood hanger product, using the photo size from
 * PhotoManager and a default crop, or finishes if no such product exists. afterContentView waits
 * until the image view's parent has a width, then loads the item. Once the image has loaded it
 * updates the item size, hides the loader, checks the resolution and places the decor overlay. The
 * add button checks the resolution again, may ask for confirmation, then stores the crop and
 * selects the item in Cart, either returning it as a result or opening the cart.
 */
package com.quarera.android.creations.woodhangers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.touchimageview.BaseTouchImageView
import com.quarera.android.cart.touchimageview.TouchImageViewManager
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.tools.Cart
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.ViewUtils
import com.quarera.android.tools.imageloading.ImageTransformationManager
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
/**
 * Wood hanger customisation screen
 */
class WoodHangerCropActivity : AbstractActivity() {

    /**
     * Intent extra keys shared by the two launchers and read back in onCreate and addToCart.
     */
    companion object {
        private val PHOTO_EXTRA = "PHOTO_EXTRA"
        private val UPSALE_EXTRA = "UPSALE_EXTRA"
        private val RESULT_EXTRA = "RESULT_EXTRA"

        /**
         * Plain launch; the upsale flag is only read in addToCart, where it triggers an extra
         * analytics event.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, photo: Photo, upsale: Boolean = false) {
            val intent = Intent(context, WoodHangerCropActivity::class.java)
            intent.putExtra(PHOTO_EXTRA, photo)
            intent.putExtra(UPSALE_EXTRA, upsale)
            context.startActivity(intent)
        }

        /**
         * Setting RESULT_EXTRA makes addToCart return the item through setResult and finish,
         * instead of opening the cart.
         */
        @JvmStatic
        fun startForResult(activity: Activity, photo: Photo) {
            val intent = Intent(activity, WoodHangerCropActivity::class.java)
            intent.putExtra(PHOTO_EXTRA, photo)
            intent.putExtra(RESULT_EXTRA, true)
            activity.startActivityForResult(intent, ActivityResultCodes.WOODHANGER_REQUEST_CODE)
        }
    }

    /**
     * Guards setWoodHangerDecor, so the decor margins, translation and touch listener are applied
     * only once even if the load callback fires again.
     */
    private var isDecorSet = false
    private lateinit var photo: Photo
    /**
     * Holds the dimensions reported by the image load callback; the local val of the same name in
     * onCreate does not write to it.
     */
    var photoSize: Point? = null
    private lateinit var printItem: PrintItem

    override fun getLayoutId() = R.layout.activity_woodhanger_crop

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        photo = intent.getSerializableExtra(PHOTO_EXTRA) as Photo
        val photoSize = PhotoManager.getPhotoSize(photo)

        // Only the first wood hanger product is used. Without one the activity finishes and
        // printItem is left uninitialised.
        val wdhg = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.woodhanger)).firstOrNull()
        if (wdhg != null) {
            printItem = PrintItem(photo, wdhg.id, 1)
            printItem.width = photoSize.x
            printItem.height = photoSize.y
            // The starting crop comes from the product's min and max and the photo dimensions.
            printItem.cropInfo = ImageTransformationManager.getDefaultCropInfos(wdhg.min, wdhg.max, photoSize.x, photoSize.y)
        } else {
            finish()
        }
    }

    override fun afterContentView() {
        super.afterContentView()

        findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Layout changes can fire before the parent is measured. The listener waits for a
                // positive width, then removes itself so the image is loaded only once.
                val vw = (findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).parent as View).width
                if (vw > 0) {
                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).removeOnLayoutChangeListener(this)

                    val vh = (findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).parent as View).height

                    // The parent's width and height are the area available to the image.
                    TouchImageViewManager.loadPrintItemIntoTouchImageView(findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView), printItem, vw, vh, object : TouchImageViewManager.TouchImageLoadedListener {
                        override fun onTouchImageLoaded(imageWidth: Int, imageHeight: Int) {
                            photoSize = Point(imageWidth, imageHeight)

                            // max keeps the item size from dropping below the value set in
                            // onCreate. For example, a 3000x2000 photo loaded at 1500x1000 stays
                            // 3000x2000, so the resolution check uses the larger size.
                            printItem.width = Math.max(printItem.width, imageWidth.toInt())
                            printItem.height = Math.max(printItem.height, imageHeight.toInt())

                            findViewById<View>(R.id.loader).visibility = View.GONE
                            checkCropResolution()
                            // The decor is placed only after loading, because it is sized from the
                            // view's selection rectangle.
                            setWoodHangerDecor()
                        }
                    })

                    // Moving the image or finishing a crop re-runs the check, so the low-quality
                    // icon follows the current crop.
                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).onTouchImageViewListener = object : BaseTouchImageView.OnTouchImageViewListener {
                        override fun onMove() {
                            checkCropResolution()
                        }
                    }
                    findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).onCropFinishedListener = object : BaseTouchImageView.OnCropFinishedListener {
                        override fun onCropFinished(newCropInfos: FloatArray?) {
                            checkCropResolution()
                        }
                    }
                }
            }
        })

        findViewById<View>(R.id.addToCartButton).setOnClickListener { checkResolutionAndAddToCart() }

        findViewById<View>(R.id.lowQualityIcon).setOnClickListener { DialogManager.showInfoResolutionWarningCropDialog(this@WoodHangerCropActivity) }
    }

    // Wood hanger helper functions

    fun setWoodHangerDecor() {
        if (!isDecorSet) {
            isDecorSet = true

            // Every decor measurement is scaled by this ratio. A selection 252 wide gives a ratio
            // of 0.5, so the decor spans 295 and, in a decor view 495 wide, each side margin is
            // (495 - 295) / 2 = 100.
            val selectionRatio = findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).selection.width() / 504f
            val leftMargin = ((findViewById<View>(R.id.decor).getWidth() - 590f * selectionRatio) / 2).toInt()
            (findViewById<View>(R.id.decor).layoutParams as FrameLayout.LayoutParams).setMargins(leftMargin, 0, leftMargin, 0)
            val currentTop = ViewUtils.getViewPosY(findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView))
            val translationTop = (225f * selectionRatio)
            // Vertical screen positions line the decor up with the selection's top, shifted up by
            // translationTop. For example, image view at 200, selection top 50, decor at 100 and
            // translationTop 112.5 give 200 + 50 - (100 + 112.5) = 37.5.
            val newTop = (currentTop + findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).selection.top) - (ViewUtils.getViewPosY(findViewById<View>(R.id.decor)) + translationTop)
            findViewById<View>(R.id.decor).translationY = newTop
            animateDecorIn()
            // A press outside the selection is consumed, so the image view never sees it. A press
            // inside fades the decor out and passes the gesture on, and lifting a finger fades it
            // back in. Every other event returns false so the view still handles it.
            findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).setOnTouchListener { view, motionEvent ->
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (TouchImageViewManager.isOutsideSelection(motionEvent, findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).selection)) {
                            return@setOnTouchListener true
                        }
                        animateDecorOut()
                        return@setOnTouchListener false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> animateDecorIn()
                }
                false
            }
        }
    }

    private fun animateDecorOut() {
        findViewById<View>(R.id.decor).clearAnimation()
        findViewById<View>(R.id.decor).animate().alpha(0f).start()
    }

    private fun animateDecorIn() {
        findViewById<View>(R.id.decor).clearAnimation()
        findViewById<View>(R.id.decor).animate().alpha(1f).start()
    }

    // Low res Helper methods

    fun checkCropResolution(): Boolean {
        // A height of 0 means the size is unknown, and the crop is then accepted as good enough.
        if (printItem.height != 0) {
            var cropInfos = findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).cropInfos
            if (cropInfos != null) {
                var isResolutionTooLow = false
                // cropInfos holds fractions of left, top, right and bottom. A width of 4000 with
                // left 0.1 and right 0.6 gives 2000 print pixels. A zero or negative size skips
                // the product check and counts as acceptable.
                val printWidth = (printItem.width * (cropInfos[2] - cropInfos[0])).toInt()
                val printHeight = (printItem.height * (cropInfos[3] - cropInfos[1])).toInt()
                if (printWidth > 0 && printHeight > 0) {
                    isResolutionTooLow = PrintProductManager.get(printItem.productId).isResolutionTooLow(printWidth, printHeight)
                }
                findViewById<View>(R.id.lowQualityIcon).visibility = if (isResolutionTooLow) View.VISIBLE else View.GONE
                // True means the resolution is acceptable; false also leaves the warning icon
                // visible.
                return !isResolutionTooLow
            }
        }
        return true
    }

    private fun checkResolutionAndAddToCart() {
        if (checkCropResolution()) {
            addToCart()
        } else {
            // Positive adds the item anyway. Neutral first stores should_show_low_quality_dialog
            // as false, then adds. Any other button leaves the user on the crop screen.
            DialogManager.showActionResolutionWarningDialog(this,
                    R.string.dialog_resolution_leaving_crop_content_poster,
                    object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            when (which) {
                                DialogAction.POSITIVE -> addToCart()
                                DialogAction.NEUTRAL -> {
                                    SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false)
                                    addToCart()
                                }
                                else -> {}
                            }
                        }
                    })
        }
    }

    // Actions

    private fun addToCart() {
        // The quantity limit is checked before the crop is copied, so a blocked attempt leaves
        // printItem unchanged apart from the dialog and the tracking event.
        if (Cart.containsMaxWoodHanger()) {
            DialogManager.showMaxWoodHangerQuantityDialog()
            WoodHangerAnalytics.trackWoodHangerQuantityDialogShown("add to cart")
        } else {
            // The crop is read from the view only now, so the item takes the user's latest
            // adjustment.
            printItem.cropInfo = findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).cropInfos

            val photoType = photo.description
            // Only the descriptions collage and stickers are copied into the item type.
            if (photoType != null && (photoType == "collage" || photoType == "stickers")) {
                printItem.type = photoType
            }

            WoodHangerAnalytics.trackWoodHangerAddedToCart(printItem.productId)

            // Navigation happens only when Cart.select reports success; otherwise the screen stays
            // open.
            if (Cart.select(printItem, 1)) {
                // In result mode the item goes back under WOODHANGER_PRINTITEM_EXTRA. Otherwise
                // the app returns to the main activity and opens the cart scrolled to the end.
                if (intent.getBooleanExtra(RESULT_EXTRA, false)) {
                    val returnIntent = Intent()
                    returnIntent.putExtra("WOODHANGER_PRINTITEM_EXTRA", printItem)
                    setResult(ActivityResultCodes.WOODHANGER_RESULT_CODE, returnIntent)
                    finish()
                } else {
                    if (intent.getBooleanExtra(UPSALE_EXTRA, false)) {
                        WoodHangerAnalytics.trackWoodHangerAddedToCartFromUpsale(printItem.productId)
                    }
                    returnToMainActivity()
                    CartActivity_.intent(this@WoodHangerCropActivity)
                            .scrollToEnd(true)
                            .start()
                }
            }
        }
    }
}
