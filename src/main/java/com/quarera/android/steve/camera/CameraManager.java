package com.quarera.android.steve.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;

import com.quarera.android.steve.api.ChatbotApiManager;

import g.b.g.f_2;
import g.b.g.k.c_2;
import g.b.g.k.d_2;
import g.b.g.k.g_2;
import g.b.g.k.h_2;

import io.fotoapparat.view.CameraView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CameraManager {

    /**
     * Null until buildCamera runs. While it is null, startCamera, stopCamera and takePicture only
     * log a message and do nothing else.
     */
    private static g.b.a mCamera;

    /**
     * Each call builds a new instance from the view's context and overwrites any camera built
     * before.
     */
    public static void buildCamera(CameraView view) {
        g.b.b builder = g.b.a.a(view.getContext());

        builder.a(view);
        builder.a(f_2.CENTER_CROP);
        builder.c(h_2.b());
        builder.b(d_2.a());
        builder.a(g_2.a(c_2.b(), c_2.a(), c_2.c()));
        builder.a(g.b.f.g_2.a(g.b.f.g_2.a(), g.b.f.g_2.a(view.getContext())));
        mCamera = builder.a();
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


    private static Bitmap getRotatedBitmap(g.b.h.a bitmapPhoto) {
        Matrix matrix = new Matrix();
        // Rotates by the negated value of b, in degrees, as postRotate takes. The final true
        // passed to createBitmap filters the resampled pixels.
        matrix.postRotate(-bitmapPhoto.b);

        return Bitmap.createBitmap(bitmapPhoto.a, 0, 0, bitmapPhoto.a.getWidth(), bitmapPhoto.a.getHeight(), matrix, true);
    }


    private static void saveBitmap(final g.b.h.a bitmapPhoto, final File file) {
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
            mCamera.a();
        } else {
            timber.log.Timber.e("startCamera: Camera must be initialised first - Call buildCamera()");
        }

    }

    public static void stopCamera() {
        if(mCamera != null) {
            mCamera.b();
        } else {
            timber.log.Timber.e("stopCamera: Camera must be initialised first - Call buildCamera()");
        }

    }

    public static void takePicture() {
        if(mCamera != null) {
        mCamera
          .c()
          .a()
          .a(new g.b.j.a.d_2<g.b.h.a>() {
              @Override
              public void onResult(g.b.h.a result) {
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
