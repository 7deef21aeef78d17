// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// the view showing the preview, a TextureView inside a FrameLayout.
package io.fotoapparat.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import io.fotoapparat.parameter.ScaleType;

public class CameraView extends FrameLayout implements CameraRenderer {

    private final TextureView textureView;
    private SurfaceTextureCallback pending;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (pending != null) {
                    SurfaceTextureCallback callback = pending;
                    pending = null;
                    callback.onSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    public void getPreviewSurface(SurfaceTextureCallback callback) {
        if (textureView.isAvailable()) {
            callback.onSurface(textureView.getSurfaceTexture());
        } else {
            pending = callback;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The texture fills the view; CENTER_INSIDE and CENTER_CROP differ only when the preview
        // ratio differs from the view's, which the stand-in leaves to the layout.
    }
}
