/*
 * Keeps the app's list of print orders in memory, saves it to a private file and merges it with
 * the server's copies. Checkout screens build an order from the cart through postPickupOrder or
 * postShippingOrder, which pass it to submitOrder; that adds it to the shared list, records
 * analytics, writes the list to disk in the background and wakes OrderService. loadOrders restores
 * the saved list, and getFreshOrders and refreshOrder pull copies from the server.
 * updateCachedOrder turns status changes into notifications. Changes are announced on the default
 * EventBus, either as the "refresh_orders" string or as the changed order object.
 */
package com.quarera.android.tools;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.analytics.DeeplinkAnalytics;
import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.analytics.unpostedorders.UnpostedOrdersAnalytics;
import com.quarera.android.cart.analytics.CartAnalytics;
import com.quarera.android.checkout.Shipping;
import com.quarera.android.checkout.cardholder.storeselection.analytics.SuggestedStoreAnalytics;
import com.quarera.android.checkout.model.PickupUserInfo;
import com.quarera.android.checkout.model.ShippingUserInfo;
import com.quarera.android.checkout.multiorder.MultiOrderAnalytics;
import com.quarera.android.checkout.shipping.FreeShippingManager;
import com.quarera.android.coupons.CouponManager;
import com.quarera.android.creations.cardprint.activities.CardAnalytics;
import com.quarera.android.creations.cardprint.activities.OverlaysAnalytics;
import com.quarera.android.feed.FeedAnalytics;
import com.quarera.android.googlephotos.GooglePhotosAnalytics;
import com.quarera.android.googlephotos.autocrop.AutoCropManager;
import com.quarera.android.googlephotos.autoenhance.AutoEnhanceManager;
import com.quarera.android.googlephotos.printscore.PrintScoreAnalytics;
import com.quarera.android.googlephotos.printscore.PrintScoreManager;
import com.quarera.android.googlephotos.search.SearchManager;
import com.quarera.android.googlephotos.similarpictures.SimilarPicturesAnalytics;
import com.quarera.android.googlephotos.suggestions.SuggestionManager;
import com.quarera.android.impact.ImpactAnalytics;
import com.quarera.android.impact.ImpactService;
import com.quarera.android.notifications.NotificationService;
import com.quarera.android.orderconfirmed.OrderConfirmedAnalytics;
import com.quarera.android.orderdetail.missingprints.MissingPrintsAnalytics;
import com.quarera.android.receiver.AlarmBroadcastReceiver;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.android.selectstore.analytics.SelectStoreAnalytics;
import com.quarera.android.service.OrderService;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.upload.UploadManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.ShippingInfo;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.enums.PARTNER;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.tools.Config;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.quarera.pixel.tools.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class OrderManager {

    /**
     * Name of the file inside the app's private files directory. persistSubmittedOrders also
     * passes it to the background executor as the task id and serial key, so the file writes share
     * one serial queue.
     */
    public static final String ordersFileName = "orders";

    /**
     * The single shared order list. It is read and replaced by methods running on callers'
     * threads, and also filled by the background loader in loadOrders. Entries are found through
     * indexOf and contains, so matching depends on PrintOrderMulti's equals.
     */
    private static final List<PrintOrderMulti> orders = new ArrayList<>();
    /**
     * Set on the first loadOrders call, before the background read starts, so the file is read at
     * most once per process.
     */
    private static boolean loaded = false;
    /**
     * Guards against placing a second order while one is in progress. The post methods set it, and
     * submitOrder or the post methods' catch blocks clear it.
     */
    private static boolean posting = false;
    /**
     * Set when a background read ends, on every path, and also by every later loadOrders call.
     * isLoaded reports this flag.
     */
    private static boolean loadingFinished = false;
    /**
     * Orders by creation date, oldest first, and puts orders without a date before dated ones. For
     * example, null vs any date returns -1, and two nulls compare equal.
     */
    public static Comparator<PrintOrderMulti> printOrderMultiComparator = new Comparator<PrintOrderMulti>() {
        @Override
        public int compare(PrintOrderMulti lhs, PrintOrderMulti rhs) {
            Date lhsDate = lhs.getDateCreation();
            Date rhsDate = rhs.getDateCreation();

            if (lhsDate == null && rhsDate == null) {
                return 0;
            }

            if (lhsDate == null) {
                return -1;
            }

            if (rhsDate == null) {
                return 1;
            }

            return lhsDate.compareTo(rhsDate);
        }
    };

    /**
     * Cancels locally when the order has not reached the persisted status, judged by enum
     * declaration order. Otherwise it asks the server to cancel and replaces the cached entry with
     * the order the server returns, keeping its position. The method returns the entry that is now
     * at the original index.
     */
    public static PrintOrderMulti cancelOrder(PrintOrderMulti printOrderMulti) {
        int index = orders.indexOf(printOrderMulti);
        if ((printOrderMulti.getStatus().ordinal() < ORDER_STATUS.persisted.ordinal())) {
            // if the order is not persisted remotely yet, it is only canceled locally
            printOrderMulti.cancelLocally();
        } else {
            // The returned order replaces the cached one in the same slot, so lists sorted by
            // position keep their order.
            printOrderMulti = PrintRPC.getRpcService().cancelOrder(printOrderMulti.getId());
            orders.remove(index);
            orders.add(index, printOrderMulti);
        }
        // Saving happens in the background, and both branches end with a save and a refresh event.
        persistSubmittedOrders();
        EventBus.getDefault().post("refresh_orders");
        return orders.get(index);
    }

    /**
     * Builds a copy of an order for multi-copy checkout, using a new id and the currently selected
     * store. The id must look like prefix_number. The suffix is increased by the order argument,
     * so "abc_100" with order 2 becomes "abc_102". An id without an underscore or with a
     * non-numeric suffix throws here.
     */
    public static PrintOrderMulti cloneOrder(PrintOrderMulti printOrderMulti, int order) {
        PrintStore store = StoreManager.INSTANCE.getSelectedStore();
        String[] splitId = printOrderMulti.getId().split("_");
        long longSuffix = Long.parseLong(splitId[1]);
        long newSuffix = longSuffix + order;
        String newId = splitId[0] + "_" + newSuffix;
        PrintOrderMulti orderMulti = new PrintOrderMulti(printOrderMulti.getAppPackageName(), newId);
        orderMulti.getPrintItems();
        // Each item is copied through addPrintItemNewSize, not shared by reference with the
        // original.
        for (PrintItem printItem : printOrderMulti.getPrintItems()) {
            orderMulti.addPrintItemNewSize(printItem);
        }
        orderMulti.setRequestedCoupon(printOrderMulti.getRequestedCoupon());
        orderMulti.setDeviceId(DeviceManager.getDeviceId());
        orderMulti.setEmail(printOrderMulti.getEmail());
        orderMulti.setDateCreation(new Date());
        orderMulti.setFirstName(printOrderMulti.getFirstName());
        orderMulti.setLastName(printOrderMulti.getLastName());
        orderMulti.setPhoneNumber(printOrderMulti.getPhoneNumber());
        // Store fields come from the currently selected store, not from the source order, so
        // clones follow whatever store is selected when they are made.
        orderMulti.setStoreId(store.getId());
        orderMulti.setRetailerId(store.getRetailerId());
        orderMulti.setPromiseTime(store.getEstimatedPickupTime());
        orderMulti.setPartner(printOrderMulti.getPartner());
        orderMulti.setDateCreation(new Date());


        return orderMulti;
    }

    /**
     * Fetches all orders from the server and merges them into the cache. Matching entries are
     * replaced in place and unknown ones are added at the end; cached orders the server did not
     * return are kept. Any failure is logged and recorded, and the method still returns a copy of
     * the current cache.
     */
    public static List<PrintOrderMulti> getFreshOrders() {
        try {
            List<PrintOrderMulti> freshOrders = PrintRPC.getRpcService().getOrders2(null);

            // freshOrders can be null if error
            if (freshOrders != null) {
                // The timestamp is written only after a successful fetch. shouldRefresh compares
                // against it.
                SharedPreferencesManager.setLongProperty("lastOrdersRefresh", System.currentTimeMillis());
                for (PrintOrderMulti printOrderMulti : freshOrders) {
                    int index = orders.indexOf(printOrderMulti);
                    if (index >= 0) {
                        orders.remove(index);
                        orders.add(index, printOrderMulti);
                    } else {
                        orders.add(printOrderMulti);
                    }
                }
                persistSubmittedOrders();
                EventBus.getDefault().post("refresh_orders");
            } else {
                timber.log.Timber.w("freshOrders is null");
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // A copy is returned, so callers can't change the shared list through it.
        return new ArrayList<>(orders);
    }

    /**
     * Returns a snapshot with null entries removed. The shared list itself is not changed.
     */
    public static List<PrintOrderMulti> getOrders() {
        List<PrintOrderMulti> copy = new ArrayList<>(orders);

        for (Iterator<PrintOrderMulti> iterator = copy.iterator(); iterator.hasNext(); ) {
            PrintOrderMulti order = iterator.next();
            if (order == null) {
                iterator.remove();
            }
        }
        return copy;
    }

    /**
     * Selects orders the server has not stored yet: non-null, not canceled, and with a status
     * declared before persisted in ORDER_STATUS. Reordering that enum changes which orders count.
     */
    public static Collection<PrintOrderMulti> getOrdersToPersistRemotely() {
        List<PrintOrderMulti> result = new ArrayList<>();
        for (PrintOrderMulti printOrderMulti : orders) {
            if ((printOrderMulti != null) && (!printOrderMulti.isCanceled()) && (printOrderMulti.getStatus().ordinal() < ORDER_STATUS.persisted.ordinal())) {
                result.add(printOrderMulti);
            }
        }
        return result;
    }

    /**
     * Lists orders still in progress. Paid and shipping_received orders are left out, and failed
     * orders are dropped once they are older than 604800000 ms, which is 7 × 24 × 3600 × 1000. For
     * example, a failed order created eight days ago is skipped, and one created six days ago is
     * kept.
     */
    public static List<PrintOrderMulti> getPendingOrders() {
        Date now = new Date();
        List<PrintOrderMulti> pending = new ArrayList<>();
        for (PrintOrderMulti printOrderMulti : orders) {
            if ((printOrderMulti != null) && (printOrderMulti.getStatus() != ORDER_STATUS.paid) && (printOrderMulti.getStatus() != ORDER_STATUS.shipping_received)) {
                if ((printOrderMulti.getStatus() == ORDER_STATUS.failed) || (printOrderMulti.getStatus() == ORDER_STATUS.failed_permanently)) {
                    // do not display failed orders after one week
                    if (now.getTime() - printOrderMulti.getDateCreation().getTime() < 604800000L) {
                        pending.add(printOrderMulti);
                    }
                } else {
                    pending.add(printOrderMulti);
                }
            }
        }
        return pending;
    }

    /**
     * Sends a missing-prints notification and records it when the order has failed items. An order
     * with a null or empty failed list does nothing. The foreground check compares against the
     * generated activity class name as a string, so renaming that activity changes this check.
     */
    private static void handleMissingPrints(PrintOrderMulti printOrderMulti) {
        final List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
        if ((failedPrintItems != null) && (failedPrintItems.size() > 0)) {
            // no notification while the order detail screen is in the foreground
            AbstractActivity abstractActivity = AbstractActivity.getCurrentActivity();
            if ((abstractActivity != null) && abstractActivity.getClass().getName().equals("com.quarera.android.ui.OrderDetailActivity_")) {
                // When the detail screen exists but is paused or stopped, the user can't see it,
                // so the notification is still sent.
                if (abstractActivity.isPaused() || abstractActivity.isStopped()) {
                    timber.log.Timber.d("order contains missing");
                    launchNotificationService(Quarera.getAppContext(), NOTIFICATION.missing_prints.name(), printOrderMulti.getId());
                    MissingPrintsAnalytics.trackNotificationSent(printOrderMulti.getId());
                } else {
                    timber.log.Timber.d("order contains missing");
                    // The detail screen is visible, so only a not-shown event is recorded.
                    AppAnalytics.trackNotificationNotShown("missingPrints/" + printOrderMulti.getId());
                }
            } else {
                timber.log.Timber.d("order contains missing");
                launchNotificationService(Quarera.getAppContext(), NOTIFICATION.missing_prints.name(), printOrderMulti.getId());
                MissingPrintsAnalytics.trackNotificationSent(printOrderMulti.getId());
            }
        }
    }

    /**
     * Counts null entries too, unlike getOrders.
     */
    public static boolean hasOrders() {
        return orders.size() > 0;
    }

    public static boolean isLoaded() {
        // This reports loadingFinished, not loaded. It becomes true once the background read has
        // ended, whether or not a file was read and merged, or after a later call to loadOrders.
        return loadingFinished;
    }

    /**
     * Queues a job with NotificationService under job id 6. The service reads the message type and
     * the order id from the extras "type" and "order_id".
     */
    public static void launchNotificationService(Context context, String messageType, String orderId) {
        Intent notificationServiceIntent = new Intent();
        notificationServiceIntent.putExtra("type", messageType);
        notificationServiceIntent.putExtra("order_id", orderId);
        JobIntentService.enqueueWork(context, NotificationService.class, 6, notificationServiceIntent);
    }

    /**
     * On the first call this reads the saved list on a background thread, and it always finishes
     * by calling the callback once, if one is given. Later calls skip the file. They wake
     * OrderService when orders are still waiting to be stored remotely, then hand back the live
     * shared list.
     */
    public static void loadOrders(final Utils.Callback<List<PrintOrderMulti>> callback) {
        if (loaded) {
            if (!getOrdersToPersistRemotely().isEmpty()) {
                OrderService.wake();
            }

            if (callback != null) {
                // This passes the live shared list, not a copy, so the callback sees later
                // changes.
                callback.onResult(orders);
            }

            loadingFinished = true;
            return;
        }

        // The flag is set before the background task runs, so a second call made during the read
        // takes the branch above.
        loaded = true;

        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectInputStream is = null;
                try {
                    long tStart = System.currentTimeMillis();
                    is = new ObjectInputStream(Quarera.getAppContext().openFileInput(ordersFileName));
                    // The file holds one serialized List written by persistSubmittedOrders, so a
                    // change to PrintOrderMulti's serialized form can make this read fail. That
                    // failure is caught below as a Throwable.
                    List<PrintOrderMulti> loadedOrders = (List<PrintOrderMulti>) is.readObject();
                    try {
                        // Entries without an id are removed before merging. An error during this
                        // cleanup is recorded, and the list is then merged anyway.
                        List<PrintOrderMulti> ordersToRemove = new ArrayList<>();

                        // drop orders without id
                        for (PrintOrderMulti printOrderMulti : loadedOrders) {
                            if (printOrderMulti.getId() == null) {
                                ordersToRemove.add(printOrderMulti);
                            }
                        }

                        loadedOrders.removeAll(ordersToRemove);
                    } catch (Exception e) {
                        timber.log.Timber.e(ToolException.stack2string(e));
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    timber.log.Timber.d(loadedOrders.size() + " orders loaded in " + (System.currentTimeMillis() - tStart) + " ms");
                    if (loadedOrders != null) {
                        boolean toUpload = false;
                        // Only orders not already cached are added, so orders placed before the
                        // read finished are not duplicated. Any added order that is not yet
                        // persisted makes the service wake once after the loop.
                        for (PrintOrderMulti printOrderMulti : loadedOrders) {
                            if (!orders.contains(printOrderMulti) && (printOrderMulti != null)) {
                                orders.add(printOrderMulti);
                                if (printOrderMulti.getStatus().ordinal() < ORDER_STATUS.persisted.ordinal()) {
                                    toUpload = true;
                                }
                            }
                        }
                        if (toUpload) {
                            OrderService.wake();
                        }
                    }

                    // This check covers the whole merged cache, not only the orders just read from
                    // the file.
                    Collection<PrintOrderMulti> ordersToPost = getOrdersToPersistRemotely();
                    for (PrintOrderMulti toPost : ordersToPost) {
                        UnpostedOrdersAnalytics.trackOrderRestartSubmitting(toPost);
                    }

                    if (callback != null) {
                        // On success the callback receives the list read from the file, not the
                        // merged cache.
                        callback.onResult(loadedOrders);
                    }

                    loadingFinished = true;

                } catch (FileNotFoundException e) {
                    // The first run has no file yet. In that case the callback receives the
                    // in-memory list and loadingFinished is set.
                    timber.log.Timber.d("no file " + ordersFileName + " persisted");
                    if (callback != null) {
                        callback.onResult(orders);
                    }
                    loadingFinished = true;
                } catch (Throwable e) {
                    timber.log.Timber.e(ToolException.stack2string(e));
                    if (callback != null) {
                        callback.onResult(orders);
                    }
                    // Other read errors are logged but not sent to Crashlytics. The callback still
                    // runs with the current cache.
                    loadingFinished = true;
                } finally {
                    IOUtils.closeQuietly(is);
                }
            }
        });
    }

    /**
     * Saves a snapshot of the cache taken on the calling thread, so later changes do not affect
     * this write. The list is written to a .tmp file that is then renamed over the orders file, so
     * the orders file is only replaced after serialization has finished. A refresh event is posted
     * after the attempt, whether it succeeded or failed.
     */
    public static void persistSubmittedOrders() {
        final List<PrintOrderMulti> ordersSnapshot = new ArrayList<>(orders);
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectOutputStream os = null;
                try {
                    File ordersFileTmp = new File(Quarera.getAppContext().getFilesDir(), ordersFileName + ".tmp");
                    os = new ObjectOutputStream(new FileOutputStream(ordersFileTmp));
                    os.writeObject(ordersSnapshot);
                    File ordersFile = new File(Quarera.getAppContext().getFilesDir(), ordersFileName);
                    ordersFileTmp.renameTo(ordersFile);
                    timber.log.Timber.i("persisted orders file: " + ordersFile);
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    timber.log.Timber.e(ToolException.stack2string(e));
                } finally {
                    IOUtils.closeQuietly(os);
                }

                EventBus.getDefault().post("refresh_orders");
            }
        }, ordersFileName, ordersFileName);
    }

    /**
     * Places a store pickup order from the current cart, plus nbCopies − 1 clones. It returns the
     * submitted main order. It returns null when another post is in progress or when any step
     * throws.
     */
    public static PrintOrderMulti postPickupOrder(Activity activity, PickupUserInfo pickupUserInfo, int nbCopies) {
        try {
            synchronized (activity) {

                // posting is set here and cleared at the end of submitOrder, or when an error is
                // caught. While it is set, further calls return null without placing an order.
                if (!posting) {
                    posting = true;

                    PrintStore store = StoreManager.INSTANCE.getSelectedStore();

                    // Records when the chosen store id is not in the local store file. The order
                    // is still placed.
                    if (!StoreManager.INSTANCE.isStoreIdInFile(store.getId())) {
                        SelectStoreAnalytics.INSTANCE.trackOrderPlacedInStoreNotInFile(store.getId());
                    }

                    SelectStoreAnalytics.INSTANCE.trackStoresProductsAbility();

                    StoreManager.INSTANCE.saveSelectedStore(store);

                    SuggestedStoreAnalytics.trackSuggestedStoreSelected(store);

                    PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
                    printOrderMulti.setDeviceId(DeviceManager.getDeviceId());
                    printOrderMulti.setEmail(pickupUserInfo.getEmail());
                    printOrderMulti.setDateCreation(new Date());
                    printOrderMulti.setFirstName(pickupUserInfo.getFirstName());
                    printOrderMulti.setLastName(pickupUserInfo.getLastName());
                    // The phone number is normalized for the configured country before it is
                    // stored on the order.
                    printOrderMulti.setPhoneNumber(ToolString.cleanPhoneNumber(Config.getCountry(), pickupUserInfo.getPhoneNumber()));
                    printOrderMulti.setStoreId(store.getId());
                    printOrderMulti.setRetailerId(store.getRetailerId());
                    printOrderMulti.setPromiseTime(store.getEstimatedPickupTime());
                    List<PrintItem> printPictures = printOrderMulti.getPrintItems();
                    int tlPictures = 0;
                    int cmPictures = 0;
                    int dmPictures = 0;
                    int alPictures = 0;
                    // Adds up quantities by the photo's secret tag for origin analytics. Items
                    // with a "campaign_" secret also report their campaign id with the prefix
                    // stripped. For example, "campaign_x1" reports "x1".
                    for (PrintItem printItem : printPictures) {
                        String secret = printItem.getPhoto().getSecret();

                        if (null != secret) {
                            switch (secret) {
                                case "TL":
                                    tlPictures += printItem.getQuantity();
                                    break;
                                case "CM":
                                    cmPictures += printItem.getQuantity();
                                    break;
                                case "DM":
                                    dmPictures += printItem.getQuantity();
                                    break;
                                case "AL":
                                    alPictures += printItem.getQuantity();
                                    break;
                            }

                            if (secret.startsWith("campaign_")) {
                                String campaignId = secret.replaceFirst("campaign_", "");
                                DeeplinkAnalytics.trackOrderedFromDeeplink(campaignId, printItem.getProductId(), printItem.getQuantity());
                            }
                        }
                    }
                    printOrderMulti.setPartner(PickupPartnerManager.getPartner());
                    AppAnalytics.trackOrderedPhotosOrigin(printOrderMulti.getTotalPrintsCount(), tlPictures, cmPictures, dmPictures, alPictures);

                    CartAnalytics.trackRotatedCropInOrder(printOrderMulti);

                    // Clones are built before the main order is submitted. For nbCopies = 3,
                    // clones get suffix offsets 1 and 2. Values of 0 or 1 produce no clones.
                    List<PrintOrderMulti> orderClones = new ArrayList<>();
                    if (nbCopies > 1) {
                        for (int i = 1; i < nbCopies; i++) {
                            PrintOrderMulti clone = cloneOrder(printOrderMulti, i);
                            orderClones.add(clone);
                        }
                    }

                    // submitOrder clears posting, so the clone submissions below run with the flag
                    // already cleared.
                    printOrderMulti = submitOrder(printOrderMulti);

                    for (PrintOrderMulti clone : orderClones) {
                        submitOrder(clone);
                    }

                    if (nbCopies > 1) {
                        MultiOrderAnalytics.trackMultiOrderPlaced(printOrderMulti.getId(), nbCopies);
                    }

                    DeeplinkManager.trackCampaignId("orderposted");
                    DeeplinkManager.trackOrderPostedWithCampaign(printOrderMulti.getId());
                    // The campaign id is tracked against the posted order and then cleared, so it
                    // is not attributed to a later order.
                    DeeplinkManager.clearCampaignId();

                    AppAnalytics.trackReorder(printOrderMulti.getId(), Cart.INSTANCE.getReorderOriginalOrder());

                    // The cart and coupon are cleared only after submission, because the order
                    // object came from the cart.
                    Cart.INSTANCE.clear();
                    CouponManager.clearCoupon();

                    SharedPreferencesManager.setLongProperty("lastPrintOrderDate", System.currentTimeMillis());

                    // Resets the status-check alarm counter before scheduling the next check for
                    // this order.
                    SharedPreferencesManager.setLongProperty("order_status_check_alarm_occ", 0L);
                    AlarmBroadcastReceiver.initNextOrderStatusCheck(true, printOrderMulti.getId());
                    return printOrderMulti;
                }
            }
        } catch (Throwable e) {
            // Clearing the flag here lets the user retry after a failure.
            posting = false;
            FirebaseCrashlytics.getInstance().recordException(e);
            timber.log.Timber.e(ToolException.stack2string(e));
        }
        return null;
    }

    /**
     * Places a home-delivery order from the current cart, with address, finish and phone number
     * taken from the arguments. It shares the posting guard with postPickupOrder and returns null
     * in the same two cases.
     */
    public static PrintOrderMulti postShippingOrder(Activity activity, ShippingUserInfo shippingUserInfo, boolean glossyOrder, String phoneNumber, Double preChargedAmount) {
        try {
            synchronized (activity) {
                if (!posting) {
                    posting = true;

                    PrintOrderMulti printOrderMulti = Cart.INSTANCE.getPrintOrderMulti();
                    printOrderMulti.setDeviceId(DeviceManager.getDeviceId());
                    printOrderMulti.setPreChargedAmount(preChargedAmount + "");

                    String email = shippingUserInfo.getEmail();
                    // Emails containing "printshop.example" are not copied onto the order, so the
                    // order keeps whatever email it already had.
                    if ((email != null) && (!email.contains("printshop.example"))) {
                        printOrderMulti.setEmail(email);
                    }
                    printOrderMulti.setDateCreation(new Date());

                    // Splits the name at the first space. "Ann Marie Lee" gives first name "Ann"
                    // and last name "Marie Lee" after trimming. A single word leaves the last name
                    // empty.
                    String[] split = shippingUserInfo.getName().split(" ");
                    String firstName = split[0];
                    String lastName = "";
                    if (split.length > 1) {
                        lastName = shippingUserInfo.getName().substring(firstName.length());
                    }

                    printOrderMulti.setFirstName(firstName.trim());
                    printOrderMulti.setLastName(lastName.trim());
                    // A failure to set the phone number is logged, and the order is still placed
                    // without it.
                    try {
                        printOrderMulti.setPhoneNumber(phoneNumber);
                    } catch (Throwable e) {
                        timber.log.Timber.e(ToolException.stack2string(e));
                    }

                    ShippingInfo shippingInfo = new ShippingInfo();
                    shippingInfo.setAddress(shippingUserInfo.getStreet());
                    shippingInfo.setAddress2(shippingUserInfo.getAddress2());
                    shippingInfo.setCity(shippingUserInfo.getCity());
                    shippingInfo.setCountry(Config.getCountry());
                    shippingInfo.setState(shippingUserInfo.getState());
                    shippingInfo.setZipCode(shippingUserInfo.getPostCode());
                    shippingInfo.setPreferredShippingMethod(shippingUserInfo.getPreferredShippingMethod());
                    printOrderMulti.setShippingInfo(shippingInfo);

                    // Free shipping is applied only when the free-shipping flag is on and the
                    // chosen method is the US_UPSMI id. The limit is reset either way.
                    if (FreeShippingManager.isFreeShipping() && Shipping.US_UPSMI.getId().equals(shippingUserInfo.getPreferredShippingMethod())) {
                        printOrderMulti.setFreeShipping(true);
                    }
                    FreeShippingManager.resetFreeShippingLimit();

                    String finish = glossyOrder ? "glossy" : "matte";
                    // The same finish is applied to every item in the order.
                    for (PrintItem printItem : printOrderMulti.getPrintItems()) {
                        printItem.setFinish(finish);
                    }

                    printOrderMulti.setPartner(PARTNER.HOME_DELIVERY);

                    CartAnalytics.trackRotatedCropInOrder(printOrderMulti);

                    printOrderMulti = submitOrder(printOrderMulti);

                    DeeplinkManager.trackCampaignId("orderposted");
                    DeeplinkManager.clearCampaignId();

                    Cart.INSTANCE.clear();
                    CouponManager.clearCoupon();

                    SharedPreferencesManager.setLongProperty("lastPrintOrderDate", System.currentTimeMillis());

                    // Compares upload progress with the item count right after submission, for
                    // analytics.
                    OrderConfirmedAnalytics.trackNotUploadedAfterSubmit(UploadManager.getCurrentProgress(printOrderMulti), printOrderMulti.getPrintItems().size());

                    SharedPreferencesManager.setLongProperty("order_status_check_alarm_occ", 0L);
                    AlarmBroadcastReceiver.initNextOrderStatusCheck(true, printOrderMulti.getId());
                    return printOrderMulti;
                }
            }
        } catch (Throwable e) {
            posting = false;
            FirebaseCrashlytics.getInstance().recordException(e);
            timber.log.Timber.e(ToolException.stack2string(e));
        }

        return null;
    }

    /**
     * Fetches one order by id and sends each result through updateCachedOrder, so status changes
     * still trigger notifications. The flag is only used as a debug analytics tag there.
     */
    public static void refreshOrder(String orderId, boolean testNonUIReviewFeatureProcess) {
        try {
            timber.log.Timber.d("refreshing orderId " + orderId);
            List<String> ordersIds = new ArrayList<>();
            ordersIds.add(orderId);
            List<PrintOrderMulti> freshOrders = PrintRPC.getRpcService().getOrders2(ordersIds);

            // freshOrders can be null if error
            if (freshOrders != null) {
                for (PrintOrderMulti printOrderMulti : freshOrders) {
                    updateCachedOrder(printOrderMulti, testNonUIReviewFeatureProcess);
                }
            } else {
                timber.log.Timber.w("freshOrders is null");
            }
        } catch (Throwable e) {
            timber.log.Timber.e(ToolException.stack2string(e));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Removing an order that is not in the list still triggers a save and an event.
     */
    public static void remove(PrintOrderMulti printOrderMulti) {
        orders.remove(printOrderMulti);
        persistSubmittedOrders();

        EventBus.getDefault().post("refresh_orders");
    }

    private static void returnToMainActivity() {
        AbstractActivity abstractActivity = AbstractActivity.getCurrentActivity();
        if (abstractActivity != null) {
            abstractActivity.returnToMainActivity();
        }
    }

    /**
     * Replaces the cache contents without saving them or posting an event.
     */
    public static void setOrders(List<PrintOrderMulti> ordersInit) {
        orders.clear();
        orders.addAll(ordersInit);
    }

    /**
     * Marks the warning as seen in preferences, under a key built from the order id. Nothing is
     * written when the warning would not be shown anyway.
     */
    public static void setShouldHideMissingPrintsWarning(PrintOrderMulti printOrderMulti) {
        if (shouldShowMissingPrintsWarning(printOrderMulti)) {
            SharedPreferencesManager.setBooleanProperty("has_shown_missing_print_warning" + printOrderMulti.getId(), true);
        }
    }

    /**
     * Returns true when more than 3600000 ms, one hour, has passed since the last successful
     * getFreshOrders. For example, a refresh 30 minutes ago gives 1800000, which returns false.
     */
    public static boolean shouldRefresh() {
        long lastRefresh = SharedPreferencesManager.getLongProperty("lastOrdersRefresh");
        return (System.currentTimeMillis() - lastRefresh > 3600000L);
    }

    /**
     * The warning shows only when the order has failed items and no seen flag is stored for its
     * id.
     */
    public static boolean shouldShowMissingPrintsWarning(PrintOrderMulti printOrderMulti) {
        boolean shouldHideMissingPrintsWarning = SharedPreferencesManager.getBooleanProperty("has_shown_missing_print_warning" + printOrderMulti.getId(), false);
        final List<PrintItem> failedPrintItems = printOrderMulti.getFailedPrintItems();
        boolean containsMissingPrints = (failedPrintItems != null) && (failedPrintItems.size() > 0);
        return containsMissingPrints && (!shouldHideMissingPrintsWarning);
    }

    /**
     * Common final step for new orders. It attaches the advertising id and click id, adds the
     * order to the cache if it is absent, runs analytics, then saves the cache, wakes OrderService
     * and clears posting. The returned object is the same instance that was passed in.
     */
    public static PrintOrderMulti submitOrder(PrintOrderMulti printOrderMulti) {
        printOrderMulti.setGoogAid(DeviceManager.getAdvertisingId());
        String clickId = ImpactService.Companion.getINSTANCE().getClickId();
        printOrderMulti.setImpactClickId(clickId);
        if (clickId != null) {
            ImpactAnalytics.INSTANCE.trackImpactOrderPlaced(clickId, printOrderMulti.getId());
        }

        UnpostedOrdersAnalytics.trackOrderSubmitted(printOrderMulti);

        // contains runs before the null check. Already cached orders are not added again and are
        // not reported as queued.
        if (!orders.contains(printOrderMulti) && (printOrderMulti != null)) {
            orders.add(printOrderMulti);
            UnpostedOrdersAnalytics.trackOrderInQueue(printOrderMulti, orders);
        }

        // Failures in these feature trackers are logged and recorded, and submission continues.
        try {
            AutoCropManager.trackAutoCropOrdered(printOrderMulti);
            AutoEnhanceManager.trackAutoEnhanceOrdered(printOrderMulti);
            SearchManager.trackSearchSelection(printOrderMulti);
            SuggestionManager.trackSuggestionSelection(printOrderMulti);
        } catch (Exception e) {
            timber.log.Timber.d(e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // if one of the print items comes from google photos
        for (PrintItem printItem : printOrderMulti.getPrintItems()) {
            // The loop stops at the first item from the APP.GOOGLE source. Card and overlay
            // tracking only covers the items before that one.
            if (APP.GOOGLE.equals(printItem.getApp())) {
                GooglePhotosAnalytics.trackOrderPlacedWithPhotosFromGooglePhotos(printOrderMulti.getId());
                break;
            } else {
                if (printItem.isCard()) {
                    CardAnalytics.GeneratedCardData cardData = CardAnalytics.INSTANCE.getCardData(printItem.getPhoto().getSecret());
                    if (null != cardData) {
                        CardAnalytics.INSTANCE.trackCardOrdered(printOrderMulti.getId(), printItem.getProductId(), printItem.getQuantity(), cardData);
                        if (cardData.getGeneratedFromFeed()) {
                            FeedAnalytics.trackFeedCardPurchased(printOrderMulti.getId());
                        }
                    }
                } else {
                    OverlaysAnalytics.GeneratedOverlayData cardData = OverlaysAnalytics.INSTANCE.getOverlayData(printItem.getPhoto().getSecret());
                    if (null != cardData) {
                        OverlaysAnalytics.INSTANCE.trackOverlayOrdered(printOrderMulti.getId(), printItem.getProductId(), printItem.getQuantity(), cardData);
                    }
                }
            }
        }

        // Runs over all items, separately from the loop above, so print-score tracking is not cut
        // short by that break.
        for (PrintItem printItem : printOrderMulti.getPrintItems()) {
            PrintScoreAnalytics.trackPhotoOrdered(PrintScoreManager.getPrintScore(printItem.getPhoto()), printOrderMulti.getId(), printItem.getProductId(), printItem.getQuantity(), printItem.getUrl());
            if ("SIMILAR_PICTURE_SECRET".equals(printItem.getPhoto().getSecret())) {
                SimilarPicturesAnalytics.trackPhotoOrdered(printOrderMulti.getId(), printItem.getProductId(), printItem.getQuantity(), printItem.getUrl());
            }
        }

        // Resets the error counter so a resubmitted order starts fresh.
        printOrderMulti.setNbSubmissionError(0);
        persistSubmittedOrders();
        OrderService.wake();
        posting = false;
        return printOrderMulti;
    }

    /**
     * Replaces a cached order with a newer copy of the same id, or adds it when it is not cached.
     * Unlike updateCachedOrder, it does not save to disk, and the only notification it can send is
     * for missing prints.
     */
    public static void update(PrintOrderMulti oldPrintOrderMulti, PrintOrderMulti newPrintOrderMulti) {
        // Objects with different ids are refused with a warning, and the cache is left as it was.
        if (!oldPrintOrderMulti.getId().equals(newPrintOrderMulti.getId())) {
            timber.log.Timber.w("Not the same order: " + oldPrintOrderMulti + " and " + newPrintOrderMulti);
            return;
        }
        int index = orders.indexOf(oldPrintOrderMulti);
        if (index >= 0) {
            orders.remove(index);
            orders.add(index, newPrintOrderMulti);
        } else {
            orders.add(newPrintOrderMulti);
        }
        // Posts the order object itself, not the "refresh_orders" string, so subscribers for that
        // type get it.
        EventBus.getDefault().post(newPrintOrderMulti);

        if (newPrintOrderMulti.getStatus().equals(ORDER_STATUS.posted)) {
            handleMissingPrints(newPrintOrderMulti);
        }
    }

    public static void updateCachedOrder(PrintOrderMulti printOrderMulti) {
        updateCachedOrder(printOrderMulti, null);
    }

    /**
     * Merges one server copy into the cache and reacts to status changes. Each check fires only
     * when the new status differs from the cached one, so a repeated update sends nothing. Orders
     * not yet cached are added without any notification. The method always saves and posts the
     * order afterwards.
     */
    public static void updateCachedOrder(PrintOrderMulti printOrderMulti, Boolean testNonUIReviewFeatureProcess) {
        int index = orders.indexOf(printOrderMulti);
        if (index >= 0) {
            if ((printOrderMulti.getStatus() == ORDER_STATUS.ready_for_pickup) && (orders.get(index).getStatus() != ORDER_STATUS.ready_for_pickup)) {
                if (testNonUIReviewFeatureProcess != null) {
                    AppAnalytics.trackNotifDebugEvent("ready_GCM_" + testNonUIReviewFeatureProcess);
                } else {
                    AppAnalytics.trackNotifDebugEvent("ready_GCM_null");
                }
                // Clears this preference once an order becomes ready for pickup.
                SharedPreferencesManager.setBooleanProperty("is_order_status_check_alarm_set", false);
                // no notification while the order detail screen is in the foreground
                AbstractActivity abstractActivity = AbstractActivity.getCurrentActivity();
                if ((abstractActivity != null) && abstractActivity.getClass().getName().equals("com.quarera.android.ui.OrderDetailActivity_")) {
                    if (abstractActivity.isPaused() || abstractActivity.isStopped()) {
                        timber.log.Timber.d("order Ready");
                        launchNotificationService(Quarera.getAppContext(), NOTIFICATION.order_ready.name(), printOrderMulti.getId());
                    } else {
                        AppAnalytics.trackNotificationNotShown("order_ready/" + printOrderMulti.getId());
                    }
                } else {
                    timber.log.Timber.d("order Ready");
                    launchNotificationService(Quarera.getAppContext(), NOTIFICATION.order_ready.name(), printOrderMulti.getId());
                }
            } else if ((printOrderMulti.getStatus() == ORDER_STATUS.failed_permanently) && (orders.get(index).getStatus() != ORDER_STATUS.failed_permanently)) {
                // no notification while the order detail screen is in the foreground
                AbstractActivity abstractActivity = AbstractActivity.getCurrentActivity();
                if ((abstractActivity != null) && abstractActivity.getClass().getName().equals("com.quarera.android.ui.OrderDetailActivity_")) {
                    if (abstractActivity.isPaused() || abstractActivity.isStopped()) {
                        timber.log.Timber.d("order canceled");
                        launchNotificationService(Quarera.getAppContext(), NOTIFICATION.order_canceled.name(), printOrderMulti.getId());
                    } else {
                        AppAnalytics.trackNotificationNotShown("failed_permanently/" + printOrderMulti.getId());
                    }
                } else {
                    timber.log.Timber.d("order canceled");
                    launchNotificationService(Quarera.getAppContext(), NOTIFICATION.order_canceled.name(), printOrderMulti.getId());
                }
            } else if ((printOrderMulti.getStatus() == ORDER_STATUS.paid) && (orders.get(index).getStatus() != ORDER_STATUS.paid)) {
                // Moving to paid schedules the paid alarm. No notification is sent here.
                AlarmBroadcastReceiver.initOrderPaidAlarm();
            } else if ((printOrderMulti.getStatus() == ORDER_STATUS.posted) && (orders.get(index).getStatus() != ORDER_STATUS.posted)) {
                handleMissingPrints(printOrderMulti);
            } else if ((printOrderMulti.getStatus() == ORDER_STATUS.shipped) && (orders.get(index).getStatus() != ORDER_STATUS.shipped)) {
                // check if new missing prints
                int getFailedPrintItemsOld = (orders.get(index).getFailedPrintItems() == null) ? 0 : orders.get(index).getFailedPrintItems().size();
                int getFailedPrintItemsNew = (printOrderMulti.getFailedPrintItems() == null) ? 0 : printOrderMulti.getFailedPrintItems().size();

                if (getFailedPrintItemsNew > getFailedPrintItemsOld) {
                    handleMissingPrints(printOrderMulti);
                }
            }
            // The old entry is replaced only after the checks, because they read its previous
            // status.
            orders.remove(index);
            orders.add(index, printOrderMulti);
        } else {
            orders.add(printOrderMulti);
        }
        persistSubmittedOrders();
        EventBus.getDefault().post(printOrderMulti);
    }

    /**
     * Shortcut for loadOrders with no callback.
     */
    public static void loadOrders() {
        loadOrders(null);
    }
}
