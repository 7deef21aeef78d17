/*
 * Builds and caches the device's photo list by querying the Android media store, and derives local
 * albums and display titles from it. getDevicePhotos fills the static allPhotos map from the
 * external and then the internal image URI whenever the map is missing or older than 30 seconds,
 * posts an event bus notice after each reload, and then filters the cached photos by URL
 * substrings and a date window before sorting them. getDeviceAlbums groups that list by parent
 * folder. getPhotoFromMediaStore adds a single row to a cache that is already loaded. removePhoto
 * and invalidateCache change the cache directly. The path helpers and the title cleaner keep no
 * state of their own.
 */
package com.quarera.chroma.tools;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.quarera.chroma.ChromaSTR;
import com.quarera.chroma.PhotosAnalytics;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolDate;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pixel.Quarera;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;


public class MediaManager {
    /**
     * Cache keyed by each photo's full app id. It is null until the first load and is replaced by
     * a new map on every reload. The synchronized static methods lock MediaManager.class, the same
     * monitor that getPhotoFromMediaStore takes for its put.
     */
    private static Map<String, Photo> allPhotos;
    /**
     * Columns requested by both media store queries; every column index read from a cursor below
     * is looked up by one of these names.
     */
    private static String[] proj = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION
    };

    /**
     * Time in milliseconds of the last full load or single-row addition. A value of 0 makes the
     * next getDevicePhotos call reload, because the computed age is then far above 30000.
     */
    private static long lastDevicePhotosLoaded = 0;

    /**
     * YYYYMM only parses the trailing year/month token of a title. MMMM_YYYY and MMM_YY render
     * that date as a full month name with a four-digit year, or as an abbreviated month with a
     * two-digit year, both in the default locale.
     */
    private static final SimpleDateFormat MMMM_YYYY = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private static final SimpleDateFormat YYYYMM = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
    private static final SimpleDateFormat MMM_YY = new SimpleDateFormat("MMM yy", Locale.getDefault());

    /**
     * Returns the album's thumb title, rewritten only for non-local albums that are streams or
     * come from Twitter. For those, the last space-separated word is parsed as a year/month and
     * replaced by a per-app prefix followed by the formatted month; bShort selects the short form.
     * Local albums, other non-stream albums, and titles that fail to parse come back unchanged.
     */
    public static String cleanAlbumTitle(Album album, boolean bShort) {
        String title = album.getThumbTitle();
        if (album.getApp() != APP.LOCAL) {
            try {
                if (album.isStream() || album.getApp() == APP.TWITTER) {
                    // the last word of the title holds the "yyyy/MM" date
                    Date date = YYYYMM.parse(title.split(" ")[(title.split(" ").length - 1)]);
                    // Each app and type pair maps to a fixed prefix. Dropbox and Google shorten
                    // their prefix when bShort is set, while the Facebook prefixes stay the same
                    // and only the date format changes.
                    if (album.getApp() == APP.DROPBOX && album.getType() == Album.TYPE.MOBILE) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Camera Up. ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Camera Uploads ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.MOBILE) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Mobile ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Mobile ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.WALL) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Timeline ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Timeline ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.TAGGED) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Tagged ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Tagged ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else if (album.getApp() == APP.FACEBOOK && album.getType() == Album.TYPE.PROFILE) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Profile ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Profile ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else if (album.getApp() == APP.GOOGLE && album.getType() == Album.TYPE.MOBILE) {
                        if (bShort) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Instant Up. ");
                            builder.append(MMM_YY.format(date));
                            title = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("Instant Upload ");
                            builder.append(MMMM_YYYY.format(date));
                            title = builder.toString();
                        }
                    } else {
                        // Twitter albums, and streams from any other app or type, get the full
                        // month name and year with no prefix.
                        title = MMMM_YYYY.format(date);
                    }
                }
            } catch (Throwable e) {
                // Any failure, such as a last word that is not a year/month or a null title,
                // leaves title as it was read from the album.
                Timber.w("Error while cleaning album title: " + title);
            }
        }

        return title;
    }

    /**
     * Groups the unfiltered device photo list by parent folder path and builds one local mobile
     * album per folder. Each album is titled with the folder's last path segment, sized by its
     * photo count, and uses the first photo after sorting as both its cover and its creation date.
     * The result is empty without read permission, and its order follows HashMap iteration, which
     * is unspecified.
     */
    public static List<Album> getDeviceAlbums() {
        List<Album> albums = new ArrayList();
        HashMap<String, List<Photo>> photosByParent = new HashMap();
        // Null dates disable both date bounds, and the overload used passes an empty exclude
        // array, so every cached photo is grouped.
        Iterator<Photo> photoIterator = getDevicePhotos(null,null).iterator();
        while (photoIterator.hasNext()) {
            Photo current = photoIterator.next();
            String parentId = current.getParentId();
            if (photosByParent.get(parentId) != null) {
                photosByParent.get(parentId).add(current);
            } else {
                List<Photo> parentPhotos = new ArrayList();
                parentPhotos.add(current);
                photosByParent.put(parentId, parentPhotos);
            }
        }

        Iterator<String> parentIterator = photosByParent.keySet().iterator();
        while (parentIterator.hasNext()) {
            String s = parentIterator.next();
            List<Photo> photos = photosByParent.get(s);
            // The sort decides which photo becomes the cover. Every group holds at least one
            // photo, so get(0) always finds one.
            ToolDate.sortByDateCreationOrDateImport(photos);
            Photo mp = photos.get(0);
            Album album = new Album();
            // For example, a folder path ending in "/DCIM/Camera" gives the title "Camera", while
            // the full path is kept as the album's local id.
            album.setTitle(MediaManager.getFileName(s));
            album.setAppId(APP.LOCAL, s);
            album.setDateCreation(mp.getDateCreation());
            album.setCover(mp);
            album.setSize(photos.size());
            album.setType(Album.TYPE.MOBILE);
            albums.add(album);
        }

        return albums;
    }

    /**
     * Reads only the cache and never triggers a query. Returns null before the first load or for
     * an id the cache does not hold.
     */
    public static Photo getDevicePhoto(String fullAppId) {
        if (allPhotos != null) {
            return allPhotos.get(fullAppId);
        }
        return null;
    }

    /**
     * Uses the date taken, then the date added, then the file's last modification date.
     */
    private static Date getDevicePhotoDate(Cursor cr, int dateTakenColumn, int dateAddedColumn, int dataColumn) {
        Date date = null;
        // The date-taken value is read as milliseconds since the epoch; the date-added column is
        // consulted only when this value is blank.
        String value = cr.getString(dateTakenColumn);
        try {
            if (ToolString.isBlank(value)) {
                // The length test picks the unit. A 10-digit value such as 1500000000 is treated
                // as seconds and multiplied by 1000, while a 13-digit value is used as
                // milliseconds.
                value = cr.getString(dateAddedColumn);
                if (ToolString.isNotBlank(value)) {
                    // values of up to 10 digits are in seconds
                    date = value.trim().length() <= 10 ? new Date(Long.valueOf(value) * 1000) : new Date(Long.valueOf(value));
                }
            } else {
                date = new Date(Long.valueOf(value));
            }
        } catch (Throwable e) {
            // A value that does not parse as a long ends up here with date still null, so the file
            // fallback below applies.
            Timber.w(e.getClass().getSimpleName() + " : " + e.getMessage());
        }

        // Reached when both columns are blank or unparsable. File.lastModified returns 0 for a
        // file that does not exist, so the result is then the epoch rather than null.
        if (date == null) {
            File file = new File(cr.getString(dataColumn));
            date = new Date(file.lastModified());
        }

        return date;
    }

    /**
     * Returns the same photo if its file can still be found, otherwise null. The text after
     * "LOCAL" and one further character of the full app id is tried as a path first, then the URL
     * from PhotoManager.getPhotoUrl. Ids without "LOCAL" always give null.
     */
    public static Photo getDevicePhotoFromFile(Photo photo){
        String fullAppId = photo.getFullAppId();
        if (fullAppId.contains("LOCAL")){
            String s = fullAppId.substring(fullAppId.indexOf("LOCAL") + 6);
            if(new File(s).exists()){
                return photo;
            }
            String photoUrl = PhotoManager.getPhotoUrl(photo);
            if(new File(photoUrl).exists()){
                return photo;
            }
        }
        return null;
    }

    /**
     * Delegates with an empty exclude array. Because every overload locks the class, the nested
     * call re-enters the same monitor.
     */
    public synchronized static List<Photo> getDevicePhotos(Date dateBefore, Date dateAfter) {
        return getDevicePhotos(dateBefore, dateAfter, new String[]{});
    }

    /**
     * Returns the last path segment, stripping trailing slashes one recursive call at a time:
     * "/a/b/" gives "b". A path with no slash after index 0, such as "b" or "/b", gives an empty
     * string.
     */
    public static String getFileName(String path) {
        String returnValue;

        if (path.endsWith("/")) {
            returnValue = getFileName(path.substring(0, path.length() - 1));
        } else {
            int lastSlash = path.lastIndexOf("/");
            if (lastSlash > 0) {
                returnValue = path.substring(lastSlash + 1);
            } else {
                returnValue = "";
            }
        }

        return returnValue;
    }

    /**
     * "/a/b/c.jpg" gives "/a/b", which is the folder id that getDeviceAlbums groups on. Trailing
     * slashes are stripped first, and a path with no slash after index 0 gives "/".
     */
    public static String getParentPath(String path) {
        String returnValue;

        if (path.endsWith("/")) {
            returnValue = getParentPath(path.substring(0, path.length() - 1));
        } else {
            int lastSlash = path.lastIndexOf("/");
            if (lastSlash > 0) {
                returnValue = path.substring(0, lastSlash);
            } else {
                returnValue = "/";
            }
        }

        return returnValue;
    }

    /**
     * Reads a single URI and returns the first row as a photo. If the cache is loaded, the photo is
     * added to it and the cache is marked fresh. Returns null for a null cursor, an empty cursor or any error. This
     * row skips the /system and /product path filter.
     */
    public static Photo getPhotoFromMediaStore(Uri uri) {

        Cursor cr = null;
        Photo photo = null;
        try {
            // Queries only the given URI, with the same projection as the bulk load, so the column
            // lookups below match it.
            cr = Quarera.getAppContext().getContentResolver().query(uri, proj, null, null, null);
            if (cr != null) {
                Timber.d(uri + " cursor count : " + cr.getCount());
                int idColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int dataColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int dateAddedColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                int dateTakenColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                int displayNameColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                int widthColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                int heightColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                // Orientation is looked up with getColumnIndex, which returns -1 when the column
                // is absent, so rotation is optional. The other lookups throw when a column is
                // missing, which leads to the catch and a null result.
                int orientationColumn = cr.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop does not run and the method returns null.
                cr.moveToFirst();
                int maxScreenSizePx = ScreenSizeManager.getMaxScreenSizePx();
                while (!cr.isAfterLast()) {

                    String id = "" + cr.getInt(idColumn);
                    String path = cr.getString(dataColumn);

                    Date date = getDevicePhotoDate(cr, dateTakenColumn, dateAddedColumn, dataColumn);

                    String displayName = cr.getString(displayNameColumn);

                    // Width and height start at -1, so a row whose size cannot be read falls
                    // through to the single-dimension version below.
                    int width = -1;
                    int height = -1;
                    if (widthColumn > 0) {
                        width = cr.getInt(widthColumn);
                        height = cr.getInt(heightColumn);
                        if (width == 0 && height == 0) {
                            // size unknown to the media store: read it from the file header
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // With inJustDecodeBounds set, the decode only fills outWidth and
                            // outHeight and allocates no pixels; if the file cannot be decoded,
                            // both stay at -1.
                            BitmapFactory.decodeFile(path, options);
                            height = options.outHeight;
                            width = options.outWidth;
                        }
                    }

                    // A row without a date is skipped and the cursor advances; the first row that
                    // has a date is built and returned.
                    if (date != null) {
                        photo = new Photo();
                        photo.setAppId(APP.LOCAL, id);
                        photo.setDateCreation(date);
                        photo.setDateImport(date);
                        photo.setParentId(getParentPath(path));
                        photo.setTitle(displayName);
                        String url = "local://" + path;

                        if (width > 0 && height > 0) {
                            photo.addVersion(Integer.valueOf(width), Integer.valueOf(height), url);
                        } else {
                            // When the size is unknown, a single version keyed by the largest
                            // screen dimension is added instead.
                            photo.addVersion(Integer.valueOf(maxScreenSizePx), url);
                        }

                        if (orientationColumn >= 0) {
                            photo.setRotation(cr.getInt(orientationColumn));
                        }

                        // Images under these two folder names are tagged as collage or stickers
                        // through the description.
                        if (path.contains("/PelreDor/Collage")) {
                            photo.setDescription("collage");
                        } else if (path.contains("/PelreDor/stickers_")) {
                            photo.setDescription("stickers");
                        }

                        // Takes the same monitor as the synchronized methods, so this put cannot
                        // interleave with a reload. Refreshing the timestamp also postpones the
                        // next reload by a further 30 seconds.
                        synchronized (MediaManager.class) {
                            if (allPhotos != null) {
                                allPhotos.put(photo.getFullAppId(), photo);
                                lastDevicePhotosLoaded = System.currentTimeMillis();
                            }
                        }
                        return photo;
                    }
                    cr.moveToNext();
                }
            } else {
                Timber.w("cursor null for " + uri);
            }
        } catch (Throwable e) {
            Timber.w(ToolException.stack2string(e));
        } finally {
            // Runs on every exit, including the early return of the photo above.
            if (cr != null) {
                cr.close();
            }
        }

        return null;
    }

    /**
     * Leaves the map in place but marks it stale, so the next getDevicePhotos call reloads it;
     * until then getDevicePhoto still answers from the old map.
     */
    public static void invalidateCache() {
        lastDevicePhotosLoaded = 0;
    }

    /**
     * Inserts a media store row for the file on a background executor and returns at once. The
     * MIME type is set to JPEG whatever the file is, errors are only logged, and the cache is not
     * touched here.
     */
    public static void refreshMedia(final File file) {
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    Quarera.getAppContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                } catch (Throwable e) {
                    Timber.e(ToolException.stack2string(e));
                }
            }
        });
    }

    /**
     * Removes the entry by full app id without changing the timestamp. The next reload brings the
     * photo back if the media store still lists it.
     */
    public synchronized static void removePhoto(Photo info) {
        if (allPhotos != null) {
            allPhotos.remove(info.getFullAppId());
        }
    }

    /**
     * A null exclude becomes a one-element array holding null, which the filter loop skips.
     */
    public synchronized static List<Photo> getDevicePhotos(Date dateBefore, Date dateAfter, String exclude) {
        return getDevicePhotos(dateBefore, dateAfter, new String[]{exclude});
    }

    /**
     * Returns device photos from the cache, filtered and sorted, reloading the cache first when
     * needed. Without read permission the result is empty and the cache is left untouched. A photo
     * is kept when its URL contains none of the non-null excludes and its date falls strictly
     * after dateBefore and strictly before dateAfter; a null bound leaves that side open.
     */
    public synchronized static List<Photo> getDevicePhotos(Date dateBefore, Date dateAfter, String[] excludes) {
        List<Photo> result = new ArrayList();

        if (!PermissionsManager.checkPermission(Quarera.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return result;
        }

        // the media store is queried again only when the cache is older than 30 seconds
        long cacheAge = System.currentTimeMillis() - lastDevicePhotosLoaded;
        // Example: after a load at time t, a call at t+31000 ms sees an age of 31000, which is
        // over 30000, so the map is rebuilt; a call at t+20000 reuses it.
        if (allPhotos == null || cacheAge > 30000) {
            long start = System.currentTimeMillis();
            // A new map replaces the old one, so photos deleted from the media store disappear on
            // reload.
            allPhotos = new HashMap();
            // External images are read before internal ones. If both URIs yield the same full app
            // id, the internal row overwrites the external one because it is put later.
            Iterator<Uri> uriIterator = Arrays.asList(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI).iterator();
            while (uriIterator.hasNext()) {
                Uri uri = uriIterator.next();

                Cursor cr = null;
                try {
                    // Each URI has its own try block, so a failure on one still lets the other
                    // load.
                    cr = Quarera.getAppContext().getContentResolver().query(uri, proj, null, null, null);
                    if (cr == null) {
                        Timber.w("cursor null for " + uri);
                    } else {
                        Timber.d(uri + " cursor count : " + cr.getCount());
                        int idColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                        int dataColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        int dateAddedColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                        int dateTakenColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN);
                        int displayNameColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                        int widthColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH);
                        int heightColumn = cr.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT);
                        int orientationColumn = cr.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                        // Rows are built the same way as in getPhotoFromMediaStore, except that
                        // every dated row is kept rather than only the first.
                        cr.moveToFirst();
                        int maxScreenSizePx = ScreenSizeManager.getMaxScreenSizePx();
                        while (!cr.isAfterLast()) {

                            String id = "" + cr.getInt(idColumn);
                            String path = cr.getString(dataColumn);
                            Date date = MediaManager.getDevicePhotoDate(cr, dateTakenColumn, dateAddedColumn, dataColumn);

                            String displayName = cr.getString(displayNameColumn);

                            int width = -1;
                            int height = -1;
                            if (widthColumn > 0) {
                                width = cr.getInt(widthColumn);
                                height = cr.getInt(heightColumn);
                                if (width == 0 && height == 0) {
                                    // size unknown to the media store: read it from the file header
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(path, options);
                                    height = options.outHeight;
                                    width = options.outWidth;
                                }
                            }

                            if (date != null) {
                                Photo photo = new Photo();
                                photo.setAppId(APP.LOCAL, id);
                                photo.setDateCreation(date);
                                photo.setDateImport(date);
                                photo.setParentId(MediaManager.getParentPath(path));
                                photo.setTitle(displayName);
                                String url = "local://" + path;

                                if (width > 0 && height > 0) {
                                    photo.addVersion(Integer.valueOf(width), Integer.valueOf(height), url);
                                } else {
                                    photo.addVersion(Integer.valueOf(maxScreenSizePx), url);
                                }
                                if (orientationColumn >= 0) {
                                    photo.setRotation(cr.getInt(orientationColumn));
                                }
                                if (path.contains("/PelreDor/Collage")) {
                                    photo.setDescription("collage");
                                } else if (path.contains("/PelreDor/stickers_")) {
                                    photo.setDescription("stickers");
                                }
                                // system images are not user photos
                                if (!path.startsWith("/system") && !path.startsWith("/product")) {
                                    allPhotos.put(photo.getFullAppId(), photo);
                                }
                            }
                            cr.moveToNext();

                        }

                    }
                } catch (Throwable e) {
                    // An exception partway through a cursor keeps the rows already put for that
                    // URI.
                    Timber.w(ToolException.stack2string(e));
                } finally {
                    if (cr != null) {
                        cr.close();
                    }
                }
            }

            Timber.i(allPhotos.size() + " device photos loaded in " + ToolString.formatDuration(System.currentTimeMillis() - start) + ", was cached for " + ToolString.formatDuration(cacheAge));

            // The timestamp is set even if both queries failed, so an empty map is then reused for
            // 30 seconds.
            lastDevicePhotosLoaded = System.currentTimeMillis();

            // Subscribers receive the plain string constant as the event, posted while the class
            // lock is still held.
            EventBus.getDefault().post(ChromaSTR.devicePhotosLoaded);
        } else {
            Timber.d(allPhotos.size() + " device photos cached for " + ToolString.formatDuration(cacheAge));
        }

        // The whole cache is scanned on every call, so even a cached result costs a full pass and
        // a sort.
        Iterator<Photo> photoIterator = allPhotos.values().iterator();
        while (photoIterator.hasNext()) {
            Photo photo = photoIterator.next();

            boolean included = true;
            if (excludes.length > 0) {
                for (String exclude : excludes) {
                    // Excludes match as substrings of the URL from PhotoManager, so a folder name
                    // excludes every photo beneath that folder.
                    if (exclude != null && PhotoManager.getPhotoUrl(photo).contains(exclude)) {
                        included = false;
                        break;
                    }
                }
            }
            // Dates come from PhotoManager.getPhotoDate. A photo whose date equals a bound is left
            // out, because before and after are strict comparisons.
            Date date = PhotoManager.getPhotoDate(photo);
            if (included && (dateBefore == null || dateBefore.before(date)) && (dateAfter == null || dateAfter.after(date))) {
                result.add(photo);
            }
        }


        long sortStart = System.currentTimeMillis();
        // Ordering is delegated to PhotoManager; the next line logs only the sort's duration in
        // milliseconds.
        PhotoManager.orderByDate(result);
        Timber.d("" + (System.currentTimeMillis() - sortStart));
        Timber.d(result.size() + " filtered photos");

        // Reports the size of the whole cache rather than the filtered result, and does so on
        // every call, including calls served from the cache.
        PhotosAnalytics.trackDevicePhotos(allPhotos.size());

        return result;
    }
}
