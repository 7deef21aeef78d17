/*
 * An empty-state view that shows a Google Photos connect button only when
 * GooglePhotosConnectManager reports access to Google Photos, and hides that button otherwise.
 */
package com.quarera.android.homescreen.photolist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.homescreen.HomeAnalytics
import com.quarera.android.ui.AbstractActivity
import com.quarera.pelredor.R

class NoPhotosView : FrameLayout {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mInflater.inflate(R.layout.no_photos_layout, this, true)

        if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
            val connectButton = findViewById<CardView>(R.id.googlePhotosConnectButton)
            // The tap is tracked and the connection started only if a current activity exists.
            // When there is none, the tap does nothing.
            connectButton.setOnClickListener { view ->
                val currentActivity = AbstractActivity.getCurrentActivity()
                if (currentActivity != null) {
                    HomeAnalytics.trackTapOnConnectFromNoPhotosView()
                    GooglePhotosConnectManager.connect(currentActivity)
                }
            }
        } else {
            // The same view id is read as a CardView above and as a FrameLayout here. Both work
            // because CardView extends FrameLayout.
            val connectButton = findViewById<FrameLayout>(R.id.googlePhotosConnectButton)
            connectButton.visibility = View.GONE
        }
    }
}
