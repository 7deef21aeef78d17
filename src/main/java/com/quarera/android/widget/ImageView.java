package com.quarera.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.common.interfaces.Thumbable;

/**
 * ImageView that carries an optional Thumbable and keeps the last colour filter set on it.
 */
public class ImageView extends ForegroundImageView {

//region Members
    protected Thumbable thumbable;
    private ColorFilter mColorFilter;

    // read by ImageViewRenderer's thread, which loads the thumbable's bitmap once the view is
    // attached and measured
    volatile boolean destroyed;
    volatile boolean attached;
    volatile long startSetThumbable;
    boolean exactFit;
    volatile String status;
    private volatile boolean rendered;
    private boolean registered;
    private BitmapDrawable thumbDrawable;
    private Paint statusPaint;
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
        // The superclass applies the filter first; then the same reference is stored, null
        // included.
        super.setColorFilter(cf);
        mColorFilter = cf;
    }
//endregion

//region Setters
    public void setThumbable(Thumbable thumbable) {
        if (this.thumbable != thumbable || !rendered) {
            if (this.thumbable != thumbable) {
                reset();
            }
            this.thumbable = thumbable;
            setTag(thumbable);
            startSetThumbable = System.currentTimeMillis();
            if (!registered) {
                registered = true;
                ImageViewRenderer.add(this);
            }
            ImageViewRenderer.wake();
        }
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
        rendered = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (ImageView.this.thumbable == thumbable && !destroyed) {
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
        destroyed = true;
        reset();
    }

    public Activity getActivity() {
        Context context = getContext();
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
        super.onDraw(canvas);
        final String status = this.status;
        if (status != null && !rendered) {
            if (statusPaint == null) {
                statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                statusPaint.setTextAlign(Paint.Align.CENTER);
                statusPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                statusPaint.setColor(0xFF808080);
            }
            canvas.drawText(status, getWidth() / 2f, getHeight() / 2f, statusPaint);
        }
    }
//endregion
}
