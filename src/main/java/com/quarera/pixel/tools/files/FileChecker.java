package com.quarera.pixel.tools.files;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public final class FileChecker {

    public static final class Companion {

        private Companion() {
        }

        // The modification time of the external storage "Android" folder stands in for the first use date.
        public final Date getDeviceFirstUseDate() {
            String path = Environment.getExternalStorageDirectory() + "/Android";
            File file = new File(path);
            // Callers get null when the folder is missing. lastModified changes whenever the
            // folder's contents change.
            return file.exists() ? new Date(file.lastModified()) : null;
        }
    }

    public static final Companion Companion = new Companion();

    public static final Date getDeviceFirstUseDate() {
        return Companion.getDeviceFirstUseDate();
    }
}
