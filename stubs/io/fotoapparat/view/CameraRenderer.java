// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// what shows the camera preview.
package io.fotoapparat.view;

import android.graphics.SurfaceTexture;

public interface CameraRenderer {

    /**
     * Calls back with the surface the preview goes to, once it exists.
     */
    void getPreviewSurface(SurfaceTextureCallback callback);

    void setScaleType(io.fotoapparat.parameter.ScaleType scaleType);

    interface SurfaceTextureCallback {
        void onSurface(SurfaceTexture surfaceTexture);
    }
}
