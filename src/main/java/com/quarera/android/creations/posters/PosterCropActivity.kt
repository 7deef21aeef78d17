/*
 * Lets the user crop a photo for a poster print, switch between poster sizes and add the result to
 * the cart. onCreate reads the photo from the launching intent and builds a PrintItem for the
 * best-fitting poster product, or finishes if there are no poster products. afterContentView waits
 * until the image's parent has a real width, then loads the item into the touch image view and
 * re-checks crop resolution whenever the image loads, moves or finishes a crop. Size buttons stay
 * inert until that load sets photoSize. Adding to the cart either hands the item back to a caller
 * waiting for a result or opens the cart.
 */
package com.quarera.android.creations.posters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.touchimageview.BaseTouchImageView
import com.quarera.android.cart.touchimageview.TouchImageView
import com.quarera.android.cart.touchimageview.TouchImageViewManager
import com.quarera.android.creations.CreationSizeSelectionView
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.tools.Cart
import com.quarera.android.tools.DialogManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintProduct
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R
import com.quarera.pixel.tools.SharedPreferencesManager

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
class PosterCropActivity : AbstractActivity() {

  companion object {

    /**
     * Intent extra keys. RESULT_EXTRA is only set by startForResult, which never sets
     * UPSALE_EXTRA, so upsale tracking can only follow the plain start path.
     */
    private val PHOTO_EXTRA = "PHOTO_EXTRA"

    private val UPSALE_EXTRA = "UPSALE_EXTRA"

    private val RESULT_EXTRA = "RESULT_EXTRA"

    @JvmStatic
    fun start(context: Context, photo: Photo) {
      // A plain start is treated as not coming from an upsale.
      start(context, photo, false)
    }

    @JvmStatic
    fun startForResult(activity: Activity, photo: Photo) {
      val intent = Intent(activity, PosterCropActivity::class.java)
      intent.putExtra(PHOTO_EXTRA, photo)
      intent.putExtra(RESULT_EXTRA, true)
      activity.startActivityForResult(intent, ActivityResultCodes.POSTER_REQUEST_CODE)
    }

    @JvmStatic
    fun start(context: Context, photo: Photo, isUpsale: Boolean) {
      val intent = Intent(context, PosterCropActivity::class.java)
      intent.putExtra(PHOTO_EXTRA, photo)
      intent.putExtra(UPSALE_EXTRA, isUpsale)
      context.startActivity(intent)
    }
  }

  /**
   * Set in onCreate only when at least one poster product exists.
   */
  private lateinit var printItem: PrintItem
  /**
   * One view per poster product, in product order; select walks this list to mark exactly the
   * clicked view as selected.
   */
  private val sizeViews = ArrayList<CreationSizeSelectionView>()

  private lateinit var photo: Photo

  /**
   * Size in pixels
   */
  var photoSize: Point? = null

  override fun getLayoutId(): Int = R.layout.activity_poster_crop

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    photo = intent.getSerializableExtra(PHOTO_EXTRA) as Photo
    // The photo's own dimensions seed printItem.width and height; they can later grow to the
    // loaded image size.
    val size = PhotoManager.getPhotoSize(photo)

    val products = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.poster))
    if (!products.isEmpty()) {
      // The poster product is picked to fit the photo's dimensions, and the item starts with
      // quantity 1.
      val product = PrintProductManager.getBestFittedPrintProductForPhoto(products, size.x, size.y)
      printItem = PrintItem(photo, product.id, 1)
      printItem.width = size.x
      printItem.height = size.y
    } else {
      finish()
    }
  }

  override fun afterContentView() {
    super.afterContentView()

    findViewById<TouchImageView>(R.id.touchImageView)
        .addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

          override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            val touchImageView = findViewById<TouchImageView>(R.id.touchImageView)
            val parentView = touchImageView.parent as View
            val width = parentView.width

            // Layout can run before the parent is measured; with a width of 0 the listener stays
            // attached and waits for a later pass, and once a width exists it detaches so the
            // image is loaded only once.
            if (width > 0) {
              findViewById<TouchImageView>(R.id.touchImageView).removeOnLayoutChangeListener(this)

              val parentHeightView = touchImageView.parent as View
              val height = parentHeightView.height
              // The image is loaded to fill the parent's measured width and height.
              TouchImageViewManager.loadPrintItemIntoTouchImageView(findViewById<TouchImageView>(R.id.touchImageView), printItem, width, height, object : TouchImageViewManager.TouchImageLoadedListener {
                override fun onTouchImageLoaded(width: Int, height: Int) {
                  photoSize = Point(width, height)
                  // Taking the larger value keeps the resolution check based on at least the
                  // photo's original pixel size, even if the loaded bitmap is smaller.
                  printItem.width = Math.max(printItem.width, width)
                  printItem.height = Math.max(printItem.height, height)
                  val loader = findViewById<ProgressBar>(R.id.loader)
                  loader.visibility = View.GONE
                  // First quality check, made as soon as crop data can exist.
                  checkCropResolution()
                }
              })

              findViewById<TouchImageView>(R.id.touchImageView).setOnTouchImageViewListener(object : BaseTouchImageView.OnTouchImageViewListener {
                override fun onMove() {
                  checkCropResolution()
                }
              })

              findViewById<TouchImageView>(R.id.touchImageView).setOnCropFinishedListener(object : BaseTouchImageView.OnCropFinishedListener {
                override fun onCropFinished(cropInfos: FloatArray) {
                  checkCropResolution()
                }
              })
            }
          }
        })

    findViewById<ForegroundTextView>(R.id.addToCartButton).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        checkResolutionAndAddToCart()
      }
    })

    findViewById<ImageView>(R.id.lowQualityIcon).setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        DialogManager.showInfoResolutionWarningCropDialog(this@PosterCropActivity)
      }
    })

    // Each size view is wrapped in a centred FrameLayout with weight 1, so all sizes share the row
    // width equally; the product chosen in onCreate starts out selected.
    val products = PrintProductManager.getAllPrintProducts(listOf(PrintProduct.TYPE.poster))
    for (product in products) {
      val frameLayout = FrameLayout(this)
      val sizeView = CreationSizeSelectionView(this)
      sizeView.setSize(product)
      sizeView.setIsSelected(product.id == printItem.productId)
      sizeView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
          select(sizeView)
        }
      })
      sizeViews.add(sizeView)
      frameLayout.addView(sizeView, FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
      findViewById<LinearLayout>(R.id.cropSizesLayout).addView(frameLayout, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
  }

  private fun changeSize(product: PrintProduct, size: Point) {
    // A product's min ratio is passed as the portrait ratio and its max as the landscape ratio.
    // The size selection is tracked even when the product does not change.
    changeSize(product.id, product.min, product.max, size)
    PosterAnalytics.trackSizeSelected(product.id)
  }

  private fun changeSize(id: String, portraitRatio: Float, landscapeRatio: Float, size: Point) {
    // Picking the product already in use does nothing, so the crop does not animate again.
    if (printItem.productId != id) {
      printItem.productId = id
      printItem.printProduct = PrintProductManager.get(id)

      // A square image (x equal to y) takes the portrait branch, and the ratio pair is passed in
      // the opposite order.
      if (size.x > size.y) {
        findViewById<TouchImageView>(R.id.touchImageView).animateRatioChange(landscapeRatio, portraitRatio)
      } else {
        findViewById<TouchImageView>(R.id.touchImageView).animateRatioChange(portraitRatio, landscapeRatio)
      }
    }
  }

  /**
   * Returns false only when a measurable crop is too small for the current product, and shows or
   * hides the warning icon to match. With no height yet or no crop info it returns true and leaves
   * the icon as it is.
   */
  internal fun checkCropResolution(): Boolean {
    if (printItem.height != 0) {
      val cropInfos = findViewById<TouchImageView>(R.id.touchImageView).cropInfos
      if (cropInfos != null) {
        // cropInfos holds fractions used as left, top, right, bottom. For example, a width of 4000
        // with left 0.1 and right 0.6 gives 4000 × 0.5 = 2000 pixels across.
        val width = (printItem.width * (cropInfos[2] - cropInfos[0])).toInt()
        val height = (printItem.height * (cropInfos[3] - cropInfos[1])).toInt()
        // A crop of zero or negative size skips the product check and counts as acceptable.
        if (width > 0 && height > 0) {
          val qualityTooLow = PrintProductManager.get(printItem.productId).isResolutionTooLow(width, height)
          if (qualityTooLow) {
            findViewById<ImageView>(R.id.lowQualityIcon).visibility = View.VISIBLE
            return false
          }
        }
        findViewById<ImageView>(R.id.lowQualityIcon).visibility = View.GONE
        return true
      }
    }
    return true
  }

  private fun checkResolutionAndAddToCart() {
    // Low quality does not block the purchase outright; it asks the user first.
    if (checkCropResolution()) {
      addToCart()
    } else {
      DialogManager.showActionResolutionWarningDialog(this@PosterCropActivity, R.string.dialog_resolution_leaving_crop_content_poster, object : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialogs: MaterialDialog, which: DialogAction) {
          when (which) {
            // Positive adds the item, neutral also turns off the low-quality dialog preference
            // before adding, and any other button cancels.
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
  }

  private fun addToCart() {
    val touchImageView = findViewById<TouchImageView>(R.id.touchImageView)
    // The crop in place at the moment of adding is stored with the item.
    printItem.cropInfo = touchImageView.cropInfos
    val photoAdditionalData = photo.description
    // Only these two description values are copied onto the item as its type.
    if (photoAdditionalData != null &&
        (photoAdditionalData == "collage" || photoAdditionalData == "stickers")) {
      printItem.setType(photoAdditionalData)
    }

    PosterAnalytics.trackPosterAddedToCart(printItem.productId)

    // On failure nothing further happens and the user stays on this screen.
    val success = Cart.select(printItem, 1)
    if (success) {
      val isForResult = intent.getBooleanExtra(RESULT_EXTRA, false)
      // In result mode, the item is returned to the caller under POSTER_PRINTITEM_EXTRA with the
      // poster result code.
      if (isForResult) {
        val intent = Intent()
        intent.putExtra("POSTER_PRINTITEM_EXTRA", printItem)
        setResult(ActivityResultCodes.POSTER_RESULT_CODE, intent)
        finish()
      } else {
        if (intent.getBooleanExtra(UPSALE_EXTRA, false)) {
          PosterAnalytics.trackPosterAddedToCartFromUpsale(printItem.productId)
        }
        // Returns to the main screen first, then opens the cart scrolled to its last entry.
        returnToMainActivity()
        CartActivity_.intent(this).scrollToEnd(true).start()
      }
    }
  }

  private fun select(view: CreationSizeSelectionView?) {
    // Clicks are ignored until the image has loaded and set photoSize, because the ratio animation
    // needs the image's orientation.
    photoSize?.let {
      for (sizeView in sizeViews) {
        sizeView.setIsSelected(view == sizeView)
      }
      // The clicked view is never null here, since each listener passes its own sizeView.
      changeSize(view!!.printProduct, it)
    }
  }
}
