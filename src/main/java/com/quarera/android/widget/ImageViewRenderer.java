/*
 * A low-priority background thread, started when the class is first loaded, loops forever
 * rendering thumbnails into registered ImageView instances. Views join through add and leave when
 * destroyed or through the two onDestroy overloads, and every access to the list synchronizes on
 * the list itself. setScrolling pauses rendering during a scroll, and the thread resumes on its
 * own 2 seconds after the last setScrolling(true). wake and onStatusChange notify the pause lock
 * so a pass runs before the 500 ms or 2 s wait ends. Each pass takes bitmaps from MemoryCache or
 * BitmapLoader, frees images of detached or background views, and shows progress or error text.
 */
package com.quarera.android.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.quarera.android.tools.BitmapLoader;
import com.quarera.android.tools.cache.MemoryCache;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageViewRenderer {

    private static final Logger LOG = LoggerFactory.getLogger(ImageViewRenderer.class);

    /**
     * Registered views; a view stays here until it is found destroyed or an onDestroy overload
     * removes it.
     */
    private final static List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * Guards scrolling and scrollingSince updates, and is the monitor the thread sleeps on so that
     * wake can cut its wait short.
     */
    private static final Object mPauseLock = new Object();

    private static final Thread renderingThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    synchronized (mPauseLock) {
                        // A scroll expires after 2000 ms: setScrolling(true) at t=10000 is cleared
                        // by a loop at t=12500, so a missing setScrolling(false) cannot stop
                        // rendering for good.
                        if (System.currentTimeMillis() - scrollingSince > 2000) {
                            scrolling = false;
                            scrollingSince = 0;
                        }
                    }

                    if (scrolling == false) {
                        renderImageViews();
                    }

                    synchronized (mPauseLock) {
                        // Sleep 2 s when the last pass left nothing pending, otherwise poll again
                        // after 500 ms to recheck loads in progress and views waiting to be
                        // attached.
                        if (allRendered) {
                            mPauseLock.wait(2000);
                        } else {
                            mPauseLock.wait(500);
                        }
                    }
                } catch (final Throwable e) {
                    // for any not runtime exception thrown it's better to just log it than kill the thread.
                    LOG.error(ToolException.stack2string(e));
                }
            }
        }
    });

    static {
        // Started in the static initializer, so the thread runs from class initialization on, even
        // before any view is added.
        renderingThread.setPriority(Thread.MIN_PRIORITY);
        renderingThread.setName("ImageView.renderingThread");
        renderingThread.start();
    }


    /**
     * Set true at the start of each pass and cleared by any view left pending; it picks the length
     * of the next wait.
     */
    protected static boolean allRendered = false;

    /**
     * Counts OutOfMemoryErrors; while above zero, rendered views of background activities may be
     * reset when the cache is almost full.
     */
    protected static int nbOOM = 0;

    static void add(final ImageView imageView) {
        synchronized (imageViews) {
            imageViews.add(imageView);
        }
    }

    static void wake() {
        wake(false);
    }

    public static void wake(boolean force) {
        // Without force, this acts only if the thread is sleeping and no scroll began in the last
        // 2 s; force clears the scroll flag and always notifies.
        if (force || (isWaiting() && System.currentTimeMillis() - scrollingSince > 2000)) {
            if (force) {
                scrolling = false;
            }
            allRendered = false;
            synchronized (mPauseLock) {
                mPauseLock.notifyAll();
            }
        }
    }

    private static boolean isWaiting() {
        return renderingThread.getState() == Thread.State.TIMED_WAITING || renderingThread.getState() == Thread.State.WAITING;
    }

    private static long scrollingSince = 0;
    private static boolean scrolling = false;

    /**
     * true records the start time used by the 2-second expiry; false also wakes the thread so
     * pending views render at once.
     */
    public static void setScrolling(final boolean scroll) {
        synchronized (mPauseLock) {
            scrolling = scroll;
            if (scrolling) {
                scrollingSince = System.currentTimeMillis();
            } else {
                scrollingSince = 0;
            }
        }

        if (!scrolling) {
            wake();
        }
    }

    private static void renderImageViews() {
        synchronized (imageViews) {
            // Assume the pass finishes everything; each branch that leaves a view pending resets
            // this to false.
            allRendered = true;
            final Iterator<ImageView> iterator = imageViews.iterator();
            while (iterator.hasNext()) {
                // Checked before each view so a scroll starting mid-pass ends the pass; the
                // remaining views wait for a later pass.
                if (ImageViewRenderer.scrolling) {
                    return;
                }
                final ImageView imageView = iterator.next();
                if (imageView.getTag() == null) {
                    continue;
                }

                final Thumbable thumbable = imageView.thumbable;

                // Branch order matters: destroyed views are dropped first, then background
                // activities, so the branches below handle only views of the front activity.
                if (imageView.destroyed) {
                    iterator.remove();
                } else if (!imageView.isCurrentActivity()) {
                    // the view belongs to an activity that is not in front:
                    // only free its image when memory is short
                    if (ImageViewRenderer.nbOOM > 0 && imageView.isRendered() && MemoryCache.get().isAlmostFull()) {
                        imageView.reset();
                    }
                    // can't do more if the activity is not resumed
                } else if (!imageView.attached && imageView.isRendered()) {
                    // saving memory
                    imageView.reset();
                } else if (!imageView.isRendered() && thumbable != null && !imageView.attached && System.currentTimeMillis() - imageView.startSetThumbable < 2000) {
                    // wait a bit to give the view a chance to be attached again (in case of scroll)
                    allRendered = false;
                } else if (!imageView.isRendered() && thumbable != null && imageView.attached) {
                    // A measured height of 0 means no layout yet; the view stays pending and is
                    // retried next pass.
                    final int reqHeight = imageView.getMeasuredHeight();
                    if (reqHeight > 0) {
                        final int reqWidth = imageView.getMeasuredWidth();

                        final String url = BitmapLoader.get().getRealUrl(thumbable.getDirectUrl(reqWidth, reqHeight));
                        BitmapDrawable bitmapDrawable = MemoryCache.get().getBitmapDrawable(url);
                        // Loads when nothing is cached or the cached copy is too low in quality
                        // for reqWidth; a null load keeps the cached lower-quality copy.
                        if (bitmapDrawable == null || bitmapDrawable.higherQualityAvailable(reqWidth)) {
                            try {
                                final BitmapDrawable loaded = BitmapLoader.get().getBitmapDrawable(url, reqWidth, reqHeight, imageView.exactFit);
                                if (loaded != null) {
                                    bitmapDrawable = loaded;
                                }
                            } catch (final OutOfMemoryError e) {
                                // bitmap may be too big or the device doesn't have enough memory.
                                // wait a bit and hope
                                imageView.setStatus("\u2022 \u2022 \u2022");
                                // After an OutOfMemoryError half the cache is freed and the view
                                // stays pending, so the load is tried again about 500 ms later.
                                MemoryCache.get().clearHalf();
                                ImageViewRenderer.nbOOM++;
                            }
                        }

                        // A drawable is applied at once; otherwise status text only appears once
                        // more than 1000 ms have passed since the thumbable was set.
                        if (bitmapDrawable != null) {
                            imageView.setThumbDrawable(thumbable, bitmapDrawable);
                        } else if (System.currentTimeMillis() - imageView.startSetThumbable > 1000) {
                            // set status if any
                            final String status = BitmapLoader.get().getStatus(url);
                            if (status != null) {
                                // Each pass moves the indicator from one to two to three bullets
                                // and back to one.
                                if (BitmapLoader.IN_PROGRESS.contains(status)) {
                                    // cycle the progress indicator
                                    if ("\u2022".equals(imageView.status)) {
                                        imageView.setStatus("\u2022\u2022");
                                    } else if ("\u2022\u2022".equals(imageView.status)) {
                                        imageView.setStatus("\u2022\u2022\u2022");
                                    } else {
                                        imageView.setStatus("\u2022");
                                    }
                                } else if (BitmapLoader.NO_RETRY.contains(status)) {
                                    imageView.setStatus(status);
                                    // continue skips the final allRendered = false, so a view that
                                    // will not be retried does not keep the thread polling every
                                    // 500 ms.
                                    continue;
                                } else {

                                    if (status.startsWith("fail_")) {
                                        // The status holds "fail_" plus a millisecond timestamp; a
                                        // failure 3400 ms ago gives retry 3 and shows "Retrying in
                                        // 6s", and from 9 s on the text is left as it was.
                                        final long errorTimestamp = Long.valueOf(status.replaceAll("fail_", ""));
                                        final int retry = (int) ((System.currentTimeMillis() - errorTimestamp) / 1000);
                                        if (retry < 9) {
                                            imageView.setStatus("Retrying in " + (9 - retry) + "s");
                                        }
                                    } else {
                                        imageView.setStatus(status);
                                    }
                                }
                            }
                        }
                    }
                    allRendered = false;
                }
            }
        }
    }

    /**
     * Destroys and unregisters each view of the given activity under the list lock, so it cannot
     * interleave with a rendering pass.
     */
    public static void onDestroy(final Activity activity) {
        synchronized (imageViews) {
            final Iterator<ImageView> iterator = imageViews.iterator();
            while (iterator.hasNext()) {
                final ImageView imageView = iterator.next();
                if (imageView.getActivity() == activity) {
                    imageView.onDestroy();
                    iterator.remove();
                }
            }
        }
    }

    // wakes the rendering thread when a load status changed, unless the user is scrolling
    public static void onStatusChange(final String url) {
        // The url is not used; any status change only cuts the thread's wait short.
        if (isWaiting() && !isScrolling()) {
            ImageViewRenderer.wake();
        }
    }

    private static boolean isScrolling() {
        return scrolling;
    }

    /**
     * Matches only views whose direct parent is the given group; deeper descendants stay
     * registered.
     */
    public static void onDestroy(final ViewGroup viewGroup) {
        synchronized (imageViews) {
            final Iterator<ImageView> iterator = imageViews.iterator();
            while (iterator.hasNext()) {
                final ImageView imageView = iterator.next();
                if (imageView.getParent() == viewGroup) {
                    imageView.onDestroy();
                    iterator.remove();
                }
            }
        }
    }

}
