/*
 * Lists creations in a RecyclerView built in code and forwards row clicks to Creation.open. It
 * also listens on the default EventBus for two string events. It registers in onCreate and
 * unregisters in onDetach, so events can arrive while no view exists; the handler therefore
 * null-checks the view and the adapter. "animate_creations" slides the list up from below the
 * screen, and "refresh_creations" calls the adapter's refresh.
 */
package com.quarera.android.creations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.pixel.tools.ScreenSizeManager

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class CreationsFragment : Fragment(), CreationsAdapter.CreationAdapterListener {

    private var adapter: CreationsAdapter? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context no view is created, and the adapter stays null.
        val context = context ?: return null

        val view = RecyclerView(context)
        view.tag = "uiTesting_creationRecyclerView"
        this.adapter = CreationsAdapter(context, this)
        view.adapter = adapter
        view.layoutManager = LinearLayoutManager(context)
        // The 64-unit bottom padding with clipping off lets the last rows scroll above that
        // padding while items can still draw into it.
        view.clipToPadding = false
        view.setPadding(0, 0, 0, ScreenSizeManager.getScaledSize(64f))

        return view
    }

    override
    fun onCreationClicked(creation: Creation) {
        // Ignored when the fragment is not attached to an activity.
        activity?.let { activity ->
            creation.open(activity, "CreationListScreen")
        }
    }

    override
    fun onDetach() {
        super.onDetach()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Every String posted on the bus arrives here, and strings other than the two below are
     * ignored. MAIN delivery keeps the view changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        when {
            "animate_creations" == event -> {
                view?.let {
                    // For example, the view starts one full screen height below its place and then
                    // decelerates to 0 over 500 ms; the animator starts on its own.
                    it.translationY = ScreenSizeManager.getScreenSize().y.toFloat()

                    val animator = it.animate().translationY(0f)
                        .setInterpolator(DecelerateInterpolator())
                    animator.duration = 500
                }
            }
            "refresh_creations" == event -> adapter?.refresh()
        }
    }
}
