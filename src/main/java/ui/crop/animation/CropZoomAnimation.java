package ui.crop.animation;



import java.lang.ref.WeakReference;

import app.crop.view.CropImageViewBase;

/**
 * Moves the image by an offset with an ease-out curve while adjusting its scale, then runs a callback.
 */
public final class CropZoomAnimation implements Runnable {
    public final kotlin.jvm.functions.Function0 onFinished;
    public final float startCenterY;
    public final long startTime;
    public final float deltaY;
    public final WeakReference viewRef;
    public final float startCenterX;
    public final float deltaX;
    public final float startScale;
    public final float scaleDelta;

    public CropZoomAnimation(CropImageViewBase cropImageViewBase, float startCenterX, float startCenterY, float deltaX, float deltaY, float startScale, float scaleDelta, kotlin.jvm.functions.Function0 onFinished) {
        this.startCenterX = startCenterX;
        this.startCenterY = startCenterY;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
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
        float elapsed = Math.min(200L, System.currentTimeMillis() - this.startTime);
        float duration = 200L;
        // Cubic ease-out progress of the translation
        float t = elapsed / duration - 1.0f;
        // At 100 ms, t is -0.5 and progress is 1 - 0.125 = 0.875. Progress runs from 0 at start to 1 at
        // 200 ms.
        float progress = t * t * t + 1.0f;
        float offsetX = this.deltaX * progress + 0.0f;
        float offsetY = progress * this.deltaY + 0.0f;
        float scaleDelta = this.scaleDelta;
        float scaleStep = CubicEasing.easeInOut(elapsed, scaleDelta, duration);
        if (elapsed < duration) {
            // The distance the center has already moved from (startCenterX, startCenterY) is subtracted, so
            // translateImage applies only the step still needed to reach the eased offset.
            float centerX = cropImageViewBase.getMCurrentImageCenter()[0] - this.startCenterX;
            float centerY = cropImageViewBase.getMCurrentImageCenter()[1] - this.startCenterY;
            cropImageViewBase.translateBy(offsetX - centerX, offsetY - centerY);
            float startScale = this.startScale;
            if (scaleDelta >= 0.0f) {
                cropImageViewBase.scaleTo(startScale + scaleStep, cropImageViewBase.getRealCropRect().centerX(), cropImageViewBase.getRealCropRect().centerY());
            } else {
                float targetScale = startScale + scaleStep;
                float centerX2 = cropImageViewBase.getRealCropRect().centerX();
                float centerY2 = cropImageViewBase.getRealCropRect().centerY();
                // While shrinking, scales below minScale are skipped. scaleImage takes a factor
                // relative to the current scale, not an absolute scale.
                if (targetScale >= cropImageViewBase.getMMinScale()) {
                    cropImageViewBase.scaleBy(targetScale / cropImageViewBase.getCurrentScale(), centerX2, centerY2, false);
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
