// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// how the preview fits its view.
package io.fotoapparat.parameter;

public enum ScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
