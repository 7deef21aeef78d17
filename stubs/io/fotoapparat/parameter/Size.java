// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// a picture or preview size in pixels.
package io.fotoapparat.parameter;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int area() {
        return width * height;
    }
}
