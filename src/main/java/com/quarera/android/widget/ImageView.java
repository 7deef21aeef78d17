/*
 * An image view that shows a Thumbable's bitmap, loaded off the main thread. setThumbable records
 * the item, registers the view with ImageViewRenderer once and wakes it. The result comes back
 * through setThumbDrawable, which swaps the drawable in on the main thread only if the view still
 * shows that item. The volatile flags (attached, destroyed, rendered, status) are shared between
 * that thread and the UI thread. The view can also act as a print preview: it maps a crop or a
 * centred area of the print's ratio into the view and clips drawing to that area.
 */
package com.quarera.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.interfaces.Thumbable;

public class ImageView extends ForegroundImageView {

//region Members
    protected Thumbable thumbable;
    /**
     * Keeps a copy of the last filter passed to setColorFilter.
     */
    private ColorFilter mColorFilter;

    // read by ImageViewRenderer's thread, which loads the thumbable's bitmap once the view is
    // attached and measured
    volatile boolean destroyed;
    volatile boolean attached;
    volatile long startSetThumbable;
    /**
     * Package-private and not set anywhere in this class.
     */
    boolean exactFit;
    /**
     * Text drawn centred over the view until a bitmap has been rendered; a write from any thread
     * triggers a redraw through postInvalidate.
     */
    volatile String status;
    private volatile boolean rendered;
    private boolean registered;
    /**
     * The drawable currently linked back to this view; it is unlinked whenever it is replaced or
     * cleared.
     */
    private BitmapDrawable thumbDrawable;
    private Paint statusPaint;
    private PrintProduct printProduct;
    private float[] cropInfo;
    /**
     * Area of the view in view coordinates that the print occupies; it stays empty until
     * applyPrintRatio succeeds.
     */
    private final RectF printRect = new RectF();
//endregion

//region Inherited
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView(Context context) {
        super(context);
    }
//endregion

//region Getters
    public Thumbable getThumbable() {
        return thumbable;
    }
//endregion

//region Color-Related
    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        mColorFilter = cf;
    }
//endregion

//region Setters
    public void setThumbable(Thumbable thumbable) {
        // Passing the same thumbable again does nothing once it is rendered, but asks for another
        // render if it is not.
        if (this.thumbable != thumbable || !rendered) {
            if (this.thumbable != thumbable) {
                // The old image is cleared only when the item actually changes.
                reset();
            }
            this.thumbable = thumbable;
            // The thumbable is also stored as the view tag.
            setTag(thumbable);
            startSetThumbable = System.currentTimeMillis();
            // Registration happens once per view, and every later call only wakes the renderer.
            if (!registered) {
                registered = true;
                ImageViewRenderer.add(this);
            }
            ImageViewRenderer.wake();
        }
    }

    /**
     * Shows the image as the given print: the crop (left, top, right, bottom as fractions of the
     * image) when there is one, else the largest centred area of the print's ratio, turned to the
     * image's orientation; that area is fitted in the view and the rest is not drawn.
     */
    public void setPrintRatio(PrintProduct printProduct, float[] cropInfo) {
        this.printProduct = printProduct;
        this.cropInfo = cropInfo;
        setScaleType(ScaleType.MATRIX);
        applyPrintRatio();
    }

    private void applyPrintRatio() {
        Drawable drawable = getDrawable();
        // This can run before layout or before a drawable exists, so it is simply called again
        // from setImageDrawable and onSizeChanged.
        if (printProduct == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0 || printProduct.getMin() <= 0 || printProduct.getMax() <= 0) {
            return;
        }
        RectF src;
        if (cropInfo != null && cropInfo.length >= 4) {
            src = new RectF(cropInfo[0] * dw, cropInfo[1] * dh, cropInfo[2] * dw, cropInfo[3] * dh);
        } else {
            // The ratio is flipped to match the image's orientation. Example: a 4000x3000 image
            // with min 10 and max 20 gives ratio 2, w = min(4000, 6000) = 4000, h = 2000, so src =
            // (0, 500, 4000, 2500).
            float ratio = dw >= dh ? printProduct.getMax() / printProduct.getMin() : printProduct.getMin() / printProduct.getMax();
            float w = Math.min(dw, dh * ratio);
            float h = w / ratio;
            src = new RectF((dw - w) / 2, (dh - h) / 2, (dw + w) / 2, (dh + h) / 2);
        }
        if (src.width() <= 0 || src.height() <= 0) {
            return;
        }
        // The area is scaled to fit the view and centred. Continuing the example in a 400x400
        // view: scale = min(0.1, 0.2) = 0.1, so printRect = (0, 100, 400, 300).
        float scale = Math.min(getWidth() / src.width(), getHeight() / src.height());
        float w = src.width() * scale;
        float h = src.height() * scale;
        printRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, printRect, Matrix.ScaleToFit.FILL);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyPrintRatio();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPrintRatio();
    }

    public void setStatus(final String status) {
        this.status = status;
        postInvalidate();
    }
//endregion

//region Rendering
    boolean isRendered() {
        return rendered;
    }

    /** Called from the rendering thread: the drawable is shown on the main thread if the view still shows that thumbable. */
    void setThumbDrawable(final Thumbable thumbable, final BitmapDrawable bitmapDrawable) {
        // Set at once on the calling thread, which keeps the renderer from loading this view again
        // while the post is pending.
        rendered = true;
        post(new Runnable() {
            @Override
            public void run() {
                // If the view has moved to another thumbable or been destroyed, the bitmap is
                // dropped and rendered goes back to false, so the current item can still be
                // loaded.
                if (ImageView.this.thumbable == thumbable && !destroyed) {
                    // The previous drawable is unlinked first, unless the same one is being
                    // delivered again.
                    if (thumbDrawable != null && thumbDrawable != bitmapDrawable) {
                        thumbDrawable.setImageView(null);
                    }
                    thumbDrawable = bitmapDrawable;
                    bitmapDrawable.setImageView(ImageView.this);
                    status = null;
                    setImageDrawable(bitmapDrawable);
                } else {
                    rendered = false;
                }
            }
        });
    }

    public void reset() {
        rendered = false;
        status = null;
        post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a bitmap delivered after reset but before this
                // runnable is not wiped.
                if (!rendered) {
                    if (thumbDrawable != null) {
                        thumbDrawable.setImageView(null);
                        thumbDrawable = null;
                    }
                    setImageDrawable(null);
                }
            }
        });
    }

    public void onDestroy() {
        // The renderer reads this flag, and once it is set, setThumbDrawable ignores any later
        // delivery.
        destroyed = true;
        reset();
    }

    public Activity getActivity() {
        Context context = getContext();
        // Unwraps nested ContextWrappers until an Activity is found; returns null when the chain
        // holds none.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    boolean isCurrentActivity() {
        Activity activity = getActivity();
        return activity != null && activity == AbstractActivity.getCurrentActivity();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        ImageViewRenderer.wake();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (printProduct != null && !printRect.isEmpty()) {
            // Clipping before super.onDraw hides any part of the image outside the print area.
            canvas.clipRect(printRect);
        }
        super.onDraw(canvas);
        // A local copy is taken because other threads may set the field to null between the check
        // and drawText.
        final String status = this.status;
        if (status != null && !rendered) {
            if (statusPaint == null) {
                statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                statusPaint.setTextAlign(Paint.Align.CENTER);
                // 12 scaled pixels, so the status text follows the user's font-size setting.
                statusPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                statusPaint.setColor(0xFF808080);
            }
            canvas.drawText(status, getWidth() / 2f, getHeight() / 2f, statusPaint);
        }
    }
//endregion
}
