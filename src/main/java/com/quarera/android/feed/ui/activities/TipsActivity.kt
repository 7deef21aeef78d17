/*
 * Shows a tips feed in a RecyclerView with row dividers, inside a scroll view that reports when
 * scrolling stops, and loads further pages as the user scrolls down. afterContentView shows
 * FeedManager.tipsList and wires the scroll listeners. Downward scrolls call loadArticles, which
 * asks FeedManager for the next tips with this activity as the listener. onContentLoaded shows
 * each page as soon as it arrives. The loading flag keeps at most one request open. trackSeenPosts
 * reports visible rows on scroll changes, when scrolling stops, and after each page.
 */
package com.quarera.android.feed.ui.activities

import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarera.android.feed.PostTrackingManager
import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.ui.views.ScrollStopNestedScrollView
import com.quarera.pelredor.R

import timber.log.Timber

class TipsActivity : AbstractFeedActivity(), FeedManager.PublicationsLoadedListener {


    /**
     * Set when a page is requested and cleared in onContentLoaded. loadArticles and onRefresh both
     * refuse to start a request while it is set.
     */
    private var loading = false

    // Requests the next page once the last visible item is within 4 items of the end
    private fun loadArticles() {
        val layoutManager: LinearLayoutManager =
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
        val totalItemCount: Int = layoutManager.itemCount
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()

        // Example: with 12 items, a request starts once the last visible position reaches 8.
        if (!loading && lastVisibleItem >= totalItemCount - 4) {
            loading = true
            Timber.d("loading new page")
            FeedManager.loadNextTips(this)
        }
    }

    /**
     * Walks the visible position range and hands each row's view, the log name and the post id at
     * that position to PostTrackingManager. A position whose getChildAt result is null is skipped,
     * including the -1 returned when nothing is visible.
     */
    private fun trackSeenPosts() {
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible =
            (findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        for (i in firstVisible..lastVisible) {
            val child: View? = findViewById<RecyclerView>(R.id.recyclerview).getChildAt(i)
            if (child != null) {
                PostTrackingManager.INSTANCE.trackPostSeenIfNecessary(child, getLogName(), adapter.getPostIdAt(i))
            }
        }
    }

    override fun afterContentView() {
        super.afterContentView()

        setTitle("Phoneography tips", ContextCompat.getColor(this, R.color.white))
        setBackground(com.quarera.pelredor.R.drawable.feed_tips)
        setRecyclerViewAdapter(adapter)
        val dividerItemDecoration = DividerItemDecoration(
            findViewById<RecyclerView>(R.id.recyclerview).context, RecyclerView.VERTICAL
        )
        findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.recyclerview).setPadding(0, 0, 0, 0)
        adapter.showPublications(FeedManager.tipsList)
        // Four or fewer items may not fill the screen, so no scroll would ever trigger a load;
        // fetch now and show the spinner while it loads.
        if (adapter.itemCount <= 4) {
            loadArticles()
            // The spinner mirrors whether loadArticles actually started a request.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = loading
        }
        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (scrollY > oldScrollY) {
                    loadArticles()
                }
                // Tracking runs on every scroll change as well as when scrolling stops.
                trackSeenPosts()
            }
        })
        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollStoppedListener(object : ScrollStopNestedScrollView.OnScrollStoppedListener {
            override fun onScrollStopped() {
                trackSeenPosts()
            }
        })
    }

    override fun onContentLoaded(publications: List<FeedPublication>) {
        // Unlike a deferred append, each page is shown as soon as it arrives, so the loading flag
        // is cleared on every callback.
        adapter.showPublications(publications)
        loading = false
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // Tracking is posted so it runs after the current UI work. It is skipped mid-scroll
        // because the stop listener will track the rows.
        findViewById<RecyclerView>(R.id.recyclerview).post(object : Runnable {
            override fun run() {
                val isScrolling: Boolean = findViewById<ScrollStopNestedScrollView>(R.id.scrollView).isScrolling
                if (!isScrolling) {
                    trackSeenPosts()
                }
            }
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        // A pull-to-refresh fetches only when the list is short and no request is open. Otherwise
        // the spinner is stopped immediately and the list is left unchanged.
        if (!loading && adapter.itemCount <= 4) {
            loadArticles()
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Owned by this activity and handed to the RecyclerView in afterContentView. trackSeenPosts
     * reads post ids from it.
     */
    val adapter = TipsAdapter()

    override fun getLogName(): String {
        return "tips"
    }
}
