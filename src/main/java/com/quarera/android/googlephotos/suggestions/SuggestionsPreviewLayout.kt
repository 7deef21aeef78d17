/*
 * Shows Google Photos suggestions in a horizontal list, shuffled into a new random order on each
 * refresh, with a "see all" button that opens SuggestionListActivity. Inflation, adapter setup and
 * the first refresh all run from the init block while the view is being built. The content
 * container is hidden whenever there are no suggestions. While attached to a window the view is
 * registered on the default EventBus, so it receives String events only between attach and detach.
 */
package com.quarera.android.googlephotos.suggestions

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.googlephotos.GSuggestionModel
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.pelredor.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Collections

class SuggestionsPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Property initializers and init blocks run in declaration order, so this adapter exists
     * before the init block at the end of the class calls init().
     */
    val adapter = SuggestionsPreviewAdapter()

    private fun refresh() {
        // Add all suggestions
        var previews: ArrayList<GSuggestionModel> = ArrayList()
        // Copying into a new list means the shuffle below reorders this copy, not the list the
        // manager returned.
        previews.addAll(GooglePhotosConnectManager.getSuggestions())

        Collections.shuffle(previews)

        adapter.datasetChanged(previews)
        // GONE rather than INVISIBLE, so an empty strip takes no space in the parent layout.
        findViewById<LinearLayout>(R.id.contentView).visibility = if (previews.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Must run only once: inflating with attachToRoot true adds the layout's views to this
     * FrameLayout each time.
     */
    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.layout_suggestions_preview, this, true)

        // Orientation 0 is horizontal, and false keeps the items in normal order.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, 0, false)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // Runs after inflation because refresh() looks up contentView with findViewById.
        refresh()

        findViewById<ForegroundTextView>(R.id.seeAllButton).setOnClickListener {
            var activity = AbstractActivity.getCurrentActivity()
            // With no current activity, the click does nothing.
            if (activity != null) {
                activity.startActivity(Intent(activity, SuggestionListActivity::class.java))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering here matches the register call in onAttachedToWindow, so the bus stops
        // delivering events to a detached view.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * MAIN delivers each posted String on the main thread, so a handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        if ("refreshed_google_photos_albums" == event) {
        } else if ("google_photos_disconnected" == event) {
        } else if("google_photos_connected" == event) {
        }
    }

    init {
        init(attrs, defStyleAttr)
    }

}
