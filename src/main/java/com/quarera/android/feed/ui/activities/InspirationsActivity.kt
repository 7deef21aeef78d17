/*
 * Shows a paged list of inspiration publications, starting from FeedManager's cached
 * inspirationList and asking for more as the user scrolls down. A page that arrives while the user
 * is far from the bottom is held in tempPublications. It is appended only once the scroll view
 * comes within 64 scaled units of its end. The loading flag blocks new requests from a start until
 * the page is appended or the request is refused. Seen posts are tracked when scrolling stops or
 * right after a page is added.
 */
package com.quarera.android.feed.ui.activities

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.ui.adapters.FeedPostsAdapter
import com.quarera.android.feed.ui.views.ScrollStopNestedScrollView
import com.quarera.pelredor.R

import timber.log.Timber

class InspirationsActivity : AbstractFeedActivity(), FeedManager.PublicationsLoadedListener
{
    private var loading: Boolean = false

    var tempPublications: List<FeedPublication>? = null

    override fun getLogName(): String = "inspirations"

    val adapter = FeedPostsAdapter(getLogName(), this, this, true, this)

    override fun afterContentView()
    {
        super.afterContentView()

        title = "Inspiration from our Designer"

        setRecyclerViewAdapter(adapter)

        adapter.addPublications(FeedManager.inspirationList)

        // Four or fewer cached items request a page and show the spinner while it loads.
        // loadArticles still applies its own threshold.
        if (adapter.itemCount <= 4) {
            loadArticles()
            // The spinner shows only if loadArticles actually started a request.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = loading
        }

        // Each downward scroll step tries to load; loadArticles itself decides whether a request
        // goes out.
        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            hideCommentView()

            if (scrollY > oldScrollY) {
                loadArticles()
            }

            // The same 64-unit threshold as onContentLoaded decides when a held page is flushed.
            if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < com.quarera.pixel.tools.ScreenSizeManager.getScaledSize(64F)) {
                tempPublications?.let {
                    addPendingPublications(it)
                    tempPublications = null
                }
            }
        }

        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollStoppedListener(object : ScrollStopNestedScrollView.OnScrollStoppedListener {
            override fun onScrollStopped() {
                trackSeenPosts(adapter)
            }
        })
    }

    // Clears loading, so the next page can be requested only after this one is in the list. Seen
    // tracking is posted so it runs after the recycler lays out the new rows. It is skipped while
    // scrolling, since the scroll-stopped listener will track then.
    private fun addPendingPublications(publications: List<FeedPublication>) {
        adapter.addPublications(publications)

        loading = false

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        findViewById<RecyclerView>(R.id.recyclerview).post({
            if (!findViewById<ScrollStopNestedScrollView>(R.id.scrollView).isScrolling()) {
                trackSeenPosts(adapter)
            }
        })
    }

    // A held page keeps loading true, so no further page is requested until it is flushed on
    // scroll.
    override fun onContentLoaded(publications: List<FeedPublication>)
    {
        if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < com.quarera.pixel.tools.ScreenSizeManager.getScaledSize(64F)) {
            addPendingPublications(publications)
        } else {
            tempPublications = publications
        }
    }

    // A pull reloads only when idle with four or fewer items; otherwise the spinner is stopped at
    // once.
    override fun onRefresh()
    {
        super.onRefresh()

        if (!loading && adapter.itemCount <= 4)
        {
            loadArticles()
        }
        else
        {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    // itemCount is the total number of adapter items. A request goes out when the last visible
    // position is within 4 of the end: with 20 items, position 16 loads and 15 does not. On an
    // empty list the last position is -1, and -1 >= -4, so it loads.
    private fun loadArticles()
    {
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager

        val visibleItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findLastVisibleItemPosition()

        if (!loading && pastVisibleItems >= visibleItemCount - 4)
        {
            loading = true

            Timber.d("loading new page")
            // A false return means no request started, so loading and the spinner are reset for a
            // later try.
            if (!FeedManager.loadNextInspirations(this)) {
                loading = false
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        }
    }

    override fun refreshPublication(publication: FeedPublication) {
        adapter.refreshPublication(publication)
    }
}
