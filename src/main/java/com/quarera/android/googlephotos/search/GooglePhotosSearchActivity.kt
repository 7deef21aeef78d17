/*
 * Runs the Google Photos keyword search screen. The search bar slides in from the caller's search
 * bar position and slides back on finish. Typing or focusing the bar shows live hints. A search
 * starts when the user presses enter, taps a hint in either list, or the caller passes a keyword.
 * `launchSearch` resets `keyword`, `nextPageToken` and `photos` and hands `photos` to the list
 * view, with this activity as its loader. `loadFirstPage` and `loadNext` call `keywordSearch`, and
 * results come back in `onPageLoaded`, which appends to `photos` or switches to the empty view.
 * Each handler that sets visibility shows exactly one of `hintsRecyclerView`, `photoList` and
 * `emptySearchView`.
 */
package com.quarera.android.googlephotos.search

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.googlephotos.GAlbumModel
import com.quarera.android.googlephotos.GMediaItem
import com.quarera.android.googlephotos.GooglePhotoService
import com.quarera.android.googlephotos.GooglePhotosAlbumActivity
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.googlephotos.GooglePhotosListView
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.keyboard.KeyboardManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.ui.adapters.PhotoArrayRatioOneTapAdapter
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R

import org.jetbrains.anko.dip
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
class GooglePhotosSearchActivity : AbstractActivity(),
    GooglePhotosListView.GooglePhotosLoader,
    PhotoAbstractAdapter.PhotoListSelectionInterface,
    GooglePhotoService.MediaSearchListener,
    HintsAdapter.OnHintSelectedListener,
    PhotoArrayRatioOneTapAdapter.PhotoSelectedListener {

    companion object {

        private const val SEARCHBAR_POSITION_EXTRA = "SEARCHBAR_POSITION_EXTRA"
        private const val KEYWORD_EXTRA = "KEYWORD_EXTRA"

        /**
         * `searchBarPosition` must be an on-screen (x, y) pair. Both animations read indexes 0 and
         * 1 of it without a null check. A non-null `keyword` makes the screen search for it on its
         * own once it opens.
         */
        fun startActivity(activity: Activity, searchBarPosition: IntArray, keyword: String? = null) {
            val intent = Intent(activity, GooglePhotosSearchActivity::class.java)
            intent.putExtra(SEARCHBAR_POSITION_EXTRA, searchBarPosition)
            if (keyword != null) {
                intent.putExtra(KEYWORD_EXTRA, keyword)
            }
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_google_photos_search

    override fun onNetworkError() {}

    override fun onRefresh() {}

    /**
     * Null means there is no further page, so `loadNext` does nothing until a page supplies a
     * token.
     */
    var nextPageToken: String? = null
    /**
     * The search whose pages are accepted. `onPageLoaded` drops pages for any other keyword, and
     * this is set to null when a search returns no list.
     */
    var keyword: String? = null

    /**
     * Holds the results of every page for the current keyword. The same instance goes to
     * `photoList.init` and `refreshPhotos`, and it is cleared on each new search.
     */
    var photos = ArrayList<Photo>()

    /**
     * Input that is blank after trimming is ignored. For example, "  cats " searches for "cats",
     * while "   " does nothing. The token and photo list are reset before `init`, so a new search
     * never mixes in pages or photos from the previous keyword.
     */
    private fun launchSearch(s: String) {
        if (!s.trim().isBlank()) {
            keyword = s.trim()
            nextPageToken = null
            findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.VISIBLE
            findViewById<EmptySearchView>(R.id.emptySearchView).visibility = View.GONE
            findViewById<RecyclerView>(R.id.hintsRecyclerView).visibility = View.GONE
            photos.clear()
            findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).init(photos, false, this, this, false, this)

            // Asks for focus on the background view instead of the search bar.
            findViewById<View>(R.id.background).requestFocus()
        }
    }

    /**
     * Runs on start and again on each search bar focus, building a new HintsAdapter each time and
     * attaching fresh text-change and scroll listeners. Text already in the bar is pushed in
     * first, so reopening the hints keeps them filtered.
     */
    private fun setUpHintsView() {
        findViewById<RecyclerView>(R.id.hintsRecyclerView).layoutManager = LinearLayoutManager(this)
        val adapter = HintsAdapter(this)
        findViewById<RecyclerView>(R.id.hintsRecyclerView).adapter = adapter

        val initialText = findViewById<SearchBar>(R.id.searchBar).text
        if (!initialText.isBlank()) {
            adapter.setText(initialText)
        }

        findViewById<SearchBar>(R.id.searchBar).setOnTextChangeListener(object : SearchBar.OnTextChangedListener {
            override fun onTextChanged(text: String) {
                adapter.setText(text)
            }
        })

        findViewById<RecyclerView>(R.id.hintsRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Any vertical scroll of the hints hides the keyboard. A horizontal-only scroll
                // (dy 0) does not.
                if (dy != 0) {
                    KeyboardManager.hideKeyboard(this@GooglePhotosSearchActivity)
                }
            }
        })
    }

    /**
     * Wires the search bar callbacks, shows the hints view first, starts any keyword passed in,
     * and runs `animateIn` last so it sees the final layout. The photo list gets 56 dp of top
     * padding.
     */
    override fun afterContentView() {
        super.afterContentView()

        findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).setPaddingTop(dip(56f))

        findViewById<SearchBar>(R.id.searchBar).setOnMenuClickedListener(View.OnClickListener {
            SearchAnalytics.trackScreenExited("backButton")
            finish()
        })

        findViewById<SearchBar>(R.id.searchBar).enableRipple()
        findViewById<SearchBar>(R.id.searchBar).setOnSearchEnterListener(object : SearchBar.OnSearchEnterListener {
            override fun onSearchEnter(keyword: String) {
                SearchAnalytics.trackSearchTriggered(keyword)
                launchSearch(keyword)
            }
        })

        findViewById<SearchBar>(R.id.searchBar).setOnFocusListener(object : SearchBar.OnFocusListener {
            override fun onFocus() {
                findViewById<EmptySearchView>(R.id.emptySearchView).visibility = View.GONE
                findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.GONE
                findViewById<RecyclerView>(R.id.hintsRecyclerView).visibility = View.VISIBLE
                setUpHintsView()
            }
        })

        findViewById<EmptySearchView>(R.id.emptySearchView).listener = this

        findViewById<EmptySearchView>(R.id.emptySearchView).visibility = View.GONE
        findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.GONE
        findViewById<RecyclerView>(R.id.hintsRecyclerView).visibility = View.VISIBLE
        setUpHintsView()

        // A keyword from the caller is tracked as a "HomeHint" tap and placed in the bar. After
        // 300 ms the keyboard is hidden and the search launched.
        if (intent.hasExtra(KEYWORD_EXTRA)) {
            val keyword = intent.getStringExtra(KEYWORD_EXTRA)
            SearchAnalytics.trackHintTapped(keyword, "HomeHint")
            findViewById<SearchBar>(R.id.searchBar).setText(keyword)

            Handler().postDelayed(object : Runnable {
                override fun run() {
                    KeyboardManager.hideKeyboard(this@GooglePhotosSearchActivity)
                    launchSearch(keyword)
                }
            }, 300L)
        }

        animateIn()
    }

    override fun albumSelected(album: GAlbumModel) {
        KeyboardManager.hideKeyboard(this)
        GooglePhotosAlbumActivity.start(this, album, "search")
    }

    /**
     * Does not finish at once. The exit animation runs first, and `superFinish` is called when the
     * search bar's slide ends.
     */
    override fun finish() {
        KeyboardManager.hideKeyboard(this)
        animateOut()
    }

    /**
     * Called by both hint lists: the live hints adapter and `emptySearchView`, whose listener is
     * this activity.
     */
    override fun hintSelected(text: String) {
        findViewById<SearchBar>(R.id.searchBar).setText(text)
        KeyboardManager.hideKeyboard(this)
        launchSearch(text)
    }

    /**
     * Asks for the first page (null page token) of the current keyword. Nothing happens while
     * `keyword` is null.
     */
    override fun loadFirstPage() {
        keyword?.let {
            GooglePhotosConnectManager.keywordSearch(it, this, null)
        }
    }

    /**
     * Needs both a keyword and a token. After a null list, or a page without a token, no further
     * request is sent.
     */
    override fun loadNext() {
        keyword?.let { keyword ->
            nextPageToken?.let { nextPageToken ->
                GooglePhotosConnectManager.keywordSearch(keyword, this, nextPageToken)
            }
        }
    }

    override fun onBackPressed() {
        SearchAnalytics.trackScreenExited("onBackPressed")
        super.onBackPressed()
    }

    /**
     * Fades everything from alpha 0. It waits for the search bar's first layout so
     * `getLocationOnScreen` returns its real place, and the listener removes itself so this runs
     * once. Example: caller bar at (40, 300), bar here at (16, 24), so the translation starts at
     * (24, 276) and animates to (0, 0).
     */
    private fun animateIn() {
        findViewById<RecyclerView>(R.id.hintsRecyclerView).alpha = 0f
        findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).alpha = 0f
        findViewById<EmptySearchView>(R.id.emptySearchView).alpha = 0f
        findViewById<View>(R.id.background).alpha = 0f

        findViewById<SearchBar>(R.id.searchBar).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                findViewById<SearchBar>(R.id.searchBar).removeOnLayoutChangeListener(this)

                // Start the search bar at its position on the calling screen, then slide it into place
                val currentLocation = IntArray(2)
                findViewById<SearchBar>(R.id.searchBar).getLocationOnScreen(currentLocation)
                val originLocation = intent.getIntArrayExtra(SEARCHBAR_POSITION_EXTRA)

                val deltaX = originLocation[0] - currentLocation[0]
                val deltaY = originLocation[1] - currentLocation[1]
                findViewById<SearchBar>(R.id.searchBar).translationX = deltaX.toFloat()
                findViewById<SearchBar>(R.id.searchBar).translationY = deltaY.toFloat()
                findViewById<SearchBar>(R.id.searchBar).animate().translationX(0f).translationY(0f).start()

                findViewById<RecyclerView>(R.id.hintsRecyclerView).animate().alpha(1f).start()
                findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).animate().alpha(1f).start()
                findViewById<EmptySearchView>(R.id.emptySearchView).animate().alpha(1f).start()
                findViewById<View>(R.id.background).animate().alpha(1f).start()

                findViewById<SearchBar>(R.id.searchBar).animateSearchToBack()
            }
        })
    }

    /**
     * Reverses `animateIn`. The offset to the caller's position is measured from the bar's current
     * screen location, and the views fade to 0 while the bar slides.
     */
    private fun animateOut() {
        val currentLocation = IntArray(2)
        findViewById<SearchBar>(R.id.searchBar).getLocationOnScreen(currentLocation)
        val originLocation = intent.getIntArrayExtra(SEARCHBAR_POSITION_EXTRA)

        val deltaX = originLocation[0] - currentLocation[0]
        val deltaY = originLocation[1] - currentLocation[1]

        findViewById<RecyclerView>(R.id.hintsRecyclerView).animate().alpha(0f).start()
        findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).animate().alpha(0f).start()
        findViewById<EmptySearchView>(R.id.emptySearchView).animate().alpha(0f).start()
        findViewById<View>(R.id.background).animate().alpha(0f).start()

        findViewById<SearchBar>(R.id.searchBar).animateBackToSearch()
        findViewById<SearchBar>(R.id.searchBar).animate()
            .translationX(deltaX.toFloat())
            .translationY(deltaY.toFloat())
            .setListener(object : EndAnimatorListener() {
                override fun onAnimationEnd(animator: Animator?) {
                    superFinish()
                }
            })
            .start()
    }

    /**
     * Calls the real `finish` with no window animation, matching `overridePendingTransition(0, 0)`
     * in `onCreate`.
     */
    private fun superFinish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)

        // Registration here is paired with `unregister` in `onDestroy`.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: String) {
        // Only "refresh_selection" is acted on. Any other string event is ignored.
        when (event) {
            "refresh_selection" -> findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).onRefreshSelection()
        }
    }

    /**
     * May be called off the main thread, in which case it re-posts itself to the UI thread and
     * returns. Track the response only while `photos` is empty, which covers the first page. A
     * non-null list records the keyword as a history hint, stores the token, skips video items and
     * refreshes the list, with more pages expected when the token is not null. A null list clears
     * the search state and shows the empty view.
     */
    override fun onPageLoaded(list: ArrayList<GMediaItem>?, keyword: String, nextPageToken: String?) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread { onPageLoaded(list, keyword, nextPageToken) }
            return
        }
        // A page for a keyword other than the current search is dropped.
        if (keyword != this.keyword) {
            return
        }

        if (photos.isEmpty()) {
            SearchAnalytics.trackSearchResponse(keyword, list?.size ?: 0)
        }

        if (list != null) {
            HintsManager.addHistoryHint(keyword)

            this.nextPageToken = nextPageToken
            for (mediaItem in list) {

                if (mediaItem.mediaMetadata.video != null) {
                    continue
                }

                photos.add(GooglePhotosConnectManager.createPhotoFromGphoto(mediaItem, GooglePhotosConnectManager.dateFormatter))
            }

            // This is already on the main thread, so `runOnUiThread` runs the refresh straight
            // away.
            runOnUiThread(object : Runnable {
                override fun run() {
                    findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).refreshPhotos(photos, nextPageToken != null)
                }
            })
        } else {
            // Clearing both fields stops any later `loadNext`, and drops any late page for the
            // failed keyword.
            this.keyword = null
            this.nextPageToken = null

            runOnUiThread(object : Runnable {
                override fun run() {
                    // Uses the parameter `keyword`, which still holds the searched word after the
                    // field was nulled, so the new hints avoid it.
                    findViewById<EmptySearchView>(R.id.emptySearchView).refreshHints(keyword)

                    findViewById<EmptySearchView>(R.id.emptySearchView).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.hintsRecyclerView).visibility = View.GONE
                    findViewById<com.quarera.android.googlephotos.GooglePhotosListView>(R.id.photoList).visibility = View.GONE
                }
            })
        }
    }

    /**
     * Nothing is tracked without a current keyword. The selection is tracked even when `photo` is
     * null, but only a non-null photo is stored with its keyword.
     */
    override fun onPhotoSelected(photo: Photo?) {
        keyword?.let { keyword ->
            SearchAnalytics.trackPhotoSelected(keyword)

            photo?.let {
                SearchManager.addPhotoSelected(photo, keyword)
            }
        }
    }

    override fun showResolutionWarning(resolution: Int, warning: com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback?) {
        DialogManager.showActionResolutionWarningDialog(this, resolution, warning)
    }
}
