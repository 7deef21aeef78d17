// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// the loggers: logcat, a file in the app's cache, or several at once.
package io.fotoapparat.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Loggers {

    public static Logger logcat() {
        return new Logger() {
            @Override
            public void log(String message) {
                Log.d("Fotoapparat", message);
            }
        };
    }

    public static Logger fileLogger(Context context) {
        final File file = new File(context.getExternalFilesDir(null), "fotoapparat.log");
        return new Logger() {
            @Override
            public void log(String message) {
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(message + "\n");
                } catch (IOException ignored) {
                }
            }
        };
    }

    public static Logger loggers(final Logger... loggers) {
        return new Logger() {
            @Override
            public void log(String message) {
                for (Logger logger : loggers) {
                    logger.log(message);
                }
            }
        };
    }
}
