/*
 * Shows the connected Google Photos albums in a horizontal list, with a "see all" button that
 * records the "preview" origin in analytics and opens AlbumListActivity. The list is filled once
 * when the view is built. It is filled again when an album refresh, connect or disconnect event
 * arrives on the default EventBus while the view is attached. The content container stays hidden
 * unless there are albums and the account is connected.
 */
package com.quarera.android.homescreen.albums

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.googlephotos.GAlbumModel
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.pelredor.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumsPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created before the init block at the end of the class runs, so init() can set it on the
     * RecyclerView.
     */
    val adapter = AlbumsPreviewAdapter()

    private fun refresh() {
        // Get all albums
        var albums: List<GAlbumModel> = GooglePhotosConnectManager.getAlbums()

        // The adapter gets the albums even when disconnected; only the container's visibility
        // depends on the connection.
        adapter.datasetChanged(albums)
        // Either condition hides the container. For example, three albums with no connection still
        // give GONE.
        findViewById<LinearLayout>(R.id.contentView).visibility = if (albums.isEmpty() || !GooglePhotosConnectManager.isConnected()) View.GONE else View.VISIBLE
    }

    fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.layout_albums_preview, this, true)

        // Orientation 0 is horizontal, and false keeps the items in normal order.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, 0, false)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        // The first fill happens at construction, so current albums show before any event arrives.
        refresh()

        findViewById<ForegroundTextView>(R.id.seeAllButton).setOnClickListener {
            var activity = AbstractActivity.getCurrentActivity()
            // With no current activity, the click neither logs analytics nor opens anything.
            if (activity != null) {
                AlbumsAnalytics.INSTANCE.trackAlbumScreenOpenedOrigin( "preview" )
                activity.startActivity(Intent(activity, AlbumListActivity::class.java))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering here matches the register call in onAttachedToWindow, so a detached view
        // stops receiving refresh events.
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * MAIN delivery lets refresh() change views safely from the bus callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        // Refresh layout once albums are refreshed
        if ("refreshed_google_photos_albums" == event) {
            refresh()
        } else if ("google_photos_disconnected" == event) {
            // Each of the three events triggers the same full reload from
            // GooglePhotosConnectManager.
            refresh()
        } else if("google_photos_connected" == event) {
            refresh()
        }
    }

    /**
     * Placed after the adapter property, so by declaration order the adapter exists when init()
     * runs.
     */
    init {
        init(attrs, defStyleAttr)
    }

}
