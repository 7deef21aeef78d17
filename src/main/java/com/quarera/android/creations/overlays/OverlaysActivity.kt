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
import com.quarera.pelredor.R
import com.quarera.pixel.Quarera

import kotlinx.android.synthetic.main.activity_overlays.*

class OverlaysActivity : AbstractSlideFromBottomActivity(), OverlayCelebrationAdapter.OnCelebrationSelectedListener, OverlayTemplatesAdapter.OnOverlaySelectedListener {

	companion object {
		private const val PHOTO_EXTRA: String = "PHOTO_EXTRA"
		private const val PRINT_PRODUCT_EXTRA: String = "PRINT_PRODUCT_EXTRA"

		fun start(context: Context, photo: Photo, printProduct: PrintProduct)
		{
			val intent: Intent = Intent(context, OverlaysActivity::class.java)
			intent.putExtra(PHOTO_EXTRA, photo)
			intent.putExtra(PRINT_PRODUCT_EXTRA, printProduct)
			context.startActivity(intent)
		}
	}

	var isBottomLayoutExpended: Boolean = false
	private var selectedCelebration: OverlayCelebration? = null
	private var selectedOverlay: Overlay? = null
	var lastAnimator: ValueAnimator? = null

	val photo: Photo by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		// start() puts both extras; without them these casts throw.
		return@lazy intent.getSerializableExtra(PHOTO_EXTRA) as Photo
	}

	val printProduct: PrintProduct by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		return@lazy intent.getSerializableExtra(PRINT_PRODUCT_EXTRA) as PrintProduct
	}

	val printItem: PrintItem by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
		return@lazy PrintItem(photo, printProduct.id, 1)
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_overlays
	}

	override fun afterContentView() {
		super.afterContentView()

		// Posted because the ratio fit needs the measured width and height of the content.
		contentLayout.post (::setContentRatio)

		addToCartButton.setOnClickListener {
			val overlay = selectedOverlay
			if (overlay != null) {
				val celebration = selectedCelebration
				// The overlay secret is sent only when a celebration was recorded with the
				// overlay.
				val overlaySecret = if (celebration != null)
					OverlaysAnalytics.getOverlaySecret(overlay.id, celebration.id) else null
				val loadingDialog = DialogManager.showLoadingDialog(activity, "Generating your print", false)
				OverlayGenerator.addToCart(activity, getRatio(), printItem, overlay, overlaySecret, {
					OverlaysAnalytics.trackAddedToCart(overlay.id, selectedCelebration?.id ?: "", printItem.productId)
                    loadingDialog.dismiss()
                    returnToMainActivity()
                    CartActivity_.intent(this@OverlaysActivity).scrollToEnd(true).start()
                }, {
                    loadingDialog.dismiss()
                    if(it != null) {
                        DialogManager.showMessage(this@OverlaysActivity, it)
                    }
                })
			} else {
				DialogManager.showMessage(this, "Please select a template first")
			}
		}
	}

	fun getRatio() : PointF {
		val photoSize = PhotoManager.getPhotoSize(photo)
		// Portrait photos get min by max and other photos get max by min, so the print matches the
		// photo's orientation.
		return if (photoSize.x < photoSize.y)
			PointF(printProduct.min, printProduct.max)
		else
			PointF(printProduct.max, printProduct.min)

	}

	private fun loadOverlay(overlay: Overlay) {
		selectedOverlay = overlay
		// Records the celebration that is open when the template is picked.
		selectedCelebration = openedCelebration
		loaderProgress.visibility = View.VISIBLE

		val ratio = getRatio()
		val imgRequest = Glide.with(Quarera.getAppContext())
				.load(overlay.getTemplateUrl(ratio.x, ratio.y))
				.apply(RequestOptions().centerCrop().dontAnimate())

		imgRequest.listener(object : RequestListener<Drawable> {
			override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
				this@OverlaysActivity.onOverlayLoaded()
				// Returning false lets Glide still set the result on overlayImage.
				return false
			}

			override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
				this@OverlaysActivity.onOverlayLoadingError()
				return false
			}
		})
		imgRequest.into(overlayImage)

		OverlaysAnalytics.trackTemplateTapped(overlay.id, selectedCelebration?.id ?: "")
	}

	private fun onOverlayLoaded() {
		loaderProgress.visibility = View.GONE
	}

	private fun onOverlayLoadingError() {
		loaderProgress.visibility = View.GONE
		// Clearing the selection makes add to cart ask for a template again.
		selectedOverlay = null
		DialogManager.showOverlayLoadingError(this) {_, _ ->
		}
	}

	internal fun setBottomLayoutTranslation(translation: Int) {
		bottomLayout.translationY = translation.toFloat()
		// translateUp takes the visible part of the sheet: full height minus how far it is pushed
		// down.
		translateUp(bottomLayout.height - translation)
	}

	override fun onBackPressed() {
		// Back first leaves an open celebration, then collapses the sheet, and only then leaves
		// the screen.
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
		categoriesRecylerView.adapter = OverlayCelebrationAdapter(this, getRatio(), printProduct)
		categoriesRecylerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
	}

	private fun setContentRatio() {

		val ratio = getRatio()
		val contentW = contentLayout.width
		val contentH = contentLayout.height
		// Fits the print ratio inside the content area. A 6:4 ratio in a 1000x1000 area gives
		// 1000x666.
		val newSize : Point = if (ratio.x/ratio.y >= contentW.toFloat()/contentH.toFloat())
			Point(contentW, (contentW.toFloat()*ratio.y/ratio.x).toInt())
		else
			Point((contentH.toFloat()*ratio.x/ratio.y).toInt(), contentH)

		val layoutParams =FrameLayout.LayoutParams(newSize.x, newSize.y)
		layoutParams.gravity = Gravity.CENTER
		contentLayout.layoutParams = layoutParams

		val parentLayout = bottomLayout.parent as ViewGroup

		// The bottom sheet takes one third of the parent height.
		val bottomLayoutHeight = parentLayout.height / 3
		val bottomLayoutWidth = parentLayout.width

		val layoutParams2 =FrameLayout.LayoutParams(bottomLayoutWidth, bottomLayoutHeight)
		layoutParams2.gravity = Gravity.BOTTOM
		bottomLayout.layoutParams = layoutParams2

		// Posted so the touch image view is sized from the new layout params, not the old size.
		contentLayout.post {setTouchImageView()}

		bottomLayout.post {
			setCategoryRecyclerView()
			// Starts collapsed with only the arrow showing. The toggle below then animates the
			// sheet open and sets the flag to true.
			setBottomLayoutTranslation(bottomLayout.height - expandArrow.height)
			toggleBottomLayout()

			expandArrow.setOnClickListener {
				OverlaysAnalytics.trackBottomSheetToggled(isBottomLayoutExpended)
				toggleBottomLayout()
			}
		}
	}

	private fun animateCelebrationIn() {
		categoriesRecylerViewLayout.animate()
				.translationY(-categoriesRecylerViewLayout.height.toFloat())
				.setListener(object : EndAnimatorListener() {
					override fun onAnimationEnd(animation: Animator?) {
						categoriesRecylerViewLayout.visibility = View.INVISIBLE
					}
				})
				.start()

		templatesRecyclerViewLayout.translationY = templatesRecyclerViewLayout.height.toFloat()
		templatesRecyclerViewLayout.visibility = View.VISIBLE
		templatesRecyclerViewLayout.animate()
				.translationY(0f)
				.setListener(null)
				.start()
	}

	private fun animateCelebrationOut() {
		templatesRecyclerViewLayout.animate()
				.translationY(templatesRecyclerViewLayout.height.toFloat())
				.setListener(object : EndAnimatorListener() {
					override fun onAnimationEnd(animation: Animator?) {
						templatesRecyclerViewLayout.visibility = View.INVISIBLE
					}
				})
				.start()

		categoriesRecylerViewLayout.translationY = -categoriesRecylerViewLayout.height.toFloat()
		categoriesRecylerViewLayout.visibility = View.VISIBLE
		categoriesRecylerViewLayout.animate()
				.translationY(0f)
				.setListener(null)
				.start()
	}

	private var openedCelebration: OverlayCelebration? = null

	override fun onCelebrationSelected(celebration: OverlayCelebration) {
		categoryTitle.text = celebration.name
		categoryTitle.setOnClickListener {animateCelebrationOut()}
		OverlaysAnalytics.trackCategoryOpened(celebration.id)
		openedCelebration = celebration
		setTemplatesRecyclerView(celebration)
		animateCelebrationIn()
	}

	override fun onOverlaySelected(overlay: Overlay) {
		loadOverlay(overlay)
	}

	private fun setTemplatesRecyclerView(celebration: OverlayCelebration) {
		templatesRecyclerView.adapter = OverlayTemplatesAdapter(celebration.templates, this, getRatio())
		templatesRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
	}

	private fun setTouchImageView() {
		TouchImageViewManager.loadPrintItemIntoTouchImageView(
				touchImageView, printItem, contentLayout.width, contentLayout.height) { _, _ -> }
		touchImageView.setOnTouchImageViewListener { }
		touchImageView.setOnCropFinishedListener (object : BaseTouchImageView.OnCropFinishedListener {
			override fun onCropFinished(crop: FloatArray?) {
				// Keeps the latest crop on printItem, which add to cart sends.
				printItem.cropInfo = crop
			}
		})
	}

	internal fun toggleBottomLayout() {
		val bottomSize = bottomLayout.height
		val expendArrowSize = expandArrow.height
		// Translation 0 shows the whole sheet; maxTranslation leaves only the arrow showing.
		val maxTranslation = bottomSize - expendArrowSize

		// A running animation is cancelled so two animators never drive the sheet at once.
		lastAnimator?.let {
			if (it.isRunning) {
				it.cancel()
			}
		}

		val range = if (isBottomLayoutExpended)
			// The animation starts from the current translation, so a toggle during an animation
			// reverses from where it stopped.
			Point(bottomLayout.translationY.toInt(), maxTranslation)
		else
			Point(bottomLayout.translationY.toInt(), 0)

		ValueAnimator.ofInt(range.x, range.y).apply {
			addUpdateListener {
				val value = it.animatedValue as Int
				setBottomLayoutTranslation(value)
				// Maps translation 0..maxTranslation to an arrow rotation of -90..90 degrees.
				val rotation = (value * 180f / maxTranslation) - 90f
				expandArrow.rotation = rotation
			}
			// Full travel takes 300 ms and partial travel takes a share of that, e.g. 300 of 600
			// px gives 150 ms.
			duration = (Math.abs(range.x - range.y) * 300 / maxTranslation).toLong()
			start()
			lastAnimator = this
		}
		// Flipped after starting, so the flag names the state being animated towards.
		isBottomLayoutExpended = !isBottomLayoutExpended
	}

	// Moves the content up to make room for the bottom sheet, scaling it down once the free space is used up
	private fun translateUp(translationY : Int) {
		val parentLayout = contentLayout.parent as ViewGroup
		val availableHeight = parentLayout.height - (parentLayout.paddingTop + parentLayout.paddingBottom)
		// Half the vertical space left around the content, e.g. parent 1000 and content 800 give
		// 100.
		val dif = (availableHeight - contentLayout.height) / 2
		// The content rises by half the sheet's visible height, never more than the free space
		// above it.
		contentLayout.translationY = - Math.min(translationY /2, dif).toFloat()

		// Sheet height beyond what the free space absorbs. With dif 100 and a sheet of 300 this is
		// 100.
		val difAfter = translationY - (2 * dif)

		val ratio = if (difAfter > 0)
			// Shrinks by the overflow, floored at 0. With height 800 and overflow 100 this gives
			// 0.875.
			Math.max(((contentLayout.height - difAfter).toFloat()/ contentLayout.height.toFloat()), 0f)
		else
			1f
		// Scaling about the top edge keeps the content's top where the translation put it.
		contentLayout.pivotY = 0f
		contentLayout.scaleX = ratio
		contentLayout.scaleY = ratio
	}

}
