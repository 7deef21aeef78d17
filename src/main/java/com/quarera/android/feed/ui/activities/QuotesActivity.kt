/*
 * Shows a quotes feed in a RecyclerView inside a scroll view that reports when scrolling stops.
 * More quotes are paged in as the user scrolls down. afterContentView seeds the adapter from
 * FeedManager.quotesList and wires the scroll listeners. loadArticles asks FeedManager for the
 * next page, with this activity as the listener. onContentLoaded appends a page at once when the
 * view is near its bottom; otherwise the page waits in tempPublications until a later scroll
 * brings the bottom close.
 */
package com.quarera.android.feed.ui.activities

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.ui.adapters.FeedPostsAdapter
import com.quarera.android.feed.ui.views.ScrollStopNestedScrollView
import com.quarera.pelredor.R
import com.quarera.pixel.tools.ScreenSizeManager

import timber.log.Timber

class QuotesActivity : AbstractFeedActivity(), FeedManager.PublicationsLoadedListener {

    /**
     * Set when a page is requested and cleared only when a page is appended. While a page waits in
     * tempPublications the flag stays set, so no further page is requested.
     */
    private var loading = false
    // Publications received while the user is not near the end of the list, added once they scroll down
    var tempPublications: List<FeedPublication>? = null

    /**
     * Appends a page, ends the loading state and stops the spinner. Seen-post tracking is posted
     * so it runs after the current UI work. It is skipped mid-scroll because onScrollStopped
     * tracks then.
     */
    private fun addPendingPublications(pendingPublications: List<FeedPublication>) {
        adapter.addPublications(pendingPublications)
        loading = false
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        findViewById<RecyclerView>(R.id.recyclerview).post(object : Runnable {
            override fun run() {
                val isScrolling: Boolean = findViewById<ScrollStopNestedScrollView>(R.id.scrollView).isScrolling
                if (!isScrolling) {
                    trackSeenPosts(adapter)
                }
            }
        })
    }

    // Requests the next page once the last visible item is within 4 items of the end
    private fun loadArticles() {
        val layoutManager: LinearLayoutManager =
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
        val totalItemCount: Int = layoutManager.itemCount
        val lastVisibleItem: Int = layoutManager.findLastVisibleItemPosition()

        // Example: with 20 items, a request starts once position 16 or later is visible.
        if (!loading && lastVisibleItem >= totalItemCount - 4) {
            loading = true
            Timber.d("loading new page")
            FeedManager.loadNextQuotes(this)
        }
    }

    override fun afterContentView() {
        super.afterContentView()

        setTitle("", ContextCompat.getColor(this, com.quarera.pelredor.R.color.feed_secondary_darken))
        setBackground(com.quarera.pelredor.R.drawable.feed_quotes)
        setRecyclerViewAdapter(adapter)
        adapter.addPublications(FeedManager.quotesList)
        // Four or fewer items may not fill the screen, so no scroll would ever trigger a load;
        // fetch now and show the spinner while it loads.
        if (adapter.itemCount <= 4) {
            loadArticles()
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
                hideCommentView()
                if (scrollY > oldScrollY) {
                    loadArticles()
                }

                if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < ScreenSizeManager.getScaledSize(64f)) {
                    // Copied to a local so the null check holds for the smart cast. The property
                    // is then cleared through its qualified name, because the local shadows it.
                    val tempPublications = tempPublications
                    if (tempPublications != null) {
                        addPendingPublications(tempPublications)
                        this@QuotesActivity.tempPublications = null
                    }
                }
            }
        })
        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollStoppedListener(object : ScrollStopNestedScrollView.OnScrollStoppedListener {
            override fun onScrollStopped() {
                trackSeenPosts(adapter)
            }
        })
    }

    override fun onContentLoaded(publications: List<FeedPublication>) {
        // Uses the same bottom check as the scroll listener. A page arriving while the user is
        // higher up is held rather than appended.
        if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < ScreenSizeManager.getScaledSize(64f)) {
            addPendingPublications(publications)
        } else {
            tempPublications = publications
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // A pull-to-refresh fetches only when the list is short and no request is open. Otherwise
        // the spinner is stopped at once and the list is left as it is.
        if (!loading && adapter.itemCount <= 4) {
            loadArticles()
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Built at construction with the log name from getLogName, and attached to the RecyclerView in
     * afterContentView.
     */
    val adapter = FeedPostsAdapter(getLogName(), this, null, true, this)

    override fun getLogName(): String {
        return "quotes"
    }
}
