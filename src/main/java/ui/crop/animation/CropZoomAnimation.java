package ui.crop.animation;



import java.lang.ref.WeakReference;

import app.crop.view.CropImageViewBase;

/**
 * Moves the image by an offset with an ease-out curve while adjusting its scale, then runs a callback.
 */
public final class CropZoomAnimation implements Runnable {
    public final kotlin.jvm.functions.Function0 onFinished;
    public final float idx;
    public final long startTime;
    public final float targetY;
    public final WeakReference viewRef;
    public final float w;
    public final float x;
    public final float startScale;
    public final float scaleDelta;

    public CropZoomAnimation(CropImageViewBase cropImageViewBase, float w, float idx, float x, float targetY, float startScale, float scaleDelta, kotlin.jvm.functions.Function0 onFinished) {
        this.w = w;
        this.idx = idx;
        this.x = x;
        this.targetY = targetY;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.onFinished = onFinished;
        // Only a weak reference is held, so pending posts do not keep the view alive. If the view
        // is collected, run returns without reposting and onFinished is never called.
        this.viewRef = new WeakReference(cropImageViewBase);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        CropImageViewBase cropImageViewBase = (CropImageViewBase) this.viewRef.get();
        if (cropImageViewBase == null) {
            return;
        }
        // Elapsed time is capped at 200 ms, so progress never passes the end value.
        float min = Math.min(200L, System.currentTimeMillis() - this.startTime);
        float f = 200L;
        // Cubic ease-out progress of the translation
        float f2 = min / f - 1.0f;
        // At 100 ms, f2 is -0.5 and f3 is 1 - 0.125 = 0.875. Progress runs from 0 at start to 1 at
        // 200 ms.
        float f3 = f2 * f2 * f2 + 1.0f;
        float f4 = this.x * f3 + 0.0f;
        float f5 = f3 * this.targetY + 0.0f;
        float scaleDelta = this.scaleDelta;
        float u = CubicEasing.easeInOut(min, scaleDelta, f);
        if (min < f) {
            // The distance the center has already moved from (w, idx) is subtracted, so
            // translateImage applies only the step still needed to reach the eased offset.
            float centerX = cropImageViewBase.getMCurrentImageCenter()[0] - this.w;
            float centerY = cropImageViewBase.getMCurrentImageCenter()[1] - this.idx;
            cropImageViewBase.translateBy(f4 - centerX, f5 - centerY);
            float startScale = this.startScale;
            if (scaleDelta >= 0.0f) {
                cropImageViewBase.scaleTo(startScale + u, cropImageViewBase.getRealCropRect().centerX(), cropImageViewBase.getRealCropRect().centerY());
            } else {
                float f7 = startScale + u;
                float centerX2 = cropImageViewBase.getRealCropRect().centerX();
                float centerY2 = cropImageViewBase.getRealCropRect().centerY();
                // While shrinking, scales below minScale are skipped. scaleImage takes a factor
                // relative to the current scale, not an absolute scale.
                if (f7 >= cropImageViewBase.getMMinScale()) {
                    cropImageViewBase.scaleBy(f7 / cropImageViewBase.getCurrentScale(), centerX2, centerY2, false);
                }
            }
            // Each frame reposts itself until 200 ms have passed.
            cropImageViewBase.post(this);
            return;
        }
        // This runs once, on the first frame at or after 200 ms, and that frame moves and zooms
        // nothing.
        this.onFinished.invoke();
    }
}
