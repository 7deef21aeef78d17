/*
 * Shows the feed profile screen, where the user edits a display name, picks a profile photo,
 * browses their own posts and comments on them. Setup happens in afterContentView: it fills the
 * name and post list from ProfileManager and wires the photo, scroll, done and close handlers.
 * Commenting runs in a fixed path: the adapter calls commentRequested, showCommentView opens a
 * bottom comment bar, and CommentKeyboardEnterActionRunnable posts the comment. A keyboard height
 * provider lifts that bar above the keyboard. It is started after layout, observed only between
 * resume and pause, and closed on destroy.
 */
package com.quarera.android.feed.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quarera.android.feed.FeedAnalytics
import com.quarera.android.feed.api.ProfileManager
import com.quarera.android.feed.ui.adapters.FeedPostsAdapter
import com.quarera.android.steve.TextLengthWatcher
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.tools.ToastManager
import com.quarera.android.tools.keyboard.KeyboardHeightObserver
import com.quarera.android.tools.keyboard.KeyboardManager
import com.quarera.android.widget.foreground.ForegroundImageView
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.pelredor.R
import com.quarera.pixel.permissions.PermissionsManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedProfileActivity : com.quarera.android.ui.AbstractSlideFromBottomActivity(), com.quarera.android.feed.ui.adapters.CommentRequestedListener, KeyboardHeightObserver
{
    private val logName = "profile"
    // Created as a field, so it exists before afterContentView attaches it. The comment runnable
    // and the EventBus handler update this same instance.
    val adapter = FeedPostsAdapter(logName, null, this, false, null)
    private var keyboardHeightProvider: com.quarera.android.tools.keyboard.KeyboardHeightProvider? = null

    var hasChangedPhoto: Boolean = false

    private var commentTextWatcher: TextLengthWatcher? = null

    override fun getLayoutId() = R.layout.activity_feed_profile

    override fun afterContentView()
    {
        super.afterContentView()

        // Posting start() to the content root's first child defers it until that view runs its
        // queued runnables, after the window is attached.
        com.quarera.android.tools.keyboard.KeyboardHeightProvider(this).let { k ->
            keyboardHeightProvider = k
            (findViewById<View>(android.R.id.content) as? android.view.ViewGroup)?.getChildAt(0)?.post({ keyboardHeightProvider?.start() })
        }

        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer scroll view moves it. Change animations are off so refreshPublication rebinds
        // a row without a crossfade.
        findViewById<RecyclerView>(R.id.userPostsRecyclerView).let {
            it.isNestedScrollingEnabled = false
            it.isFocusable = false
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // With no profile, or a profile with no posts, the recycler never gets a layout manager or
        // adapter, and the no-posts text keeps its layout visibility.
        com.quarera.android.feed.api.ProfileManager.getProfile()?.let { user ->
            findViewById<EditText>(R.id.userProfileEditText).append(user.user_name ?: "")
            user.posts?.let { l ->
                if (l.isNotEmpty()) {
                    findViewById<TextView>(R.id.userNoPostsTextView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.userPostsRecyclerView).let {
                        it.visibility = View.VISIBLE
                        it.layoutManager = LinearLayoutManager(this)
                        it.adapter = adapter
                        adapter.addPublications(l)
                    }
                }
            }
        }

        ProfileManager.loadUserPhoto(findViewById<ImageView>(R.id.userProfileImage))

        // On grant, the "recreate_dataset" event is posted before the picker opens. The picker's
        // answer comes back through onActivityResult with FEED_USER_PROFILE_PICTURE_REQUEST.
        findViewById<androidx.cardview.widget.CardView>(R.id.userProfileImageContainer).setOnClickListener({
            PermissionsManager.askForPermission(
                    this@FeedProfileActivity,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    object : PermissionsManager.OnPermissionResult {
                        override fun permissionGranted(permissions: List<String>) {
                            EventBus.getDefault().post("recreate_dataset")
                            this@FeedProfileActivity.startActivityForResult(Intent(this@FeedProfileActivity, com.quarera.android.feed.ui.activities.ProfilePhotoPickerActivity::class.java), ActivityResultCodes.FEED_USER_PROFILE_PICTURE_REQUEST)
                        }
                        override fun permissionDenied(permissions: List<String>) {
                            ToastManager.toast("You need this permission to select a picture")
                        }
                    })
        })

        // Any scroll, in either direction, closes an open comment bar.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            hideCommentView()
        }

        findViewById<ForegroundTextView>(R.id.doneButton).setOnClickListener({
            saveAndFinish()
        })

        findViewById<ForegroundImageView>(R.id.close).setOnClickListener({
            finish()
        })
    }

    // A result is set only for a non-blank name, and only when the profile is new, the name
    // differs, or a photo was picked. For example, with saved name "Ann", typing "Ann" with no
    // photo change finishes with no result. A blank name finishes without a result even if the
    // photo changed.
    private fun saveAndFinish() {

        val newProfileName = findViewById<EditText>(R.id.userProfileEditText).text.toString()

        if (newProfileName.isNotBlank()) {

            val profile = ProfileManager.getProfile()

            if (profile == null)
            {
                ProfileManager.createProfile(newProfileName)
                setResult(ActivityResultCodes.FEED_USER_PROFILE_CHANGED_RESULT)
            }
            else if (profile.user_name != newProfileName)
            {
                ProfileManager.updateProfile(newProfileName)
                setResult(ActivityResultCodes.FEED_USER_PROFILE_CHANGED_RESULT)
            }
            else if (hasChangedPhoto) {
                setResult(ActivityResultCodes.FEED_USER_PROFILE_CHANGED_RESULT)
            }
        }

        finish()
    }

    // Reads the field's text when run, not when built, so it sends what is typed at that moment.
    // After posting, it refreshes only that publication's row, then hides the keyboard and the
    // comment bar.
    inner class CommentKeyboardEnterActionRunnable(private val userInputEditText: EditText?, private val feedPublication: com.quarera.android.feed.api.FeedPublication) : java.lang.Runnable {
        override fun run() {
            userInputEditText?.let { editText ->
                editText.text?.let { l ->
                    val text = l.toString()
                    com.quarera.android.feed.api.FeedManager.postComment(logName, feedPublication, text)
                    adapter.refreshPublication(feedPublication)
                    com.quarera.android.tools.keyboard.KeyboardManager.hideKeyboard(this@FeedProfileActivity)
                    findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
                }
            }
        }
    }

    // A height of 0 means the keyboard closed, so the bar is hidden. Otherwise the bar is shifted
    // up by the keyboard height: a height of 800 gives translationY -800.
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (height == 0) {
            findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
        }
        else {
            findViewById<LinearLayout>(R.id.commentLayout).translationY = -height.toFloat()
        }
    }

    // Each call rebinds the shared comment bar to a new publication. The text is cleared and the
    // send button disabled, then a fresh runnable replaces both the click listener and the enter
    // action, so a send goes to the latest publication only.
    private fun showCommentView(feedPublication: com.quarera.android.feed.api.FeedPublication) {

        findViewById<LinearLayout>(R.id.commentLayout).visibility = View.VISIBLE

        findViewById<EditText>(R.id.commentEditText).setText("")

        findViewById<EditText>(R.id.commentEditText).requestFocus()

        KeyboardManager.showKeyboard(findViewById<EditText>(R.id.commentEditText))

        findViewById<ImageView>(R.id.commentSendButton).isEnabled = false

        val returnAction = CommentKeyboardEnterActionRunnable(findViewById<EditText>(R.id.commentEditText), feedPublication)

        findViewById<ImageView>(R.id.commentSendButton).setOnClickListener(View.OnClickListener {
            returnAction.run()
        })

        // The previous watcher is removed before a new one is added. Otherwise watchers would
        // stack across calls and toggle the button several times.
        commentTextWatcher?.let { findViewById<EditText>(R.id.commentEditText).removeTextChangedListener(it) }

        // The send button is enabled and tinted red only while the field has text; removing the
        // last character disables it again.
        commentTextWatcher = TextLengthWatcher(object : TextLengthWatcher.Listener {
            override fun OnFirstCharAdded() {
                findViewById<ImageView>(R.id.commentSendButton).setColorFilter(ContextCompat.getColor(this@FeedProfileActivity, R.color.steve_red))
                findViewById<ImageView>(R.id.commentSendButton).isEnabled = true
            }

            override fun onLastCharRemoved() {
                findViewById<ImageView>(R.id.commentSendButton).clearColorFilter()
                findViewById<ImageView>(R.id.commentSendButton).isEnabled = false
            }
        })

        findViewById<EditText>(R.id.commentEditText).addTextChangedListener(commentTextWatcher)

        KeyboardManager.setEnterAction(findViewById<EditText>(R.id.commentEditText), returnAction, true)
    }

    override fun commentRequested(publication: com.quarera.android.feed.api.FeedPublication) {
        showCommentView(publication)
    }

    // The adapter calls this when a comment is requested without a saved profile.
    override fun commentRequestedWithoutProfile() {
        ToastManager.toast("Please save your profile first");
    }

    // Paired with onPause, so keyboard height callbacks reach the activity only while it is in the
    // foreground.
    override fun onUserResume(userInitiated: Boolean) {
        super.onUserResume(userInitiated)

        keyboardHeightProvider?.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        super.onPause()

        keyboardHeightProvider?.setKeyboardHeightObserver(null)
    }

    // Runs on the main thread because it touches the adapter. Only the "feed_upload_item_changed"
    // string is handled, by passing the current profile's posts to the adapter again.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(str: String) {
        if ("feed_upload_item_changed" == str) {
            ProfileManager.getProfile()?.posts?.let { posts ->
                adapter.addPublications(posts)
            }
        }
    }

    // Acts only when both codes match and data is present. The extra must hold a Photo. Setting
    // hasChangedPhoto lets saveAndFinish report a change even when the name is unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ActivityResultCodes.FEED_USER_PROFILE_PICTURE_REQUEST && resultCode == ActivityResultCodes.FEED_USER_PROFILE_PICTURE_RESULT && data != null)
        {
            val profilePhoto = data.getSerializableExtra("FEED_USER_PROFILE_EXTRA") as com.quarera.common.datamodel.Photo

            ProfileManager.setUserPhoto(profilePhoto)
            ProfileManager.loadUserPhoto(findViewById<ImageView>(R.id.userProfileImage))
            hasChangedPhoto = true
        }
    }

    // Registration here is paired with unregister in onDestroy; onEventMainThread receives posts
    // only in between.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        FeedAnalytics.trackFeedProfileOpened()
    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)

        super.onDestroy()

        keyboardHeightProvider?.close()
    }

    // The visibility check keeps repeated scroll events from calling hideKeyboard when no comment
    // bar is open.
    private fun hideCommentView()
    {
        if (findViewById<LinearLayout>(R.id.commentLayout).visibility == View.VISIBLE) {
            KeyboardManager.hideKeyboard(this)
            findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
        }
    }
}
