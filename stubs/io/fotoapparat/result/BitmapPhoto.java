// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// a photo taken, and how far it must be rotated (clockwise degrees) to stand upright.
package io.fotoapparat.result;

import android.graphics.Bitmap;

public class BitmapPhoto {

    public final Bitmap bitmap;
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
