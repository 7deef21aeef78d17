/*
 * Turns image URLs into BitmapDrawable objects, picking the source by URL prefix: media-store
 * thumbnails, local files, app resources, or HTTP downloads. For HTTP, getBitmapDrawable asks
 * getHttpBitmapFile for a DiskLruCache file, and if none exists ensureDownload queues a
 * DownloadRunnable on the thread pool. The runnable streams the body to a temp file through
 * downloadBitmap, records a status string and hands the file to the disk cache. downloadStatuses
 * and downloadTasks are shared by callers and workers: statuses move through QUEUED, CONNECTING,
 * CONNECTED, percent strings and then "100%", "404", "No space left" or "fail_" plus a timestamp,
 * and ensureDownload reads them to decide whether to enqueue again. Files are decoded with a
 * sample size fitted to the requested size, and every decoded drawable is stored in MemoryCache.
 */
package com.quarera.android.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.android.tools.cache.DiskLruCache;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.android.widget.BitmapDrawable;
import com.quarera.android.widget.ImageViewRenderer;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.TokenProvider;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Eagerly created single instance reached through get(), so every caller shares one executor, task
 * map and status map.
 */
public class BitmapLoader {

    private static final Logger LOG = LoggerFactory.getLogger(BitmapLoader.class);

    /**
     * Holds a scale factor, a size and an x/y offset; toString prints all five for logging.
     */
    public static class Resize {
        public float scale;
        public int width;
        public int height;
        public int x;
        public int y;

        @Override
        public String toString() {
            return "x:" + x + ", y:" + y + ", width:" + width + ", height:" + height + ", scale:" + scale;
        }
    }
    /**
     * Both values are milliseconds as passed to HttpURLConnection; the read timeout also bounds
     * how long downloadFileBlocking polls.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    private static final int DEFAULT_READ_TIMEOUT = 15000;
    private static final int BUFFER_SIZE = 1024;
    private static final String QUEUED = "QUEUED";
    private static final String CONNECTING = "CONNECTING";
    private static final String CONNECTED = "CONNECTED";
    private static final String DELAYED = "DELAYED";
    /**
     * Statuses a download holds before any body bytes arrive; the percent strings written while
     * streaming are not in this list.
     */
    public static final List<String> IN_PROGRESS = Arrays.asList(QUEUED, CONNECTING, CONNECTED, DELAYED);
    private static final String SUCCESS = "100%";
    private static final String FAIL_404 = "404";
    private static final String FAIL_NO_SPACE = "No space left";
    /**
     * Terminal failures that ensureDownload never re-queues, unlike "fail_" statuses, which are
     * retried after a pause.
     */
    public static final List<String> NO_RETRY = Arrays.asList(FAIL_404, FAIL_NO_SPACE);
    /**
     * Because the executor's LinkedBlockingDeque is unbounded, ThreadPoolExecutor only starts
     * threads beyond the core size when the queue is full, so at most six pool threads run at
     * once.
     */
    private static final int CORE_POOL_SIZE = 6;

    private static final BitmapLoader imageLoader = new BitmapLoader();

    public static BitmapLoader get() {
        return imageLoader;
    }

    /**
     * Returns the access token parameters of the given user account
     */
    private TokenProvider tokenProvider = new TokenProvider() {
        // Caches one parameter map per encoded token, so repeated calls for the same account
        // return the same map instance.
        Map<String, Map<String, String>> maps = new HashMap<>();

        // An account that Users cannot find yields a new empty map on each call rather than a
        // cached one.
        public Map<String, String> getTokenParams(APP app, String userAppId) {
            Map<String, String> result = null;
            final UserAccount userAccount = Users.getUser().getUserAccount(app, userAppId);
            if (userAccount != null) {
                String token = Utils.encode(userAccount.getToken());
                result = maps.get(token);
                if (result == null) {
                    result = new HashMap<>();
                    result.put("access_token", token);
                    maps.put(token, result);
                }
            } else {
                result = new HashMap<>();
            }
            return result;
        }
    };

    /**
     * Threads above the core size would be kept idle for up to 3600 seconds before being released.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(CORE_POOL_SIZE, 16, 3600, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    /**
     * URLs held back for later; each finished DownloadRunnable takes one of them out and passes it
     * to ensureDownload.
     */
    private Set<String> delayedDownloads = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Per URL, holds the Future while the download is queued (or the Thread in the forced path),
     * then the DownloadRunnable itself once run() starts; the entry is removed when run() ends.
     */
    private Map<String, Object> downloadTasks = new ConcurrentHashMap<>();

    private final Map<String, String> downloadStatuses = new ConcurrentHashMap<>();

    public void ensureDownload(String imageUrl) {
        ensureDownload(imageUrl, false);
    }

    /**
     * Synchronized on the loader, so reading the status and task and then storing the new ones
     * happens as one step for all callers, including workers draining delayedDownloads. Only URLs
     * starting with "http" are handled.
     */
    private synchronized void ensureDownload(String imageUrl, boolean force) {
        if (imageUrl != null && imageUrl.startsWith("http")) {
            String status = downloadStatuses.get(imageUrl);
            Object task = downloadTasks.get(imageUrl);
            if (task instanceof Future) {
                Future futureTask = (Future) task;
                // In a forced request, a download still waiting in the pool queue is cancelled so
                // that a dedicated thread can take its place.
                if (force) {
                    if (QUEUED.equals(status)) {
                        futureTask.cancel(false);
                    }
                }
                // A finished or cancelled Future counts as no task, which lets a new download be
                // queued.
                if (futureTask.isDone() || futureTask.isCancelled()) {
                    task = null;
                }
            }
            // A download whose run() has already started is stored as the runnable, not a Future,
            // so it stays non-null and no duplicate is queued.
            if (task == null) {
                // A "100%" status alone is not enough, because the disk cache may have evicted the
                // file since; in that case the download is queued again.
                if (SUCCESS.equals(status) && DiskLruCache.get().getFile(imageUrl) != null) {
                    // already downloaded and still in the disk cache
                    return;
                } else if (status != null && status.startsWith("fail_")) {
                    // it's failed let's give it a rest
                    Long failTime = Long.valueOf(status.replaceAll("fail_", ""));
                    // Backoff after a failure: if it failed at time t, a request at t+5000 ms is
                    // ignored, while one at t+9000 ms queues a new download.
                    if (System.currentTimeMillis() - failTime < 8000) {
                        LOG.debug("not enqueuing failed download yet : " + imageUrl);
                        return;
                    }
                } else if (status != null && NO_RETRY.contains(status)) {
                    // it's failed let's give it a rest and not retry
                    LOG.debug("not enqueuing not retriable download : " + imageUrl);
                    return;
                }
                // Set before submitting so that getStatus and ImageViewRenderer see the download
                // as pending straight away.
                downloadStatuses.put(imageUrl, QUEUED);
                if (force) {
                    task = new Thread(new DownloadRunnable(imageUrl));
                    ((Thread) task).start();
                } else {
                    task = executorService.submit(new DownloadRunnable(imageUrl));
                }
                // Recorded after starting; run() may already have replaced it with the runnable,
                // and this put then stores the Future or Thread again.
                downloadTasks.put(imageUrl, task);
            }
        }
    }

    /**
     * Downloads one URL to a temp file, publishes the outcome in downloadStatuses and updates the
     * disk cache.
     */
    private class DownloadRunnable implements Runnable {
        private String imageUrl;

        public DownloadRunnable(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Marks the download as running: from here on ensureDownload finds a non-Future task
            // and leaves this URL alone.
            downloadTasks.put(imageUrl, this);
            File tmpFile = null;
            try {
                // The temp name is the SHA-1 of the URL inside the cache directory, so every
                // download of the same URL uses the same path.
                tmpFile = new File(Utils.getCachePath() + File.separator + Utils.SHA1(imageUrl) + ".tmp");
                String downloadStatus = downloadBitmap(imageUrl, tmpFile);
                // The final status is stored before the cache is touched, so a failure leaves
                // "404", "No space left" or a "fail_" timestamp for ensureDownload to check.
                downloadStatuses.put(imageUrl, downloadStatus);
                if (SUCCESS.equals(downloadStatus)) {
                    // The temp file is given to the disk cache; the finally block still deletes it
                    // afterwards if it exists.
                    DiskLruCache.get().put(imageUrl, tmpFile);
                    delayedDownloads.remove(imageUrl);
                } else {
                    // On failure any cached entry for the URL is dropped, so a later request does
                    // not find stale data.
                    DiskLruCache.get().removeBitmap(imageUrl);
                    LOG.warn("download failed, removing key from cache : " + imageUrl);
                }
                // Starts at most one held-back URL per finished download; the call takes the
                // loader's lock from this worker thread.
                if (!delayedDownloads.isEmpty()) {
                    Iterator<String> it = delayedDownloads.iterator();
                    ensureDownload(it.next());
                    it.remove();
                }
            } finally {
                // Done in finally so the task entry is cleared even if downloading or caching
                // throws, which allows a later ensureDownload to start again.
                downloadTasks.remove(imageUrl);
                if (tmpFile != null && tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }

    /**
     * Examples: "/img/a.png" becomes Config.getUrl() + "/img/a.png"; URLs starting with "token"
     * are rewritten by ToolString using the account access-token parameters; anything else is
     * returned unchanged.
     */
    public String getRealUrl(String imageUrl) {
        // resolve relative urls against the configured base url
        if (imageUrl.startsWith("/")) {
            imageUrl = Config.getUrl() + imageUrl;
        } else if (imageUrl.startsWith("token")) {
            imageUrl = ToolString.getRealImageUrl(imageUrl, tokenProvider);
        }
        return imageUrl;
    }

    public BitmapDrawable getBitmapDrawable(String realUrl, int reqWidth, int reqHeight, boolean exactFit) {
        return getBitmapDrawable(realUrl, reqWidth, reqHeight, exactFit, false);
    }

    /**
     * For HTTP URLs that are not blocking, returns null while the file is not yet on disk and the
     * download has been queued; progress is reported through ImageViewRenderer.onStatusChange.
     * Blocking mode waits up to the read timeout for the file.
     */
    public BitmapDrawable getBitmapDrawable(String realUrl, int reqWidth, int reqHeight, boolean exactFit, boolean blocking) {
        BitmapDrawable tmpBitmap = null;
        if (realUrl.startsWith("local://") || realUrl.startsWith("thumblocal://")) {
            tmpBitmap = getLocalBitmap(realUrl, reqWidth, reqHeight);
        } else if (realUrl.startsWith("drawable")) {
            Integer idR = Integer.valueOf(realUrl.replaceFirst("drawable://", ""));
            Bitmap b = BitmapFactory.decodeResource(Quarera.getAppContext().getResources(), idR);
            tmpBitmap = new BitmapDrawable(b);
        } else if (realUrl.startsWith("default")) {
            Bitmap b = BitmapFactory.decodeResource(Quarera.getAppContext().getResources(), R.drawable.photo_print_launcher);
            tmpBitmap = new BitmapDrawable(b);
        } else {
            File file;
            if (blocking) {
                file = downloadFileBlocking(realUrl);
            } else {
                file = getHttpBitmapFile(realUrl);
            }
            if (file != null) {
                // A file on disk that does not decode is treated as corrupt and removed from the
                // disk cache, so the next request downloads it again.
                tmpBitmap = decodeSampledBitmapFromFile(file, reqWidth, reqHeight);
                if (tmpBitmap == null) {
                    LOG.warn(realUrl + " corrupted files, redownloading " + file.getAbsolutePath() + " : " + ToolString.formatFileSize(file.length()));
                    DiskLruCache.get().removeBitmap(realUrl);
                }
            }
        }
        if (tmpBitmap != null) {
            // Cached under the URL alone, whatever width and height were requested.
            MemoryCache.get().putBitmap(realUrl, tmpBitmap);
        }
        return tmpBitmap;
    }

    /**
     * "thumblocal" URLs load the MINI_KIND media-store thumbnail and ignore the requested size;
     * other URLs are decoded from a file path with sampling.
     */
    private BitmapDrawable getLocalBitmap(String url, int reqWidth, int reqHeight) {
        BitmapDrawable tmpBitmap = null;
        if (url.startsWith("thumblocal")) {
            Long imageID = Long.valueOf(url.split("/")[2]);
            BitmapFactory.Options resizeOption = new BitmapFactory.Options();
            resizeOption.inPurgeable = true;
            resizeOption.inInputShareable = true;
            Bitmap cachedCursorBitmap = MediaStore.Images.Thumbnails.getThumbnail(Quarera.getAppContext().getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, resizeOption);
            if (cachedCursorBitmap != null) {
                tmpBitmap = new BitmapDrawable(cachedCursorBitmap);
            }
        } else {
            File file = new File(url.replaceAll("local://", ""));
            tmpBitmap = decodeSampledBitmapFromFile(file, reqWidth, reqHeight);
        }
        return tmpBitmap;
    }

    /**
     * Errors while disconnecting are only logged, so cleanup in finally blocks cannot throw.
     */
    private void close(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Throwable e) {
                LOG.warn(e.getClass().getSimpleName() + " : " + e.getMessage());
            }
        }
    }

    /**
     * Returns "100%" on success, "404", "No space left", or "fail_" plus the current time for any
     * other failure; along the way it writes progress statuses for the URL.
     */
    private String downloadBitmap(String urlString, File destinationFile) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        // start with a 3xx code so the first request is made by the redirect loop
        int status = HttpURLConnection.HTTP_MULT_CHOICE;
        downloadStatuses.put(urlString, CONNECTING);
        int total = 0;
        String result = null;
        String message = null;
        try {
            out = new RandomAccessFile(destinationFile, "rw");
            URL url = new URL(urlString);
            int nbRedirect = 0;
            // Follows up to 10 redirects by hand, resolving each Location header against the
            // current URL; if a tenth response is still 3xx, its body is read as the image.
            while (status / 100 == 3 && nbRedirect < 10) {
                if (nbRedirect > 0) {
                    // The connection is non-null here because a previous pass of the loop created
                    // it.
                    url = new URL(url, urlConnection.getHeaderField("Location"));
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
                urlConnection.setReadTimeout(DEFAULT_READ_TIMEOUT);
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.connect();
                status = urlConnection.getResponseCode();
                downloadStatuses.put(urlString, CONNECTED);
                nbRedirect++;
            }
            // Set once headers have arrived, before the first byte is read.
            downloadStatuses.put(urlString, "0%");
            ImageViewRenderer.onStatusChange(urlString);
            in = urlConnection.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            int length = urlConnection.getContentLength();
            int maxPercent = 100;
            if (length <= 0) {
                // With an unknown content length, 1 MiB is assumed so the percent can still be
                // computed. A larger body then stays at 99% until the download completes.
                length = 1024 * 1024;
                maxPercent = 99;
            }
            int progress = -1;
            int percent;
            while ((count = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
                total += count;
                out.write(buffer, 0, count);
                // Example: length 200000 and total 50000 give 25%; with unknown length and 2000000
                // bytes read, 190 is capped to 99.
                percent = Math.min(total * 100 / length, maxPercent);
                // Status and listener are updated only when the whole percent changes, so at most
                // about a hundred updates are sent per download.
                if (progress != percent) {
                    progress = percent;
                    downloadStatuses.put(urlString, progress + "%");
                    ImageViewRenderer.onStatusChange(urlString);
                }
            }
            result = SUCCESS;
        } catch (EOFException e) {
            LOG.warn("EOFException => " + urlString);
        } catch (SocketException e) {
            LOG.warn("SocketException => " + urlString);
            Utils.notifyNetworkError();
        } catch (SSLException e) {
            LOG.warn("SSLException => " + urlString);
            Utils.notifyNetworkError();
        } catch (UnknownHostException e) {
            LOG.warn("UnknownHostException => " + urlString);
            Utils.notifyNetworkError();
        } catch (SocketTimeoutException e) {
            LOG.warn("SocketTimeoutException => " + urlString);
            Utils.notifyNetworkError();
        } catch (FileNotFoundException e) {
            LOG.warn("FileNotFoundException => 404 " + urlString);
            result = FAIL_404;
        } catch (IOException e) {
            LOG.error(e.getClass().getSimpleName() + " : " + e.getMessage());
            message = e.getMessage();
            // A full disk gets a non-retriable status; other I/O errors are reported as network
            // errors and end with a retriable timestamp.
            if (message != null && message.contains("No space left on device")) {
                result = FAIL_NO_SPACE;
            } else {
                Utils.notifyNetworkError();
            }
        } catch (Throwable t) {
            LOG.error(t.getClass().getSimpleName() + " : " + t.getMessage());
        } finally {
            // The connection, input and output are closed in finally on every path, each through a
            // helper that only logs errors.
            close(urlConnection);
            closeSilently(in);
            closeSilently(out);
        }
        // Any failure not classified above becomes "fail_" plus a timestamp, which ensureDownload
        // reads for its 8-second backoff.
        if (result == null) {
            result = "fail_" + System.currentTimeMillis();
        }
        return result;
    }

    private void closeSilently(Closeable in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable t) {
                LOG.warn(t.getClass().getSimpleName() + " : " + t.getMessage());
            }
        }
    }

    /**
     * Returns the cached file, or null after making sure a download is queued.
     */
    private File getHttpBitmapFile(String realUrl) {
        File file = DiskLruCache.get().getFile(realUrl);
        if (file == null) {
            ensureDownload(realUrl);
        }
        return file;
    }

    /**
     * Decodes with a square size bound of reqSize; null if the file did not arrive in time or did
     * not decode.
     */
    public BitmapDrawable getHttpBitmapBlocking(String httpUrl, int reqSize) {
        BitmapDrawable tmpBitmap = null;
        File file = downloadFileBlocking(httpUrl);
        if (file != null) {
            tmpBitmap = decodeSampledBitmapFromFile(file, reqSize, reqSize);
        }
        return tmpBitmap;
    }

    /**
     * Polls every 500 ms for up to the read timeout (15 s), resolving the URL on each pass; each
     * miss also calls ensureDownload, which skips a running or recently failed download. Returns
     * null on timeout.
     */
    public File downloadFileBlocking(String httpUrl) {
        File file = null;
        long t = System.currentTimeMillis();
        while (file == null && System.currentTimeMillis() - t < DEFAULT_READ_TIMEOUT) {
            file = getHttpBitmapFile(getRealUrl(httpUrl));
            if (file == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {

                }
            }
        }
        return file;
    }

    private BitmapDrawable decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // The bounds-only decode returns no bitmap but fills outWidth and outHeight; if the file
        // cannot be decoded, the second decode returns null and so does this method.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        // Calculate inSampleSize
        options.inJustDecodeBounds = false;
        // The full decode uses the computed sample size and asks for a mutable bitmap.
        options.inMutable = true;
        options.inSampleSize = calculateInSampleSize(originalWidth, originalHeight,
                reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        Bitmap decodeFile = decodeFileWithRetry(file, options, 0);
        BitmapDrawable bitmapDrawable = decodeFile == null ? null : new BitmapDrawable(decodeFile);
        if (bitmapDrawable != null) {
            // The source dimensions and the sample size used are recorded on the drawable.
            bitmapDrawable.setOriginalWidth(originalWidth);
            bitmapDrawable.setOriginalHeight(originalHeight);
            bitmapDrawable.setInSampleSize(options.inSampleSize);
        }
        return bitmapDrawable;
    }

    /**
     * On OutOfMemoryError it halves the memory cache, sleeps one second and retries, adding the
     * retry count to inSampleSize. Example from 2: the first retry uses 2, the second uses 3, and
     * a third failure rethrows the error to the caller. Any other Throwable is logged and yields
     * null.
     */
    private Bitmap decodeFileWithRetry(File file, BitmapFactory.Options options, int retries) {
        Bitmap decodeFile;
        try {
            decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            if (retries >= 2) {
                LOG.warn("OutOfMemoryError retry " + retries + " : " + file);
                throw e;
            } else {
                LOG.warn("OutOfMemoryError retry : " + (retries) + ", inSampleSize : " + options.inSampleSize + " : " + file);
                options.inSampleSize += retries;
                MemoryCache.get().clearHalf();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
                decodeFile = decodeFileWithRetry(file, options, retries + 1);
            }
        } catch (Throwable t) {
            LOG.error(ToolException.stack2string(t));
            decodeFile = null;
        }
        return decodeFile;
    }

    /**
     * Picks the divisor from the shorter side, then raises it until the sampled pixel count is at
     * most twice the requested count. Example: 4000x3000 for 400x300 gives round(3000/300)=10, and
     * 12000000/100=120000 is within the 240000 cap, so 10. For 8000x1000 at 200x200 it starts at 5
     * and rises to 10, where 8000000/100 equals the cap of 80000.
     */
    private int calculateInSampleSize(int width, int height,
                                      int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory of a single tile.
            // So we keep the sampled total pixels below twice the requested
            // pixel count, with a sample size of at most 24.
            double totalPixels = width * height;
            double totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                // Stops at 24 even when the cap is not yet met.
                if (inSampleSize >= 24) {
                    break;
                }
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns null for a URL never queued; otherwise the latest status written by ensureDownload
     * or the worker.
     */
    public String getStatus(String imageUrl) {
        return downloadStatuses.get(imageUrl);
    }

}
