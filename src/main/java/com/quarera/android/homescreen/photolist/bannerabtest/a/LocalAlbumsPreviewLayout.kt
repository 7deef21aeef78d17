package com.quarera.android.homescreen.photolist.bannerabtest.a

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.homescreen.albums.AlbumListActivity
import com.quarera.android.homescreen.albums.AlbumsAnalytics
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.chroma.tools.MediaManager
import com.quarera.pelredor.R

/**
 * Banner variant "a" of the photo list: the device albums in one horizontal row, above the photos.
 */
class LocalAlbumsPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val adapter = AlbumsPreviewAdapter()

    private fun refresh() {
        val albums = MediaManager.getDeviceAlbums()

        adapter.datasetChanged(albums)
        findViewById<LinearLayout>(R.id.contentView).visibility = if (albums.isEmpty()) View.GONE else View.VISIBLE
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.layout_albums_preview, this, true)

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        refresh()

        findViewById<ForegroundTextView>(R.id.seeAllButton).setOnClickListener {
            val activity = AbstractActivity.getCurrentActivity()
            if (activity != null) {
                AlbumsAnalytics.INSTANCE.trackAlbumScreenOpenedOrigin("banner")
                activity.startActivity(Intent(activity, AlbumListActivity::class.java))
            }
        }
    }
}
