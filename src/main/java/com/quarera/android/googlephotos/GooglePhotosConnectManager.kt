/*
 * Holds the app's Google Photos session in one process-wide singleton: the signed-in account,
 * setup of GooglePhotoService, cached albums and suggestions, and the conversion of media items
 * into Photo objects. updateGooglePhotoData is the main entry path: on a background thread it
 * initializes the service with an OAuth token for the signed-in account, then loads a page of
 * albums and suggestions, and album loading also fetches first media pages into each model's
 * photos list. Progress reaches other code through EventBus string events and listener callbacks,
 * and failures set the error flags. doDisconnect clears all of this state and revokes Google
 * access.
 */
package com.quarera.android.googlephotos

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.ConnectivityManager

import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarera.android.PickupPartnerManager
import com.quarera.android.analytics.AbTests
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceManager
import com.quarera.android.googlephotos.printscore.PrintScoreManager
import com.quarera.android.googlephotos.similarpictures.SimilarPicturesManager
import com.quarera.android.tools.Cart
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.imageloading.ImageLoaderManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.enums.APP
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.ScreenSizeManager

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync

import timber.log.Timber

object GooglePhotosConnectManager {
    @JvmField
    var errorLoadingMedias = false
    @JvmField
    var errorLoadingAlbums = false
    @JvmField
    var errorLoadingSuggestions = false
    /**
     * When true, updateGooglePhotoData skips album and suggestion loading, loadNextAlbums fetches
     * no media pages, and the four first-page and next-page loaders return without calling their
     * listener; nothing in this object sets it.
     */
    @JvmField
    var isOverQuotaLimit = false

    /**
     * Updates from versions below this one disconnect the current Google Photos session
     */
    private const val searchMinVersion = 351
    /**
     * Set by onUpdate when an account is signed in but the service is not initialized yet;
     * initGooglePhotoService checks it right after creating the service, disconnects instead of
     * finishing, and clears it.
     */
    private var shouldDisconnect = false
    /**
     * The same two scopes are used for the OAuth token in initGooglePhotoService and for the
     * sign-in options in getGoogleClient.
     */
    private const val SCOPE_READ = "https://www.googleapis.com/auth/photoslibrary.readonly"
    private const val SCOPE_SEARCH = "https://www.googleapis.com/auth/photoslibrary.search"

    /**
     * CopyOnWriteArrayList lets background callbacks append while other threads iterate without
     * ConcurrentModificationException; getAlbums and getSuggestions return these live lists, not
     * copies.
     */
    private val albumList = CopyOnWriteArrayList<GAlbumModel>()
    private val suggestionList = CopyOnWriteArrayList<GSuggestionModel>()
    /**
     * Read by loadNextAlbums and loadNextSuggestions and passed to the service as the page to
     * list.
     */
    var nextAlbumPageToken: String? = null
    var nextSuggestionPageToken: String? = null
    /**
     * Pseudo-album returned by getAlbum("0") when no real album has that id; doDisconnect empties
     * its photos and page token but keeps the object.
     */
    private val allPhotosAlbum = GAlbumModel("Google Photos")
    /**
     * True once initGooglePhotoService finishes without a pending disconnect; onUpdate uses it to
     * choose between disconnecting now and deferring.
     */
    var initialized = false

    interface GooglePhotoAlbumUpdatedListener {
        fun onAlbumUpdated()
    }

    interface GooglePhotoSuggestionUpdatedListener {
        fun onSuggestionUpdated()
    }

    @JvmStatic
    fun connect(activity: Activity) {
        val intent = Intent(activity, GooglePhotosConnectActivity::class.java)
        activity.startActivity(intent)
        // Passing 0 for both animations shows the connect screen with no transition.
        activity.overridePendingTransition(0, 0)
    }

    @JvmStatic
    fun disconnect(activity: Activity) {
        // doDisconnect runs only from the dialog's callback, so nothing is cleared until the user
        // answers the dialog.
        DialogManager.showGooglePhotosLogOutDialog(activity) { _, _ ->
            doDisconnect()
        }
    }

    /**
     * Local state is cleared first and access is revoked last; the EventBus events and analytics
     * fire only when revocation completes, so subscribers to "google_photos_disconnected" already
     * see empty lists and an empty cart of Google photos.
     */
    internal fun doDisconnect() {
        initialized = false
        albumList.clear()
        allPhotosAlbum.photos.clear()
        allPhotosAlbum.nextPageToken = null
        suggestionList.clear()
        SimilarPicturesManager.clear()
        GooglePhotoService.clearInstance()
        GooglePhotosBucketManager.onDisconnected()
        Cart.removeAllGooglePhotos()
        getGoogleClient().revokeAccess()?.addOnCompleteListener {
            EventBus.getDefault().post("refreshed_google_photos")
            EventBus.getDefault().post("recreate_dataset")
            EventBus.getDefault().post("google_photos_disconnected")
            GooglePhotosAnalytics.trackGooglePhotoDisconnected()
        }
    }

    @JvmStatic
    fun onUpdate(previousVersion: Int) {
        // Example: previousVersion 350 is below 351, so an initialized session is torn down at
        // once and a signed-in but uninitialized one is flagged for initGooglePhotoService; 351 or
        // higher does nothing.
        if (previousVersion < searchMinVersion) {
            if (initialized) {
                doDisconnect()
            } else if (isConnected()) {
                shouldDisconnect = true
            }
        }
    }

    @JvmStatic
    internal fun getAccount(): GoogleSignInAccount? {
        return GoogleSignIn.getLastSignedInAccount(Quarera.appContext)
    }

    @JvmStatic
    fun isConnected(): Boolean {
        // True only when a last signed-in account exists and carries an Account; this does not
        // check whether the service is initialized or the token is still valid.
        return getAccount()?.account != null
    }

    @JvmStatic
    fun getAlbum(id: String): GAlbumModel? {
        // Linear search over real albums first, so a real album with id "0" would win over
        // allPhotosAlbum.
        albumList.forEach {
            if (it.id == id)
                return it
        }
        if (id == "0")
            return allPhotosAlbum
        return null
    }

    @JvmStatic
    fun getAlbums(): MutableList<GAlbumModel> {
        return albumList
    }

    @JvmStatic
    fun getSuggestions(): MutableList<GSuggestionModel> {
        return suggestionList
    }

    @JvmStatic
    fun getSuggestion(id: String): GSuggestionModel? {
        suggestionList.forEach {
            if (it.id == id)
                return it
        }
        return null
    }

    @JvmStatic
    fun updateGooglePhotoData() {
        // Runs off the main thread because fetching the token blocks; the order is service init,
        // then albums, then suggestions if new features are enabled.
        doAsync {
            val context = Quarera.appContext
            try {
                val account = getAccount()?.account
                if (account != null) {
                    if (GooglePhotoService.getInstance() == null) {
                        initGooglePhotoService(account, context)
                    }
                    if (!isOverQuotaLimit) {
                        // Both loaders start their own async work, so the event posted below fires
                        // before their pages arrive, and their exceptions never reach these catch
                        // blocks; each loader posts its own events once its page is in.
                        loadNextAlbums()
                        if (hasAccessToNewFeatures())
                            loadNextSuggestions()
                    }
                }
                EventBus.getDefault().post("refreshed_google_photos")
            } catch (e: UserRecoverableAuthException) {
                Timber.e(e)
                doDisconnect()
                shouldDisconnect = false
            } catch (e: IOException) {
                Timber.e(e)
                errorLoadingAlbums = true
                // Listens for connectivity changes with the receiver's shared instance so loading
                // can resume once the network returns.
                context.registerReceiver(GooglePhotoNetworkReceiver.getInstance(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                EventBus.getDefault().post("refreshed_google_photos")
            } catch (e: Exception) {
                Timber.e(e)
                // Unexpected failures are also reported to Crashlytics, unlike network errors.
                FirebaseCrashlytics.getInstance().recordException(e)
                errorLoadingAlbums = true
                EventBus.getDefault().post("refreshed_google_photos")
            }
        }
    }

    /**
     * Must run off the main thread: GoogleAccountCredential.getToken blocks and can throw
     * IOException or UserRecoverableAuthException, which updateGooglePhotoData catches.
     */
    internal fun initGooglePhotoService(account: Account, context: Context) {
        val credential = GoogleAccountCredential.usingOAuth2(
                context, listOf(SCOPE_READ, SCOPE_SEARCH))
        credential.selectedAccount = account
        albumList.clear()
        val token = credential
                .token
        // The service is created before the shouldDisconnect check, so a pending disconnect also
        // clears this new instance through GooglePhotoService.clearInstance.
        GooglePhotoService.init(token)

        if (shouldDisconnect) {
            doDisconnect()
            shouldDisconnect = false
            return
        }
        initialized = true
        EventBus.getDefault().post("google_photos_init")
        // Both follow-ups read the cart: Google images in it are reloaded, and every cart photo is
        // queued for similar-picture analysis.
        preloadGooglePhotosPrintItems()
        loadSimilarPictures()
    }

    /**
     * Each album in the page is appended and tracked; the first media page is also fetched while
     * the whole list holds fewer than 5 albums after the append.
     */
    internal fun loadNextAlbums() {
        doAsync {
            GooglePhotoService.getInstance()?.listAlbums(nextAlbumPageToken, object : GooglePhotoService.AlbumListerListener {
                override fun onPageLoaded(albums: ArrayList<GAlbum>?) {
                    if (albums != null) {
                        for (it in albums) {
                            var title = it.title ?: ""
                            albumList.add(GAlbumModel(title, it.id, it.coverPhotoBaseUrl))
                            GooglePhotosAnalytics.trackGooglePhotoAlbumLoaded(title)
                            // Example: with an empty list and 8 albums returned, sizes 1 to 4 pass
                            // and the first four albums get media, while the fifth makes size 5
                            // and is skipped; on later pages the list is already large enough that
                            // no media is fetched.
                            if (albumList.size < 5 && !isOverQuotaLimit) {
                                doAsync {
                                    GooglePhotoService.getInstance()?.listMedia(it.id, object : GooglePhotoService.MediaListerListener {
                                        // The album is looked up again by the returned id, so
                                        // media lands in whatever model is cached then; items with
                                        // video metadata are dropped and only photos are kept.
                                        override fun onPageLoaded(mediaItems: java.util.ArrayList<GMediaItem>?, albumId: String?, nextPageToken: String?) {
                                            if (mediaItems != null && albumId != null) {
                                                var gAlbum = getAlbum(albumId)
                                                if (gAlbum != null) {
                                                    gAlbum.nextPageToken = nextPageToken
                                                    val photos = gAlbum.photos
                                                    mediaItems.forEach { mediaItem ->
                                                        if (mediaItem.mediaMetadata.video == null) {
                                                            photos.add(createPhotoFromGphoto(mediaItem, dateFormatter))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        override fun onNetworkError() {
                                        }
                                    })
                                }
                            }
                        }
                        // Posted once per page after the loop, before the per-album media requests
                        // finish; a null page posts nothing.
                        EventBus.getDefault().post("refreshed_google_photos_albums")
                        EventBus.getDefault().post("refreshed_google_photos")
                    }

                }
            })
        }
    }

    /**
     * Same paging as loadNextAlbums, but no media is prefetched for suggestions.
     */
    internal fun loadNextSuggestions() {
        doAsync {
            GooglePhotoService.getInstance()?.listSuggestions(nextSuggestionPageToken, object : GooglePhotoService.SuggestionListerListener {
                override fun onPageLoaded(suggestions: ArrayList<GSuggestion>?) {
                    if (suggestions != null) {
                        for (it in suggestions) {
                            var title = it.title ?: ""
                            suggestionList.add(GSuggestionModel(title, it.id, it.coverPhotoBaseUrl))
                            GooglePhotosAnalytics.trackGooglePhotoSuggestionLoaded(title)
                        }
                        EventBus.getDefault().post("refreshed_google_photos_suggestions")
                        EventBus.getDefault().post("refreshed_google_photos")
                    }

                }
            })

        }
    }

    private fun loadSimilarPictures() {
        // Every cart print item's photo is queued, whatever app it came from.
        val photos = Cart.printOrderMulti.printItems.map { it.photo }
        for (photo in photos.toList()) {
            SimilarPicturesManager.enqueue(photo)
        }
    }

    /**
     * Media is appended to the album's existing photos and the next-page token saved for
     * updateMedia; the listener runs after a page with items and an id or on network error, but
     * not on the quota early return or when no service instance exists.
     */
    fun loadAlbumFirstPage(albumId: String, listener: GooglePhotoAlbumUpdatedListener) {
        if (isOverQuotaLimit) {
            return
        }
        doAsync {
            GooglePhotoService.getInstance()?.listMedia(albumId, object : GooglePhotoService.MediaListerListener {
                override fun onPageLoaded(mediaItems: ArrayList<GMediaItem>?, albumId: String?, tokenId: String?) {
                    if (mediaItems != null && albumId != null) {
                        var gAlbum = getAlbum(albumId)
                        if (gAlbum != null) {
                            gAlbum.nextPageToken = tokenId
                            mediaItems.forEach { mediaItem ->
                                if (mediaItem.mediaMetadata.video == null)
                                    gAlbum.photos.add(createPhotoFromGphoto(mediaItem, dateFormatter))
                            }
                        }
                        listener.onAlbumUpdated()
                    }
                }

                override fun onNetworkError() {
                    listener.onAlbumUpdated()
                }
            })
        }
    }

    /**
     * Mirror of loadAlbumFirstPage for suggestions, using listSuggestionsMedia and the
     * suggestion's own page token.
     */
    fun loadSuggestionFirstPage(suggestionId: String, listener: GooglePhotoSuggestionUpdatedListener) {
        if (isOverQuotaLimit) {
            return
        }
        doAsync {
            GooglePhotoService.getInstance()?.listSuggestionsMedia(suggestionId, object : GooglePhotoService.MediaListerListener {
                override fun onPageLoaded(mediaItems: ArrayList<GMediaItem>?, suggestionId: String?, tokenId: String?) {
                    if (mediaItems != null && suggestionId != null) {
                        var gSuggestion = getSuggestion(suggestionId)
                        if (gSuggestion != null) {
                            gSuggestion.nextPageToken = tokenId
                            mediaItems.forEach { mediaItem ->
                                if (mediaItem.mediaMetadata.video == null)
                                    gSuggestion.photos.add(createPhotoFromGphoto(mediaItem, dateFormatter))
                            }
                        }
                        listener.onSuggestionUpdated()
                    }
                }

                override fun onNetworkError() {
                    listener.onSuggestionUpdated()
                }
            })
        }
    }

    /**
     * Only continues when the album exists and has a saved next-page token, meaning a first page
     * was loaded and the service reported more pages; otherwise the listener is never called.
     */
    fun updateMedia(albumId: String, listener: GooglePhotoAlbumUpdatedListener) {

        if (isOverQuotaLimit) {
            return
        }

        var gAlbum = getAlbum(albumId)
        if (gAlbum == null || gAlbum.nextPageToken == null) {
            return
        }

        doAsync {
            GooglePhotoService.getInstance()?.listMedia(gAlbum.id, gAlbum.nextPageToken, object : GooglePhotoService.MediaListerListener {
                override fun onPageLoaded(mediaItems: ArrayList<GMediaItem>?, albumId: String?, tokenId: String?) {
                    if (mediaItems != null && albumId != null) {
                        // Looked up again by the id the callback returns, so an album removed by a
                        // disconnect in between is not updated and no refresh event is posted.
                        var gAlbum = getAlbum(albumId)
                        if (gAlbum != null) {
                            gAlbum.nextPageToken = tokenId
                            mediaItems.forEach { mediaItem ->
                                if (mediaItem.mediaMetadata.video == null)
                                    gAlbum.photos.add(createPhotoFromGphoto(mediaItem, dateFormatter))
                            }
                            EventBus.getDefault().post("refreshed_google_photos")
                        }
                        listener.onAlbumUpdated()
                    }
                }

                override fun onNetworkError() {
                    listener.onAlbumUpdated()
                    EventBus.getDefault().post("refreshed_google_photos")
                }
            })
        }
    }

    /**
     * Mirror of updateMedia for suggestions: needs a cached suggestion with a saved page token,
     * and appends video-free media to its photos.
     */
    fun updateSuggestionMedia(suggestionId: String, listener: GooglePhotoSuggestionUpdatedListener) {
        if (isOverQuotaLimit) {
            return
        }
        val gSuggestion = GooglePhotosConnectManager.getSuggestion(suggestionId)
        if (gSuggestion == null || gSuggestion.nextPageToken == null) {
            return
        }

        doAsync {
            GooglePhotoService.getInstance()?.listSuggestionsMedia(gSuggestion.id, gSuggestion.nextPageToken, object : GooglePhotoService.MediaListerListener {
                override fun onPageLoaded(mediaItems: ArrayList<GMediaItem>?, suggestionId: String?, tokenId: String?) {
                    if (mediaItems != null && suggestionId != null) {
                        var gSuggestion = getSuggestion(suggestionId)
                        if (gSuggestion != null) {
                            gSuggestion.nextPageToken = tokenId
                            mediaItems.forEach { mediaItem ->
                                if (mediaItem.mediaMetadata.video == null)
                                    gSuggestion.photos.add(createPhotoFromGphoto(mediaItem, dateFormatter))
                            }
                            EventBus.getDefault().post("refreshed_google_photos")
                        }
                        listener.onSuggestionUpdated()
                    }
                }

                override fun onNetworkError() {
                    listener.onSuggestionUpdated()
                    EventBus.getDefault().post("refreshed_google_photos")
                }
            })
        }
    }

    @JvmStatic
    fun getProfileImageUrl(): String? {
        // Null when no account is signed in or the account has no photo.
        return getAccount()?.photoUrl?.toString()
    }

    @JvmStatic
    fun getGoogleClient(): GoogleSignInClient {
        // A new client is built on every call, requesting default sign-in, email and both photo
        // scopes.
        val scopeRead = Scope(SCOPE_READ)
        val scopeSearch = Scope(SCOPE_SEARCH)
        val signinOptions = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(scopeRead, scopeSearch)
                .requestEmail()
                .build()
        return GoogleSignIn.getClient(Quarera.appContext, signinOptions)
    }

    @JvmStatic
    fun keywordSearch(keyword: String, mediaSearchListener: GooglePhotoService.MediaSearchListener, nextPageToken: String? = null) {
        doAsync {
            // Results go straight to the caller's listener and are not cached here; a null token
            // is passed through as given.
            GooglePhotoService.getInstance()?.searchMedia(keyword, nextPageToken, mediaSearchListener)
        }
    }

    @JvmStatic
    fun downloadServerImage(urlPhoto: String, previousUrl: String?) {
        // The image is requested as a square whose side is the screen width in pixels.
        val px = ScreenSizeManager.getScreenSize().x
        ImageLoaderManager.loadUrlImageBitmap(Quarera.appContext, urlPhoto, px, px, object : ImageLoaderManager.ImageLoadedListener {
            override fun onImageLoaded(bitmap: Bitmap) {
                for (printItem in Cart.printOrderMulti.printItems) {
                    val photo = printItem.photo
                    // An item matches either by its own url or, after an image URL change, by its
                    // largest version still pointing at previousUrl.
                    if (printItem.url == urlPhoto || photo.versionMax.url == previousUrl) {
                        // The photo is replaced by a clone whose every version URL points at
                        // urlPhoto, so the change does not alter the old Photo object.
                        val quareraPhoto = Cart.clonePhoto(printItem)
                        quareraPhoto.versionSet.forEach { version ->
                            version.url = urlPhoto
                        }
                        printItem.photo = quareraPhoto

                        if (previousUrl != null) {
                            // Only renames carry a previous URL; preloading passes null and leaves
                            // AutoEnhanceManager untouched.
                            AutoEnhanceManager.changePhotoUrl(quareraPhoto, previousUrl)
                        }
                    }
                }
            }
        });
    }

    @JvmStatic
    fun hasAccessToGooglePhotos(): Boolean {
        // Partner support is required first; then access needs the wave-1 test key to be present
        // or the AB_NO_GOOGLE_PHOTOS test to be in its A variant.
        if (!PickupPartnerManager.supportsGooglePhotos())
            return false

        return AbTests.getCurrentABValues().containsKey(AbTests.AB_GOOGLE_PHOTOS_WAVE_1) || AbTests.AB_NO_GOOGLE_PHOTOS.isA()
    }

    @JvmStatic
    fun hasAccessToNewFeatures(): Boolean {
        // Also requires the wave-1 test not to be in its A variant; updateGooglePhotoData uses
        // this to decide whether suggestions are loaded.
        return hasAccessToGooglePhotos() && !AbTests.AB_GOOGLE_PHOTOS_WAVE_1.isA()
    }

    /**
     * Bulk preload all GooglePhotos url inside cart
     */
    private fun preloadGooglePhotosPrintItems() {
        // Only cart items from APP.GOOGLE that have a url are reloaded, with no previous URL.
        Cart.printOrderMulti.printItems.forEach {
            if (it.app == APP.GOOGLE) {
                it.url?.let {
                    downloadServerImage(it, null)
                }
            }
        }
    }

    /**
     * Example: media id "abc" gives a Photo with id "abc", plus an enhanced twin with id
     * "abc_enhanced" stored in autoEnhancedPhotosMap under "abc"; the twin call passes isEnhanced
     * true, so the recursion stops after one level.
     */
    fun createPhotoFromGphoto(mediaItem: GMediaItem, dateFormat: SimpleDateFormat = dateFormatter, isEnhanced: Boolean = false): Photo {
        val width = mediaItem.mediaMetadata.width
        val height = mediaItem.mediaMetadata.height

        val photo = Photo()
        val idSuffix = if (isEnhanced) "_enhanced" else ""
        val id = "${mediaItem.id}$idSuffix"
        photo.setAppId(APP.GOOGLE, id)

        val dateStr = mediaItem.mediaMetadata.creationTime
        // The creation time is read as UTC; this changes the time zone of the formatter passed in.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val date = dateFormat.parse(dateStr)
        val printMetadata = mediaItem.mediaMetadata.photo.printMetadata
        // A quality score, when present, is stored under this photo's id, so the plain and
        // enhanced variants each get an entry.
        printMetadata?.qualityScore?.let { PrintScoreManager.addPrintScore(id, it) }

        photo.dateCreation = date
        photo.dateImport = date
        photo.parentId = "Google Photos"

        val quareraTitle = PhotoTitle(mediaItem.id, mediaItem.filename)
        ModelKt.setPhotoTitle(photo, quareraTitle)

        // A photo with non-positive width or height gets no version at all, so it has no URL.
        if (width > 0 && height > 0)
            photo.addVersion(width, height, mediaItem.getUrl(isEnhanced))

        if (!isEnhanced) {
            val enhancedPhoto = createPhotoFromGphoto(mediaItem, dateFormat, true)
            AutoEnhanceManager.autoEnhancedPhotosMap.put(id, enhancedPhoto)
        }
        return photo
    }

    /**
     * Each access builds a new SimpleDateFormat, so background callbacks never share one instance
     * of this thread-unsafe class.
     */
    val dateFormatter: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
}
