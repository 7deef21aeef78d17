package app.crop.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.crop.dialog.CropImageListener;
import app.crop.listener.TransformImageListener;
import app.diagnostics.ErrorLog;
import app.logging.Logger2;

import com.quarera.pelredor.ui.crop.CropDialogFragment;

import da.a_2;
import ea.b_2;

public final class CropBitmapTarget extends a_2 {
    public final CropImageView cropView;

    public CropBitmapTarget(CropImageView cropImageView) {
        super(cropImageView, 0);
        this.cropView = cropImageView;
    }

    @Override
    public final void c(Object obj, b_2 transition) {
        Bitmap resource = (Bitmap) obj;

        // The base target handles the bitmap first, so the view flags below are set after it.
        super.c(resource, transition);
        CropImageView cropView = this.cropView;

        vz.b_2.a.a(ErrorLog.l("crop test: width: ", resource.getWidth(), resource.getHeight(), " height: "));
        // Decoded is set to true and laid out reset to false before the bitmap is handed over, so
        // the view gets the new image as not yet laid out.
        cropView.setMBitmapDecoded(true);
        cropView.setMBitmapLaidOut(false);
        cropView.setImageBitmap(resource);
    }

    @Override
    public final void j(Drawable drawable) {
        super.j(drawable);
        Logger2.v("TransformImageView: BitmapImageViewTarget: onLoadFailed", true);
        TransformImageListener transformImageListener = cropView.getTransformImageListener();
        // With no listener, a failure is only logged. With one, the dialog host is told that
        // loading finished without success.
        if (transformImageListener != null) {
            Throwable e = new Exception("image loading failed");
            // The listener must be a CropImageListener whose host is a CropDialogFragment, or
            // these casts throw ClassCastException.
            CropImageListener listener = (CropImageListener) transformImageListener;
            ErrorLog.r("Loading crop failed: ", e.getMessage(), true);
            ((CropDialogFragment) listener.host).onImageLoadFinished(false, false);
        }
    }
}
