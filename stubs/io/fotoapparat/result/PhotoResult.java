// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// a photo being taken.
package io.fotoapparat.result;

public class PhotoResult {

    private final PendingResult<BitmapPhoto> bitmap;

    public PhotoResult(PendingResult<BitmapPhoto> bitmap) {
        this.bitmap = bitmap;
    }

    public PendingResult<BitmapPhoto> toBitmap() {
        return bitmap;
    }
}
