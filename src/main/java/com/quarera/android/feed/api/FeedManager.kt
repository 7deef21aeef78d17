/*
 * Keeps in-memory, cursor-paged caches of four publication feeds, fetching further pages from
 * FeedService on a background thread and applying each result on the UI thread before handing the
 * whole cached list to a PublicationsLoadedListener. For each feed, a null cursor after the cache
 * holds items means no more pages; a load error also nulls the cursor, so that feed stops paging.
 * New comments and publications are written into the cached lists and the user's profile posts
 * first, announced through EventBus string events, and only then sent to the service in the
 * background. It also counts app openings in shared preferences.
 */
package com.quarera.android.feed.api

import com.quarera.android.feed.FeedAnalytics
import com.quarera.android.feed.api.FeedService.PublicationPostedListener
import com.quarera.android.feed.api.FeedService.PublicationsListerListener
import com.quarera.android.tools.DateManager
import com.quarera.android.upload.UploadManager
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.pixel.tools.DeviceManager
import com.quarera.pixel.tools.SharedPreferencesManager

import java.io.File
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object FeedManager {

    const val POSTS_BEFORE_LOADING = 4

    const val OPENING_NUMBER_PROPERTY: String = "OPENING_NUMBER_PROPERTY"

    /**
     * Read from preferences on every access, giving 0 until incrementOpeningNumber has stored a
     * value.
     */
    val openingNumber: Int
        get() = SharedPreferencesManager.getIntProperty(OPENING_NUMBER_PROPERTY, 0)

    /**
     * Each cache only grows: every loaded page is appended, and nothing here clears it.
     */
    private val inspirationsCached = ArrayList<FeedPublication>()

    private val communityPublicationsCached = ArrayList<FeedPublication>()

    private val quotesCached = ArrayList<FeedPublication>()

    private val tipsCached = ArrayList<FeedPublication>()

    /**
     * A null cursor has two meanings: with an empty cache it requests the first page, and with a
     * non-empty cache it marks the feed as exhausted.
     */
    private var inspirationsNext: String? = null

    private var communityPublicationsNext: String? = null

    private var quotesNext: String? = null

    private var tipsNext: String? = null

    /**
     * Each list property exposes the same backing list, so later loads and posts change what a
     * caller already holds.
     */
    val communityPublicationsList: List<FeedPublication>
        get() = communityPublicationsCached

    val inspirationList: List<FeedPublication>
        get() = inspirationsCached

    val quotesList: List<FeedPublication>
        get() = quotesCached

    val tipsList: List<FeedPublication>
        get() = tipsCached

    /**
     * Reads the stored count and writes it back plus one, so the first call on a fresh install
     * stores 1.
     */
    fun incrementOpeningNumber() {
        SharedPreferencesManager.setIntProperty(OPENING_NUMBER_PROPERTY, openingNumber + 1)
    }

    /**
     * Returns false without ever calling the listener when the feed is exhausted. Returns true
     * when a request was started, and the result then arrives through one of the callbacks below.
     */
    fun loadNextCommunityPublications(listener: PublicationsLoadedListener): Boolean {
        if (communityPublicationsCached.isNotEmpty() && communityPublicationsNext == null) {
            return false
        }

        // The cursor is read when the background block runs, not when this method is called.
        doAsync {
            FeedService.getInstance().listCommunityPublications(object : PublicationsListerListener {
                override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) {
                    // Cursor and cache are updated on the UI thread, and the listener always
                    // receives the full accumulated list, not just the new page.
                    uiThread {
                        communityPublicationsNext = nextCursor
                        communityPublicationsCached.addAll(publications)
                        listener.onContentLoaded(communityPublicationsCached)
                    }
                }

                override fun onErrorLoading() {
                    uiThread {
                        // Clearing the cursor on error means the next call returns false when
                        // items are already cached. With an empty cache it retries from the first
                        // page.
                        communityPublicationsNext = null
                        listener.onContentLoaded(communityPublicationsCached)
                    }
                }
            }, communityPublicationsNext)
        }

        return true
    }

    /**
     * Same paging contract and cursor rules as loadNextCommunityPublications, applied to the
     * inspirations cache.
     */
    fun loadNextInspirations(listener: PublicationsLoadedListener): Boolean {
        if (inspirationsCached.isNotEmpty() && inspirationsNext == null) {
            return false
        }
        doAsync {
            FeedService.getInstance().listInspirations(object : PublicationsListerListener {
                override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) {
                    uiThread {
                        inspirationsNext = nextCursor
                        inspirationsCached.addAll(publications)
                        listener.onContentLoaded(inspirationsCached)
                    }
                }

                override fun onErrorLoading() {
                    uiThread {
                        inspirationsNext = null
                        listener.onContentLoaded(inspirationsCached)
                    }
                }
            }, inspirationsNext)
        }

        return true
    }

    /**
     * Unlike the two loaders above, this returns nothing and checks for exhaustion inside the
     * background block. When no page remains, the listener is never called.
     */
    fun loadNextQuotes(listener: PublicationsLoadedListener) {
        doAsync {
            val publicationsListenerListener = object : PublicationsListerListener {
                override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) {
                    uiThread {
                        quotesNext = nextCursor
                        quotesCached.addAll(publications)
                        listener.onContentLoaded(quotesCached)
                    }
                }

                override fun onErrorLoading() {
                    uiThread {
                        quotesNext = null
                        listener.onContentLoaded(quotesCached)
                    }
                }
            }
            // Example: with 10 cached quotes and a null cursor, the condition is false and no
            // request is made. With an empty cache, the first page is requested with a null
            // cursor.
            if (quotesCached.isEmpty() || quotesNext != null) {
                FeedService.getInstance().listQuotes(publicationsListenerListener, quotesNext)
            }
        }
    }

    /**
     * Same contract as loadNextQuotes, applied to the tips cache and cursor.
     */
    fun loadNextTips(listener: PublicationsLoadedListener) {
        doAsync {
            val publicationsListenerListener = object : PublicationsListerListener {
                override fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?) {
                    uiThread {
                        tipsNext = nextCursor
                        tipsCached.addAll(publications)
                        listener.onContentLoaded(tipsCached)
                    }
                }

                override fun onErrorLoading() {
                    uiThread {
                        tipsNext = null
                        listener.onContentLoaded(tipsCached)
                    }
                }
            }
            if (tipsCached.isEmpty() || tipsNext != null) {
                FeedService.getInstance().listTips(publicationsListenerListener, tipsNext)
            }
        }
    }

    /**
     * Does nothing when there is no profile. Otherwise the comment is added to the given
     * publication object in place, then copied into the other cached lists that may hold the same
     * publication.
     */
    fun postComment(pageName: String, publication: FeedPublication, commentText: String) {
        ProfileManager.getProfile()?.let { userProfile ->
            val comment = FeedComment(commentText, ProfileManager.getUserPhotoUrl() ?: "", userProfile.userName)
            if (publication.comments == null) {
                publication.comments = arrayListOf(comment)
            } else {
                publication.comments?.add(comment)
            }

            // If the given publication is itself in the community cache, the contains check in
            // duplicateComment keeps the comment from being added twice.
            duplicateComment(comment, publication.id, communityPublicationsCached)
            userProfile.posts?.let {
                duplicateComment(comment, publication.id, it)
            }

            // Posted before the network call, so listeners can refresh with the local comment
            // right away.
            EventBus.getDefault().post("feed_upload_comment_changed")
            doAsync {
                FeedService.getInstance().postComment(publication, comment)
                FeedAnalytics.trackFeedPostCommented(pageName, publication.id, commentText)
            }
        }
    }

    // Adds the comment to every cached copy of the publication that does not have it yet
    private fun duplicateComment(comment: FeedComment, publicationId: String, list: ArrayList<FeedPublication>) {
        for (publication in list) {
            if (publicationId == publication.id) {
                if (publication.comments == null) {
                    publication.comments = arrayListOf(comment)
                } else {
                    if (publication.comments?.contains(comment) == false) {
                        publication.comments?.add(comment)
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a profile. Otherwise an UploadingPublication placeholder is shown at
     * once, and it is swapped for the server's publication once the upload and post succeed.
     */
    fun postPublication(photo: Photo, description: String) {
        ProfileManager.getProfile()?.let { userProfile ->
            val personName = userProfile.userName
            val personPhotoUrl = ProfileManager.getUserPhotoUrl()
            val personId = DeviceManager.getDeviceId()
            val now = Date()
            val creationDate = DateManager.getFeedDateString(now)
            // The id joins the device id and the epoch milliseconds. For example, device "abc" at
            // 12345 ms gives "abc-12345".
            val publicationId = "$personId-${now.time}"
            val size = PhotoManager.getPhotoSize(photo)
            val uploadingPublication = UploadingPublication(
                    photo, description, personName, personPhotoUrl,
                    "image", personId, publicationId, creationDate, null, now.time, size.x, size.y)

            // Inserted at index 0 so the new post appears first in both the community feed and the
            // user's posts.
            communityPublicationsCached.add(0, uploadingPublication)
            if (userProfile.posts == null) {
                userProfile.posts = arrayListOf<FeedPublication>(uploadingPublication)
            } else {
                userProfile.posts?.add(0, uploadingPublication)
            }

            EventBus.getDefault().post("feed_upload_item_changed")

            val photoUrl = PhotoManager.getPhotoUrl(photo)
            val file = File(photoUrl)
            // When the local photo file is missing, no upload happens and the placeholder remains
            // in both lists.
            if (file.exists()) {
                doAsync {
                    // This shadows the outer photoUrl: here it is the URL returned by the upload,
                    // not the local path.
                    val photoUrl = UploadManager.uploadImage(file)
                    val feedPublication = uploadingPublication.toPublication(photoUrl)
                    FeedService.getInstance().postPublication(feedPublication, object : PublicationPostedListener {
                        override fun onPublicationPosted(publication: FeedPublication) {
                            FeedAnalytics.trackFeedPostCreated(publication.id)
                            // Replaces the placeholder in each list at the position where indexOf
                            // finds it, keeping its place at the front.
                            communityPublicationsCached[communityPublicationsCached.indexOf(uploadingPublication)] = publication
                            userProfile.posts?.let {
                                it[it.indexOf(uploadingPublication)] = publication
                            }
                            EventBus.getDefault().post("feed_upload_item_changed")
                        }
                    })
                }
            }
        }
    }

    /**
     * Implemented by callers of the load methods. It receives the whole cached list for that feed
     * after every load, including after an error.
     */
    interface PublicationsLoadedListener {
        fun onContentLoaded(publications: List<FeedPublication>)
    }
}
