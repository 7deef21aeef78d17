/*
 * Lets the user pick a celebration category, then an overlay template, preview it over the
 * croppable photo and add the result to the cart. `start` packs the photo and product into the
 * intent, and the lazy properties read them back. `afterContentView` posts `setContentRatio`,
 * which sizes the content to the product ratio and the bottom sheet to a third of the parent. It
 * then sets up the touch image view and category list and animates the sheet open. The category
 * and template callbacks swap the two lists with slide animations and load the chosen template
 * through Glide, while `translateUp` keeps the preview clear of the sheet.
 */
package com.quarera.android.creations.overlays

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.touchimageview.BaseTouchImageView
import com.quarera.android.cart.touchimageview.TouchImageViewManager
import com.quarera.android.creations.cardprint.activities.OverlaysAnalytics
import com.quarera.android.tools.DialogManager
import com.quarera.android.ui.AbstractSlideFromBottomActivity
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.datamodel.PrintProduct
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarera.pelredor.R
import com.quarera.pixel.Quarera

class OverlaysActivity : AbstractSlideFromBottomActivity(), OverlayCelebrationAdapter.OnCelebrationSelectedListener, OverlayTemplatesAdapter.OnOverlaySelectedListener {

	companion object {
		private const val PHOTO_EXTRA: String = "PHOTO_EXTRA"
		private const val PRINT_PRODUCT_EXTRA: String = "PRINT_PRODUCT_EXTRA"

		/**
		 * The lazy `photo` and `printProduct` properties read these extras back with
		 * `getSerializableExtra` and a non-null cast, so both keys must be set or the first access
		 * throws.
		 */
		fun start(context: Context, photo: Photo, printProduct: PrintProduct)
		{
			val intent: Intent = Intent(context, OverlaysActivity::class.java)
			intent.putExtra(PHOTO_EXTRA, photo)
			intent.putExtra(PRINT_PRODUCT_EXTRA, printProduct)
			context.startActivity(intent)
		}
	}

	/**
	 * Flipped by `toggleBottomLayout` as soon as its animation starts, so it names the state being
	 * animated toward rather than the current position.
	 */
	var isBottomLayoutExpended: Boolean = false
	/**
	 * Copied from `openedCelebration` when a template is loaded, so it keeps the template's
	 * category even after the user goes back to the category list.
	 */
	private var selectedCelebration: OverlayCelebration? = null
	/**
	 * Cleared when the template image fails to load, so add to cart then asks for a template
	 * again.
	 */
	private var selectedOverlay: Overlay? = null
	/**
	 * Cancelled by the next toggle so two animators never write the sheet translation at once.
	 */
	var lastAnimator: ValueAnimator? = null

	val photo: Photo by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		return@lazy intent.getSerializableExtra(PHOTO_EXTRA) as Photo
	}

	val printProduct: PrintProduct by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		return@lazy intent.getSerializableExtra(PRINT_PRODUCT_EXTRA) as PrintProduct
	}

	/**
	 * One instance is shared: the touch image view writes its crop into it, and the same object is
	 * passed to `addToCart`, so the crop reaches the generated print.
	 */
	val printItem: PrintItem by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		return@lazy PrintItem(photo, printProduct.id, 1)
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_overlays
	}

	override fun afterContentView() {
		super.afterContentView()

		// Posted so the content view has been measured; before layout its width and height would
		// be 0.
		findViewById<View>(R.id.contentLayout).post (::setContentRatio)

		findViewById<View>(R.id.addToCartButton).setOnClickListener {
			val overlay = selectedOverlay
			if (overlay != null) {
				val celebration = selectedCelebration
				// The secret is only computed when a category was recorded; otherwise null is
				// passed on.
				val overlaySecret = if (celebration != null)
					OverlaysAnalytics.getOverlaySecret(overlay.id, celebration.id) else null
				val loadingDialog = DialogManager.showLoadingDialog(activity, "Generating your print", false)
				OverlayGenerator.addToCart(activity, getRatio(), printItem, overlay, overlaySecret, {
					OverlaysAnalytics.trackAddedToCart(overlay.id, selectedCelebration?.id ?: "", printItem.productId)
                    loadingDialog.dismiss()
                    // The main activity is returned to first, then the cart opens on top, scrolled
                    // to the new item.
                    returnToMainActivity()
                    CartActivity_.intent(this@OverlaysActivity).scrollToEnd(true).start()
                }, {
                    loadingDialog.dismiss()
                    // The failure callback may carry no message, in which case only the loading
                    // dialog is closed.
                    if(it != null) {
                        DialogManager.showMessage(this@OverlaysActivity, it)
                    }
                })
			} else {
				DialogManager.showMessage(this, "Please select a template first")
			}
		}
	}

	/**
	 * Orients the product's min and max sides to match the photo. With min 4, max 6, a 3000x2000
	 * photo gives (6, 4) and a 2000x3000 one gives (4, 6); a square photo takes the landscape
	 * branch.
	 */
	fun getRatio() : PointF {
		val photoSize = PhotoManager.getPhotoSize(photo)
		return if (photoSize.x < photoSize.y)
			PointF(printProduct.min, printProduct.max)
		else
			PointF(printProduct.max, printProduct.min)

	}

	private fun loadOverlay(overlay: Overlay) {
		selectedOverlay = overlay
		selectedCelebration = openedCelebration
		findViewById<View>(R.id.loaderProgress).visibility = View.VISIBLE

		val ratio = getRatio()
		val imgRequest = Glide.with(Quarera.appContext)
				.load(overlay.getTemplateUrl(ratio.x, ratio.y))
				.apply(RequestOptions().centerCrop().dontAnimate())

		// Both callbacks return false so Glide still delivers the result to the image view itself;
		// they only hide the progress loader.
		imgRequest.listener(object : RequestListener<Drawable> {
			override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
				this@OverlaysActivity.onOverlayLoaded()
				return false
			}

			override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
				this@OverlaysActivity.onOverlayLoadingError()
				return false
			}
		})
		imgRequest.into(findViewById<ImageView>(R.id.overlayImage))

		OverlaysAnalytics.trackTemplateTapped(overlay.id, selectedCelebration?.id ?: "")
	}

	private fun onOverlayLoaded() {
		findViewById<View>(R.id.loaderProgress).visibility = View.GONE
	}

	private fun onOverlayLoadingError() {
		findViewById<View>(R.id.loaderProgress).visibility = View.GONE
		selectedOverlay = null
		DialogManager.showOverlayLoadingError(this) {_, _ ->
		}
	}

	/**
	 * Translation 0 shows the whole sheet. The visible height goes to `translateUp`: with a 600 px
	 * sheet and a 60 px arrow, a translation of 540 leaves 60 px showing.
	 */
	internal fun setBottomLayoutTranslation(translation: Int) {
		findViewById<View>(R.id.bottomLayout).translationY = translation.toFloat()
		translateUp(findViewById<View>(R.id.bottomLayout).height - translation)
	}

	/**
	 * Back first closes an open category, then collapses the sheet, and only leaves when the sheet
	 * is already collapsed.
	 */
	override fun onBackPressed() {
		if (openedCelebration != null && isBottomLayoutExpended) {
			openedCelebration = null
			animateCelebrationOut()
		}
		else if (isBottomLayoutExpended)
			toggleBottomLayout()
		else
			super.onBackPressed()
	}

	internal fun setCategoryRecyclerView()
	{
		findViewById<RecyclerView>(R.id.categoriesRecylerView).adapter = OverlayCelebrationAdapter(this, getRatio(), printProduct)
		findViewById<RecyclerView>(R.id.categoriesRecylerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
	}

	/**
	 * Fits the product ratio inside the measured content area. For ratio 6:4 in 1080x1500, 1.5 >=
	 * 0.72, so it is width-bound at 1080x720. For 4:6, 0.667 < 0.72, so it is height-bound at
	 * 1000x1500.
	 */
	private fun setContentRatio() {

		val ratio = getRatio()
		val contentW = findViewById<View>(R.id.contentLayout).width
		val contentH = findViewById<View>(R.id.contentLayout).height
		val newSize : Point = if (ratio.x/ratio.y >= contentW.toFloat()/contentH.toFloat())
			Point(contentW, (contentW.toFloat()*ratio.y/ratio.x).toInt())
		else
			Point((contentH.toFloat()*ratio.x/ratio.y).toInt(), contentH)

		val layoutParams =FrameLayout.LayoutParams(newSize.x, newSize.y)
		layoutParams.gravity = Gravity.CENTER
		findViewById<View>(R.id.contentLayout).layoutParams = layoutParams

		val parentLayout = findViewById<View>(R.id.bottomLayout).parent as ViewGroup

		// The bottom sheet takes one third of its parent's height.
		val bottomLayoutHeight = parentLayout.height / 3
		val bottomLayoutWidth = parentLayout.width

		val layoutParams2 =FrameLayout.LayoutParams(bottomLayoutWidth, bottomLayoutHeight)
		layoutParams2.gravity = Gravity.BOTTOM
		findViewById<View>(R.id.bottomLayout).layoutParams = layoutParams2

		// Posted so the touch image view is loaded with the content size after the new layout
		// params have taken effect.
		findViewById<View>(R.id.contentLayout).post {setTouchImageView()}

		// Runs after the sheet's new height is laid out. The sheet is placed collapsed with only
		// the arrow showing, and since the flag starts false, the toggle then animates it open.
		findViewById<View>(R.id.bottomLayout).post {
			setCategoryRecyclerView()
			setBottomLayoutTranslation(findViewById<View>(R.id.bottomLayout).height - findViewById<View>(R.id.expandArrow).height)
			toggleBottomLayout()

			findViewById<View>(R.id.expandArrow).setOnClickListener {
				OverlaysAnalytics.trackBottomSheetToggled(isBottomLayoutExpended)
				toggleBottomLayout()
			}
		}
	}

	/**
	 * Categories slide up by their own height and are hidden at the end, while templates start one
	 * height below and slide into place.
	 */
	private fun animateCelebrationIn() {
		findViewById<View>(R.id.categoriesRecylerViewLayout).animate()
				.translationY(-findViewById<View>(R.id.categoriesRecylerViewLayout).height.toFloat())
				.setListener(object : EndAnimatorListener() {
					override fun onAnimationEnd(animation: Animator?) {
						findViewById<View>(R.id.categoriesRecylerViewLayout).visibility = View.INVISIBLE
					}
				})
				.start()

		findViewById<View>(R.id.templatesRecyclerViewLayout).translationY = findViewById<View>(R.id.templatesRecyclerViewLayout).height.toFloat()
		findViewById<View>(R.id.templatesRecyclerViewLayout).visibility = View.VISIBLE
		findViewById<View>(R.id.templatesRecyclerViewLayout).animate()
				.translationY(0f)
				.setListener(null)
				.start()
	}

	private fun animateCelebrationOut() {
		findViewById<View>(R.id.templatesRecyclerViewLayout).animate()
				.translationY(findViewById<View>(R.id.templatesRecyclerViewLayout).height.toFloat())
				.setListener(object : EndAnimatorListener() {
					override fun onAnimationEnd(animation: Animator?) {
						findViewById<View>(R.id.templatesRecyclerViewLayout).visibility = View.INVISIBLE
					}
				})
				.start()

		findViewById<View>(R.id.categoriesRecylerViewLayout).translationY = -findViewById<View>(R.id.categoriesRecylerViewLayout).height.toFloat()
		findViewById<View>(R.id.categoriesRecylerViewLayout).visibility = View.VISIBLE
		findViewById<View>(R.id.categoriesRecylerViewLayout).animate()
				.translationY(0f)
				.setListener(null)
				.start()
	}

	/**
	 * The category whose templates are showing; null means the category list is visible.
	 */
	private var openedCelebration: OverlayCelebration? = null

	override fun onCelebrationSelected(celebration: OverlayCelebration) {
		findViewById<TextView>(R.id.categoryTitle).text = celebration.name
		// Tapping the title goes back to the category list, as back does.
		findViewById<TextView>(R.id.categoryTitle).setOnClickListener {openedCelebration = null; animateCelebrationOut()}
		OverlaysAnalytics.trackCategoryOpened(celebration.id)
		openedCelebration = celebration
		setTemplatesRecyclerView(celebration)
		animateCelebrationIn()
	}

	override fun onOverlaySelected(overlay: Overlay) {
		loadOverlay(overlay)
	}

	/**
	 * A new adapter is built for each opened category from its template list.
	 */
	private fun setTemplatesRecyclerView(celebration: OverlayCelebration) {
		findViewById<RecyclerView>(R.id.templatesRecyclerView).adapter = OverlayTemplatesAdapter(celebration.templates, this, getRatio())
		findViewById<RecyclerView>(R.id.templatesRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
	}

	private fun setTouchImageView() {
		TouchImageViewManager.loadPrintItemIntoTouchImageView(
				findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView), printItem, findViewById<View>(R.id.contentLayout).width, findViewById<View>(R.id.contentLayout).height) { _, _ -> }
		// The crop listener below stores each finished crop in the shared `printItem`.
		findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).setOnTouchImageViewListener { }
		findViewById<com.quarera.android.cart.touchimageview.TouchImageView>(R.id.touchImageView).setOnCropFinishedListener (object : BaseTouchImageView.OnCropFinishedListener {
			override fun onCropFinished(crop: FloatArray?) {
				printItem.cropInfo = crop
			}
		})
	}

	/**
	 * Collapsing animates to `maxTranslation`, which leaves only the arrow visible. Expanding
	 * animates to 0, starting in both cases from the current translation, so a toggle
	 * mid-animation reverses smoothly.
	 */
	internal fun toggleBottomLayout() {
		val bottomSize = findViewById<View>(R.id.bottomLayout).height
		val expendArrowSize = findViewById<View>(R.id.expandArrow).height
		val maxTranslation = bottomSize - expendArrowSize

		lastAnimator?.let {
			if (it.isRunning) {
				it.cancel()
			}
		}

		val range = if (isBottomLayoutExpended)
			Point(findViewById<View>(R.id.bottomLayout).translationY.toInt(), maxTranslation)
		else
			Point(findViewById<View>(R.id.bottomLayout).translationY.toInt(), 0)

		ValueAnimator.ofInt(range.x, range.y).apply {
			addUpdateListener {
				val value = it.animatedValue as Int
				setBottomLayoutTranslation(value)
				// Maps translation to arrow rotation: 0 gives -90 degrees and `maxTranslation`
				// gives 90.
				val rotation = (value * 180f / maxTranslation) - 90f
				findViewById<View>(R.id.expandArrow).rotation = rotation
			}
			// Duration scales with the distance left. With a 600 px sheet and a 60 px arrow, max
			// is 540, so a full move takes 300 ms and reversing from 270 to 0 takes 150 ms.
			duration = (Math.abs(range.x - range.y) * 300 / maxTranslation).toLong()
			start()
			lastAnimator = this
		}
		isBottomLayoutExpended = !isBottomLayoutExpended
	}

	// Moves the content up to make room for the bottom sheet, scaling it down once the free space is used up
	private fun translateUp(translationY : Int) {
		val parentLayout = findViewById<View>(R.id.contentLayout).parent as ViewGroup
		val availableHeight = parentLayout.height - (parentLayout.paddingTop + parentLayout.paddingBottom)
		// `dif` is half the free vertical space around the content. The content rises by half the
		// visible sheet height until that space is used. With 1500 available, 1000 content and 600
		// visible, it rises 250. The remaining 600 - 500 = 100 then shrinks it to (1000 - 100) /
		// 1000 = 0.9, floored at 0.
		val dif = (availableHeight - findViewById<View>(R.id.contentLayout).height) / 2
		findViewById<View>(R.id.contentLayout).translationY = - Math.min(translationY /2, dif).toFloat()

		val difAfter = translationY - (2 * dif)

		val ratio = if (difAfter > 0)
			Math.max(((findViewById<View>(R.id.contentLayout).height - difAfter).toFloat()/ findViewById<View>(R.id.contentLayout).height.toFloat()), 0f)
		else
			1f
		// A pivot at the top keeps the top edge fixed, so scaling only pulls the bottom edge away
		// from the sheet.
		findViewById<View>(R.id.contentLayout).pivotY = 0f
		findViewById<View>(R.id.contentLayout).scaleX = ratio
		findViewById<View>(R.id.contentLayout).scaleY = ratio
	}

}
