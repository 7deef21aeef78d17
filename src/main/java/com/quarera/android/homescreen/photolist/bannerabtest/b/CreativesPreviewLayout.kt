package com.quarera.android.homescreen.photolist.bannerabtest.b

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.creations.Creation
import com.quarera.android.creations.CreationsAdapter
import com.quarera.android.homescreen.creations.CreationsActivity
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.conf.RemoteConfigManager
import com.quarera.pelredor.R

/**
 * Banner variant "b" of the photo list: the creations in one horizontal row, above the photos,
 * under the remote config's creatives title.
 */
class CreativesPreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), CreationsAdapter.CreationAdapterListener {

    val adapter = CreationsAdapter(context, this)

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.layout_creatives_preview, this, true)

        findViewById<TextView>(R.id.title).text = RemoteConfigManager.getRemoteConfig().creatives.title
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        findViewById<ForegroundTextView>(R.id.seeAllButton).setOnClickListener {
            AbstractActivity.getCurrentActivity()?.let { CreationsActivity.startActivity(it, "banner") }
        }
    }

    override fun onCreationClicked(creation: Creation) {
        AbstractActivity.getCurrentActivity()?.let { creation.open(it, "banner") }
    }
}
