// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// focus modes, with the camera parameter value of each.
package io.fotoapparat.parameter;

public enum FocusMode {
    FIXED("fixed"),
    AUTO("auto"),
    CONTINUOUS_FOCUS("continuous-picture");

    public final String cameraValue;

    FocusMode(String cameraValue) {
        this.cameraValue = cameraValue;
    }
}
