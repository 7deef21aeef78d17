package com.quarera.android.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.common.interfaces.Thumbable;

/**
 * ImageView that carries an optional Thumbable and keeps the last colour filter set on it.
 */
public class ImageView extends ForegroundImageView {

//region Members
    protected Thumbable thumbable;
    private ColorFilter mColorFilter;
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
        this.thumbable = thumbable;
    }
//endregion
}
