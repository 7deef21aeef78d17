/*
 * A Glide bitmap target for a CropImageView. On success it logs the bitmap size, marks the view's
 * bitmap as decoded but not laid out, and sets the bitmap. On failure it logs, and when the view
 * has a transform image listener, it reports an unsuccessful load to that listener as a
 * CropDialogFragment.
 */
package app.crop.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import logging.Logger;

import com.quarera.pelredor.ui.crop.CropDialogFragment;


public final class CropBitmapTarget extends BitmapImageViewTarget {
    public final CropImageView cropView;

    public CropBitmapTarget(CropImageView cropImageView) {
        super(cropImageView);
        this.cropView = cropImageView;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition transition) {

        super.onResourceReady(resource, transition);
        CropImageView cropView = this.cropView;

        Logger.INSTANCE.debug("crop test: width: " + resource.getWidth() + " height: " + resource.getHeight());
        // The flags are updated before setImageBitmap, which runs again here after the call to
        // super already set the same bitmap.
        cropView.setMBitmapDecoded(true);
        cropView.setMBitmapLaidOut(false);
        cropView.setImageBitmap(resource);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        Logger.INSTANCE.log("TransformImageView: BitmapImageViewTarget: onLoadFailed", true);
        Object transformImageListener = cropView.getTransformImageListener();
        // With no listener, the failure is only logged.
        if (transformImageListener != null) {
            Throwable e = new Exception("image loading failed");
            // The listener must be the CropDialogFragment hosting the view, or this cast throws
            // ClassCastException.
            Logger.INSTANCE.log("Loading crop failed: ", e.getMessage(), true);
            ((CropDialogFragment) transformImageListener).onImageLoadFinished(false, false);
        }
    }
}
