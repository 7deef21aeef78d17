// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// a camera session over the platform camera (android.hardware.Camera): the lens, focus mode and
// photo size picked by the selectors, the preview shown by the renderer, photos decoded off the
// main thread.
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.result.PhotoResult;

@SuppressWarnings("deprecation")
public class Fotoapparat {

    private final FotoapparatBuilder settings;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;

    Fotoapparat(FotoapparatBuilder settings) {
        this.settings = settings;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder(context);
    }

    public void start() {
        if (camera != null) {
            return;
        }
        try {
            int cameraId = selectCamera();
            if (cameraId < 0) {
                settings.logger.log("No camera matches the lens position.");
                return;
            }
            camera = Camera.open(cameraId);
            configure();
            settings.renderer.setScaleType(settings.scaleType);
            camera.setDisplayOrientation(previewOrientation());
            settings.renderer.getPreviewSurface(surfaceTexture -> {
                if (camera == null) {
                    return;
                }
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.startPreview();
                    settings.logger.log("Preview started.");
                } catch (Exception e) {
                    settings.logger.log("Preview failed: " + e);
                }
            });
        } catch (RuntimeException e) {
            settings.logger.log("Camera could not be opened: " + e);
            release();
        }
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            release();
            settings.logger.log("Camera stopped.");
        }
    }

    /**
     * The result never arrives when the camera is not started.
     */
    public PhotoResult takePicture() {
        final PendingResult<BitmapPhoto> result = new PendingResult<>();
        if (camera == null) {
            settings.logger.log("takePicture: the camera is not started.");
            return new PhotoResult(result);
        }
        final int rotation = photoRotation();
        camera.takePicture(null, null, (data, takenBy) -> {
            takenBy.startPreview();
            new Thread(() -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                result.complete(new BitmapPhoto(bitmap, rotation));
            }, "fotoapparat-decode").start();
        });
        return new PhotoResult(result);
    }

    private int selectCamera() {
        List<LensPosition> available = new ArrayList<>();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            available.add(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? LensPosition.FRONT : LensPosition.BACK);
        }
        LensPosition wanted = settings.lensPosition.select(available);
        int index = wanted == null ? -1 : available.indexOf(wanted);
        if (index >= 0) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
        }
        return index;
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        List<FocusMode> focusModes = new ArrayList<>();
        for (FocusMode mode : FocusMode.values()) {
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(mode.cameraValue)) {
                focusModes.add(mode);
            }
        }
        FocusMode focusMode = settings.focusMode.select(focusModes);
        if (focusMode != null) {
            parameters.setFocusMode(focusMode.cameraValue);
        }
        List<Size> sizes = new ArrayList<>();
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            sizes.add(new Size(size.width, size.height));
        }
        Size photoSize = settings.photoSize.select(sizes);
        if (photoSize != null) {
            parameters.setPictureSize(photoSize.width, photoSize.height);
        }
        camera.setParameters(parameters);
    }

    private int displayDegrees() {
        WindowManager windowManager = (WindowManager) settings.context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private boolean isFront() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private int previewOrientation() {
        int degrees = displayDegrees();
        if (isFront()) {
            return (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        }
        return (cameraInfo.orientation - degrees + 360) % 360;
    }

    /**
     * The photo is upright once turned back by this many degrees.
     */
    private int photoRotation() {
        int degrees = displayDegrees();
        int clockwise = isFront() ? (cameraInfo.orientation + degrees) % 360 : (cameraInfo.orientation - degrees + 360) % 360;
        return (360 - clockwise) % 360;
    }

    private void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
