/*
 * A base screen for feed lists that sets up the swipe-to-refresh list, the close button and the
 * header, and runs an inline comment bar that sits above the soft keyboard. Subclasses supply
 * getLogName, which tags the analytics, comment and seen-post calls made here, and may override
 * refreshPublication to redraw a post after a comment is sent. A comment request opens the bar
 * through showCommentView, which binds one CommentKeyboardEnterActionRunnable to both the send
 * button and the keyboard enter key. The keyboard height provider is started once the root view is
 * attached, observed only between onUserResume and onPause, and closed in onDestroy.
 */
package com.quarera.android.feed.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarera.android.feed.FeedAnalytics
import com.quarera.android.feed.PostTrackingManager
import com.quarera.android.feed.api.FeedManager
import com.quarera.android.feed.api.FeedPublication
import com.quarera.android.feed.api.SaveManager
import com.quarera.android.feed.ui.adapters.CommentRequestedListener
import com.quarera.android.feed.ui.adapters.FeedPostsAdapter
import com.quarera.android.feed.ui.adapters.ShareArticleListener
import com.quarera.android.steve.TextLengthWatcher
import com.quarera.android.tools.ToastManager
import com.quarera.android.tools.keyboard.KeyboardHeightObserver
import com.quarera.android.tools.keyboard.KeyboardHeightProvider
import com.quarera.android.tools.keyboard.KeyboardManager
import com.quarera.android.ui.AbstractSlideFromBottomActivity
import android.widget.ImageView
import android.widget.TextView
import com.quarera.pelredor.R
import org.jetbrains.anko.startActivityForResult

abstract class AbstractFeedActivity : AbstractSlideFromBottomActivity(),
        SwipeRefreshLayout.OnRefreshListener,
        SaveManager.PostSaverListener,
        CommentRequestedListener,
        KeyboardHeightObserver,
        ShareArticleListener {

    /**
     * Created in afterContentView and closed in onDestroy; it is null before then, so every use
     * goes through a safe call.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    /**
     * Kept so the previous watcher can be removed before a new one is added, so repeated openings
     * of the comment bar do not stack watchers on the same EditText.
     */
    private var commentTextWatcher: TextLengthWatcher? = null

    /**
     * Holds the publication the bar was last opened for, because showCommentView builds a new
     * runnable on each opening. If the EditText or its text is null, run does nothing.
     */
    inner class CommentKeyboardEnterActionRunnable constructor(private val userInputEditText: EditText?,
                                                               private val feedPublication: FeedPublication) : Runnable {
        override fun run() {
            if (userInputEditText != null && userInputEditText.text != null) {
                val mCommentText = userInputEditText.text.toString()
                FeedManager.postComment(getLogName(), feedPublication, mCommentText)
                // In this class refreshPublication is empty, so only a subclass override redraws
                // the post.
                refreshPublication(feedPublication)
                KeyboardManager.hideKeyboard(this@AbstractFeedActivity)
                findViewById<View>(R.id.commentLayout).visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed
    }

    override fun afterContentView() {
        super.afterContentView()

        keyboardHeightProvider = KeyboardHeightProvider(this)
        val mainContent = findViewById<View>(android.R.id.content)
        val decorView = mainContent as? ViewGroup
        val rootView = decorView?.getChildAt(0)
        // Posting to the root view defers start until that view is attached, rather than running
        // it during afterContentView.
        rootView?.post {
            keyboardHeightProvider?.start()
        }


        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(this)
        findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.colorPrimary,
                R.color.white,
                R.color.colorPrimary,
                R.color.white)
        findViewById<View>(R.id.closeButton).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerview).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerview).isFocusable = false
        // The cast expects the default animator type. Turning off change animations means a
        // rebound item, such as a refreshed publication, is redrawn in place without a cross-fade.
        val itemAnimator = findViewById<RecyclerView>(R.id.recyclerview).itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Used as the screen tag for page-open and refresh analytics, for posted comments and for
     * seen-post tracking.
     */
    abstract fun getLogName(): String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FeedAnalytics.trackFeedPageOpened(getLogName())
    }

    /**
     * Only records the refresh; this class neither reloads data nor clears the refresh indicator.
     */
    override fun onRefresh() {
        FeedAnalytics.trackFeedPageRefreshed(getLogName())
    }

    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
    }

    override fun onErrorSavingImage() {
        ToastManager.toast("Error saving the image")
    }

    override fun onImageSaved() {
        ToastManager.toast("The image has been saved in your gallery")
    }

    override fun commentRequested(publication: FeedPublication) {
        showCommentView(publication)
    }

    override fun commentRequestedWithoutProfile() {
        ToastManager.toastWithAction(this, "Please setup your profile", "Take me there", Runnable {
            // Opens the profile screen for a result; this class does not override
            // onActivityResult.
            startActivityForResult<FeedProfileActivity>(437)
        })
    }

    /**
     * Sends the link as plain text through ACTION_SEND without a chooser, so the system decides
     * how to resolve it.
     */
    override fun shareArticle(link: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, link)
        sendIntent.type = "text/plain"

        startActivity(sendIntent)
    }

    override fun onSaveRequested(url: String) {
        SaveManager.INSTANCE.savePost(this, url, this)
    }

    private fun showCommentView(publication: FeedPublication) {
        findViewById<View>(R.id.commentLayout).visibility = View.VISIBLE

        // The field is cleared on each opening, so a draft typed for an earlier post is dropped.
        findViewById<EditText>(R.id.commentEditText).setText("")
        findViewById<EditText>(R.id.commentEditText).requestFocus()
        KeyboardManager.showKeyboard(findViewById<EditText>(R.id.commentEditText))
        // Starts disabled because the field is empty; the watcher below enables it on the first
        // character and disables it again when the last one is removed.
        findViewById<ImageView>(R.id.commentSendButton).isEnabled = false

        val keyboardGoAction = CommentKeyboardEnterActionRunnable(findViewById<EditText>(R.id.commentEditText), publication)
        findViewById<ImageView>(R.id.commentSendButton).setOnClickListener { keyboardGoAction.run() }
        findViewById<EditText>(R.id.commentEditText).removeTextChangedListener(commentTextWatcher)
        commentTextWatcher = TextLengthWatcher(object : TextLengthWatcher.Listener {
            override fun OnFirstCharAdded() {
                // The red tint marks the button as active; clearColorFilter restores its default
                // look.
                findViewById<ImageView>(R.id.commentSendButton).setColorFilter(ContextCompat.getColor(this@AbstractFeedActivity,
                        R.color.steve_red))
                findViewById<ImageView>(R.id.commentSendButton).isEnabled = true
            }

            override fun onLastCharRemoved() {
                findViewById<ImageView>(R.id.commentSendButton).clearColorFilter()
                findViewById<ImageView>(R.id.commentSendButton).isEnabled = false
            }
        })
        findViewById<EditText>(R.id.commentEditText).addTextChangedListener(commentTextWatcher)

        // The enter key runs the same runnable as the send button, so both paths post, refresh and
        // hide in the same way.
        KeyboardManager.setEnterAction(findViewById<EditText>(R.id.commentEditText), keyboardGoAction, true)
    }

    fun hideCommentView() {
        // The guard keeps the keyboard from being hidden when no comment bar is open.
        if (findViewById<View>(R.id.commentLayout).visibility == View.VISIBLE) {
            KeyboardManager.hideKeyboard(this)
            findViewById<View>(R.id.commentLayout).visibility = View.GONE
        }
    }

    open fun refreshPublication(publication: FeedPublication) {

    }

    fun setRecyclerViewAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    /**
     * Sets the color first, then the text through the one-argument overload, which writes to
     * titleTextView rather than to the window title.
     */
    fun setTitle(title: String, color: Int) {
        findViewById<TextView>(R.id.titleTextView).setTextColor(color)
        setTitle(title)
    }

    fun setBackground(resId: Int) {
        // The header image is made visible before its resource is set.
        findViewById<ImageView>(R.id.headerBackgroundImage).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.headerBackgroundImage).setImageResource(resId)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.titleTextView).text = title
    }

    fun showPostButton(clickListener: View.OnClickListener) {
        findViewById<View>(R.id.postPhotoButton).visibility = View.VISIBLE
        findViewById<View>(R.id.postPhotoButton).setOnClickListener(clickListener)
    }

    /**
     * Checks each row from the first to the last visible position; for example, if positions 3 to
     * 5 are on screen, three rows are passed to the tracker. Rows whose view or post id is null
     * are skipped.
     */
    fun trackSeenPosts(adapter: FeedPostsAdapter) {
        val layoutManager = findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = (findViewById<RecyclerView>(R.id.recyclerview).layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Guards against an inverted range, so the loop below never runs backwards.
        if (firstVisiblePosition > lastVisiblePosition) {
            return
        }
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val currentView = layoutManager.findViewByPosition(i)
            val postId = adapter.getPostIdAt(i)
            if (currentView != null && postId != null) {
                PostTrackingManager.INSTANCE.trackPostSeenIfNecessary(currentView, getLogName(), postId)
            }
        }
    }

    // Keeps the comment bar above the keyboard and hides it once the keyboard closes
    override fun onKeyboardHeightChanged(height: Int, previousHeight: Int) {
        // A height of zero means the keyboard has closed, so the bar is hidden even if it was
        // opened. Otherwise a negative translation lifts the bar by the keyboard height: a 700 px
        // keyboard gives a translationY of -700f.
        if (height == 0) {
            findViewById<View>(R.id.commentLayout).visibility = View.GONE
        } else {
            findViewById<View>(R.id.commentLayout).translationY = (-height).toFloat()
        }
    }

    override fun onPause() {
        super.onPause()
        // Detaches the observer while paused so that keyboard changes do not move or hide the bar;
        // onUserResume attaches it again.
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
    }

    override fun onUserResume(isLogged: Boolean) {
        super.onUserResume(isLogged)
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
    }

}
