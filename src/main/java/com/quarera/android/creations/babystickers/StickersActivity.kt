/*
 * Lets the user place stickers over a photo and then builds a final image from them. onCreate
 * reads the Photo from the intent and registers this activity as the receiver for generation
 * results. afterContentView loads the photo, sizes the image area once the bitmap and the layout
 * are both known, and wires up the sticker picker grid inside an expandable frame. Picking a
 * sticker adds it to both StickersContainerView and stickersHolder, and drag callbacks test it
 * against the delete area. The done button asks for storage permission, then
 * GenerateStickersService builds the image and reports back through onReceiveResult.
 */
package com.quarera.android.creations.babystickers

import android.Manifest
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.quarera.android.cart.CartActivity_
import com.quarera.android.creations.cardprint.GenerationResultReceiver
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.ToastManager
import com.quarera.android.tools.imageloading.ImageLoaderManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.common.datamodel.Photo
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import com.quarera.pixel.tools.ScreenSizeManager
import com.afollestad.materialdialogs.MaterialDialog
import org.jetbrains.anko.dip
class StickersActivity : AbstractActivity(), StickerView.StickerPositionChangeListener, StickersAdapter.OnStickerSelectedListener, GenerationResultReceiver.Receiver {

    /**
     * The placed stickers that are sent to analytics and to generation. addSticker and
     * stickerReleased keep it in step with the views in StickersContainerView.
     */
    private val stickersHolder = StickersHolder()
    private lateinit var photo: Photo
    private var generatingStickersDialog: MaterialDialog? = null

    /**
     * The Handler is created when the activity is built, so results are posted on that thread's
     * looper. setReceiver in onCreate routes them to onReceiveResult.
     */
    private var receiver: GenerationResultReceiver = GenerationResultReceiver(Handler())
    /**
     * Stays 0,0 until the bitmap callback sets it. The picker toggle and setImageViewSize check it
     * before doing anything, and addSticker divides by it to get the sticker aspect ratio.
     */
    var photoSize: Point = Point(0, 0)

    /**
     * Whether the last stickerMoved position was inside the delete area. The grow and shrink
     * animations run only when this changes, not on every move.
     */
    private var wasInDeleteLayout: Boolean = false


    override fun afterContentView() {
        super.afterContentView()

        setStatusBarColor(ResourcesCompat.getColor(resources, R.color.stickers_pink_darker, null))

        val screenSize = ScreenSizeManager.getScreenSize()
        // Sizing needs the photo dimensions, which only this callback provides. The one-shot
        // layout listener at the end of this method also calls setImageViewSize, so sizing is
        // tried from both events.
        ImageLoaderManager.loadStickersPhoto(findViewById<ImageView>(R.id.imageView), photo, screenSize.x, screenSize.y, ImageLoaderManager.ImageLoadedListener { bitmap ->
            photoSize = Point(bitmap.width, bitmap.height)
            setImageViewSize()
        })

        findViewById<View>(R.id.doneButton).setOnClickListener {

            // Generation starts only after the write-storage permission is granted. If it is
            // denied, a toast is shown and nothing is generated.
            PermissionsManager.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, object : PermissionsManager.OnPermissionResult {
                override fun permissionDenied(permissions: List<String>) {
                    ToastManager.toast(R.string.creation_permission_denied)
                }

                override fun permissionGranted(permissions: List<String>) {
                    startGeneration()
                }
            })
        }


        val stickersAdapter = StickersAdapter(this)
        findViewById<RecyclerView>(R.id.stickersRecyclerView).adapter = stickersAdapter
        val layoutManager = GridLayoutManager(this, 3)
        // The grid has three columns. TYPE_NORMAL items take one cell, and every other view type
        // spans the full row of 3.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                val type = stickersAdapter.getItemViewType(position)
                return if (type == StickersAdapter.TYPE_NORMAL) {
                    1
                } else {
                    3
                }
            }
        }
        findViewById<RecyclerView>(R.id.stickersRecyclerView).layoutManager = layoutManager


        // The list starts one screen height down, so it is hidden until the progress listener
        // below moves it into place.
        findViewById<RecyclerView>(R.id.stickersRecyclerView).translationY = screenSize.y.toFloat() //Put it out of view


        findViewById<View>(R.id.toggleStickersView).setOnClickListener {
            // Toggling is ignored until the photo has loaded and photoSize is non-zero.
            if (photoSize.x > 0 && photoSize.y > 0) {
                findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).toggle()
            }
        }
        findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).setOnProgressListener { progress ->

            val yRangeToMove = findViewById<View>(R.id.stickersRecyclerViewFrame).height - dip(56)
            val invertedProgress: Float = 1f - progress
            findViewById<RecyclerView>(R.id.stickersRecyclerView).translationY = (yRangeToMove * invertedProgress)

            // Maps progress 0..1 to -90..90 degrees, so 0.5 gives 0. As the frame opens, the arrow
            // fades out while the close icon fades in.
            val rotationDegrees = ((progress * 2) - 1) * 90
            findViewById<View>(R.id.toggleStickersArrow).rotation = rotationDegrees
            findViewById<View>(R.id.toggleStickersClose).rotation = rotationDegrees
            findViewById<View>(R.id.toggleStickersArrow).alpha = invertedProgress
            findViewById<View>(R.id.toggleStickersClose).alpha = progress

        }

        findViewById<ImageView>(R.id.imageView).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removes itself so that only the first layout pass triggers sizing.
                findViewById<ImageView>(R.id.imageView).removeOnLayoutChangeListener(this)
                setImageViewSize()
            }
        })

    }

    /**
     * Fits the photo's aspect ratio into the parent width minus 16dp on each side. The height is
     * capped at the parent height minus 200dp, and the width shrinks to match when the cap
     * applies. Integer division truncates both sizes.
     */
    private fun setImageViewSize() {
        when {
            photoSize.x > 0 && photoSize.y > 0 -> {
                // Opens the picker 300ms later. This is posted on every call that finds a known
                // photo size.
                Handler().postDelayed({
                    findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).expand()
                }, 300L)
                val parentWidth = (findViewById<ImageView>(R.id.imageView).parent as View).width
                val parentHeight = (findViewById<ImageView>(R.id.imageView).parent as View).height
                val margins = 16

                val dp16 = dip(margins)
                val dp72 = dip(72)
                val dp128 = dip(128)

                var imageWidth = parentWidth - dp16 * 2

                // Example at density 3 with a 1080x1920 parent: the width is 1080 - 96 = 984. A
                // 3000x4000 photo gives a height of 1312, under the 1920 - 600 = 1320 cap. A
                // 1000x3000 photo gives 2952, so it becomes 440x1320.
                var imageHeight = (imageWidth * photoSize.y / photoSize.x)


                val maxImageHeight = parentHeight - (dp72 + dp128)

                if (imageHeight > maxImageHeight) { //Height too big. Fixing it
                    imageWidth = (maxImageHeight * photoSize.x / photoSize.y)
                    imageHeight = maxImageHeight
                }

                val layoutParams = findViewById<ImageView>(R.id.imageView).layoutParams as RelativeLayout.LayoutParams

                layoutParams.width = imageWidth
                layoutParams.height = imageHeight
                findViewById<ImageView>(R.id.imageView).layoutParams = layoutParams
                // The image, the delete layout and the sticker container all shift up by the same
                // 28dp, so sticker positions stay aligned with the photo.
                val yTrans = -dip(28)
                findViewById<ImageView>(R.id.imageView).translationY = yTrans.toFloat()

                // Same width for deleteStickerLayout
                val deleteStickerLayoutParams = findViewById<View>(R.id.deleteStickerLayout).layoutParams as RelativeLayout.LayoutParams
                deleteStickerLayoutParams.width = imageWidth
                findViewById<View>(R.id.deleteStickerLayout).layoutParams = deleteStickerLayoutParams
                findViewById<View>(R.id.deleteStickerLayout).translationY = yTrans.toFloat()

                findViewById<StickersContainerView>(R.id.stickersContainer).translationY = yTrans.toFloat()

            }
        }
    }


    /**
     * Keeps the stored sticker current so that generation uses its latest position.
     */
    override fun onStickerPositionChanged(sticker: Sticker) {
        stickersHolder.stickerPositionChanged(sticker)
    }


    //ACTIVITY FUNCTIONS
    override fun getLayoutId(): Int {
        return R.layout.activity_stickers
    }


    override fun onBackPressed() {
        // Back is consumed here while the sticker list is open. Only otherwise is the exit tracked and the
        // activity closed.
        if (findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).isExpanded()) {
            findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).collapse()
        } else {
            // Exit analytics send each sticker's toString, or a separate event when no stickers
            // were placed.
            if (stickersHolder.stickers.size == 0) {
                StickersAnalytics.trackExitedWithoutStickers()
            } else {
                val stickersStrings = stickersHolder.stickers.map { it.toString() }
                StickersAnalytics.trackExitedWithStickers(ArrayList(stickersStrings))
            }
            super.onBackPressed()
        }
    }


    private fun startGeneration() {
        if (stickersHolder.stickers.size == 0) {
            StickersAnalytics.trackSavedWithoutStickers()
        } else {
            val stickersStrings = stickersHolder.stickers.map { it.toString() }
            StickersAnalytics.trackSavedWithStickers(ArrayList(stickersStrings))
        }
        // The dialog is kept so that onReceiveResult can dismiss it whatever the outcome.
        generatingStickersDialog = DialogManager.showLoadingDialog(this, "Crafting your beautiful picture...", false)
        // Passes the receiver so the service's result comes back to onReceiveResult on the
        // receiver's Handler.
        GenerateStickersService.startGeneration(this, receiver, photo, stickersHolder.stickers)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must be launched through start, which sets this extra. If the extra is
        // missing, this non-null cast throws.
        photo = intent.getSerializableExtra(PHOTO_EXTRA) as Photo
        receiver.setReceiver(this)
    }


    //STICKERS
    override fun stickerSelected(stickerId: Int) {
        // A duration of 0 closes the picker instantly. The duration is then set back to 300 so
        // later toggles still animate.
        findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).setAnimationDuration(0) //No animation
        findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).collapse()
        findViewById<ExpandableFrameLayout>(R.id.stickersRecyclerViewFrame).setAnimationDuration(300)

        addSticker(stickerId)
    }


    /**
     * Runs when a drag begins. It shows the delete area and pops the icon from invisible and zero
     * scale up to full over 150ms. It also resets the hover state left from any earlier drag.
     */
    override fun stickerTouched() {
        wasInDeleteLayout = false
        findViewById<View>(R.id.deleteStickerLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.deleteStickerIcon).alpha = 0f
        findViewById<View>(R.id.deleteStickerIcon).scaleX = 0f
        findViewById<View>(R.id.deleteStickerIcon).scaleY = 0f
        findViewById<View>(R.id.deleteStickerIcon).animate().setDuration(150)
                .alpha(1.0f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setListener(null)
                .start()
    }

    /**
     * If the release point is inside the delete area, the sticker leaves both stickersHolder and
     * the container, and the red tint fades out. A null position never counts as a delete. In
     * every case the icon shrinks away and the area is hidden when that animation ends.
     */
    override fun stickerReleased(sticker: Sticker?, screenPosition: PointF?, stickerView: StickerView?) {
        val wasDeleted = isInDeleteLayout(screenPosition)
        if (wasDeleted && sticker != null) {
            StickersAnalytics.trackStickerRemoved(sticker.toString())
            stickersHolder.removeSticker(sticker)
            stickerView?.let {
                findViewById<StickersContainerView>(R.id.stickersContainer).removeView(it)
            }
            setDeleteStickerLayoutBackground(false)
        }

        findViewById<View>(R.id.deleteStickerIcon).animate().setDuration(150)
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setListener(object : EndAnimatorListener() {
                    override fun onAnimationEnd(animator: Animator?) {
                        findViewById<View>(R.id.deleteStickerLayout).visibility = View.INVISIBLE
                    }
                })
                .start()
    }

    /**
     * Only transitions act: entering the area scales the icon to 1.4 and tints the background, and
     * leaving it reverses both. Moves that stay on the same side do nothing.
     */
    override fun stickerMoved(positionPoint: PointF?) {
        if (isInDeleteLayout(positionPoint)) {
            if (!wasInDeleteLayout) { //We weren't
                wasInDeleteLayout = true
                findViewById<View>(R.id.deleteStickerIcon).animate()
                        .setDuration(150)
                        .scaleX(1.4f)
                        .scaleY(1.4f)
                        .setListener(null)
                        .start()
                setDeleteStickerLayoutBackground(true)
            } //No need to scale up, we are already in there
        } else {//We're not in the deletion layout
            if (wasInDeleteLayout) { //But the sticker was hovering it, we need to deflate back
                wasInDeleteLayout = false
                findViewById<View>(R.id.deleteStickerIcon).animate()
                        .setDuration(150)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setListener(null)
                        .start()
                setDeleteStickerLayoutBackground(false)
            }
        }
    }

    private fun setDeleteStickerLayoutBackground(isActive: Boolean) {
        // Both colours share the same RGB and differ only in alpha (00 and CC). The ArgbEvaluator
        // animation therefore only fades the red tint in or out.
        val transparentColor = Color.parseColor("#00F72424")
        val pinkColor = Color.parseColor("#CCF72424")
        val colorAnimation = if (isActive) {
            ValueAnimator.ofObject(ArgbEvaluator(), transparentColor, pinkColor)
        } else {
            ValueAnimator.ofObject(ArgbEvaluator(), pinkColor, transparentColor)
        }
        colorAnimation.duration = 150
        colorAnimation.addUpdateListener { animator -> findViewById<View>(R.id.deleteStickerLayout).setBackgroundColor(animator.animatedValue as Int) }
        colorAnimation.start()
    }

    /**
     * An inclusive hit test in screen coordinates, using the top-left corner from
     * getLocationOnScreen. Example: with left 48, top 1500, width 984 and height 200, the point
     * (500,1700) is inside and (500,1701) is outside.
     */
    private fun isInDeleteLayout(screenPosition: PointF?): Boolean {
        var isInDeleteLayout = false
        if (screenPosition != null) {
            val location = IntArray(2)
            findViewById<View>(R.id.deleteStickerLayout).getLocationOnScreen(location)
            val layoutLeft = location[0]
            val layoutTop = location[1]
            val layoutWidth = findViewById<View>(R.id.deleteStickerLayout).width
            val layoutHeight = findViewById<View>(R.id.deleteStickerLayout).height
            isInDeleteLayout = (screenPosition.x >= layoutLeft && screenPosition.y >= layoutTop && screenPosition.x <= layoutLeft + layoutWidth && screenPosition.y <= layoutTop + layoutHeight)
        }
        return isInDeleteLayout
    }


    private fun addSticker(stickerId: Int) {
        // Float division keeps the fraction; integer division would turn 3000/4000 into 0.
        val aspectRatio = photoSize.x / photoSize.y.toFloat()
        val sticker = Sticker(stickerId, 0.3f, 0.35f, aspectRatio)

        // The view is added first, then the sticker is tracked, and then it is stored in the
        // holder that generation reads.
        findViewById<StickersContainerView>(R.id.stickersContainer).addSticker(sticker, this, true)
        StickersAnalytics.trackStickerAdded(sticker.toString())
        stickersHolder.addSticker(sticker)
    }

    /**
     * The loading dialog is dismissed either way. On RESULT_OK the app returns to the main
     * activity and opens the cart scrolled to the end; any other code only shows a toast.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        generatingStickersDialog?.dismiss()
        if (resultCode == Activity.RESULT_OK) {
            returnToMainActivity()
            CartActivity_.intent(this).scrollToEnd(true).start()
        } else {
            ToastManager.toast(this, "Your picture could not be created")
        }
    }


    companion object {

        /**
         * The intent key shared by start and onCreate.
         */
        private val PHOTO_EXTRA = "PHOTO_EXTRA"

        @JvmStatic
        fun start(context: Context, photo: Photo) {
            val newIntent: Intent = Intent(context, StickersActivity::class.java)
            newIntent.putExtra(PHOTO_EXTRA, photo)
            context.startActivity(newIntent)
        }
    }


}
