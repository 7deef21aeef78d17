/*
 * Stores Model objects, lists of them and image files in a size-bounded on-disk cache built on
 * ICSDiskLruCache, using protostuff runtime schemas to turn objects into bytes. Single objects are
 * keyed by their runtime class's simple name plus the given id, lists by a sanitized name plus the
 * SHA-1 of an id string, and images by "bitmap_" plus the SHA-1 of their identifier. Writes go
 * through an editor that is committed on success and aborted on failure, mostly on one background
 * thread. Reads open the committed file directly and remove the entry when nothing usable comes
 * out. The shared instance is created lazily by get and dropped by clearCache or reset, so the
 * next get reopens the cache directory.
 */
package com.quarera.android.tools.cache;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtostuffIOUtil;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.runtime.RuntimeSchema;
import com.quarera.android.tools.Utils;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.interfaces.Model;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiskLruCache {

  private static final Logger LOG = LoggerFactory.getLogger(DiskLruCache.class);

  /**
   * Lazily created shared instance; set back to null by clearCache and reset so the next get
   * builds a fresh one.
   */
  private static DiskLruCache instance;
  private ICSDiskLruCache mICSDiskCache;

  private final static String ID = "id";

  /**
   * Holds one protostuff schema per class so each schema is built once; only touched inside the
   * synchronized getSchema.
   */
  private static Map<Class, Schema> schemas = new HashMap<Class, Schema>();

  /**
   * One worker thread at most with an unbounded queue, so queued writes run one after another in
   * submission order; with zero core threads the worker ends after 60 idle seconds.
   */
  private final ExecutorService executorService = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

  public static DiskLruCache get() {
    if (instance == null)
      instance = new DiskLruCache();
    return instance;
  }

  /**
   * Opens the cache at the directory and size limit given by Utils with app version 1 and one
   * value per entry; an IOException is rethrown unchecked, so get fails rather than returning an
   * instance without a cache.
   */
  private DiskLruCache() {
    try {
      mICSDiskCache = ICSDiskLruCache.open(new File(Utils.getCachePath()), 1, 1, Utils.getMaxCacheSize());
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Queues the write and returns at once, so a get issued right after may not see the new value
   * yet.
   */
  public <T extends Model> void put(final String id, final T model) {
    executorService.submit(new Runnable() {
      @Override
      public void run()
      {
        OutputStream out = null;
        ICSDiskLruCache.Editor editor = null;
        try {
          // When edit gives null, nothing is written and nothing is logged.
          editor = mICSDiskCache.edit(model.getClass().getSimpleName() + "_" + id);
          if (editor != null) {
            synchronized (editor) {
              out = editor.newOutputStream(0);
              serialize(model, out);
              editor.commit();
            }
          }
        } catch (Throwable e) {
          // Any failure, including a serialization error, aborts the edit instead of committing
          // partly written data.
          LOG.error(ToolException.stack2string(e));
          if (editor != null) {
            try {
              editor.abort();
            } catch (Throwable ignored) {
              // fail silently
            }
          }
        } finally {
          if (out != null) {
            try {
              out.close();
            } catch (IOException e) {
              // fail silently
            }
          }
        }

      }
    });
  }

  /**
   * Stores the list under k with the fixed id string "id", so each k holds one list.
   */
  public <T extends Model> void putAll(String k, List<T> models, boolean async) {
    putAll(k, ID, models, async);
  }

  public <T extends Model> void putAll(String k, String id, List<T> models, boolean async) {
    if (id != null) {
      // Hashing the id with SHA-1 turns any string, such as criteria keys, into a fixed-length key
      // part.
      final String key = ToolString.sanitizeFileName(k) + "_" + Utils.SHA1(id);
      // Copies the caller's list so later changes to it do not alter what the queued task writes.
      final ArrayList<T> objects = new ArrayList<T>(models);
      Runnable task = new Runnable() {
        @Override
        public void run()
        {
          OutputStream out = null;
          ICSDiskLruCache.Editor editor = null;
          try {
            editor = mICSDiskCache.edit(key);
            if (editor != null) {
              synchronized (editor) {
                out = editor.newOutputStream(0);
                // An empty list is committed as zero bytes, because serializeList reads the first
                // element's class and cannot take an empty list.
                if (!objects.isEmpty())
                  serializeList(objects, out);
                editor.commit();
              }
              mICSDiskCache.flush();
            }
          } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
            if (editor != null) {
              try {
                editor.abort();
              } catch (Throwable ignored) {
                // fail silently
              }
            }
          } finally {
            if (out != null) {
              try {
                out.close();
              } catch (IOException e) {
                // fail silently
              }
            }
          }
        }
      };
      // With async false the write finishes on the caller's thread before putAll returns.
      if (async) {
        executorService.submit(task);
      }else{
        task.run();
      }
    }
  }

  <T extends Model> Result<T> getAll(String k, Class<T> jclass, int perPage, int page) {
    return getAll(k, ID, jclass, perPage, page);
  }

  public <T extends Model> Result<T> getAll(String k, Class<T> jclass) {
    return getAll(k, ID, jclass, 0, -1);
  }

  public <T extends Model> Result<T> getAll(String k, String id, Class<T> jclass) {
    return getAll(k, id, jclass, 0, -1);
  }

  /**
   * Builds the same key as putAll with the same k and id; a page of -1 or a perPage of 0 returns
   * the whole list.
   */
  public <T extends Model> Result<T> getAll(String k, String id, Class<T> jclass, int perPage, int page) {
    Result<T> result = null;
    FileInputStream input = null;
    File file = null;
    if (id != null) {
      String key = ToolString.sanitizeFileName(k) + "_" + Utils.SHA1(id);
      try {
        file = mICSDiskCache.getCleanFile(key);
        if (file != null && file.exists()) {
          input = new FileInputStream(file);
          result = deserializeList(input, jclass, perPage, page);
          if (result != null) {
            // Stamps the result with the file's modification time, which is when the list was last
            // committed.
            result.lastModified = file.lastModified();
          }
        }
      } catch (Throwable e) {
        LOG.error(ToolException.stack2string(e));
      } finally {
        try {
          if (input != null)
            input.close();
          // When a clean-file path was obtained but no result came out (missing file or failed
          // read), the entry is removed so later calls do not hit the same data.
          if (file != null && result == null)
            mICSDiskCache.remove(key);
        } catch (IOException e) {
          // fail silently
        }
      }
    }
    return result;
  }


  public <T extends Model> Result<T> getAll(Criteria criteria, Class<T> jclass) {
    // Criteria lists live under the fixed name "criteria" with toStringKeys as the hashed id, the
    // same key putAll(Criteria, ...) writes.
    return getAll("criteria", criteria.toStringKeys(), jclass, 0, -1);
  }

  public <T extends Model> Result<T> getAll(Criteria criteria, Class<T> jclass, int perPage, int page) {
    return getAll("criteria", criteria.toStringKeys(), jclass, perPage, page);
  }

  public <T extends Model> void putAll(Criteria criteria, List<T> models, boolean async) {
    putAll("criteria", criteria.toStringKeys(), models, async);
  }

  public <T extends Model> T get(String id, Class<T> jclass) {
    T object = null;
    FileInputStream input = null;
    File file = null;
    // Matches the key put(id, model) builds from the model's runtime class, so asking with a
    // superclass misses an entry written for a subclass.
    String key = jclass.getSimpleName() + "_" + id;
    try {
      file = mICSDiskCache.getCleanFile(key);
      // A zero-length file is treated as missing, and the finally block then removes the entry.
      if (file != null && file.exists() && file.length() > 0) {
        input = new FileInputStream(file);
        object = deserialize(input, jclass);
      }
      else {
        LOG.warn("Failed to instantiate : " + jclass + " : " + id + ", file:" + file);
      }
    } catch (Throwable e) {
      LOG.error(ToolException.stack2string(e));
    } finally {
      try {
        if (input != null)
          input.close();
        if (file != null && object == null)
          mICSDiskCache.remove(key);
      } catch (Throwable e) {
        // fail silently
      }
    }
    return object;
  }

  /**
   * Puts a bitmap in the disk cache.
   *
   * @param data   Unique identifier for the bitmap to store
   * @param tmpFile A readable tempoirary file
   */

  public void put(String data, File tmpFile) {
    String key = "bitmap_" + Utils.SHA1(data);
    ICSDiskLruCache.Editor editor = null;
    try {
      editor = mICSDiskCache.edit(key);
      if (editor != null) {
        synchronized (editor) {
          File dirtyFile = editor.getDirtyFile(0);
          // The temp file becomes the entry's pending value by rename, so no bytes are copied; the
          // commit in the finally block then publishes it.
          tmpFile.renameTo(dirtyFile);
        }
      }
    } catch (IOException e) {
      LOG.error(ToolException.stack2string(e));
    } finally {
      try {
        // Commits whenever an editor was obtained, including after an IOException from
        // getDirtyFile.
        if (editor != null)
          editor.commit();
      } catch (IOException e) {
        // fail silently
      }
    }
  }

  /**
   * Removes a bitmap from the disk cache.
   *
   * @param data Unique identifier for the bitmap to remove
   * @return True if the image was correctly removed
   */
  public boolean removeBitmap(String data) {
    // Uses the same "bitmap_" plus SHA-1 key as put(String, File).
    String key = Utils.SHA1(data);
    boolean remove = false;
    try {
      remove = mICSDiskCache.remove("bitmap_" + key);
    } catch (Throwable e) {
      LOG.error(ToolException.stack2string(e));
    }
    return remove;
  }

  /**
   * Get an image from the disk cache.
   *
   * @param data Unique identifier for the bitmap to look up
   * @return The file is exist, else null
   */
  public File getFile(String data) {
    String key = Utils.SHA1(data);
    File target = null;

    try {
      // Returns whatever path getCleanFile gives for the key, or null on IOException; the file at
      // that path may not exist.
      target = mICSDiskCache.getCleanFile("bitmap_" + key);
    } catch (IOException e) {
      LOG.error(ToolException.stack2string(e));
    }
    return target;
  }

  /**
   * Deletes the disk cache and drops the shared instance.
   */
  public static void clearCache() {
    if (instance != null) {
      try {
        // The shared instance is dropped even if delete fails, so the next get opens the cache
        // anew.
        instance.mICSDiskCache.delete();
      } catch (IOException e) {
        LOG.error(ToolException.stack2string(e));
      }
    }
    instance = null;
  }

  public static void reset() {
    if (instance != null) {
      try {
        // Closes the cache without deleting its files, so the next instance can read the existing
        // entries.
        instance.mICSDiskCache.close();
      } catch (IOException e) {
        LOG.error(ToolException.stack2string(e));
      }
    }
    instance = null;
  }

  /**
   * Synchronized because the shared HashMap is reached from the writer thread and from callers.
   */
  private static synchronized <T> Schema<T> getSchema(Class<T> jclass) {
    Schema<T> schema = schemas.get(jclass);
    if (schema == null) {
      schema = RuntimeSchema.getSchema(jclass);
      schemas.put(jclass, schema);
    }

    return schema;
  }

  public static void serialize(Object object, OutputStream out) throws IOException {
    Schema schema = getSchema((Class) object.getClass());
    // Writes in protostuff's graph format, which keeps shared and cyclic references; deserialize
    // reads it back with GraphIOUtil.mergeFrom, so both sides must use the graph format.
    GraphIOUtil.writeTo(out, object, schema, LinkedBuffer.allocate(1024));
  }

  public static void serializeList(List objects, OutputStream out) throws IOException {
    // The schema comes from the first element, so every element is written with that class's
    // schema.
    Schema schema = getSchema((Class) objects.get(0).getClass());
    ProtostuffIOUtil.writeListTo(out, objects, schema, LinkedBuffer.allocate(1024));
  }

  public static void serializeList(List objects, OutputStream out, InputStream in, boolean head) throws IOException {
    Schema schema = getSchema((Class) objects.get(0).getClass());
    // Merges the new objects with the list already readable from in, as writeListTo describes.
    writeListTo(out, objects, schema, LinkedBuffer.allocate(1024), in, head);

  }

  public static <T extends Model> T deserialize(InputStream input, Class<T> jclass) throws IOException {
    try {
      // Needs an accessible no-argument constructor; InstantiationException and
      // IllegalAccessException are logged and give null.
      T object = jclass.newInstance();
      Schema<T> schema = RuntimeSchema.getSchema(jclass);
      GraphIOUtil.mergeFrom(input, object, schema);
      // An object whose id is still null after reading counts as unreadable and gives null, which
      // makes get remove the entry.
      if (object.getId() != null) {
        return (T) object;
      }
      else {
        LOG.warn("Failed to instantiate : " + jclass);
      }
    } catch (InstantiationException e) {
      LOG.error(ToolException.stack2string(e));
    } catch (IllegalAccessException e) {
      LOG.error(ToolException.stack2string(e));
    }
    return null;
  }

  public static <T extends Model> Result<T> deserializeList(InputStream input, Class<T> jclass, int perPage, int page) throws IOException {
    // Reads the plain list format written by serializeList, not the graph format used for single
    // objects.
    Schema<T> schema = getSchema(jclass);
    Result<T> objects = parseListFrom(input, schema, perPage, page);
    return objects;
  }

  /**
   * Writes the list already stored in {@code in} together with {@code objects}: the new objects
   * first when head is true, after the stored ones otherwise.
   */
  private static void writeListTo(OutputStream out, List objects, Schema schema, LinkedBuffer buffer, InputStream in, boolean head) throws IOException {
    List combined = new java.util.ArrayList();
    List stored = in != null ? ProtostuffIOUtil.parseListFrom(in, schema) : java.util.Collections.emptyList();
    if (head) {
      combined.addAll(objects);
      combined.addAll(stored);
    } else {
      combined.addAll(stored);
      combined.addAll(objects);
    }
    ProtostuffIOUtil.writeListTo(out, combined, schema, buffer);
  }

  /**
   * Reads the stored list and keeps one page of it: page -1 (or perPage 0) keeps the whole list.
   * For example, 25 stored items read with perPage 10 and page 2 give the last 5, and more is false.
   */
  private static <T> Result<T> parseListFrom(InputStream input, Schema<T> schema, int perPage, int page) throws IOException {
    List<T> all = ProtostuffIOUtil.parseListFrom(input, schema);
    if (page < 0 || perPage <= 0) {
      return new Result<T>(all, all.size(), 0, all.size());
    }
    // Clamping both bounds to the size makes a page past the end empty: 25 items with perPage 10
    // and page 5 give from and to both 25, an empty list, and more false.
    int from = Math.min(page * perPage, all.size());
    int to = Math.min(from + perPage, all.size());
    Result<T> result = new Result<T>(new java.util.ArrayList<T>(all.subList(from, to)), all.size(), page, perPage);
    result.more = to < all.size();
    return result;
  }

}
