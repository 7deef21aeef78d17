package com.quarera.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Holder of the legacy screens: the context and handler of {@link com.quarera.pixel.Quarera},
 * plus the log file the help and crash reports attach. {@link #setUp(Context)} sets the context and plants a Timber
 * tree that appends to that file; a log file grown past its limit moves to the old folder.
 */
public class Quarera extends com.quarera.pixel.Quarera {

    private static final long MAX_LOG_FILE_SIZE = 512 * 1024;

    private static Writer logWriter;

    public static void setUp(Context context) {
        com.quarera.pixel.Quarera.init(context);
        Timber.plant(new FileTree());
    }

    public static String getLogFilePath() {
        return new File(new File(getAppContext().getFilesDir(), "logs"), "quarera.log").getAbsolutePath();
    }

    public static String getLogOldFolderPath() {
        return new File(new File(getAppContext().getFilesDir(), "logs"), "old").getAbsolutePath();
    }

    public static synchronized void flushLogs() {
        if (logWriter != null) {
            try {
                logWriter.flush();
            } catch (IOException e) {
                Log.e("Quarera", "flushLogs", e);
            }
        }
    }

    private static synchronized void writeLog(String line) throws IOException {
        if (logWriter != null && new File(getLogFilePath()).length() > MAX_LOG_FILE_SIZE) {
            Writer full = logWriter;
            logWriter = null;
            full.close();
        }
        if (logWriter == null) {
            File logFile = new File(getLogFilePath());
            logFile.getParentFile().mkdirs();
            if (logFile.length() > MAX_LOG_FILE_SIZE) {
                File oldFolder = new File(getLogOldFolderPath());
                oldFolder.mkdirs();
                logFile.renameTo(new File(oldFolder, System.currentTimeMillis() + ".log"));
            }
            logWriter = new FileWriter(logFile, true);
        }
        logWriter.write(line);
    }

    private static final class FileTree extends Timber.Tree {

        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            try {
                String time;
                synchronized (format) {
                    time = format.format(new Date());
                }
                writeLog(time + " " + priority + " " + (tag == null ? "" : tag) + ": " + message + "\n");
            } catch (IOException e) {
                Log.e("Quarera", "log", e);
            }
        }
    }
}
