// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// where the camera's steps are logged.
package io.fotoapparat.log;

public interface Logger {

    void log(String message);
}
