/*
 * Static helpers for the Android app: lazily cached screen and thumbnail sizes, hashing, toasts
 * posted through the current activity, device account and identity lookups, a MediaStore scan that
 * builds local Photo and Album objects, file cleanup, zipping and a multipart log upload, plus a
 * typed layer over the default SharedPreferences. Nearly all state is static: cached dimensions,
 * the device id, the full photo scan that is refreshed after 30 seconds, and the preferences
 * instance `sp` that every property getter and setter goes through. Class loading reads
 * Quarera.getAppContext() for `sp` and `context`, so that context must exist before any member
 * here is first touched. The static block runs after the `proj` initialiser and may widen the
 * projection that getDevicePhotos later queries with.
 */
package com.quarera.android.tools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import androidx.core.app.ShareCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Joiner;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.AccountsGridView;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.SimpleUser;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.NOTIFICATION;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.ReversedLinesFileReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Utils {

    private static final Logger LOG = LoggerFactory.getLogger(Utils.class);

    /**
     * Shared default preferences used by every count, version, id, list and map property below;
     * writes go through apply(), so they are visible in memory at once and reach disk later.
     */
    public static final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Quarera.getAppContext());
    /**
     * Chunk size in bytes for reading each input file in zip(), both for the BufferedInputStream
     * and for the copy array.
     */
    private static final int BUFFER = 2048;
    private static final String PREF_VERSION = "version";
    private static final String PREF_UNAVAILABLE_FEATURES = "unavailableFeatures";
    private static final String PREF_USERID = "userId";
    private static final String PREF_SERVER_VERSION = "serverVersion";
    private static final String PREF_ANALITYCS_ENABLED = "analyticsEnabled";
    private static final String PREF_CACHE_SIZE = "cacheSize";
    /**
     * Filled on the first getDeviceId() call and reused for the life of the process.
     */
    private static String deviceId;
    /**
     * Full, unfiltered result of the last MediaStore scan; only rebuilt and read inside the
     * synchronized getDevicePhotos, which hands out filtered copies of the list holding the same
     * Photo objects.
     */
    private static List<Photo> allPhotos;
    /**
     * Lazily built pseudo-users for the device's own photos and albums; each is created once and
     * then returned as the same instance.
     */
    private static SimpleUser localAccount;
    private static SimpleUser localAlbumAccount;


    /**
     * Orders account entries: users whose app is OTHER go after all others, and among the rest
     * fake users come first and add_account entries come last.
     */
    public final static Comparator<SimpleUser> simpleUserComparator = new Comparator<SimpleUser>() {
        @Override
        public int compare(SimpleUser u1, SimpleUser u2) {
            // Starts from the OTHER ranking alone, e.g. u1 OTHER and u2 LOCAL gives 1 - 0 = 1, so
            // u1 sorts later; when both or neither are OTHER this is 0, and the block below
            // refines only the neither case.
            int i = (u1.getApp() == APP.OTHER ? 1 : 0) - (u2.getApp() == APP.OTHER ? 1 : 0);
            if (u1.getApp() != APP.OTHER && u2.getApp() != APP.OTHER) {
                if (u1.getType() == SimpleUser.TYPE.fake && u2.getType() != SimpleUser.TYPE.fake) {
                    i = -1;
                } else if (u1.getType() != SimpleUser.TYPE.fake && u2.getType() == SimpleUser.TYPE.fake) {
                    i = 1;
                } else if (u1.getType() == SimpleUser.TYPE.add_account && u2.getType() != SimpleUser.TYPE.add_account) {
                    i = 1;
                } else if (u1.getType() != SimpleUser.TYPE.add_account && u2.getType() == SimpleUser.TYPE.add_account) {
                    i = -1;
                } else if (u1.getType() == SimpleUser.TYPE.add_account && u2.getType() == SimpleUser.TYPE.add_account) {
                    // Two add_account entries are ordered by how many accounts the current user
                    // already has for each app, fewer first; e.g. sizes 2 and 0 give 2, putting u1
                    // after u2, and equal sizes fall back to the apps' positions in
                    // AccountsGridView.apps.
                    int size1 = Users.getUser().getUserAccounts(u1.getApp()).size();
                    int size2 = Users.getUser().getUserAccounts(u2.getApp()).size();
                    i = size1 == size2 ? AccountsGridView.apps.indexOf(u1.getApp()) - AccountsGridView.apps.indexOf(u2.getApp()) : size1 - size2;
                } else {
                    i = 0;
                }
            }
            return i;
        }
    };

    /**
     * Application context captured at class load; used for resources, inflating toast views and
     * system services below.
     */
    static Context context = Quarera.getAppContext();




    /**
     * Returns the default display size in pixels for the current orientation, so x and y swap on
     * rotation; the max/min getters below take both sides to stay orientation independent.
     */
    public static Point getScreenSize() {
        Point size = new Point();
        WindowManager wm = (WindowManager) Quarera.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Negative means not read yet; the dimension resource is converted to pixels and truncated to
     * an int on first use.
     */
    private static int pixelThumbSize = -1;

    public static int getMaxThumbnailSize() {
        if (pixelThumbSize < 0) {
            pixelThumbSize = (int) context.getResources().getDimension(R.dimen.thumbnail_width);
        }
        return pixelThumbSize;
    }

    private static int pixelPhotoThumbSize = -1;

    public static int getMaxPhotoThumbnailSize() {
        if (pixelPhotoThumbSize < 0) {
            pixelPhotoThumbSize = (int) context.getResources().getDimension(R.dimen.photo_thumbnail_width);
        }
        return pixelPhotoThumbSize;
    }

    private static int maxScreenSize = -1;

    /**
     * Computes and caches both the longest and shortest screen side in one pass, so calling either
     * getter fills both; later rotation does not change the cached values.
     */
    public static int getMaxScreenSizePx() {
        if (maxScreenSize < 0) {
            Point size = getScreenSize();
            maxScreenSize = Math.max(size.x, size.y);
            minScreenSize = Math.min(size.x, size.y);
        }
        return maxScreenSize;
    }

    private static int minScreenSize = -1;

    public static int getMinScreenSizePx() {
        if (minScreenSize < 0) {
            Point size = getScreenSize();
            maxScreenSize = Math.max(size.x, size.y);
            minScreenSize = Math.min(size.x, size.y);
        }
        return minScreenSize;
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and truncates; e.g.
     * scaledDensity 2.0 and 8 dip give 16 px.
     */
    public static int getScaledSize(float dip) {
        return (int) (Quarera.getAppContext().getResources().getDisplayMetrics().scaledDensity * dip);
    }

    /**
     * Form-encodes the text as UTF-8 (a space becomes "+"); null stays null, and if the encoding
     * were unavailable the input is returned unchanged.
     */
    static String encode(String str) {
        String res;
        if (str == null) {
            res = null;
        } else {
            try {
                res = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
                res = str;
            }

        }
        return res;
    }

    /**
     * Returns the SHA-1 of the text's UTF-8 bytes as 40 uppercase hex characters; any exception,
     * including a null argument, is logged and yields null.
     */
    public static String SHA1(String text) {
        String res = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = text.getBytes("utf-8");
            md.update(bytes, 0, bytes.length);
            byte[] sha1hash = md.digest();
            res = convertToHex(sha1hash);
        } catch (Exception e) {
            LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
        }
        return res;
    }

    /**
     * Emits two uppercase hex digits per byte, high nibble first: the do-while body runs twice
     * because two_halfs goes 0 then 1. The unsigned shift plus the 0x0F mask keep negative bytes
     * correct, e.g. 0xF0 (-16) gives 'F' then '0', and 0x3C gives '3' then 'C'.
     */
    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('A' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        String s = buf.toString();
        return s;
    }

    /**
     * Maps an app to its logo drawable; any app not listed falls back to an empty shape and a
     * warning. A null app throws NullPointerException from the enum switch.
     */
    public static int getAppImage(APP app) {
        int res;
        switch (app) {
            case DROPBOX:
                res = R.drawable.app_dropbox;
                break;
            case FACEBOOK:
                res = R.drawable.app_facebook;
                break;
            case FLICKR:
                res = R.drawable.app_flickr;
                break;
            case GOOGLE:
                res = R.drawable.app_google;
                break;
            case PX500:
                res = R.drawable.app_px500;
                break;
            case INSTAGRAM:
                res = R.drawable.app_instagram;
                break;
            case TUMBLR:
                res = R.drawable.app_tumblr;
                break;
            case PRIVEREX:
                res = R.drawable.app_priverex;
                break;
            case LOCAL:
                res = R.drawable.buddy_local;
                break;
            default:
                res = R.drawable.empty_shape;
                LOG.warn("No app image for " + app);
                break;
        }
        return res;
    }

    @SuppressWarnings("ConstantConditions")
    public static long getDirSize(File dir) {
        long size = 0;
        if (dir.exists()) {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getDirSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Resolves the id in order: the platform ANDROID_ID, then a previously stored "deviceId"
     * preference, then a new "fake_"-prefixed random UUID that is stored so later launches reuse
     * it.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(Quarera.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = getStringProperty("deviceId");
                if (deviceId == null) {
                    deviceId = "fake_" + UUID.randomUUID();
                    setStringProperty("deviceId", deviceId);
                }
            }
        }
        return deviceId;
    }

    /**
     * Builds a numeric-looking id from the fixed "999999" prefix followed by the absolute hash of
     * the device id, so it stays the same for as long as the device id does.
     */
    static String getGuestId() {
        return "999999" + Math.abs(Utils.getDeviceId().hashCode());
    }

    public static String getCachePath() {
        return Quarera.getAppContext().getCacheDir().getPath();
    }

    /**
     * Memory figures come in kilobytes and are divided by 1024 to log megabytes, together with the
     * in-memory bitmap cache size.
     */
    @SuppressLint("DefaultLocale")
    public static void printMemory() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        String memMessage = String.format(Locale.ENGLISH, "Memory: Pss=%.2f MB, Private=%.2f MB, Shared=%.2f MB",
                memoryInfo.getTotalPss() / 1024.0,
                memoryInfo.getTotalPrivateDirty() / 1024.0,
                memoryInfo.getTotalSharedDirty() / 1024.0);
        LOG.info(memMessage + ", cache: " + MemoryCache.get().getSizeMb());

    }

    public static void toast(final String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    /**
     * Shows the message only when a current activity exists and is not paused; otherwise it is
     * just logged. The view is inflated and the toast shown inside runOnUiThread because both must
     * happen on the main thread.
     */
    private static void toast(final String message, final int duration) {

        final AbstractActivity currentActivity = AbstractActivity.getCurrentActivity();

        if (currentActivity == null || currentActivity.isPaused()) {
            LOG.debug("Not toasted : " + message);
        } else {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("toast : " + message);
                    View view = View.inflate(context, R.layout.toast, null);
                    TextView text = view.findViewById(R.id.description);
                    text.setText(message);
                    Toast toast = new Toast(context);
                    toast.setDuration(duration);
                    toast.setView(view);
                    toast.show();
                }
            });
        }
    }

    public static void toast(int messageStringId) {
        toast(messageStringId, Toast.LENGTH_LONG);
    }

    /**
     * Resolves the string through the current activity; with no activity the message is dropped
     * before reaching the string overload.
     */
    static void toast(int messageStringId, int duration) {
        if (AbstractActivity.getCurrentActivity() != null) {
            toast(AbstractActivity.getCurrentActivity().getString(messageStringId), duration);
        }
    }

    /**
     * Time in milliseconds of the last network error toast; 0 lets the first error through.
     */
    private static long lastNotifyNetworkError = 0;

    /**
     * Throttles the toast to at most one per 10 seconds; e.g. errors at 0 s, 4 s and 11 s show
     * toasts only at 0 s and 11 s.
     */
    static void notifyNetworkError() {
        if (System.currentTimeMillis() - lastNotifyNetworkError > 10000) {
            lastNotifyNetworkError = System.currentTimeMillis();
            toast(R.string.network_error_retrying, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Both the filter for accounts in getAccountsWithEmail and their sort priority: an account
     * type earlier in this list sorts first.
     */
    final static List<String> supportedAccountTypes = Arrays.asList(
                "com.google",
                "com.facebook.auth.login",
                "com.android.email",
                "com.linkedin.android",
                "com.yahoo.mobile.client.share.sync",
                "com.yahoo.mobile.client.share.account",
                "com.android.exchange"
        );

    /**
     * Returns just the cleaned, sorted names from getAccountsWithEmail.
     */
    public static List<String> getAccountEmails() {
        List<String> emails = new ArrayList<>();
        for (Account account : getAccountsWithEmail()) {
            emails.add(account.name);
        }
        return emails;
    }

    /**
     * Keeps accounts of supported types whose name, lowercased and trimmed, looks like an email
     * address, and returns new Account objects carrying that cleaned name.
     */
    public static List<Account> getAccountsWithEmail() {

        List<Account> accountsEmails = new ArrayList<>();

        AccountManager am = AccountManager.get(Quarera.getAppContext());
        Account[] accounts = am.getAccounts();

        for (Account account : accounts) {


            if (supportedAccountTypes.contains(account.type)) {
                if (account.name != null) {
                    // Test if is correct and valid email address
                    final String lowerCase = account.name.toLowerCase(Locale.ENGLISH).trim();
                    if (lowerCase.matches("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")) {
                        accountsEmails.add(new Account(lowerCase, account.type));
                    }
                }
            }

        }
        // Sorts by the type's index in supportedAccountTypes; Collections.sort is stable, so
        // accounts of the same type keep the order AccountManager returned them in.
        Collections.sort(accountsEmails, new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                return supportedAccountTypes.indexOf(lhs.type) - supportedAccountTypes.indexOf(rhs.type);
            }
        });

        return accountsEmails;
    }

    /**
     * Returns the name of the first account with a non-blank name whose type contains the app's
     * lowercased enum name as a substring (GOOGLE matches "com.google"), or null when none
     * matches.
     */
    public static String getAccountId(APP app) {
        String accountId = null;
        AccountManager am = AccountManager.get(Quarera.getAppContext());
        Account[] accounts = am.getAccounts();

        for (Account account : accounts) {
            if (ToolString.isNotBlank(account.name) && account.type.contains(app.toString().toLowerCase(Locale.ENGLISH))) {
                accountId = account.name;
                break;
            }

        }
        return accountId;
    }

    /**
     * Hides the soft keyboard using the field's window token; a missing service or field is
     * logged, and any thrown error is logged rather than propagated.
     */
    public static void hideKeyboard(EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) Quarera.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && editText != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } else {
                LOG.warn("imm : " + imm + ", editText : " + editText);
            }
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }
    }

    /**
     * Uses toggleSoftInputFromWindow with SHOW_FORCED on the field's application window token; a
     * null field does nothing, and any failure is logged.
     */
    public static void showKeyboard(EditText editText) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) Quarera.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (editText != null) {
                inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }
    }


    /**
     * Duration is in milliseconds; any failure, such as a missing service, is logged instead of
     * thrown.
     */
    public static void vibrate(int duration) {
        try {
            Vibrator v = (Vibrator) Quarera.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(duration);
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }
    }

    /**
     * Builds the device description from the device id, cleaned account emails, language, SDK
     * level and install time, then adds version, model, push id and a text block of key=value
     * lines; any failure outside the inner try blocks is logged and null is returned.
     */
    public static AndroidDevice createAndroidDevice() {

        AndroidDevice androidDevice = null;

        try {

            long firstInstallTime;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(Quarera.getAppContext().getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;
            } catch (Throwable e) {
                // If the package info cannot be read, the current time stands in for the first
                // install time so the constructor still gets a date.
                firstInstallTime = System.currentTimeMillis();
            }

            androidDevice = new AndroidDevice(getDeviceId(), getAccountEmails(), Locale.getDefault().getLanguage(), Build.VERSION.SDK_INT, new Date(firstInstallTime));
            androidDevice.setAppVersion(Config.FULL_VERSION_NAME);
            androidDevice.setModelInfo(Build.MODEL + " - " + Build.VERSION.RELEASE);
            androidDevice.setGcmId(Utils.getGcmId());

            // Each line of otherInfo is "key=value\n": referrer, market and package name first,
            // then one "account_<type>=<name>" line for each named account.
            StringBuffer otherInfo = new StringBuffer("referrer=" + Utils.getReferrer() + "\nmarket=" + Config.MARKET_NAME + "\n");
            otherInfo.append("packageName=" + Quarera.getAppContext().getPackageName() + "\n");
            AccountManager manager = AccountManager.get(Quarera.getAppContext());
            Account[] accounts = manager.getAccounts();

            for (Account account : accounts) {
                if (account.name != null) {
                    otherInfo.append("account_" + account.type + "=" + account.name + "\n");
                }
            }

            // Kept in its own try so a telephony failure only drops the Line1Number line instead
            // of the whole device record.
            try {
                TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (ToolString.isNotBlank(tMgr.getLine1Number())) {
                    otherInfo.append("Line1Number=" + tMgr.getLine1Number() + "\n");
                }
            } catch (Throwable e1) {
                LOG.error(ToolException.stack2string(e1));
            }

            androidDevice.setOtherInfos(otherInfo.toString());

        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        }
        return androidDevice;
    }

    @SuppressLint("NewApi")
    static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            proj = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

        }

    }


    /**
     * Base projection of five columns used when the platform has no width and height columns.
     */
    private static String[] proj = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DISPLAY_NAME
    };

    // Adds the width and height columns where the platform supports them
    static {
        // Runs after the proj initialiser because static initialisers execute in textual order;
        // placed above proj, the initialiser would overwrite the widened array.
        init();
    }

    /**
     * Millisecond time the last full scan finished; 0 forces a scan on the first call.
     */
    private static long lastDevicePhotosLoaded = 0;

    @SuppressLint("NewApi")
    public static synchronized List<Photo> getDevicePhotos(Date lowerDate, Date upperDate) {

        List<Photo> photos = new ArrayList<>();

        final long cachedDelta = System.currentTimeMillis() - lastDevicePhotosLoaded;
        // Rescans when nothing is cached or the last scan finished more than 30 seconds ago;
        // otherwise only the filter below runs.
        if (allPhotos == null || cachedDelta > 30_000)
        {
            long start = System.currentTimeMillis();
            allPhotos = new ArrayList<>();
            // External storage is scanned before internal storage; both feed the same cache.
            final List<Uri> contentUris = Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            for (Uri contentUri : contentUris) {

                Cursor cursor = null;
                try {
                    // No selection and no sort order, so every image row in the collection is
                    // returned.
                    cursor = Quarera.getAppContext().getContentResolver().query(contentUri, proj, null, null, null);
                    if (cursor == null) {
                        LOG.warn("cursor null for " + contentUri);
                    } else {
                        LOG.debug(contentUri + " cursor count : " + cursor.getCount());


                        // A missing column throws here and is caught below, which skips only this
                        // collection; photos already added from the other one stay.
                        final int IDcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        final int DATAcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        final int DATE_ADDEDcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                        final int DATE_TAKENcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                        final int DISPLAY_NAMEcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                        int WIDTHcolumn = -1;
                        int HEIGHTcolumn = -1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            WIDTHcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                            HEIGHTcolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                        }


                        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body
                        // never runs.
                        cursor.moveToFirst();

                        final int maxThumbnailSize = getMaxThumbnailSize();
                        final int maxViewerSize = getMaxScreenSizePx();

                        while (!cursor.isAfterLast()) {

                            final int imageID = cursor.getInt(IDcolumn);
                            final String data = cursor.getString(DATAcolumn);
                            final Date date = getDevicePhotoDate(cursor, DATE_TAKENcolumn, DATE_ADDEDcolumn, DATAcolumn);
                            final String displayName = cursor.getString(DISPLAY_NAMEcolumn);
                            int width = -1;
                            int height = -1;
                            // Width and height stay -1 unless their columns were requested, and in
                            // that case the viewer version is sized from the screen instead.
                            if (WIDTHcolumn > 0) {
                                width = cursor.getInt(WIDTHcolumn);
                                height = cursor.getInt(HEIGHTcolumn);
                            }

                            // Rows whose date cannot be resolved are left out, since filtering and
                            // sorting below rely on the creation date.
                            if (date != null) {
                                Photo photo = new Photo();
                                photo.setAppId(APP.LOCAL, "" + imageID);
                                photo.setDateCreation(date);
                                photo.setDateImport(date);
                                photo.setParentId(getParentPath(data));
                                photo.setTitle(displayName);

                                if (contentUri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                                    String thumb = "thumblocal://" + imageID;
                                    photo.addVersion(maxThumbnailSize, thumb);
                                }

                                final String viewerUrl = "local://" + data;
                                if (width > 0 && height > 0) {
                                    photo.addVersion(width, height, viewerUrl);
                                } else {
                                    photo.addVersion(maxViewerSize, viewerUrl);
                                }

                                allPhotos.add(photo);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Throwable e) {
                    LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            LOG.info(allPhotos.size() + " device photos loaded in " + ToolString.formatDuration(System.currentTimeMillis() - start)+
                    ", was cached for "+ToolString.formatDuration(cachedDelta));
            // Stamped after the scan, so the 30 second cache window counts from the end of
            // loading.
            lastDevicePhotosLoaded = System.currentTimeMillis();
        } else {
            LOG.debug("" + allPhotos.size() + " device photos cached for "+ToolString.formatDuration(cachedDelta));
        }

        // Bounds are exclusive: with lowerDate 10:00, a photo taken exactly at 10:00 is not
        // returned.
        for (Photo photo : allPhotos) {
            final Date date = photo.getDateCreation();
            if (date != null) {
                if (lowerDate == null || lowerDate.before(date)) {
                    if (upperDate == null || upperDate.after(date)) {
                        photos.add(photo);
                    }
                }
            }
        }

        ToolDate.sortByDateCreationOrDateImport(photos);
        LOG.debug("" + photos.size() + " filtered photos");
        return photos;
    }

    /**
     * Strips trailing slashes recursively, then cuts at the last slash; e.g. "/sdcard/DCIM/a.jpg"
     * gives "/sdcard/DCIM", while "/a.jpg" or a path without any slash gives "/" because the slash
     * must sit after index 0.
     */
    public static String getParentPath(String path) {
        String parent;
        if (path.endsWith("/")) {
            parent = getParentPath(path.substring(0, path.length() - 1));
        } else {
            final int i = path.lastIndexOf("/");
            if (i > 0) {
                parent = path.substring(0, i);
            } else {
                parent = "/";

            }
        }
        return parent;
    }

    /**
     * Strips trailing slashes recursively and returns the part after the last slash; e.g.
     * "/sdcard/DCIM/" gives "DCIM", while a path whose only slash is at index 0, or with no slash,
     * gives "".
     */
    public static String getFileName(String path) {
        String name;
        if (path.endsWith("/")) {
            name = getFileName(path.substring(0, path.length() - 1));
        } else {
            final int i = path.lastIndexOf("/");
            if (i > 0) {
                name = path.substring(i + 1);
            } else {
                name = "";

            }
        }
        return name;
    }

    /**
     * Groups the full unfiltered device photo list by parent folder and builds one MOBILE album
     * per folder, titled with the folder name and keyed by the folder path. HashMultimap stores a
     * photo that equals another in the same folder only once, and album order follows the key
     * set's hash order, not dates.
     */
    public static List<Album> getDeviceAlbums()
    {

        List<Album> albums = new ArrayList<>();

        Multimap<String, Photo> photosByAlbumId = HashMultimap.create();
        for (Photo photo : getDevicePhotos(null, null)) {
            photosByAlbumId.put(photo.getParentId(), photo);
        }

        for (String folderPath : photosByAlbumId.keySet()) {
            final List<Photo> photos = new ArrayList<>(photosByAlbumId.get(folderPath));
            ToolDate.sortByDateCreationOrDateImport(photos);
            // Every key came from at least one put, so each group is non-empty and get(0) is the
            // first photo after sorting; it becomes both the cover and the album date.
            final Photo firstPhoto = photos.get(0);
            final Album album = new Album();
            album.setTitle(getFileName(folderPath));
            album.setAppId(APP.LOCAL, folderPath);
            album.setCover(firstPhoto);
            album.setDateCreation(firstPhoto.getDateCreation());
            album.setSize(photos.size());
            album.setType(Album.TYPE.MOBILE);
            albums.add(album);
        }

        return albums;
    }

    /**
     * DATE_TAKEN is read as milliseconds; when it is blank DATE_ADDED is used, where ten or fewer
     * characters count as seconds (e.g. "1500000000" is multiplied by 1000) and longer values as
     * milliseconds. A parse failure is logged and, like a missing date, falls back to the file's
     * last-modified time.
     */
    private static Date getDevicePhotoDate(Cursor cursor, int DATE_TAKENcolumn, int DATE_ADDEDcolumn, int DATAcolumn) {
        final String timestampDateTaken = cursor.getString(DATE_TAKENcolumn);
        Date date = null;
        try {
            if (ToolString.isBlank(timestampDateTaken)) {
                String timestampDateAdded = cursor.getString(DATE_ADDEDcolumn);
                if (ToolString.isNotBlank(timestampDateAdded)) {
                    if (timestampDateAdded.trim().length() <= 10) {
                        // convert timestamp in seconds to timestamp in ms
                        date = new Date(Long.valueOf(timestampDateAdded) * 1000);
                    } else {
                        date = new Date(Long.valueOf(timestampDateAdded));
                    }

                }
            } else {
                date = new Date(Long.valueOf(timestampDateTaken));
            }
        } catch (Throwable e) {
            LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
        }
        // File.lastModified returns 0 for a missing file, so this fallback yields the epoch date
        // rather than null.
        if (date == null) {
            String data = cursor.getString(DATAcolumn);
            final File file = new File(data);
            date = new Date(file.lastModified());
        }
        return date;
    }

    /**
     * Lazily creates the single fake LOCAL user for device photos, titled from resources; the fake
     * type places it first among non-OTHER users in simpleUserComparator.
     */
    public static SimpleUser getLocalPhotoAccount() {
        if (localAccount == null) {
            localAccount = new SimpleUser(APP.LOCAL, "me");
            localAccount.setType(SimpleUser.TYPE.fake);
            localAccount.setBuddyIconUrl("drawable://2130837528");
            localAccount.setUserName(Quarera.getAppContext().getString(R.string.my_device_photos));
        }
        return localAccount;
    }

    /**
     * Same pattern as getLocalPhotoAccount with the "me_albums" id and a fixed English title; both
     * share the LOCAL app and fake type.
     */
    public static SimpleUser getLocalAlbumsAccount() {
        if (localAlbumAccount == null) {
            localAlbumAccount = new SimpleUser(APP.LOCAL, "me_albums");
            localAlbumAccount.setType(SimpleUser.TYPE.fake);
            localAlbumAccount.setBuddyIconUrl("drawable://2130837529");
            localAlbumAccount.setUserName("My device albums");
        }
        return localAlbumAccount;
    }


    /**
     * Month formats use the default locale, so month names in the rebuilt titles follow the device
     * language.
     */
    private static final SimpleDateFormat MMMM_YYYY = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private static final SimpleDateFormat YYYYMM = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
    private static final SimpleDateFormat MMM_YY = new SimpleDateFormat("MMM yy", Locale.getDefault());
    /**
     * Local album titles are returned unchanged. For stream albums, or albums of APP.TWITTER, the
     * last space-separated word of the thumb title is parsed as yyyy/MM and the title is rebuilt
     * from a prefix chosen by app and album type plus the month, short form when small is true.
     * E.g. a stream album "Uploads 2014/03" matching no specific branch becomes "March 2014" in an
     * English locale. If the last word is not a yyyy/MM date, the exception is caught and the
     * original title is kept.
     */
    public static String cleanAlbumTitle(Album album, boolean small)
    {
        String title = album.getThumbTitle();
        if (album.getApp() != APP.LOCAL) {
            try {
                if (album.isStream() || album.getApp() == APP.TWITTER) {
                    final String[] split = title.split(" ");
                    final Date date = YYYYMM.parse(split[split.length - 1]);

                    if (album.getApp() == APP.DROPBOX && album.getType() == Album.TYPE.MOBILE) {
                        if (small) {
                            title = "Camera Up. " + MMM_YY.format(date);
                        } else {
                            title = "Camera Uploads " + MMMM_YYYY.format(date);
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.MOBILE) {
                        if (small) {
                            title = "Mobile " + MMM_YY.format(date);
                        } else {
                            title = "Mobile " + MMMM_YYYY.format(date);
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.WALL) {
                        if (small) {
                            title = "Timeline " + MMM_YY.format(date);
                        } else {
                            title = "Timeline " + MMMM_YYYY.format(date);
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.TAGGED) {
                        if (small) {
                            title = "Tagged " + MMM_YY.format(date);
                        } else {
                            title = "Tagged " + MMMM_YYYY.format(date);
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.PROFILE) {

                        if (small) {
                            title = "Profile " + MMM_YY.format(date);
                        } else {
                            title = "Profile " + MMMM_YYYY.format(date);
                        }
                    } else if (album.getApp() == APP.GOOGLE && album.getType() == Album.TYPE.MOBILE) {
                        if (small) {
                            title = "Instant Up. " + MMM_YY.format(date);
                        } else {
                            title = "Instant Upload " + MMMM_YYYY.format(date);
                        }
                    } else {
                        title = MMMM_YYYY.format(date);
                    }
                }
            } catch (Throwable e) {
                LOG.warn("Error while cleaning album title: "+ title);
            }

        }
        return title;
    }

    /**
     * Clears the disk cache, then empties the "cache" and "files" folders under the app's data
     * folder (the parent of the cache folder); the two folders themselves are kept, and files
     * whose names start with "bitmap" are kept unless deleteBitmaps is true.
     */
    public static void clearApplicationData(final boolean deleteBitmaps) {

        DiskLruCache.clearCache();

        File cacheDirectory = Quarera.getAppContext().getCacheDir();
        File applicationDirectory = cacheDirectory.getParentFile();
        if (applicationDirectory != null && applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (Arrays.asList("cache", "files").contains(fileName)) {
                    File tmpFile = new File(applicationDirectory, fileName);
                    deleteDir(tmpFile, false, deleteBitmaps);
                    LOG.debug("**************** File " + tmpFile.getAbsolutePath() + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Deletes depth first so that folders are emptied before their own delete; deleteDir is false
     * only for the top folder passed in. A subfolder still holding a kept bitmap file remains,
     * since File.delete does not remove non-empty folders and its result is not checked.
     */
    private static void deleteDir(File dir, boolean deleteDir, boolean deleteBitmaps) {
        if (dir != null) {
            final String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    deleteDir(new File(dir, children[i]), true, deleteBitmaps);
                }
            }
            if (dir.isDirectory()) {
                if (deleteDir) {
                    dir.delete();
                }
            } else if (dir.getName().startsWith("bitmap")) {
                if (deleteBitmaps) {
                    dir.delete();
                }
            } else {
                dir.delete();
            }
        }
    }

    /**
     * Draws c on the left and s to its right after a spacing converted from dp; height is the
     * taller of the two, and s is vertically centred only when shorter than c. E.g. c 100x80, s
     * 50x40 and 8 px of spacing give a 158x80 bitmap with s drawn at (108, 20). A null input
     * returns the other, and a failure returns c.
     */
    public static Bitmap combineImages(Bitmap c, Bitmap s, int spacingDp) {
        Bitmap cs;
        if (c == null) {
            cs = s;
        } else if (s == null){
            cs = c;
        } else {
            try {
                int spacingPx = getScaledSize(spacingDp);

                int width = c.getWidth() + s.getWidth() + spacingPx;
                int height = Math.max(c.getHeight(), s.getHeight());

                cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas comboImage = new Canvas(cs);

                comboImage.drawBitmap(c, 0f, 0f, null);
                comboImage.drawBitmap(s, c.getWidth() + spacingPx, s.getHeight() < c.getHeight() ? ((c.getHeight() -s.getHeight()) /2): 0, null);

            } catch (Exception e) {
                cs = c;
                LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
            }
        }
        return cs;
    }

    /**
     * True when the active network is connected or connecting; no service, no active network or
     * any exception gives false.
     */
    public static final boolean isInternetAvailable() {
        boolean res = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) Quarera.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo nInfo = cm.getActiveNetworkInfo();
                if (nInfo != null) {
                    res = nInfo.isConnectedOrConnecting();
                }
            }
        }
        catch (Exception e) {
        }
        return res;
    }

    /**
     * Resource id 0 returns "" instead of calling getString, which would throw
     * Resources.NotFoundException for that id.
     */
    public static String getString( int resId )
    {
        return ( resId == 0 ) ? "" : Quarera.getAppContext().getString( resId );
    }

    /**
     * On a background thread, inserts a MediaStore row with the file's absolute path and a fixed
     * JPEG MIME type so gallery queries, including getDevicePhotos once its cache expires, can see
     * the file; failures are logged.
     */
    public static void refreshMedia(final File newFile) {

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {


                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                    Quarera.getAppContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                    );
                } catch (Throwable e) {
                    LOG.error(ToolException.stack2string(e));
                }

            }
        });
    }

    /**
     * Adds every regular file beneath root, depth first, to result; folders themselves are not
     * added, and a root that is not a folder adds nothing.
     */
    public static void find(File root, List<File> result) {
        if (root.isDirectory()){
            for (File child : root.listFiles()) {
               if (child.isDirectory()) {
                   find(child, result);
               } else {
                   result.add(child);
               }
            }
        }
    }

    /**
     * Writes every file found under directory into zipFile with only its bare name as the entry
     * name, so two files with the same name in different subfolders make ZipOutputStream throw a
     * duplicate entry error. On any error the partial zip file is deleted; the streams are closed
     * again in finally, which closeQuietly tolerates.
     */
    public static void zip(File directory, File zipFile) {

        BufferedInputStream origin = null;
        ZipOutputStream out = null;
        try {
            FileOutputStream dest = new FileOutputStream(zipFile);
            out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            List<File> files = new ArrayList<>();
            find(directory, files);

            for (File file : files) {
                LOG.debug("Compress : " + file);
                FileInputStream fi = new FileInputStream(file);
                origin = new BufferedInputStream(fi, BUFFER);

                ZipEntry entry = new ZipEntry(file.getName());
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Each input is closed after its copy; origin is reassigned per file, so the
                // cleanup paths only ever close the last one.
                origin.close();
            }

            out.close();

        } catch (Exception e) {
            LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
            IOUtils.closeQuietly(origin);
            IOUtils.closeQuietly(out);
            zipFile.delete();
        } finally {
            IOUtils.closeQuietly(origin);
            IOUtils.closeQuietly(out);
        }

    }

    /**
     * On a background thread: picks the old-logs folder or the folder holding the current log
     * file, flushes logs, zips the folder into a timestamped temp file in the files folder, reads
     * it into memory and posts it as a single multipart/form-data part named "uploadedfile". The
     * response is read and logged, and the temp file is deleted in every case.
     */
    public static void uploadLogs(final boolean onlyOldLogs) {

        BackgroundExecutor.execute(new Runnable() {
            File tmpFile;


            @Override
            public void run() {

                OutputStream os = null;
                InputStream is = null;
                InputStream fis = null;
                try {

                    String CrLf = "\r\n";

                    URLConnection conn = null;

                    // The query string carries the device id and an env value chosen from
                    // Config.isDebug().
                    URL url = new URL("https://log.service.example/device_logs_push.php?deviceid=" + Utils.getDeviceId() + "&env=" + (Config.isDebug() ? "integration" : "production"));

                    File logFiles;
                    if (onlyOldLogs) {
                        logFiles = new File(Quarera.getLogOldFolderPath());
                    } else {
                        logFiles = new File(Quarera.getLogFilePath()).getParentFile();
                    }

                    tmpFile = new File(Quarera.getAppContext().getFilesDir().getPath(), "tmp_" + System.currentTimeMillis() + ".zip");

                    LOG.debug("uploading " + tmpFile + " to " + url);

                    // Flushed before zipping so buffered log output is in the files that get
                    // compressed.
                    Quarera.flushLogs();

                    zip(logFiles, tmpFile);

                    conn = url.openConnection();
                    conn.setDoOutput(true);
                    fis = new FileInputStream(tmpFile);
                    // The whole zip is loaded into one array sized from available() and filled by
                    // a single read before the request body is written.
                    byte[] imgData = new byte[fis.available()];
                    fis.read(imgData);


                    // Parts are delimited by "--" plus the declared boundary; the Content-Type
                    // below declares this string without its first two dashes, so the full string
                    // written in the body is exactly that delimiter, and the footer adds the
                    // closing "--".
                    String boundary = "-----------------------------4664151417711";
                    String header = "";
                    header += boundary + CrLf;
                    header += "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"" + tmpFile.getName() + "\"" + CrLf;
                    header += "Content-Type: text/plain" + CrLf;
                    header += CrLf; // end of header


                    String footer = "";
                    footer += CrLf + boundary + "--" + CrLf;

                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary.substring(2));
                    // Declared length is header characters plus footer characters plus data bytes,
                    // which matches the bytes written because the header and footer are plain
                    // ASCII.
                    conn.setRequestProperty("Content-Length", String.valueOf(header.length() + footer.length() + imgData.length));

                    os = conn.getOutputStream();
                    os.write(header.getBytes());

                    // Writes the data in 1024-byte chunks, shortening the last one; e.g. 2500
                    // bytes are sent as 1024, 1024 and 452.
                    int index = 0;
                    int size = 1024;
                    do {
                        if ((index + size) > imgData.length) {
                            size = imgData.length - index;
                        }
                        os.write(imgData, index, size);
                        index += size;
                    } while (index < imgData.length);

                    os.write(footer.getBytes());
                    os.flush();

                    is = conn.getInputStream();

                    // Reads the response in 512-byte pieces until read returns 0 or -1, logging
                    // each piece.
                    byte[] data = new byte[512];
                    StringBuffer strb = new StringBuffer();
                    int len = 0;
                    do {
                        len = is.read(data);
                        if (len > 0) {
                            strb.append(new String(data, 0, len));
                            LOG.debug("upload result : " + new String(data, 0, len));
                        }
                    } while (len > 0);

                } catch (Exception e) {
                    LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
                } finally {
                    // Each stream is closed in its own try so a null or failing one does not stop
                    // the others or the temp file deletion.
                    try {
                        os.close();
                    } catch (Exception e) {
                    }
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }

            }
        });


    }

    /**
     * Reads the file backwards and returns the most recent lines, newest first, as HTML: an
     * opening "<p>" followed by each line and "<br/>". Reading stops at end of file, at the first
     * empty line or after maxLines lines; e.g. lines a, b, c with maxLines 2 give
     * "<p>c<br/>b<br/>". On error whatever was collected so far is returned.
     */
    public static String tail(File file, int maxLines) {

        ReversedLinesFileReader reader = null;
        StringBuilder strb = new StringBuilder();
        try {
            Charset charset = Charset.forName("UTF-8");
            reader = new ReversedLinesFileReader(file, 4096, charset);

            String line;
            int counter = 0;

            strb.append("<p>");
            while ((line = reader.readLine()) != null && !line.isEmpty() && counter < maxLines) {
                strb.append(line + "<br/>");
                counter++;
            }


        } catch (Throwable e) {
            ToolException.stack2string(e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return strb.toString();
    }

    /**
     * Formats the MD5 digest as 32 lowercase hex characters; adding 0x100 forces three hex digits
     * so substring(1) keeps the leading zero, e.g. byte 0x0A gives "10a" and then "0a". Errors
     * from createChecksum propagate as RuntimeException.
     */
    public static String getMD5Checksum(final File file) {
        byte[] b = createChecksum(file);
        String result = "";
        for (int i = 0; i < b.length; i++) {
            result +=
                    Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }


    /**
     * Feeds the file to MD5 in 1 KB reads until end of stream and returns the raw 16-byte digest;
     * any failure is wrapped in a RuntimeException.
     */
    private static byte[] createChecksum(final File file) {
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest complete = MessageDigest.getInstance("MD5");
            int numRead;

            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            fis.close();
            return complete.digest();
        } catch (Throwable e) {
            throw new RuntimeException(e);//NOSONAR
        } finally {
            IOUtils.closeQuietly(fis);
        }

    }


    /**
     * Square means width/height is within 1% of 1; e.g. 99x100 gives 0.01 and counts as square,
     * while 100x99 gives about 0.0101 and does not. A height of zero or less is never square.
     */
    public static boolean isSquare(int width,int height)
    {
        return height>0 && Math.abs(1-Double.valueOf(width)/height)<=0.01;
    }

    /**
     * A stored preference wins; otherwise a limit is computed from the cache folder's usable space
     * each call and not stored.
     */
    public static long getMaxCacheSize() {

        long maxCachesize = sp.getLong(PREF_CACHE_SIZE, -1);

        if (maxCachesize < 0) {

            String cachePath = Utils.getCachePath();
            final File cacheDir = new File(cachePath);

            final long usableSpace = Math.max(1, cacheDir.getUsableSpace()); // Return 0 when dir does not exists, we do not want maxCachesize = 0

            // Starting limit in megabytes, halved (never below 2) once for each threshold from
            // 1024 MB down to 2 MB that the usable space does not exceed.
            maxCachesize = 192;

            // The loop stops at the first threshold the space exceeds; e.g. 600 MB free halves
            // once at 1024 and stops at 512, giving 96 MB, while 3 GB free skips the loop and
            // keeps 192 MB. The largest threshold, 1024*1024*1024, still fits in an int.
            for (int t = 1024; t > 1 && usableSpace  <=  t*1024*1024; t = t / 2) {
                maxCachesize = Math.max(2, maxCachesize/ 2);
            }

            // Converts the megabyte figure to bytes in long arithmetic and never returns more than
            // the usable space; e.g. 1 MB free ends at 2 MB from the loop and is capped to 1 MB.
            maxCachesize = Math.min(maxCachesize * 1024 * 1024, usableSpace);

        }
        return maxCachesize;
    }

    public static void setMaxCacheSize(long size) {
        setLongProperty(PREF_CACHE_SIZE, size);
    }

    /**
     * Missing counters read as 0, so the first call stores and returns 1.
     */
    public static long incrementCount(String name) {
        long num = sp.getLong(name, 0) + 1;
        setLongProperty(name, num);
        return num;
    }

    /**
     * The increment may be negative; the new total is stored and returned.
     */
    static long incrementCount(String name, int increment) {
        long num = sp.getLong(name, 0) + increment;
        setLongProperty(name, num);
        return num;
    }

    public static long getCount(String name) {
        return sp.getLong(name, 0);
    }

    public static int getVersion() {
        return sp.getInt(PREF_VERSION, 0);
    }

    public static void setVersion(int version) {
        setIntProperty(PREF_VERSION, version);
    }

    public static int getServerVersion() {
        return sp.getInt(PREF_SERVER_VERSION, 0);
    }

    public static void setServerVersion(int version) {
        setIntProperty(PREF_SERVER_VERSION, version);
    }

    public static String getUserId() {
        return sp.getString(PREF_USERID, null);
    }

    public static void setUserId(String userId) {
        setStringProperty(PREF_USERID, userId);
    }

    /**
     * Analytics count as enabled until explicitly turned off.
     */
    public static boolean isAnalyticsEnabled() {
        return sp.getBoolean(PREF_ANALITYCS_ENABLED, true);
    }

    public static void setAnalyticsEnabled(Boolean enabled) {
        setBooleanProperty(PREF_ANALITYCS_ENABLED, enabled);
    }

    /**
     * A null value removes the key, so getStringProperty returns null for it again.
     */
    public static void setStringProperty(String property, String value) {
        SharedPreferences.Editor editor = sp.edit();

        if (value == null) {
            editor.remove(property);
        } else {
            editor.putString(property, value);
        }

        editor.apply();
    }

    public static String getStringProperty(String property) {
        return sp.getString(property, null);
    }

    public static boolean getBooleanProperty(String property) {
        return getBooleanProperty(property, false);
    }

    public static boolean getBooleanProperty(String property, boolean defaultValue) {
        return sp.getBoolean(property, defaultValue);
    }

    public static long getLongProperty(String property) {
        return sp.getLong(property, 0);
    }

    public static void setLongProperty(String property, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(property, value);
        editor.apply();
    }

    private static void setIntProperty(String property, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(property, value);
        editor.apply();
    }

    /**
     * The Boolean is unboxed by putBoolean, so value must not be null.
     */
    public static void setBooleanProperty(String property, Boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(property, value);
        editor.apply();
    }

    private static final String PREF_REFERRER = "referrer";

    public static void setReferrer(String referrer) {
        setStringProperty(PREF_REFERRER, referrer);
    }

    public static String getReferrer() {
        return sp.getString(PREF_REFERRER, null);
    }

    public static List<String> getStringList(String key) {
        return getStringList(key, false);
    }

    /**
     * Values are stored pipe-separated, so elements must not contain '|'; e.g. "a|b" gives [a, b].
     * When the key is absent, nullable chooses between null and an empty list.
     */
    public static List<String> getStringList(String key, boolean nullable) {
        ArrayList<String> res;
        final String str = sp.getString(key, null);
        if (str != null) {
            res = Lists.newArrayList(str.split("\\|"));
        } else {
            if (nullable) {
                res = null;
            } else {
                res = new ArrayList<>();
            }
        }
        return res;
    }

    /**
     * Joins with '|' in list order; Guava's Joiner throws on a null element.
     */
    public static void setStringList(String key, List<String> list) {
        setStringProperty(key, Joiner.on('|').join(list));
    }

    /**
     * A null or empty map removes the key, so getUnavailableFeatures then returns null.
     */
    public static void setUnavailableFeatures(Map<APP, String> unavailableFeatures) {
        if (unavailableFeatures == null || unavailableFeatures.isEmpty()) {
            setStringProperty(PREF_UNAVAILABLE_FEATURES, null);
        } else {
            setStringProperty(PREF_UNAVAILABLE_FEATURES, Streams.encode(unavailableFeatures));
        }
    }

    /**
     * Null when nothing is stored; otherwise the stored string is decoded by Streams.decode and
     * cast to the map type.
     */
    public static Map<APP, String> getUnavailableFeatures() {
        Map<APP, String> res;
        final String str = sp.getString(PREF_UNAVAILABLE_FEATURES, null);
        if (str != null) {
            res = (Map<APP, String>) Streams.decode(str);
        } else {
            res = null;
        }
        return res;
    }

    private static final String PREF_GCM_ID = "gcmId";

    public static String getGcmId() {
        return getStringProperty(PREF_GCM_ID);
    }

    public static void setGcmId(String gcmId) {
        setStringProperty(PREF_GCM_ID, gcmId);
    }

    /**
     * Stored as key|=|value entries joined by |;|, read back in stored order; an entry that does
     * not split into exactly two parts is logged and skipped, e.g. "k|=|" splits to just ["k"]
     * because String.split drops trailing empty strings.
     */
    public static Map<String, String> getMapProperty(String property) {
        final Map<String, String> res = new LinkedHashMap<>();
        final String str = sp.getString(property, null);
        if (str != null) {
            final String[] entries = str.split("\\|;\\|");
            for (String entry : entries) {
                String[] split = entry.split("\\|=\\|");
                if (split.length == 2) {
                    res.put(split[0], split[1]);
                } else {
                    LOG.warn("bad entry : " + entry);
                }

            }
        }
        return res;
    }

    /**
     * Same format as getMapProperty; a value that is not a number throws NumberFormatException to
     * the caller.
     */
    public static Map<String, Long> getMapLongProperty(String property) {
        final Map<String, Long> res = new LinkedHashMap<>();
        final String str = sp.getString(property, null);
        if (str != null) {
            final String[] entries = str.split("\\|;\\|");
            for (String entry : entries) {
                String[] split = entry.split("\\|=\\|");
                if (split.length == 2) {
                    res.put(split[0], Long.valueOf(split[1]));
                } else {
                    LOG.warn("bad entry : " + entry);
                }

            }
        }
        return res;
    }

    /**
     * Writes the format read by getMapProperty and getMapLongProperty using each value's toString;
     * e.g. {a=1, b=2} becomes "a|=|1|;|b|=|2". A null or empty map stores null, which
     * SharedPreferences treats as removing the key.
     */
    public static void setMapProperty(String property, Map<String, ?> map) {
        SharedPreferences.Editor editor = sp.edit();

        if (map != null && !map.isEmpty()) {
            final StringBuilder strb = new StringBuilder();
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key).toString();
                strb.append(key);
                strb.append("|=|");
                strb.append(value);
                if (it.hasNext()) {
                    strb.append("|;|");
                }
            }
            editor.putString(property, strb.toString());
        } else {
            editor.putString(property, null);
        }
        editor.apply();
        editor.commit();
    }

    public interface Callback<E> {
        /**
         * Receives a single result value.
         */
        void onResult(E e);
    }

    /**
     * All notification types share the single "printNotification" preference, which defaults to
     * true.
     */
    public static boolean isNotificationEnabled(NOTIFICATION type) {
        return sp.getBoolean("printNotification", true);
    }



    /**
     * True when more than nbSeconds have passed since the millisecond timestamp stored under the
     * preference; a missing value reads as 0 and so gives true. The 1000L factor keeps the
     * multiplication in long, so large values such as 3 000 000 seconds do not overflow.
     */
    public static boolean wasDoneAgo(String preference, int nbSeconds) {
        return (System.currentTimeMillis() - sp.getLong(preference, 0) > nbSeconds * 1000L);
    }


    /**
     * Opens a share chooser with a preformatted invitation message to the app, including the user's referral code when there is one.
     *
     * @param activity the activity which launched the new intent
     */
    public static void inviteFriend(Activity activity) {

        String str = "Check out this cool app to print your phone's photos!";

        // The referral code, when present, is added in uppercase with a discount line.
        if (ToolString.isNotBlank(Users.getUser().getReferralCode())) {
            str += "\nGet 50% OFF your first order by using the code " + Users.getUser().getReferralCode().toUpperCase(Locale.US) + ".";
        }

        str += "\n\n" + Config.MARKET_URL.replaceAll("market://details\\?id=", "https://play.google.com/store/apps/details?id=");

        // Builds a plain-text send intent with subject and message and opens the system chooser
        // with a localized title.
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setSubject("Print your phone's photos!")
                .setText(str)
                .setChooserTitle(Utils.getString(R.string.tell_your_friends))
                .startChooser();
    }
}
