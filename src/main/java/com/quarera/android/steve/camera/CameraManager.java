package com.quarera.android.steve.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.quarera.android.steve.api.ChatbotApiManager;

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.FotoapparatBuilder;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.selector.FocusModeSelectors;
import io.fotoapparat.parameter.selector.LensPositionSelectors;
import io.fotoapparat.parameter.selector.Selectors;
import io.fotoapparat.parameter.selector.SizeSelectors;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.view.CameraView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CameraManager {

    /**
     * Null until buildCamera runs. While it is null, startCamera, stopCamera and takePicture only
     * log a message and do nothing else.
     */
    private static Fotoapparat mCamera;

    /**
     * Each call builds a new instance from the view's context and overwrites any camera built
     * before.
     */
    public static void buildCamera(CameraView view) {
        FotoapparatBuilder builder = Fotoapparat.with(view.getContext());

        builder.into(view);
        builder.previewScaleType(ScaleType.CENTER_CROP);
        builder.photoSize(SizeSelectors.biggestSize());
        builder.lensPosition(LensPositionSelectors.back());
        builder.focusMode(Selectors.firstAvailable(FocusModeSelectors.continuousFocus(), FocusModeSelectors.autoFocus(), FocusModeSelectors.fixed()));
        builder.logger(Loggers.loggers(Loggers.logcat(), Loggers.fileLogger(view.getContext())));
        mCamera = builder.build();
    }


    /**
     * Photos go into a dot-prefixed folder at the external storage root. The mkdirs result is
     * ignored, so a folder that already exists is fine. File names differ only per millisecond of
     * the call.
     */
    private static File buildNewPhotoFile() {
        final String path = Environment.getExternalStorageDirectory().toString() + "/.Rose";
        File dir = new File(path);

        dir.mkdirs();

        String filename = "rose" + String.valueOf(System.currentTimeMillis()) + ".jpeg";

        return new File(dir, filename);
    }


    private static Bitmap getRotatedBitmap(BitmapPhoto bitmapPhoto) {
        Matrix matrix = new Matrix();
        // Rotates by the negated rotationDegrees, as postRotate takes. The final true
        // passed to createBitmap filters the resampled pixels.
        matrix.postRotate(-bitmapPhoto.rotationDegrees);

        return Bitmap.createBitmap(bitmapPhoto.bitmap, 0, 0, bitmapPhoto.bitmap.getWidth(), bitmapPhoto.bitmap.getHeight(), matrix, true);
    }


    private static void saveBitmap(final BitmapPhoto bitmapPhoto, final File file) {
        // The rotation, JPEG encoding and upload all run inside this Runnable, which is passed on
        // with the two labels below.
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap croppedBitmap = getRotatedBitmap(bitmapPhoto);
                    FileOutputStream fos = new FileOutputStream(file);

                    // JPEG quality is 70 on a 0 to 100 scale. The upload comes after the encode,
                    // so the file already holds the image when it is sent.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);

                    ChatbotApiManager.uploadPhoto(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }, "save_photo", "rose-send_photo");
    }

    public static void startCamera() {
        if(mCamera != null) {
            mCamera.start();
        } else {
            timber.log.Timber.e("startCamera: Camera must be initialised first - Call buildCamera()");
        }

    }

    public static void stopCamera() {
        if(mCamera != null) {
            mCamera.stop();
        } else {
            timber.log.Timber.e("stopCamera: Camera must be initialised first - Call buildCamera()");
        }

    }

    public static void takePicture() {
        if(mCamera != null) {
        mCamera
          .takePicture()
          .toBitmap()
          .whenAvailable(new PendingResult.Callback<BitmapPhoto>() {
              @Override
              public void onResult(BitmapPhoto result) {
                  // The file name is taken when the result arrives, not when the shot is
                  // requested.
                  saveBitmap(result, buildNewPhotoFile());
              }
          });
        } else {
            timber.log.Timber.e("takePicture: Camera must be initialised first - Call buildCamera()");
        }
    }

}
