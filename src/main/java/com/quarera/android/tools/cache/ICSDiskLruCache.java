package com.quarera.android.tools.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Size-bounded disk cache in one directory: each entry is valueCount files "key.i"; an edit writes
 * "key.i.tmp" files that commit renames over the clean ones. When the directory grows past
 * maxSize, the least recently used files (oldest modification time; reading an entry's clean
 * file through getCleanFile touches it) are deleted.
 */
public final class ICSDiskLruCache {

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    private final Set<String> editing = new HashSet<>();
    private boolean closed;

    private ICSDiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static ICSDiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        if (valueCount <= 0) throw new IllegalArgumentException("valueCount <= 0");
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("cannot create " + directory);
        return new ICSDiskLruCache(directory, appVersion, valueCount, maxSize);
    }

    /** The committed file of value 0 of the entry; it may not exist. */
    public synchronized File getCleanFile(String key) throws IOException {
        checkNotClosed();
        File file = new File(directory, key + ".0");
        if (file.exists()) file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /** An editor for the entry, or null while another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        if (!editing.add(key)) return null;
        return new Editor(key);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, key + "." + i);
            if (file.exists()) {
                if (!file.delete()) throw new IOException("failed to delete " + file);
                removed = true;
            }
        }
        return removed;
    }

    public synchronized long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) for (File f : files) size += f.length();
        return size;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        trimToSize();
    }

    public synchronized void close() throws IOException {
        closed = true;
        editing.clear();
    }

    /** Closes the cache and deletes every file of its directory. */
    public void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) for (File f : files) {
            if (!f.delete() && f.exists()) throw new IOException("failed to delete " + f);
        }
    }

    private void trimToSize() {
        long size = size();
        if (size <= maxSize) return;
        File[] files = directory.listFiles();
        if (files == null) return;
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (size <= maxSize) break;
            if (f.getName().endsWith(".tmp")) continue;
            long length = f.length();
            if (f.delete()) size -= length;
        }
    }

    private void checkNotClosed() {
        if (closed) throw new IllegalStateException("cache is closed");
    }

    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public File getDirtyFile(int index) {
            return new File(directory, key + "." + index + ".tmp");
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(getDirtyFile(index));
        }

        /** Publishes the written values; an index with no dirty file keeps its clean file. */
        public void commit() throws IOException {
            synchronized (ICSDiskLruCache.this) {
                if (done) return;
                done = true;
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) {
                    File dirty = getDirtyFile(i);
                    if (!dirty.exists()) continue;
                    File clean = new File(directory, key + "." + i);
                    clean.delete();
                    if (!dirty.renameTo(clean)) throw new IOException("failed to commit " + clean);
                }
                trimToSize();
            }
        }

        public void abort() throws IOException {
            synchronized (ICSDiskLruCache.this) {
                if (done) return;
                done = true;
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) getDirtyFile(i).delete();
            }
        }
    }
}
