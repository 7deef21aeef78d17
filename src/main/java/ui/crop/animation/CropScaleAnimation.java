/*
 * Runnable that re-posts itself on the view to scale the image from startScale by an eased share
 * of scaleDelta around a fixed pivot for 200 ms. When that time is up, it asks the view to wrap
 * the image into the crop bounds.
 */
package ui.crop.animation;



import java.lang.ref.WeakReference;

import app.crop.view.CropImageViewBase;

/**
 * Zooms the image around a pivot over time, then wraps it back into the crop bounds.
 */
public final class CropScaleAnimation implements Runnable {
    /**
     * Held weakly, so once the view is collected, run returns without reposting, which ends the
     * animation.
     */
    public final WeakReference viewRef;
    public final float startScale;
    public final float scaleDelta;
    public final float pivotX;
    public final float pivotY;
    public final long startTime;

    public CropScaleAnimation(CropImageViewBase cropImageViewBase, float startScale, float scaleDelta, float pivotX, float pivotY) {
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.viewRef = new WeakReference(cropImageViewBase);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        CropImageViewBase cropImageViewBase = (CropImageViewBase)this.viewRef.get();
        if (cropImageViewBase != null) {
            long duration = 200L;
            // Elapsed time is capped at 200 ms: after 250 ms it reads 200, fails the check below
            // and takes the final branch.
            float elapsed = (float)Math.min(duration, System.currentTimeMillis() - this.startTime);
            float scaleStep = CubicEasing.easeInOut(elapsed, this.scaleDelta, (float)duration);
            if (elapsed < (float)duration) {
                cropImageViewBase.scaleTo(this.startScale + scaleStep, this.pivotX, this.pivotY);
                cropImageViewBase.post(this);
            } else {
                // The last frame does not call scaleTo; the final scale comes from
                // setImageToWrapCropBounds(true).
                cropImageViewBase.setImageToWrapCropBounds(true);
            }
        }
    }
}
