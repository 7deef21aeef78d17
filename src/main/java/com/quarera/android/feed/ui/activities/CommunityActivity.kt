/*
 * Runs the community feed screen, with a profile header, a paged list of publications inside a
 * scroll view, and a post button. Cached community publications are shown first. More pages are
 * requested from FeedManager as the user scrolls near the end. A page arriving in onContentLoaded
 * is added at once if the view is near the bottom; otherwise it waits in tempPublications until
 * scrolling reaches the end. The loading flag lets only one page request run at a time, and String
 * events on EventBus refresh the list between onCreate and onDestroy.
 */
package com.quarera.android.feed.ui.activities

import android.Manifest
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarera.android.feed.FeedAnalytics
import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.api.ProfileManager
import com.quarera.android.feed.ui.adapters.FeedPostsAdapter
import com.quarera.android.feed.ui.views.ScrollStopNestedScrollView
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.tools.ToastManager
import com.quarera.android.widget.foreground.ForegroundLinearLayout
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager
import com.quarera.pixel.tools.ScreenSizeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Acts as its own PublicationsLoadedListener: loadArticles passes this to FeedManager, which
 * delivers the next page through onContentLoaded.
 */
class CommunityActivity: AbstractFeedActivity(), FeedManager.PublicationsLoadedListener {

    // ================================================================================================================
    // region PRIVATES
    // ================================================================================================================
    val adapter =
        FeedPostsAdapter(
            getLogName(),
            this,
            this,
            false,
            this
        )

    /**
     * Holds at most one loaded page that arrived while the user was far from the end. The scroll
     * listener adds it once the view is near the bottom and then nulls it.
     */
    var tempPublications: List<FeedPublication>? = null

    /**
     * Set by loadArticles and cleared only by addPendingPublications or by a request that could
     * not start. While a page waits in tempPublications, this stays true, so no further page is
     * requested until that page is shown.
     */
    private var loading = false
    // endregion

    // ================================================================================================================
    // region OVERRIDE
    // ================================================================================================================
    override fun afterContentView() {
        super.afterContentView()

        title = "Your community"

        // add some padding at the bottom of recyclerview
        findViewById<RecyclerView>(R.id.recyclerview).updatePadding(bottom = ScreenSizeManager.getScaledSize(76f))

        // The header is shown and opens the profile screen under PROFILE_REQUEST_CODE, so that
        // onActivityResult can redraw the header after a change.
        findViewById<ForegroundLinearLayout>(R.id.userProfileLayout).visibility = View.VISIBLE
        findViewById<ForegroundLinearLayout>(R.id.userProfileLayout).setOnClickListener {
            startActivityForResult(Intent(this, FeedProfileActivity::class.java), PROFILE_REQUEST_CODE)
        }

        setUpProfile()

        setRecyclerViewAdapter(adapter)

        adapter.addPublications(FeedManager.communityPublicationsList)
        // With 4 or fewer cached items the list is too short to scroll, so scroll-driven paging
        // would never start. Request a page now and show the spinner while it loads.
        if (adapter.itemCount <= 4) {
            loadArticles()
            // The spinner shows only if loadArticles actually started a request, because loading
            // is reset to false when it could not.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = loading
        }

        // Every scroll hides the comment view. Paging is tried only on downward movement, and
        // loadArticles itself checks the position and the loading flag.
        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            hideCommentView()
            // load more only when scrolling down
            if (scrollY > oldScrollY) {
                loadArticles()
            }

            // Add pending publications when getting to the end
            if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < ScreenSizeManager.getScaledSize(64f)) {
                // Nulling after adding keeps the same page from being appended twice on later
                // scroll events.
                tempPublications?.let {
                    addPendingPublications(it)
                    tempPublications = null
                }
            }
        })

        findViewById<ScrollStopNestedScrollView>(R.id.scrollView).setOnScrollStoppedListener(object: ScrollStopNestedScrollView.OnScrollStoppedListener {
            override fun onScrollStopped() {
                // Seen posts are counted only once the scroll settles, not on every intermediate
                // offset.
                trackSeenPosts(adapter)
            }

        })

        showPostButton(View.OnClickListener {
            // A profile with no user_name is treated the same as having no profile, so posting is
            // blocked until a name exists.
            if (ProfileManager.getProfile() == null || ProfileManager.getProfile()?.user_name == null) {
                FeedAnalytics.trackFeedPostCreationButtonTapped(false)
                ToastManager.toastWithAction(this, "Please setup your profile", "Take me there", Runnable {
                    startActivityForResult(Intent(this, FeedProfileActivity::class.java), PROFILE_REQUEST_CODE)
                })
            } else {
                FeedAnalytics.trackFeedPostCreationButtonTapped(true)
                // Reading external storage must be granted before the post creation screen opens.
                // A denial only shows a toast.
                PermissionsManager.askForPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, object : PermissionsManager.OnPermissionResult {
                    override fun permissionGranted(permissions: List<String>) {
                        // ask for the dataset to be recreated
                        EventBus.getDefault().post("recreate_dataset")

                        startActivityForResult(Intent(this@CommunityActivity, PostCreationActivity::class.java), POST_REQUEST_CODE)
                    }

                    override fun permissionDenied(permissions: List<String>) {
                        ToastManager.toast("You need this permission to post a photo")
                    }

                })
            }
        })
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A profile change redraws the header. A finished post is uploaded only when the result
        // code matches and the intent has data.
        if (requestCode == PROFILE_REQUEST_CODE && resultCode == ActivityResultCodes.FEED_USER_PROFILE_CHANGED_RESULT) {
            setUpProfile()
        } else if (requestCode == POST_REQUEST_CODE && resultCode == PostCreationActivity.FEED_POST_RESULT_OK && data != null) {
            // The photo comes back as a Serializable extra and is cast directly to Photo.
            val photo = data.getSerializableExtra("FEED_PUBLICATION_PHOTO_EXTRA") as Photo
            val description = data.getStringExtra("FEED_PUBLICATION_DESCRIPTION_EXTRA")
            FeedManager.postPublication(photo, description)

            // Scroll to the top to see the post being uploaded
            findViewById<ScrollStopNestedScrollView>(R.id.scrollView).post {
                findViewById<ScrollStopNestedScrollView>(R.id.scrollView).fling(0)
                findViewById<ScrollStopNestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            }

        }
    }

    /**
     * Called by FeedManager after loadNextCommunityPublications. It uses the same 64 scaled-pixel
     * threshold as the scroll listener to decide between showing the page now and holding it.
     */
    override fun onContentLoaded(publications: List<FeedPublication>) {
        // Add pending publications when getting to the end
        if (findViewById<ScrollStopNestedScrollView>(R.id.scrollView).distanceFromEnd() < ScreenSizeManager.getScaledSize(64f)) {
            addPendingPublications(publications)
        } else {
            tempPublications = publications
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events reach onEventMainThread only while
        // the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(str: String) {
        // Any other String is ignored, including the "recreate_dataset" event this class posts
        // before opening post creation.
        if ("feed_upload_item_changed" == str || "feed_upload_comment_changed" == str) {
            // Replaces the adapter contents with FeedManager's current community list, so upload
            // and comment changes show without a new page request.
            adapter.changePublications(FeedManager.communityPublicationsList)
        }
    }

    override fun onRefresh() {
        super.onRefresh()

        // A refresh reloads only when nothing is loading and there are 4 or fewer items. For
        // example, with 10 items the spinner is just dismissed and no request is made.
        if (!(loading || adapter.itemCount > 4)) {
            loadArticles()
        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    override fun refreshPublication(publication: FeedPublication) {
        adapter.refreshPublication(publication)
    }

    override fun getLogName(): String = "community"
    // endregion

    // ================================================================================================================
    // region API
    // ================================================================================================================
    private fun addPendingPublications(publications: List<FeedPublication>) {
        // Ends a load cycle: it appends the page, clears the flag so paging can resume, and stops
        // the spinner.
        adapter.addPublications(publications)
        loading = false
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        // Posting defers tracking until the new rows are laid out. It is skipped during a scroll
        // because the scroll-stopped listener will track then.
        findViewById<RecyclerView>(R.id.recyclerview).post {
            if (!findViewById<ScrollStopNestedScrollView>(R.id.scrollView).isScrolling) {
                trackSeenPosts(adapter)
            }
        }
    }

    private fun loadArticles () {
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
        val count = layoutManager.itemCount
        val last = layoutManager.findLastVisibleItemPosition()

        // Page only when the last visible row is within 4 of the end, e.g. 20 items and last
        // visible 16. The loading flag blocks duplicate requests until addPendingPublications
        // clears it, or until no request could be started.
        if (!loading && last >= count - 4) {
            loading = true
            Timber.d("loading new page")
            // The boolean says whether a request was started. On false, the flag and spinner are
            // reset here, since onContentLoaded will not arrive to do it.
            if (FeedManager.loadNextCommunityPublications(this)) {
                adapter.setLoading()
            } else {
                loading = false
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        }
    }

    /**
     * A null profile shows the setup prompt in the medium_light color. A present profile restores
     * the theme's text color and shows user_name, or the same prompt if that is null. The photo is
     * loaded in both cases.
     */
    private fun setUpProfile() {
        val profile = ProfileManager.getProfile()

        // display user name or setup profile text
        if (profile == null) {
            findViewById<TextView>(R.id.userProfileName).text = "Tap to setup your profile"
            findViewById<TextView>(R.id.userProfileName).setTextColor(ContextCompat.getColor(this, R.color.medium_light))
        }

        if (profile != null) {
            // Resolves the theme's textColor attribute, with 0 if it is missing. The array is
            // recycled right after reading.
            val typedArray: TypedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.textColor))
            findViewById<TextView>(R.id.userProfileName).setTextColor(typedArray.getColor(0, 0))
            typedArray.recycle()
            findViewById<TextView>(R.id.userProfileName).text = profile.user_name ?: "Tap to setup your profile"
        }

        // display user profile image
        ProfileManager.loadUserPhoto(findViewById<ImageView>(R.id.userProfileImage))
    }
    // endregion

    // ================================================================================================================
    // region COMPANION OBJECT
    // ================================================================================================================
    companion object {
        /**
         * These distinct codes let onActivityResult tell a profile screen result from a post
         * creation result.
         */
        private const val PROFILE_REQUEST_CODE = 437
        private const val POST_REQUEST_CODE = 441
    }
    // endregion
}
