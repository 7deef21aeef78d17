/*
 * Handles incoming deep links, whether they arrive as an Intent, a string, or through the Adjust
 * callback that setUpDeeplinkHandler registers, and funnels each one into handleDeepLinking(Uri).
 * That method forwards the link to Adjust and stores the campaign id in static state. It then lets
 * the partner manager apply any coupon, dispatches on the "screen" parameter to open an activity
 * or post an EventBus string, and reports the open to analytics. Some actions cannot run yet when
 * the cart has not loaded or the splash screen has not been drawn. These are parked in two
 * single-slot static Runnables, which other code fetches through the getters and clears through
 * the reset methods.
 */
package com.quarera.android.analytics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.PartnerDeeplinkManager;
import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.campaign.CampaignAnalytics;
import com.quarera.android.cart.CartActivity_;
import com.quarera.android.creations.Creation;
import com.quarera.android.fakerating.PlayStoreRatingAnalytics;
import com.quarera.android.fakerating.StoreRatingTutorialActivity;
import com.quarera.android.feed.ui.activities.CommunityActivity;
import com.quarera.android.feed.ui.activities.InspirationsActivity;
import com.quarera.android.feed.ui.activities.QuotesActivity;
import com.quarera.android.feed.ui.activities.TipsActivity;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.homescreen.creations.CreationsActivity;
import com.quarera.android.marketingdialog.v2.LandingScreenActivity;
import com.quarera.android.onboardingscreen.OnboardingManager;
import com.quarera.android.orderdetail.OrderDetailActivity_;
import com.quarera.android.selectstore.SelectStoreActivity_;
import com.quarera.android.tools.Cart;
import com.quarera.android.tools.DownloadImageManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.UrlManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.SplashScreen;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.analytics.AdjustManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

import timber.log.Timber;

public class DeeplinkManager {
    /**
     * Prefix for the campaign marker that getPhoto stores as a photo's secret, for example
     * "campaign_spring".
     */
    public final static String CAMPAIGN_PREFIX = "campaign_";

    // The DeepLinkingCampaignId when we open an app from a deeplink
    private static String mDeepLinkingCampaignId;
    /**
     * Each slot holds at most one pending action, so a second link that needs the same slot
     * replaces the earlier action before it runs.
     */
    private static Runnable cartLoadedRunnable;
    private static Runnable splashScreenReadyRunnable;

    /**
     * Does nothing when no campaign id is stored or it is empty, so only links carrying a campaign
     * are reported.
     */
    public static void trackCampaignId(String customPrefix) {
        if (mDeepLinkingCampaignId == null || mDeepLinkingCampaignId.isEmpty()) {
            return;
        }

        AppAnalytics.trackCampaignId(mDeepLinkingCampaignId, customPrefix);
    }

    /**
     * Same guard as trackCampaignId: an order is attributed only while a non-empty campaign id is
     * stored.
     */
    public static void trackOrderPostedWithCampaign(String customPrefix) {
        if (mDeepLinkingCampaignId == null || mDeepLinkingCampaignId.isEmpty()) {
            return;
        }

        CampaignAnalytics.trackOrderPostedWithCampaign(mDeepLinkingCampaignId, customPrefix);
    }


    /**
     * After this call, the tracking methods above do nothing until another link sets a campaign
     * id.
     */
    public static void clearCampaignId() {
        mDeepLinkingCampaignId = null;
    }

    /**
     * Adapter that Adjust calls back into; the boolean it returns comes straight from
     * handleDeepLinking(Uri).
     */
    private static class DeeplinkHandlerImpl implements AdjustManager.DeeplinkHandler {
        @Override
        public boolean handleDeepLinking(Uri uri) {
            return DeeplinkManager.handleDeepLinking(uri);
        }
    }
    /**
     * It's a state holder for a Runnable that we want to call when the cart is ready to be used.
     */
    public static Runnable getCartLoadedRunnable() {
        return cartLoadedRunnable;
    }

    /**
     * Reset the Runnable at the end of the processing of the deep link
     */
    public static void resetOnCartLoadedRunnable() {
        cartLoadedRunnable = null;
    }

    /**
     * It's a state holder for a Runnable that we want to call when the splash screen is ready.
     */
    public static Runnable getSplashScreenReadyRunnable() {
        return splashScreenReadyRunnable;
    }

    /**
     * Reset the Runnable at the end of the processing of the deep link
     */
    public static void resetOnSplashScreenReadyRunnable() {
        splashScreenReadyRunnable = null;
    }


    /**
     * Must be called before Adjust can route deferred or incoming links into this class.
     */
    public static void setUpDeeplinkHandler() {
        AdjustManager.setDeeplinkHandler(new DeeplinkHandlerImpl());
    }

    /**
     * Try to handle all deep linking events in the intent.
     *
     * @param intent to process.
     */
    public static void handleDeepLinking(Intent intent) {
        try {
            // After a successful handling, the data is cleared from the intent. If the same intent
            // is passed in again, for example when the activity is recreated, it is then skipped
            // instead of reopening the screen or applying the coupon a second time.
            if (intent != null && intent.getData() != null) {
                if (handleDeepLinking(intent.getData())) {
                    intent.setData(null);
                }
            }
        } catch (Throwable e) {
            Timber.w(ToolException.stack2string(e));
        }
    }

    /**
     * Try to handle all deep linking events in the string.
     *
     * @param deepLinkingString to process.
     */
    public static void handleDeepLinking(String deepLinkingString) {
        try {
            if (deepLinkingString != null) {
                // Uri.parse does no validation; any string becomes a Uri, and unknown parameters
                // simply read as null further on.
                handleDeepLinking(Uri.parse(deepLinkingString));
            }
        } catch (Throwable e) {
            Timber.w(ToolException.stack2string(e));
        }
    }

    /**
     * @param uri containing all the info.
     * @return true if a coupon or a screen has been handled, false otherwise.
     */
    public static boolean handleDeepLinking(Uri uri) {
        if (uri != null) {
            try {
                // Adjust receives the raw link before any local handling, whether or not this app
                // recognizes it.
                Adjust.processDeeplink(new AdjustDeeplink(uri), com.quarera.pixel.Quarera.getAppContext());

                // Both handlers always run, without short-circuiting, so a single link can apply a
                // coupon and open a screen.
                // "campagne" wins over "campaign". If neither is present, the id from any earlier
                // link is replaced by null, and the campaign tracking calls then do nothing.
                mDeepLinkingCampaignId = uri.getQueryParameter("campagne");
                if (mDeepLinkingCampaignId == null) {
                    mDeepLinkingCampaignId = uri.getQueryParameter("campaign");
                }
                // The campaign id must be stored before these calls, because the onboarding screen
                // and getPhoto read it from the static field.
                boolean isCoupon = handleCoupon(uri);
                boolean isScreen = handleScreen(uri);

                // The id reported here and in the next call is the resolved "campagne" or
                // "campaign" value, not the raw "campaign" parameter.
                DeeplinkManager.trackCampaignId("open");
                DeeplinkAnalytics.trackDeeplinkOpened(mDeepLinkingCampaignId,
                        uri.getQueryParameter("coupon"),
                        uri.getQueryParameter("order_id"),
                        uri.getQueryParameter("screen"),
                        uri.getQueryParameter("onboarding_id"),
                        uri.getQueryParameter("event"),
                        uri.getQueryParameter("email"));

                // A handled screen means the onboarding screen is skipped.
                if (isScreen) {
                    OnboardingManager.setHasSeenOnboarding();
                    OnboardingManager.setHasSkippedOnboarding();
                }

                return isCoupon || isScreen;
            } catch (Throwable e) {
                Timber.w(ToolException.stack2string(e));
                return false;
            }
        } else {
            return false;
        }
    }

    private static boolean handleCoupon(Uri uri) {
        return PartnerDeeplinkManager.handleCoupon(uri);
    }

    /**
     * Return true if the deep linking event has been processed.
     */
    private static boolean handleScreen(Uri uri) {
        // A screen is handled here only when a "screen" value exists and an activity is in front;
        // otherwise, or for an unknown value, the link goes to the partner manager.
        String screen = uri.getQueryParameter("screen");
        final AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();

        if (screen != null && currentActivity != null) {
            Timber.v("screen : " + screen);
            String orderId;

            switch (screen) {
                case "store_selection":
                    // Starting the three as one stack puts store selection on top, so Back leads
                    // to checkout and then to the cart.
                    currentActivity.startActivities(new Intent[] {
                            CartActivity_.intent(currentActivity).get(),
                            PickupPartnerManager.INSTANCE.getCheckoutIntent(currentActivity),
                            SelectStoreActivity_.intent(currentActivity).get()
                    });

                    return true;
                case "onboarding":
                    LandingScreenActivity.startActivity(currentActivity,
                            uri.getQueryParameter("onboarding_id"),
                            uri.getQueryParameter("image_url"),
                            mDeepLinkingCampaignId);
                    // Passing zero for both animations turns off the transition into the landing
                    // screen.
                    currentActivity.overridePendingTransition(0,0);
                    return true;
                case "help_center":
                    // These string events are received by whatever EventBus subscribers listen for
                    // them; this class only posts them.
                    EventBus.getDefault().post("open_help_center");
                    return true;
                case "albums":
                    EventBus.getDefault().post("open_albums");
                    return true;
                case "cart":
                case "cart_recovery":
                    openCart(currentActivity);
                    return true;
                case "checkout":
                    // With items in the cart, the cart is opened and checkout is launched over it
                    // right away. With a cart that is missing or empty, the same check is parked
                    // until the cart loads, and nothing opens if it is still empty then. True is
                    // returned in both cases.
                    final PrintOrderMulti printOrderMulti  = Cart.INSTANCE.getPrintOrderMulti();
                    if (printOrderMulti != null && printOrderMulti.getPrintItems().size() > 0) {
                        CartActivity_.intent(currentActivity).start();
                        PickupPartnerManager.INSTANCE.openCheckout(currentActivity);
                    } else {
                        setOnCartLoadedAction(new Runnable() {
                            @Override
                            public void run() {
                                PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
                                if (printOrderMulti != null && printOrderMulti.getPrintItems().size() > 0) {
                                    CartActivity_.intent(currentActivity).start();
                                    PickupPartnerManager.INSTANCE.openCheckout(currentActivity);
                                }

                                // Don't do anything if the cart is empty.
                            }
                        });
                    }
                    return true;
                case "gallery":
                    // On the splash screen no return to the main activity is made, since that
                    // screen leads there itself.
                    if (!(currentActivity instanceof SplashScreen)) {
                        currentActivity.returnToMainActivity();
                    }

                    return true;
                case "order_history":
                    currentActivity.openOrderHistory();
                    return true;
                case "order_details":
                    // The history screen is opened first so the detail screen sits above it.
                    // "order_id" is preferred over "id", and a blank id leaves only the history
                    // open.
                    currentActivity.openOrderHistory();
                    orderId = uri.getQueryParameter("order_id");
                    if (orderId == null) {
                        orderId = uri.getQueryParameter("id");
                    }

                    if (!ToolString.isBlank(orderId)) {
                        OrderDetailActivity_.intent(currentActivity).printOrderMultiId(orderId).start();
                    }

                    return true;
                case "feed":
                    openFeed(currentActivity);
                    return true;
                case "feed_community":
                    openFeed(currentActivity, CommunityActivity.class);
                    return true;
                case "feed_tips":
                    openFeed(currentActivity, TipsActivity.class);
                    return true;
                case "feed_quotes":
                    openFeed(currentActivity, QuotesActivity.class);
                    return true;
                case "feed_inspiration":
                    openFeed(currentActivity, InspirationsActivity.class);
                    return true;
                case "google_photos_connect":
                    // Connects only when Google Photos access is available and no connection
                    // exists yet; otherwise the link is still reported as handled.
                    if (GooglePhotosConnectManager.hasAccessToGooglePhotos()) {
                        if (!GooglePhotosConnectManager.isConnected()) {
                            GooglePhotosConnectManager.connect(currentActivity);
                        }
                    }

                    return true;
                case "save":
                case "save_photo":
                    save(currentActivity, uri);
                    return true;
                case "add_to_cart":
                    addToCart(uri, currentActivity);
                    return true;
                case "create_magnet":
                case "creation_magnet":
                    openCreation(currentActivity, Creation.MAGNET, uri);
                    return true;
                case "create_card":
                case "creation_card":
                    openCreation(currentActivity, Creation.CARD, uri);
                    return true;
                case "creations":
                    CreationsActivity.startActivity(currentActivity, "deeplink");
                    return true;
                case "play_store_rating":
                case "store_rating":
                    // A missing or non-numeric "rating" makes parseInt throw. The error is
                    // recorded and false is returned directly, so this case never falls through to
                    // the partner manager.
                    try {
                        String ratingStr = uri.getQueryParameter("rating");
                        int rating = Integer.parseInt(ratingStr);
                        PlayStoreRatingAnalytics.trackDeeplinkOpened(rating, "deeplink");
                        StoreRatingTutorialActivity.start(currentActivity, "deeplink");
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    return false;
                default:
                    // Unknown screen values leave the switch and fall through to the partner
                    // delegation below.
                    break;
            }
        }

        // if we reach this point, this means that no deeplinks have been handled: delegate to the partners
        return PartnerDeeplinkManager.handleScreen(uri);
    }

    /**
     * Saves only when the link has an "image_url" and clearPhotoUrl returns a photo; otherwise
     * nothing happens and no toast is shown.
     */
    private static void save(final AbstractActivity currentActivity, Uri uri) {
        Photo photo = UrlManager.clearPhotoUrl(getPhoto(uri));

        if (photo != null) {
            final String title = "PelreDor";
            final String url = PhotoManager.getPhotoUrl(photo);
            DownloadImageManager.downloadImage(currentActivity,
                    url,
                    title,
                    new DownloadImageManager.ImageDownloaderListener() {
                        @Override
                        public void onImageSaved() {
                            ToastManager.toast("The image has been saved in your gallery");
                        }

                        @Override
                        public void onErrorSavingImage() {
                            ToastManager.toast("Error saving the image");
                        }
                    });
        }
    }

    /**
     * Adds one print of the linked photo, using the product judged best for it, then opens the
     * cart the same way the "cart" screen does.
     */
    private static void addToCart(Uri uri, Activity currentActivity) {
        Photo photo = UrlManager.clearPhotoUrl(getPhoto(uri));
        if(photo != null) {
            PrintProduct printProduct = PrintProductManager.getBestFittedPrintProductForPhoto(photo);
            PrintItem printItem = new PrintItem(photo, printProduct.getId(), 1);

            Cart.INSTANCE.select(printItem, 1);
            openCart(currentActivity);
        }
    }

    /**
     * A null order means the cart has not loaded yet, so the check is deferred through the
     * cart-loaded slot. A loaded but empty cart posts "empty_cart_deeplink" instead of opening an
     * empty screen.
     */
    private static void openCart(final Activity currentActivity) {
        PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
        if (printOrderMulti == null) {
            setOnCartLoadedAction(new Runnable() {
                @Override
                public void run() {
                    PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
                    if (printOrderMulti != null && printOrderMulti.getPrintItems().size() > 0) {
                        CartActivity_.intent(currentActivity).start();
                    } else {
                        EventBus.getDefault().post("empty_cart_deeplink");
                    }
                }
            });
        } else {
            if (printOrderMulti.getPrintItems().size() > 0) {
                CartActivity_.intent(currentActivity).start();
            } else {
                EventBus.getDefault().post("empty_cart_deeplink");
            }
        }
    }

    /**
     * Overwrites any pending action without running it.
     */
    private static void setOnCartLoadedAction(final Runnable action) {
        cartLoadedRunnable = action;
    }

    private static void setOnSplashScreenReadyAction(final Runnable action) {
        splashScreenReadyRunnable = action;
    }

    /**
     * The photo is null when the link has no "image_url". The creation is opened after the
     * creations screen, so it is launched on top of it.
     */
    protected static void openCreation(Activity currentActivity, Creation creationType, Uri uri){
        Photo photo = UrlManager.clearPhotoUrl(getPhoto(uri));
        CreationsActivity.startActivity(currentActivity, "deeplink_with_creation");
        creationType.open(currentActivity, "deeplink", photo);
    }

    private static void openFeed(Activity currentActivity) {
        openFeed(currentActivity, null);
    }

    /**
     * "open_feed" is always posted, and the given activity, if any, is started after it, so the
     * specific feed opens over the general one.
     */
    private static void openFeed(Activity currentActivity, Class<? extends Activity> startingActivity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post("open_feed");
                if (startingActivity != null) {
                    Intent intent = new Intent(currentActivity, startingActivity);
                    currentActivity.startActivity(intent);
                }
            }
        };

        // Stored to run once the splash screen is ready when the splash screen is in front and not
        // yet laid out, otherwise runs right away.
        if (currentActivity instanceof SplashScreen && !((SplashScreen) currentActivity).isRendered()) {
            setOnSplashScreenReadyAction(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Builds a photo from "image_url" alone, with the URL serving as its app id, title and only
     * version. It returns null when the parameter is absent.
     */
    protected static Photo getPhoto(Uri uri) {
        String imageUrl = uri.getQueryParameter("image_url");

        if (imageUrl != null) {
            // A single timestamp is used for both the creation and the import date.
            Date now = new Date();
            Photo photo = new Photo();

            photo.setAppId(APP.QUARERA, imageUrl);
            photo.setDateCreation(now);
            photo.setDateImport(now);
            photo.setTitle(imageUrl);
            photo.setIsResOk(true);

            photo.addVersion(0, 0, imageUrl);
            // String concatenation turns a null campaign id into "campaign_null"; with campaign
            // "spring" the secret is "campaign_spring".
            photo.setSecret(CAMPAIGN_PREFIX + mDeepLinkingCampaignId);

            return photo;
        }

        return null;
    }
}
