/*
 * Hosts the app's navigation graph behind a bottom bar of gallery, catalog, cart and order tabs,
 * and turns each launching intent into navigation or an import: a push notification payload, a
 * deep link with a screen query parameter, or images shared with SEND or SEND_MULTIPLE. onCreate
 * builds the view binding by hand and stores the NavController that tab clicks, back handling,
 * touch routing and intent navigation all share. It then wires the view models, badge observers,
 * survey loading and media permission events. The app updater holds a reference to this activity
 * from the end of onCreate until onDestroy clears it, and update checks start when remote config
 * finishes loading, again on each resume. When connectivity returns, products, pending analytics
 * and remote config are refreshed.
 */
package com.quarera.pelredor.ui.main

import hosts.MainHost
import gallery.GalleryContainer
import gallery.GalleryListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.photo.PhotoDomainModel
import com.quarera.pelredor.ui.gallery.photos.ShowcaseSheetState
import progress.Outcome
import app.install.AnalyticsTracker
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.pm.PackageManager
import attribution.AdjustTracker
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import app.cart.CartViewModel
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import com.renberix.analytics.Renberix
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.CartFragment
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.quarera.pelredor.ui.pictatoast.PictaToast
import com.quarera.uikit.animatedbadge.AnimatedBadge
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import databinding.ActivityMainBinding
import designer.ProgressUpdate
import app.feature.PaymentFlow
import app.feature.FeatureViewModel
import app.firebase.RemoteConfigRefresher
import imports.ImageImportTask
import app.mediaaccess.MediaAccess
import app.mediaaccess.MediaAccessLevel
import app.permissions.PermissionLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import pelredor.main.CartBadgeObserver
import pelredor.main.LazyDependencyProvider
import pelredor.main.MainActivityResultHandler
import main.MainCallback
import main.MainClickListener
import main.MainNavigationAction
import pelredor.main.MainViewModel
import pelredor.main.NavigationListener
import main.PhotoPickerDelegate
import main.ShareCompletionHandler
import app.repository2.AppUtils
import picker.MediaRequests
import products.ProductsRepository
import products.ProductsRepositoryImpl
import org.koin.android.ext.android.getKoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.analytics2.RenberixAnalytics
import app.scoped.ScopedLifecycleHost
import showcase.ShowcaseContent
import logging.LogHelper
import logging.Logger2
import survey.SharedSurveyViewModel
import survey.SharedSurveyViewModelFactory
import app.attribution.InstallReferrerListener
import update.AppUpdaterImpl
import progress.Success
import results.LoadError
import results.LoadSuccess
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.google.android.play.core.install.model.InstallStatus

/**
 * Implements picker, progress, navigation and gallery callbacks itself, so fragments reach them
 * through the activity; most of them forward to a tab navigation or to the cart view model.
 */
class MainActivity : ScopedLifecycleHost(), PhotoPickerDelegate, ProgressUpdate, MainCallback, MainNavigationAction, MainHost,
    GalleryListener, GalleryContainer {

    /**
     * Null until onCreate assigns the hand-built binding; the tab click wiring reads it through a
     * local copy, so a null binding skips that wiring.
     */
    var binding: ActivityMainBinding? = null

    private lateinit var sharedSurveyViewModel: SharedSurveyViewModel
    /**
     * Public and lateinit: reading it before onCreate's ViewModelProvider call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: MainViewModel
    /**
     * Both picker launchers stay null until the end of onCreate; launchMediaPicker calls them with
     * ?., so an earlier request is dropped without effect.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var pickMultipleMediaLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * Set in onCreate from the nav host fragment; back handling, touch routing, state restore and
     * every navigate call read it, so none of them may run before that assignment.
     */
    private lateinit var navController: NavController

    /**
     * Each lazy creates its value once, under a lock, on the first read of value, and the value is
     * cast where it is used; this one is read as AppUpdaterImpl in onCreate, onResume and
     * onDestroy.
     */
    val appUpdateLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyDependencyProvider(this, 0))
    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyDependencyProvider(this, 1))
    private val pushTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyDependencyProvider(this, 2))
    private val adjustTrackerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyDependencyProvider(this, 3))
    /**
     * Casts on every read, so a provider returning another type fails here with ClassCastException
     * rather than when the lazy is created.
     */
    val adjustTracker: AdjustTracker get() = adjustTrackerLazy.value as AdjustTracker

    /**
     * Registered in a field initializer, which runs during construction, before the activity
     * starts as registerForActivityResult requires; only the onCreate update check passes it.
     */
    private val flexibleResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            // A flexible update goes on in the background whatever the result
            { result -> Logger.debug("flexible update flow result: ${result.resultCode}") }
        )
    /**
     * The result of an immediate update flow goes to MainActivityResultHandler; both the onCreate
     * and onResume update checks pass this launcher.
     */
    private val immediateResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), MainActivityResultHandler(this, 1))

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Back pops the nav graph; at its start the activity finishes
        override fun handleOnBackPressed() {
            if (!navController.popBackStack()) finish()
        }
    }
    /**
     * Both observers are instances of the same handler type, told apart by index; the first
     * receives the cart's item count and the second the row count of orderLatest, both bound to
     * this activity's lifecycle in onCreate.
     */
    private val cartCountObserver = CartBadgeObserver(this, 0)
    private val latestOrderObserver = CartBadgeObserver(this, 1)
    /**
     * Kept so the next onResume can remove the observer it added; without that, each resume would
     * add one more observer to the same LiveData.
     */
    private var resumeUpdateObserver: Observer<Any?>? = null

    /**
     * Does nothing when connectivity is lost; on reconnect it starts three separate steps, and a
     * throw from the analytics step is caught, so the config refresh still starts.
     */
    override fun onConnectivityChanged(connected: Boolean) {
        Logger.debug("onConnectivityChanged: isConnected $connected")
        if (connected) {
            // The cast to ProductsRepositoryImpl is needed to reach its scope, source and products
            // fields; any other implementation bound in Koin would throw ClassCastException here.
            val productsRepository = getKoin().get<ProductsRepository>() as ProductsRepositoryImpl
            // Runs in the repository's own scope rather than lifecycleScope, so this refresh is
            // not tied to the activity's lifecycle.
            productsRepository.scope.launch(Dispatchers.Main) {
                // The source is read on the IO dispatcher; only a Success replaces the products
                val outcome = flow { emit(productsRepository.source.getProducts()) }.flowOn(Dispatchers.IO).first()
                if (outcome is Success) {
                    Logger.debug("refresh products :update from remote")
                    // Any other outcome keeps the current products; a Success with null data makes
                    // requireNotNull throw inside the coroutine.
                    productsRepository.products.value = requireNotNull(outcome.data)
                }
            }
            try {
                (analytics() as AnalyticsTracker).sendPendingEvents()
            } catch (e: Throwable) {
                LogHelper.log("safeExecute : ", e.message, true)
            }
            // Refreshes remote config with false as its argument, then sets trackingLive to true
            // on the main thread, which setValue requires.
            lifecycleScope.launch {
                (localStorage as RemoteConfigRefresher).refresh(false)
                (featureFlagsService as FeatureViewModel).trackingLive.setValue(true)
            }
        }
    }

    /**
     * Clears the updater's activity reference before super, so a later update callback finds null
     * instead of a destroyed activity, and unregisters the install state listener from the update
     * manager.
     */
    override fun onDestroy() {
        val appUpdater = appUpdateLazy.value as AppUpdaterImpl
        appUpdater.activity = null
        appUpdater.appUpdateManager.unregisterListener(appUpdater.installStateListener)
        super.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Hands the restored bundle to the NavController after super; navController is already
        // set, because onCreate runs before onRestoreInstanceState.
        navController.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Marks the network monitor active on every resume.
        networkMonitor().setActive(true)
        val appUpdater = appUpdateLazy.value as AppUpdaterImpl
        appUpdater.appUpdateManager.appUpdateInfo
            .addOnSuccessListener { updateInfo ->
                // A flexible update downloaded while the app was away is offered for install.
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdater.activity?.showUpdateDownloadedSnackbar()
                }
            }
        // Read again on each resume from the installed package; getLongVersionCode combines the
        // major and minor version codes into one long.
        val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        val loadingState = (appUpdater.remoteConfig as RemoteConfigRefresher).loadingState
        resumeUpdateObserver?.let { loadingState.removeObserver(it) }
        // Replaces the previous resume's observer with a new one that passes null as the flexible
        // launcher, where onCreate's observer passes both launchers.
        val observer = Observer<Any?> { config ->
            if (config is Success<*>) appUpdater.checkForUpdate(versionCode, immediateResultLauncher, null)
        }
        resumeUpdateObserver = observer
        // If loadingState already holds a Success, LiveData delivers it as soon as the observer is
        // registered in this active state, so the check runs right after this resume.
        loadingState.observe(this, observer)
    }

    /**
     * While a ShowcaseContent destination is shown, touches reach the views only when its
     * handleTouchEvent accepts them; a rejected event returns false and is never dispatched. Any
     * other destination, or none, dispatches normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val currentDestination = navController.currentDestination
        if (currentDestination is ShowcaseContent && currentDestination.handleTouchEvent(event)) {
            return super.dispatchTouchEvent(event)
        } else if (navController.currentDestination is ShowcaseContent) {
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navController.saveState()
    }

    /**
     * Fails with an exception if the container holds no fragment or a fragment of another type,
     * because the result of findFragmentById is cast without a check.
     */
    fun getNavHostFragment(): NavHostFragment {
        return supportFragmentManager.findFragmentById(R.id.mainFragmentContainerView) as NavHostFragment
    }

    /**
     * Order matters here: the binding and content view come first, navController must be stored
     * before any navigation from notification or deep link intents, and the picker launchers, back
     * callback and updater reference come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflatedView = layoutInflater.inflate(R.layout.activity_main, null, false)

        // Every view of the layout must be present, otherwise the screen cannot be built
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))

        // Each lookup throws as soon as an ID is missing, and the message carries that ID's
        // resource name, so the first absent view stops onCreate.
        val animatedCartBadge = inflatedView.findViewById<AnimatedBadge>(R.id.animatedCartBadge)
            ?: throw missingView(R.id.animatedCartBadge)
        val bottomNavigationLayout = inflatedView.findViewById<LinearLayout>(R.id.bottom_navigation)
            ?: throw missingView(R.id.bottom_navigation)
        val cartLayout = inflatedView.findViewById<LinearLayout>(R.id.cartLayout)
            ?: throw missingView(R.id.cartLayout)
        val catalogLayout = inflatedView.findViewById<LinearLayout>(R.id.catalogLayout)
            ?: throw missingView(R.id.catalogLayout)
        val galleryLayout = inflatedView.findViewById<LinearLayout>(R.id.galleryLayout)
            ?: throw missingView(R.id.galleryLayout)
        // The fragment container and the toast view are only checked for presence; neither is
        // passed to the binding, and the container is found again by ID later.
        inflatedView.findViewById<FragmentContainerView>(R.id.mainFragmentContainerView)
            ?: throw missingView(R.id.mainFragmentContainerView)
        val navTabCartImageView = inflatedView.findViewById<AppCompatImageView>(R.id.navTabCartImageView)
            ?: throw missingView(R.id.navTabCartImageView)
        val navTabCartTextView = inflatedView.findViewById<MaterialTextView>(R.id.navTabCartTextView)
            ?: throw missingView(R.id.navTabCartTextView)
        val navTabCatalogImageView = inflatedView.findViewById<AppCompatImageView>(R.id.navTabCatalogImageView)
            ?: throw missingView(R.id.navTabCatalogImageView)
        val navTabCatalogTextView = inflatedView.findViewById<MaterialTextView>(R.id.navTabCatalogTextView)
            ?: throw missingView(R.id.navTabCatalogTextView)
        val navTabGalleryImageView = inflatedView.findViewById<AppCompatImageView>(R.id.navTabGalleryImageView)
            ?: throw missingView(R.id.navTabGalleryImageView)
        val navTabGalleryTextView = inflatedView.findViewById<MaterialTextView>(R.id.navTabGalleryTextView)
            ?: throw missingView(R.id.navTabGalleryTextView)
        val navTabOrderImageView = inflatedView.findViewById<AppCompatImageView>(R.id.navTabOrderImageView)
            ?: throw missingView(R.id.navTabOrderImageView)
        val navTabOrderTextView = inflatedView.findViewById<MaterialTextView>(R.id.navTabOrderTextView)
            ?: throw missingView(R.id.navTabOrderTextView)
        val orderLayout = inflatedView.findViewById<LinearLayout>(R.id.orderLayout)
            ?: throw missingView(R.id.orderLayout)
        inflatedView.findViewById<PictaToast>(R.id.pictaToast)
            ?: throw missingView(R.id.pictaToast)
        val recentOrdersQuantityTextView = inflatedView.findViewById<MaterialTextView>(R.id.recentOrdersQuantityTextView)
            ?: throw missingView(R.id.recentOrdersQuantityTextView)
        // The cast assumes the layout's root is a ConstraintLayout; it becomes the binding's root
        // and then the content view.
        val rootLayout = inflatedView as ConstraintLayout
        binding = ActivityMainBinding(
            rootLayout,
            animatedCartBadge,
            bottomNavigationLayout,
            cartLayout,
            catalogLayout,
            galleryLayout,
            navTabCartImageView,
            navTabCartTextView,
            navTabCatalogImageView,
            navTabCatalogTextView,
            navTabGalleryImageView,
            navTabGalleryTextView,
            navTabOrderImageView,
            navTabOrderTextView,
            orderLayout,
            recentOrdersQuantityTextView
        )
        setContentView(rootLayout)

        // The screen recording policy is enabled only when the SCREEN_RECORDING flag of the
        // payment flow is on; nothing here disables it otherwise.
        if ((dependencies().featureFlags() as FeatureViewModel).isFeatureOn(PaymentFlow.SCREEN_RECORDING)) {
            dependencies().screenRecordingPolicy.value.enable()
        }

        val navController = getNavHostFragment().navController
        navController.addOnDestinationChangedListener(NavigationListener(this))
        this@MainActivity.navController = navController

        val b = binding
        if (b != null) {
            // Each tab layout gets its own MainClickListener instance, told apart only by the
            // index it is given.
            b.galleryLayout.setOnClickListener(MainClickListener(this, 0))
            b.catalogLayout.setOnClickListener(MainClickListener(this, 1))
            b.cartLayout.setOnClickListener(MainClickListener(this, 2))
            b.orderLayout.setOnClickListener(MainClickListener(this, 3))
        }

        val surveyFactory = SharedSurveyViewModelFactory(dependencies().surveyRepository.value)
        // The survey view model is built by a factory that receives the survey repository; it
        // lives in this activity's ViewModelStore, so the same instance comes back after a
        // configuration change.
        sharedSurveyViewModel = ViewModelProvider(viewModelStore, surveyFactory, defaultViewModelCreationExtras)
            .get(SharedSurveyViewModel::class.java)
        // NewInstanceFactory builds MainViewModel through its no-argument constructor.
        mainViewModel = ViewModelProvider(viewModelStore, ViewModelProvider.NewInstanceFactory(), defaultViewModelCreationExtras)
            .get(MainViewModel::class.java)

        // The permission is requested whenever it is not yet granted. The result arrives with
        // request code 10000.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_MEDIA_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.ACCESS_MEDIA_LOCATION"), 10000)
        }

        (cartViewModel() as CartViewModel).cartCount.observe(this, cartCountObserver)
        // The cart count observer is attached just above. Room's invalidation tracker reruns this
        // COUNT query each time the orderLatest table changes and emits the result; false means
        // the query does not run inside a transaction.
        val orderRepository = dependencies().orderService().orderRepository
        orderRepository.localDataSource.orderDao.resources.invalidationTracker
            .createLiveData(arrayOf("orderLatest"), false) { connection ->
                connection.prepare("SELECT COUNT(*) FROM orderLatest").let {
                    // Yields null when the query returns no row or a null count, otherwise the
                    // count as an Int; the statement is closed in finally even when reading
                    // throws.
                    try { if (it.step() && !it.isNull(0)) it.getLong(0).toInt() else null } finally { it.close() }
                }
            }
            .observe(this, latestOrderObserver)

        // Only intents whose notification_source extra is true are treated as opened
        // notifications; notification_data is read as a JSON object of string values.
        if (intent.getBooleanExtra("notification_source", false)) {
            val notificationData = intent.getStringExtra("notification_data")
            val parsed: Map<*, *>? = if (notificationData != null) {
                // A new Moshi instance parses the payload; malformed JSON or non-string values
                // make fromJson throw, which gives null, the same as absent data.
                val adapter = Moshi.Builder().build().adapter<Map<String, String>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
                )
                try {
                    adapter.fromJson(notificationData)
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
            val pushType = parsed?.get("push_type") as String?
            var screenName = ""
            // Only order_status pushes navigate. For data
            // {"push_type":"order_status","orderIdentifier":"A1"}, order history opens with
            // orderId A1 and the event's screen is OrderDetail; without orderIdentifier, orderId
            // is an empty string. Any other push type leaves screen empty.
            if (pushType == "order_status") {
                prepareNavigation()
                val navController = this@MainActivity.navController
                // parsed is non-null here, because pushType was read from it.
                val orderIdentifier = parsed!!["orderIdentifier"] as String?
                var orderId = ""
                if (orderIdentifier != null) {
                    orderId = orderIdentifier
                }
                navController.navigate(R.id.orderHistoryFragment, bundleOf("orderId" to orderId), null)
                screenName = "OrderDetail"
            }
            val systemVersion = Build.VERSION.RELEASE
            val sdkVersion = Build.VERSION.SDK_INT.toString()
            val analyticsTracker = analytics()
            // When notification_data is absent or unparsable, the open event is logged with an
            // empty payload.
            val payload = parsed ?: emptyMap<String, String>()
            // LinkedHashMap keeps the four properties in insertion order when they are passed to
            // logEvent.
            val properties = LinkedHashMap<String, Any>()
            properties["systemVersion"] = systemVersion
            properties["sdkVersion"] = sdkVersion
            properties["screen"] = screenName
            properties["notificationPayload"] = payload
            (analyticsTracker as AnalyticsTracker).logEvent("app_notifications_opened", properties)
        }

        // This observer is registered once and kept for the activity's lifetime, unlike the one
        // onResume replaces; on each Success it checks with both the immediate and the flexible
        // launcher.
        val appUpdater = appUpdateLazy.value as AppUpdaterImpl
        val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        (appUpdater.remoteConfig as RemoteConfigRefresher).loadingState.observe(this) { config ->
            if (config is Success<*>) appUpdater.checkForUpdate(versionCode, immediateResultLauncher, flexibleResultLauncher)
        }

        val analyticsClient = analyticsLazy.value as InstallReferrerListener
        // The referrer client gets the tracker itself as its connection listener.
        analyticsClient.referrerClient.startConnection(analyticsClient)

        // Reading the lazy value creates the Renberix tracker first, so it exists before handlePush
        // inspects the intent.
        pushTrackerLazy.value as RenberixAnalytics
        Renberix.handlePush(intent)

        // Deep links come from the intent's data URI: screen picks the destination, and only
        // orderDetail uses id. The received event is logged with the full URI before routing, so a
        // link with a missing or unknown screen is still logged but navigates nowhere.
        val data = intent.data
        if (data != null) {
            val screen = data.getQueryParameter("screen")
            val id = data.getQueryParameter("id")
            val analyticsTracker = analytics() as AnalyticsTracker
            val deepLink = data.toString()
            analyticsTracker.logEvent("app_deeplink_received", mapOf("url" to deepLink))
            if (screen != null) {
                when (screen) {
                    "gallery" -> navigateToGallery()
                    "catalog" -> navigateToCatalog()
                    "cart" -> navigateToCart()
                    "orderHistory" -> navigateToOrderHistory()
                    "orderDetail" -> {
                        if (id != null) {
                            prepareNavigation()
                            val navController = this@MainActivity.navController
                            val pairs = bundleOf("orderId" to id)
                            navController.navigate(R.id.orderHistoryFragment, pairs, null)
                        }
                    }
                    "checkout" -> {
                        // Checkout opens only when the cart count is non-null and non-zero and
                        // both limits report false; a null cartLimit counts as not allowed. For a
                        // count of 3 with the price limit fine but the items limit exceeded, the
                        // cart tab opens instead.
                        val value = (cartViewModel() as CartViewModel).cartCount.value
                        if (value != null && value != 0) {
                            val cartLimit = (cartViewModel() as CartViewModel).cartLimit.value
                            if (cartLimit?.isPriceLimitExceeded() == false) {
                                val currentLimit = (cartViewModel() as CartViewModel).cartLimit.value
                                if (currentLimit?.isItemsLimitExceeded() == false) {
                                    prepareNavigation()
                                    val checkoutIntent = Intent(this@MainActivity, CheckoutActivity::class.java)
                                    // prepareNavigation runs before checkout starts, as it does
                                    // before the other navigations here; the checkout intent gets
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    checkoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(checkoutIntent)
                                } else {
                                    navigateToCart()
                                }
                            } else {
                                navigateToCart()
                            }
                        } else {
                            navigateToCart()
                        }
                    }
                }
            }
        }

        // Survey loading runs in the view model's own scope, so it continues across configuration
        // changes; results come back through surveyState.
        val surveyViewModel = sharedSurveyViewModel
        surveyViewModel.viewModelScope.launch { surveyViewModel.loadSurveys() }
        surveyViewModel.surveyState.observe(this) { result ->
            // LoadInProgress and LoadIdle are ignored, and a LoadError is only logged.
            if (result is LoadSuccess) {
                // A successful load shows the dialog only when a survey is pending, after
                // prepareForSurvey; the dialog is added under the tag Survey.
                if (surveyViewModel.pendingSurvey() != null) {
                    prepareForSurvey()
                    SurveyDialogFragment().show(supportFragmentManager, "Survey")
                }
            } else if (result is LoadError) {
                LogHelper.log("getSurveysData: onFailure:", result.error.message, true)
            }
        }
        // Collection lasts as long as lifecycleScope, which is cancelled when the activity is
        // destroyed; each level maps to one MediaAccess value on the photo repository.
        lifecycleScope.launch {
            // Each answer to a photo request sets the gallery's access level; partial access
            // still counts as granted.
            permissionManager().permissionEvents.collect { level ->
                dependencies().photoRepository().mediaAccess.value = when (level) {
                    PermissionLevel.FULL -> MediaAccess(true, MediaAccessLevel.GRANTED)
                    PermissionLevel.PARTIAL -> MediaAccess(true, MediaAccessLevel.PARTIAL)
                    PermissionLevel.DENIED -> MediaAccess(false, MediaAccessLevel.DENIED)
                }
            }
        }

        val intentType = intent.type
        // Only image MIME types such as image/jpeg are imported; other types, and actions other
        // than SEND and SEND_MULTIPLE, are ignored.
        if (intentType != null && intentType.startsWith("image/")) {
            val action = intent?.action
            if (action != null) {
                val sendAction = "android.intent.action.SEND"
                val sendIntent = intent as Intent
                if (action == sendAction) {
                    // From API 33 (TIRAMISU) the typed getParcelableExtra overload is used; older
                    // versions use the untyped one.
                    val uri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        sendIntent.getParcelableExtra("android.intent.extra.STREAM", Uri::class.java)
                    } else {
                        sendIntent.getParcelableExtra<Uri>("android.intent.extra.STREAM")
                    }
                    // A missing stream leaves the coroutine with nothing to do, but the completion
                    // handler still runs, because invokeOnCompletion fires on normal completion,
                    // failure or cancellation.
                    lifecycleScope.launch { uri?.let { addImageFromUri(this@MainActivity, it) } }
                        .invokeOnCompletion(ShareCompletionHandler(this, 1))
                } else if (action == "android.intent.action.SEND_MULTIPLE") {
                    val imageUris: java.util.ArrayList<Uri>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        sendIntent.getParcelableArrayListExtra("android.intent.extra.STREAM", Uri::class.java)
                    } else {
                        sendIntent.getParcelableArrayListExtra("android.intent.extra.STREAM")
                    }
                    // URIs go to addImageFromUri in list order; each call launches its own import
                    // coroutine in lifecycleScope, not as a child of this job, so the completion
                    // handler fires once the loop ends, not when the imports finish.
                    lifecycleScope.launch { imageUris?.forEach { addImageFromUri(this@MainActivity, it!!) } }
                        .invokeOnCompletion(ShareCompletionHandler(this, 0))
                }
            }
        }

        // Registered in onCreate, before the activity starts, which registerForActivityResult
        // requires; the single and multiple pickers report to MainActivityResultHandler instances
        // with different indexes.
        pickMediaLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            MainActivityResultHandler(this, 2)
        )
        pickMultipleMediaLauncher = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia(),
            MainActivityResultHandler(this, 0)
        )
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it on
        // destroy. The updater's activity is assigned last, so showUpdateDownloadedSnackbar can be
        // reached through it only after the rest of onCreate has run.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        (appUpdateLazy.value as AppUpdaterImpl).activity = this
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the complete level clears Glide's memory cache.
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            Glide.with(this)
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Glide.get(this).clearMemory()
        }
    }

    /**
     * Anchored to the fragment container and shown until dismissed or acted on; its action is
     * handled by MainClickListener with index 4. onResume reaches it through the updater's
     * activity reference.
     */
    fun showUpdateDownloadedSnackbar() {
        val snackbarLayout = findViewById<View>(R.id.mainFragmentContainerView)
        val string = getString(R.string.update_download_success)
        val snackbar = Snackbar.make(snackbarLayout, string, Snackbar.LENGTH_INDEFINITE)
        val buttonText = getString(R.string.update_download_success_btn)
        snackbar.setAction(buttonText, MainClickListener(this, 4))
        snackbar.show()
    }

    fun applyTertiaryTextColor(textView: MaterialTextView) {
        textView.setTextColor(getColor(R.color.tertiary))
    }

    /**
     * MediaRequests.create() supplies the request for both pickers; the second argument passes no
     * launch options.
     */
    override fun launchMediaPicker(multiple: Boolean) {
        if (multiple) {
            pickMultipleMediaLauncher?.launch(
                MediaRequests.create(),
                null
            )
        } else {
            pickMediaLauncher?.launch(
                MediaRequests.create(),
                null
            )
        }
    }

    override fun updateTitle(title: String) = showTitle(title)

    /** The showcase's buy-more tap opens the catalog. */
    override fun updateTapMenu() = navigateToCatalog()

    /** A photo tapped in the photo gallery is selected, or unselected when it already is (the cart's selection). */
    override fun onMediaItemClicked(item: PhotoDomainModel) =
        cartViewModel().addImageToCart(item.imageUriString, item.width, item.height, "PhotoGallery")

    /**
     * Owned by the activity and created with no value, so its observers receive nothing until
     * something sets it.
     */
    override val showcaseSheetState = MutableLiveData<Outcome<ShowcaseSheetState>>()

    /**
     * A getter, so each read returns the cart view model's current squareConversionHint rather
     * than a value captured once.
     */
    override val mineVoSheetState get() = (cartViewModel() as CartViewModel).squareConversionHint

    /** The photo gallery's showcase buy-more tap opens the catalog, as the albums' does. */
    override fun showcaseProducts() = navigateToCatalog()

    fun showTitle(title: String) {
        setTitle(title)
    }

    /**
     * Each tab navigation passes a destination ID and the screen name used for analytics.
     */
    fun navigateToCart() {
        navigateTo(R.id.cartFragment, "Cart")
    }

    override fun navigateToCatalog() {
        navigateTo(R.id.catalogFragment, "Catalog")
    }

    fun navigateToGallery() {
        navigateTo(R.id.tabGalleryFragment, "PhotoGallery")
    }

    fun navigateToOrderHistory() {
        navigateTo(R.id.orderHistoryFragment, "OrderHistory")
    }

    /**
     * The tab tap is tracked on every call, with true only when the call will navigate. For
     * example, tapping Cart while cartFragment is current tracks Cart with false and, if the nav
     * host's first child fragment is a CartFragment, scrolls it to the top; on the other tabs a
     * repeat tap does nothing more.
     */
    private fun navigateTo(destinationId: Int, screenName: String) {
        val nav = navController
        val currentEntry = nav.currentDestination
        val isAlreadyDestination = currentEntry != null && currentEntry.id == destinationId
        (analytics() as AnalyticsTracker).trackTabBarElementTapped(screenName, !isAlreadyDestination)
        if (!isAlreadyDestination) {
            prepareNavigation()
            AppUtils.navigateTo(destinationId, nav)
        } else {
            // Only the first child fragment is examined; firstOrNull gives null when the nav host
            // has no child fragment.
            val fragment = getNavHostFragment().childFragmentManager.fragments.firstOrNull()
            if (fragment is CartFragment) {
                fragment.scrollToTop()
            }
        }
    }

    companion object Handler {
        @JvmStatic
        fun addImageFromUri(activity: MainActivity, uri: Uri) {
            // Only failures during the lookup and the launch are caught here; a failure inside the
            // launched ImageImportTask is not, because it runs after this call returns. A caught
            // failure logs the URI and shows a short toast.
            try {
                val photoRepository = activity.dependencies().photoRepository()
                val uriString = uri.toString()
                val photo = photoRepository.findImageByUri(uriString)
                // The import runs in the activity's lifecycleScope, so destroying the activity
                // cancels it.
                activity.lifecycleScope.launch(block = ImageImportTask(photo, activity, uri, null, 5))
            } catch (e: Exception) {
                Logger2.exception("Intent Sharing Image: Unable to get image by Uri $uri", true)
                Toast.makeText(activity, activity.getString(R.string.added_to_cart_failed), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
