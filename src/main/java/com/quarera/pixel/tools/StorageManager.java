/*
 * Reports storage figures and finds files. Free and total bytes of the internal data directory and
 * of external storage come from StatFs as block size times block count. find() walks a folder
 * tree, and getCachePath() gives the app's cache directory. Every static method forwards to the
 * Companion instance built when the class loads. External figures are 0 unless the external
 * storage state is "mounted", and the ratio then covers internal storage alone.
 */
package com.quarera.pixel.tools;

import android.os.Environment;
import android.os.StatFs;

import com.quarera.pixel.Quarera;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

@SuppressWarnings("deprecation")
public final class StorageManager {
    /**
     * Holds the logic. The Intrinsics checks throw a NullPointerException that names the value
     * when a platform result or argument is null.
     */
    public static final class Companion {
        public final boolean externalMemoryAvailable() {
            return Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted");
        }

        /**
         * Works depth-first: it appends every non-directory entry under file to list and recurses
         * into subfolders. It leaves list unchanged when file is not a directory, and it never
         * clears list.
         */
        public final void find(File file, List<File> list) {
            Intrinsics.checkNotNullExpressionValue(file, "folder");
            Intrinsics.checkNotNullExpressionValue(list, "files");
            if (!file.isDirectory()) {
                return;
            }

            final File[] nestedFiles = file.listFiles();
            // listFiles() returns null when the folder cannot be read, and the folder is then
            // skipped without error.
            if (nestedFiles == null) {
                return;
            }
            for (File nestedFile : nestedFiles) {
                Intrinsics.checkNotNullExpressionValue(nestedFile, "file");
                if (nestedFile.isDirectory()) {
                    find(nestedFile, list);
                } else {
                    list.add(nestedFile);
                }
            }
        }

        public final long getAvailableExternalMemorySize() {
            long blockSize;
            long availableBlocks;

            if (!externalMemoryAvailable()) {
                return 0;
            }

            final File file = Environment.getExternalStorageDirectory();
            Intrinsics.checkNotNullExpressionValue(file, "path");
            final StatFs stat = new StatFs(file.getPath());
            blockSize = getBlockSize(stat);
            availableBlocks = getAvailableBlocks(stat);

            // Computed in long. For example, 4,096-byte blocks × 1,000,000 free blocks =
            // 4,096,000,000 bytes, which is past the int range.
            return blockSize * availableBlocks;
        }

        public final long getAvailableInternalMemorySize() {
            final File file = Environment.getDataDirectory();
            Intrinsics.checkNotNullExpressionValue(file, "path");
            final StatFs stat = new StatFs(file.getPath());
            long blockSize;
            long availableBlocks;
            blockSize = getBlockSize(stat);
            availableBlocks = getAvailableBlocks(stat);

            return blockSize * availableBlocks;
        }

        /**
         * (free internal + free external) / (total internal + total external). For example, 2 GB
         * free of 8 GB internal with no external storage gives 0.25. The float cast makes the
         * division floating-point, and zero totals would give NaN.
         */
        public final float getAvailableStorageRatio() {
            return ((float) getAvailableInternalMemorySize() + getAvailableExternalMemorySize()) /
                    ((float) getTotalInternalMemorySize() + getTotalExternalMemorySize());
        }

        public final String getCachePath() {
            // SharedPreferencesManager.getMaxCacheSize measures usable space in this directory.
            final File cacheDir = Quarera.Companion.getAppContext().getCacheDir();
            Intrinsics.checkNotNullExpressionValue(cacheDir, "Quarera.getAppContext().cacheDir");
            String cachePath = cacheDir.getPath();
            Intrinsics.checkNotNullExpressionValue(cachePath, "Quarera.getAppContext().cacheDir.path");
            return cachePath;
        }

        public final long getTotalExternalMemorySize() {
            long blockSize;
            long totalBlocks;
            if (!externalMemoryAvailable()) {
                return 0;
            }
            final File file = Environment.getExternalStorageDirectory();
            Intrinsics.checkNotNullExpressionValue(file, "path");
            final StatFs stat = new StatFs(file.getPath());
            blockSize = getBlockSize(stat);
            totalBlocks = getBlockCount(stat);

            return blockSize * totalBlocks;
        }

        public final long getTotalInternalMemorySize() {
            final File file = Environment.getDataDirectory();
            Intrinsics.checkNotNullExpressionValue(file, "path");
            final StatFs stat = new StatFs(file.getPath());
            long blockSize;
            long totalBlocks;
            blockSize = getBlockSize(stat);
            totalBlocks = getBlockCount(stat);

            return blockSize * totalBlocks;
        }

        /**
         * These StatFs getters return long, so counts on large volumes do not exceed int.
         */
        private final long getAvailableBlocks(final StatFs stat) {
            return stat.getAvailableBlocksLong();
        }

        private final long getBlockCount(final StatFs stat) {
            return stat.getBlockCountLong();
        }

        private final long getBlockSize(final StatFs stat) {
            return stat.getBlockSizeLong();
        }

        private Companion() {

        }

        /**
         * Ignores the marker and only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void cachePath$annotations() {}
    }

    public static final Companion Companion;
    
    static {
        // The instance every static forwarder below uses, created when the class loads.
        Companion = new Companion(null);
    }

    public static final boolean externalMemoryAvailable() {
        return Companion.externalMemoryAvailable();
    }

    public static final void find(final File file, final List<File> list) {
        Companion.find(file, list);
    }

    public static final long getAvailableExternalMemorySize() {
        return Companion.getAvailableExternalMemorySize();
    }

    public static final long getAvailableInternalMemorySize() {
        return Companion.getAvailableInternalMemorySize();
    }

    public static final float getAvailableStorageRatio() {
        return Companion.getAvailableStorageRatio();
    }

    public static final String getCachePath() {
        return Companion.getCachePath();
    }

    public static final long getTotalExternalMemorySize() {
        return Companion.getTotalExternalMemorySize();
    }

    public static final long getTotalInternalMemorySize() {
        return Companion.getTotalInternalMemorySize();
    }
}
