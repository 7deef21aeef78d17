/*
 * A picker overlay that lists the print formats offering overlays for the photo given in the
 * intent, and opens OverlaysActivity for the chosen product. afterContentView fills a two-column
 * grid from Overlays.getAvailableFormats and plays the enter animation after layout. finish is
 * overridden to play the reverse animation first, and the system transitions are turned off on
 * both ends.
 */
package com.quarera.android.creations.overlays

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintProduct
import com.quarera.pelredor.R

class OverlaysSizePickerActivity : AbstractActivity(), OverlaySizeAdapter.OnSizeSelectedListener {

	/**
	 * Read on first use; it expects start() to have put a Photo under PHOTO_EXTRA.
	 */
	val photo: Photo by lazy { intent.getSerializableExtra(PHOTO_EXTRA) as Photo }

	private fun animateIn() {
		findViewById<View>(R.id.background).alpha = 0f
		findViewById<View>(R.id.background).visibility = View.VISIBLE
		findViewById<View>(R.id.background).animate().alpha(1f).start()

		// Starting at its own height places the content just out of view below; this needs a
		// measured height, which is why animateIn is posted.
		findViewById<LinearLayout>(R.id.contentLayout).translationY = findViewById<LinearLayout>(R.id.contentLayout).height.toFloat()
		findViewById<LinearLayout>(R.id.contentLayout).visibility = View.VISIBLE
		findViewById<LinearLayout>(R.id.contentLayout).animate().translationY(0f).start()
	}

	private fun animateOut() {
		findViewById<View>(R.id.background).animate().alpha(0f).start()
		findViewById<LinearLayout>(R.id.contentLayout).animate().translationY(
			findViewById<LinearLayout>(R.id.contentLayout).height.toFloat()).setListener(
			object : EndAnimatorListener() {
				override fun onAnimationEnd(animation: Animator) {
					superFinish()
				}
			}).start()
	}

	/**
	 * Calls Activity.finish directly, because the overridden finish would only run animateOut
	 * again.
	 */
	private fun superFinish() {
		super.finish()
		overridePendingTransition(0, 0)
	}

	@Override
	override fun getLayoutId(): Int {
		return R.layout.activity_overlays_size_picker
	}

	@Override
	override fun afterContentView() {
		super.afterContentView()
		// On first use this loads the overlay cache synchronously on the main thread.
		val adapter = OverlaySizeAdapter(Overlays.getAvailableFormats(photo), this)
		findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
		findViewById<RecyclerView>(R.id.recyclerview).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

		// Tapping the dimmed background closes the picker through the animated finish.
		findViewById<View>(R.id.background).setOnClickListener { finish() }

		findViewById<RecyclerView>(R.id.recyclerview).post(Runnable { this@OverlaysSizePickerActivity.animateIn() })
	}

	@Override
	override fun finish() {
		animateOut()
	}

	@Override
	override fun onCreate(savedInstanceState: Bundle?) {
		// Set before super.onCreate so the window's default enter animation is replaced by the
		// slide-in.
		overridePendingTransition(0, 0)
		super.onCreate(savedInstanceState)
	}

	@Override
	override fun onSizeSelected(printProduct: PrintProduct) {
		// The picker stays open under OverlaysActivity.
		OverlaysActivity.start(activity, photo, printProduct)
	}

	companion object {

		private val PHOTO_EXTRA: String = "PHOTO_EXTRA"

		fun start(context: Context, photo: Photo) {
			val intent: Intent = Intent(context, OverlaysSizePickerActivity::class.java)
			intent.putExtra(PHOTO_EXTRA, photo)
			context.startActivity(intent)
		}
	}
}
