// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// which camera.
package io.fotoapparat.parameter;

public enum LensPosition {
    FRONT,
    BACK
}
