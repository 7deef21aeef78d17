/*
 * Runs the home timeline screen: it picks a layout by Google Photos access, wires the toolbar and
 * the navigation drawer buttons, and reacts to plain string events posted on the default EventBus
 * between registration in onCreate and unregistration in onDestroy. Launch intents pass through
 * notification handling (onCreate and onNewIntent), impact link forwarding (onCreate only) and
 * deep linking (every onStart). Deferred deep-link work is fetched from DeeplinkManager as
 * runnables that are run once and then reset. The photo list fragment looked up in
 * afterContentView is the shared target for timeline refresh, dataset recreation and
 * scroll-to-top.
 */
package com.quarera.android.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarera.android.PickupPartnerManager
import com.quarera.android.analytics.AbTests
import com.quarera.android.analytics.AppAnalytics
import com.quarera.android.analytics.DeeplinkManager
import com.quarera.android.cart.CartActivity_
import com.quarera.android.googlephotos.GooglePhotosConnectManager
import com.quarera.android.helpcenter.zendesk.ZendeskManager
import com.quarera.android.homescreen.HomeAnalytics
import com.quarera.android.homescreen.albums.AlbumListActivity
import com.quarera.android.homescreen.albums.AlbumsAnalytics
import com.quarera.android.homescreen.creations.CreationsActivity
import com.quarera.android.homescreen.photolist.AbstractPhotoListFragment
import com.quarera.android.homescreen.photolist.HomeToolbar
import com.quarera.android.homescreen.thread.ThreadActivity
import com.quarera.android.impact.ImpactService
import com.quarera.android.notifications.NotificationAnalytics
import com.quarera.android.onboardingscreen.OnboardingManager
import com.quarera.android.orderdetail.OrderDetailActivity_
import com.quarera.android.photocenter.orderhistory.OrderHistoryActivity
import com.quarera.android.selectstore.StoreManager
import com.quarera.android.tools.DialogManager
import com.quarera.android.tools.OrderManager
import com.quarera.android.tools.PictureIntentFilterUtils
import com.quarera.android.tools.RatingDialogManager
import com.quarera.android.tools.ToastManager
import com.quarera.android.tools.imageloading.ImageLoaderManager
import com.quarera.android.ui.adapters.PhotoAbstractAdapter
import com.quarera.android.widget.foreground.ForegroundLinearLayout
import com.quarera.android.widget.foreground.ForegroundTextView
import com.quarera.common.enums.NOTIFICATION
import com.quarera.conf.RemoteConfigManager
import com.quarera.pelredor.R
import com.quarera.pixel.PixelSTR
import com.quarera.pixel.tools.SharedPreferencesManager
import com.quarera.pixel.tools.StartUpTimeTrackingManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import zendesk.support.guide.HelpCenterActivity

class SplashScreen : AbstractActivity(), PhotoAbstractAdapter.PhotoListSelectionInterface {
    /**
     * Assigned in afterContentView; any event handler that reaches it before that assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var photoListFragement: AbstractPhotoListFragment
    private var mDeepLinkingValue: String? = null

    /**
     * Order matters: the new-features check is tried first, so such users get the date-scrubber
     * layout; the banner layout is used only without new features and without Google Photos
     * access, and the plain home layout otherwise.
     */
    override fun getLayoutId(): Int = when {
            GooglePhotosConnectManager.hasAccessToNewFeatures() -> R.layout.activity_home_date_scrubber
            !GooglePhotosConnectManager.hasAccessToGooglePhotos() -> R.layout.activity_home_banner
            else -> R.layout.activity_home
        }

    override fun afterContentView() {
        super.afterContentView()

        StartUpTimeTrackingManager.appLaunchedWhenViewFullyDrawn(findViewById(R.id.snackbar_holder))
        // The unchecked cast throws if the inflated layout has no fragment with this id or it is
        // another type, so all three layouts from getLayoutId must contain it.
        photoListFragement =
            supportFragmentManager.findFragmentById(R.id.photoListFragement) as AbstractPhotoListFragment


        // The returned value is not used.
        AbTests.AB_TEMOIN.isA()

        StoreManager.initStores()

        // The flag is written only after tracking succeeds, so a failure leaves it false and
        // tracking is tried again the next time this screen sets up its content.
        if (!SharedPreferencesManager.getBooleanProperty("has_tracked_font_scale", false)) {
            try {
                val fontScale = resources.configuration.fontScale
                AppAnalytics.trackFontSize(fontScale)
                SharedPreferencesManager.setBooleanProperty("has_tracked_font_scale", true)
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }

        // Work queued by DeeplinkManager for when this screen is ready; it is reset right after
        // running so the same action does not fire again on a later setup.
        val r = DeeplinkManager.getSplashScreenReadyRunnable()
        if (r != null) {
            r.run()
            DeeplinkManager.resetOnSplashScreenReadyRunnable()
        }

        //Toggle the visibility of the Google Photos disconnect button
        setGooglePhotosDisconnectButtonVisibility()

        findViewById<HomeToolbar>(R.id.toolbar).setOnMenuClickedListener(object : HomeToolbar.OnMenuClickedListener {
            override fun onMenuClicked() {
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<NavigationView>(R.id.navigationView))
            HomeAnalytics.INSTANCE.trackNavDrawerOpened()
        } })

        // The parent of this layout must be a FrameLayout, because its layout params are cast to
        // FrameLayout.LayoutParams before the top margin is set.
        val navigationLayout = findViewById<LinearLayout>(R.id.navigationLayout)

        // Keep the navigation content below the status bar
        val params = navigationLayout.layoutParams as FrameLayout.LayoutParams
        params.topMargin = statusBarHeight

        // Also called again on "remote_config_updated"; setOnClickListener replaces earlier
        // listeners, so repeated calls do not stack click handlers.
        setUpNavigationView()
    }

    /**
     * Back first closes an open drawer; only when the drawer is already closed does it fall
     * through to the default back behavior.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(findViewById<NavigationView>(R.id.navigationView)))
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(findViewById<NavigationView>(R.id.navigationView))
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in effect before any views are inflated.
        setTheme(R.style.QuareraTheme_NoActionBar_LightStatusBar)
        super.onCreate(savedInstanceState)
        onMainCreate()

        // Handles a notification tap that launched this activity; taps delivered to an existing
        // instance arrive through onNewIntent instead.
        val notification = intent.getStringExtra("notification")
        if (notification != null) {
            handleNotificationOpened(notification)
        }

        EventBus.getDefault().register(this)

        // Only called on creation, so impact links in intents delivered later through onNewIntent
        // are not forwarded.
        handleImpact()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the screen while it is
        // being torn down.
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * Each posted string is matched against a fixed set of names on the main thread; any other
     * string is ignored. The screen also receives the "refresh_selection" it posts itself in
     * onUserResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventName: String) {
        if (eventName == "refresh_selection") {
            updateTimelineContent()
        } else if (eventName == "open_history") {
            openHistory()
        } else if (eventName == "open_creations") {
            selectCreationsTab()
        } else if (eventName == "recreate_dataset") {
            recreateTimelineDataset()
        } else if (eventName == "open_help_center") {
            HelpCenterActivity.builder().show(this)
            activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
        } else if (eventName == "open_feed") {
            selectFeedTab()
        } else if (eventName == "open_albums") {
            selectAlbumsTab()
        } else if (eventName == "cart_loaded") {
            // Runs the deep-link action that waited for the cart to load, then clears it so it
            // runs once.
            val r = DeeplinkManager.getCartLoadedRunnable()
            if (r != null) {
                r.run()
                DeeplinkManager.resetOnCartLoadedRunnable()
            }

        } else if (eventName == "empty_cart_deeplink") {
            ToastManager.toastMultiline(this, "Your cart is empty. Start selecting photos to access your cart.")
        } else if (eventName == "google_photos_init" || eventName == "google_photos_connected") {
            setGooglePhotosDisconnectButtonVisibility()
        } else if (eventName == "google_photos_disconnected") {
            setGooglePhotosDisconnectButtonVisibility()
            photoListFragement.moveToTop()
        } else if (eventName == PixelSTR.advertisingIdUpdated) {
            ImpactService.INSTANCE.onAdvertisingIdUpdated()
        } else if (eventName == "remote_config_updated") {
            setUpNavigationView()
        }

    }

    /**
     * Replacing the stored intent first matters: handleNotificationOpened reads its extras from
     * the current intent, and onStart deep linking and onUserResume also use it.
     */
    public override fun onNewIntent(intent: Intent) {
        setIntent(intent)

        val notification = getIntent().getStringExtra("notification")
        if (notification != null) {
            handleNotificationOpened(notification)
        }
    }

    /**
     * Returns true without inflating anything, so no option items are added.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Deep linking runs on every start, including returns from other activities, with whatever
     * intent is currently stored.
     */
    override fun onStart() {
        super.onStart()

        // Handle deeplinking
        DeeplinkManager.handleDeepLinking(intent)
    }

    override fun onUserResume(userResumed: Boolean) {
        super.onUserResume(userResumed)

        // Posting "refresh_selection" loops back to this screen's own subscriber, which updates
        // the timeline content.
        OnboardingManager.startOnboarding(this)

        EventBus.getDefault().post("refresh_selection")

        PictureIntentFilterUtils(this).handleIntent(intent)
    }

    /**
     * Only a URI whose host equals the impact_host_url string is forwarded; a URI with any other
     * host, or no data at all, forwards nothing.
     */
    private fun handleImpact() {
        var uri = intent.data
        if (uri != null && uri.host != getString(R.string.impact_host_url)) {
            uri = null
        }

        if (uri != null) {
            val uriString = uri.toString()
            ImpactService.INSTANCE.onNewUrl(uriString)
        }
    }

    /**
     * Click handlers all track the tapped item and close the drawer before navigating; the
     * creations entry is hidden instead of wired when PickupPartnerManager.showCreations() returns
     * false.
     */
    private fun setUpNavigationView() {
        findViewById<ForegroundTextView>(R.id.albums_button).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("Albums")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            AlbumsAnalytics.INSTANCE.trackAlbumScreenOpenedOrigin("navigationPannel")
            val albumListIntent = Intent(this, AlbumListActivity::class.java)
            startActivity(albumListIntent)
        }

        if (PickupPartnerManager.showCreations()) {
            findViewById<ForegroundLinearLayout>(R.id.creations_button).setOnClickListener {
                HomeAnalytics.INSTANCE.trackNavButtonTapped("Creations")
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                CreationsActivity.startActivity(this, "HamburgerMenu")
            }
        } else {
            findViewById<ForegroundLinearLayout>(R.id.creations_button).visibility = View.GONE
        }

        findViewById<ForegroundTextView>(R.id.thread_button).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("Feed")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            ThreadActivity.startActivity(this)
        }

        findViewById<ForegroundTextView>(R.id.history_button).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("History")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            OrderHistoryActivity.startActivity(this)
        }

        findViewById<ForegroundTextView>(R.id.help_button).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("Help")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
            ZendeskManager.openHelpCenter(this)
            overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }

        findViewById<ForegroundLinearLayout>(R.id.logout_google_photos).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("GooglePhotosLogOut")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()

            GooglePhotosConnectManager.disconnect(this)
        }

        findViewById<ForegroundTextView>(R.id.login_google_photos).setOnClickListener {
            HomeAnalytics.INSTANCE.trackNavButtonTapped("GooglePhotosLogIn")
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()

            GooglePhotosConnectManager.connect(this)
        }

        // Title and gift icon visibility come from remote config, so a "remote_config_updated"
        // event refreshes them through this method.
        val creativeData = RemoteConfigManager.getRemoteConfig().creatives
        findViewById<ForegroundTextView>(R.id.creations_button_text_view).text = creativeData.title
        findViewById<ImageView>(R.id.creations_button_icon).visibility =
            if (creativeData.showGiftIcon) View.VISIBLE else View.GONE

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, e.g.
        // "#FF5722" parses but "orange-ish" throws; the error is logged and reported, and the text
        // and icon keep their previous color.
        try {
            val color = Color.parseColor(creativeData.color)
            findViewById<ForegroundTextView>(R.id.creations_button_text_view).setTextColor(color)
            findViewById<ImageView>(R.id.creations_button_icon).setColorFilter(color)
        } catch (e: Exception) {
            Timber.w(e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun openHistory() {
        OrderHistoryActivity.startActivity(this)
    }

    /**
     * Set visibility of Google Photos disconnect button in the navigation menu
     */
    private fun setGooglePhotosDisconnectButtonVisibility() {
        // Without Google Photos access both buttons are hidden; with access exactly one of login
        // or logout is shown, depending on the connection state.
        if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
            val connected = GooglePhotosConnectManager.isConnected()
            findViewById<View>(R.id.login_google_photos).visibility = if (connected) View.GONE else View.VISIBLE
            findViewById<View>(R.id.logout_google_photos).visibility = if (connected) View.VISIBLE else View.GONE

            val userImage = GooglePhotosConnectManager.getProfileImageUrl()
            // A null or blank URL clears the image so a profile picture from an earlier connection
            // is not left on screen.
            if (userImage.isNullOrBlank()) {
                findViewById<ImageView>(R.id.google_photos_profile_image).setImageDrawable(null)
            } else {
                val imageView = findViewById<ImageView>(R.id.google_photos_profile_image)
                ImageLoaderManager.loadUrlImageRound(imageView, userImage)
            }
        } else {
            findViewById<View>(R.id.login_google_photos).visibility = View.GONE
            findViewById<View>(R.id.logout_google_photos).visibility = View.GONE
        }
    }

    private fun recreateTimelineDataset() {
        photoListFragement.recreateDataset()
    }

    private fun updateTimelineContent() {
        photoListFragement.updateContent()
    }

    /**
     * Records "deeplink" as the origin, while the drawer path to the same activity records
     * "navigationPannel".
     */
    private fun selectAlbumsTab() {
        AlbumsAnalytics.INSTANCE.trackAlbumScreenOpenedOrigin("deeplink")
        val intent = Intent(this, AlbumListActivity::class.java)
        startActivity(intent)
    }

    private fun selectFeedTab() {
        ThreadActivity.startActivity(this)
    }

    private fun selectCreationsTab() {
        // Passes "PostOrder" as the origin, whereas the drawer button passes "HamburgerMenu".
        CreationsActivity.startActivity(this, "PostOrder")
    }

    override fun showResolutionWarning(resolution: Int, callback: MaterialDialog.SingleButtonCallback) {
        DialogManager.showActionResolutionWarningDialog(this, resolution, callback)
    }

    /**
     * Matches the extra against NOTIFICATION enum names: order_paid stores whether the rating
     * dialog was shown, order_canceled and order_ready open the order detail for the
     * print_order_id extra, and cart_recovery_same_day opens the cart.
     */
    private fun handleNotificationOpened(notification: String) {
        when (notification) {
            NOTIFICATION.order_paid.name -> mIsExperienceDialogShown = RatingDialogManager.computeAndShowDialog(this, OrderManager.getOrders())

            NOTIFICATION.order_canceled.name, NOTIFICATION.order_ready.name -> {
                val orderId = intent.getStringExtra("print_order_id")
                OrderDetailActivity_.intent(this).printOrderMultiId(orderId).start()
            }

            NOTIFICATION.cart_recovery_same_day.name -> {
                CartActivity_.intent(this).start()
            }
            else -> {
                //DO NOTHING
            }
        }

        // Every notification string is tracked, unknown ones included; e.g. "order_ready" with
        // campaign_id "42" is tracked as "order_ready_CampaignId=42", and without a campaign id as
        // plain "order_ready".
        val campaignId = intent.getStringExtra("campaign_id")
        var campaignIdPropertyPatch = ""
        if (campaignId != null) {
            campaignIdPropertyPatch = "_CampaignId=$campaignId"
        }
        NotificationAnalytics.INSTANCE.trackNotifOpened(notification + campaignIdPropertyPatch)
    }

    companion object {
        val COUPON_PATH = "/offer/"
    }
}
