/*
 * Keeps decoded bitmap drawables in an LRU cache bounded by half the JVM's maximum heap, measured
 * in bitmap bytes, alongside an unbounded concurrent map of arbitrary objects by id. One shared
 * instance is created when the class loads, and recycled bitmaps are dropped when looked up.
 */
package com.quarera.android.tools.cache;

import com.quarera.android.widget.BitmapDrawable;
import com.quarera.common.tool.ToolString;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryCache {

  private static final Logger LOG = LoggerFactory.getLogger(MemoryCache.class);

  private static final MemoryCache memoryCache = new MemoryCache();

  private Map<String, Object> objectCache = new ConcurrentHashMap<String, Object>();

  /**
   * sizeOf returns each bitmap's byte count, so the limit is in bytes: with a 256 MB heap limit
   * the cache holds up to 128 MB of pixels.
   */
  private LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 2)) {
    @Override
    protected int sizeOf(String key, BitmapDrawable bitmapDrawable)
    {
      return bitmapDrawable == null ? 0 : bitmapDrawable.getBitmap().getByteCount();
    }
  };

  private MemoryCache() {
  }

  public static MemoryCache get() {
    return memoryCache;
  }

  public String getSizeMb() {
    return ToolString.formatFileSize(cache.size()) + " / " + ToolString.formatFileSize(cache.maxSize());
  }

  public int getMaxSize() {
    return cache.maxSize();
  }

  public boolean isAlmostFull() {
    // With a 100 MB limit, anything above 90 MB counts as almost full.
    return cache.size() > cache.maxSize() * 0.9;
  }

  public BitmapDrawable getBitmapDrawable(String url) {
    BitmapDrawable bitmapDrawable = cache.get(url);
    // A recycled bitmap can no longer be drawn, so it is evicted and reported as a miss.
    if (bitmapDrawable != null && bitmapDrawable.getBitmap().isRecycled()) {
      cache.remove(url);
      bitmapDrawable = null;
    }
    return bitmapDrawable;
  }

  public void putBitmap(String url, BitmapDrawable bitmap) {
    // An existing entry for the URL is kept, not replaced by the new drawable.
    if (url == null || bitmap == null || cache.get(url) != null)
      return;
    cache.put(url, bitmap);
  }

  public void putObject(String id, Object object) {
    // A null object makes put throw NullPointerException, since ConcurrentHashMap does not accept
    // null values.
    if (id != null)
      objectCache.put(id, object);
  }

  @SuppressWarnings("unchecked")
  public <T> T getObject(String id) {
    if (id != null)
      return (T) objectCache.get(id);
    return null;
  }

  public void removeObject(String id) {
    if (id != null)
      objectCache.remove(id);
  }

  public void clear() {
    LOG.debug("clearing cache : " + ToolString.formatFileSize(cache.size()));
    // Evicts only bitmaps; the object map keeps its entries.
    cache.evictAll();
  }

  public void clearHalf() {
    LOG.debug("clearing half cache : " + ToolString.formatFileSize(cache.size()));
    cache.evictHalf();
  }
}
