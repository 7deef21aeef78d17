package com.quarera.android.creations.photobook.crop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quarera.common.interfaces.Thumbable;

/**
 * Crop view of a book page photo: the pan and zoom crop view of the cart, with its selection
 * fitted to the page's print size (short and long side, turned by the page orientation).
 */
public class TouchImageView extends com.quarera.android.cart.touchimageview.TouchImageView {

    /** Part of the available space the selection leaves free on its tightest side. */
    private static final float SELECTION_MARGIN = 0.1f;

    private float ratioMin = 1f;
    private float ratioMax = 1f;
    private boolean portrait;
    private Thumbable thumbable;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropRatio(float ratioMin, float ratioMax) {
        this.ratioMin = ratioMin;
        this.ratioMax = ratioMax;
    }

    public void setIsPortrait(int width, int height) {
        portrait = height >= width;
    }

    /** The largest selection of the page's ratio centred in a width x height area, which becomes this view's selection. */
    public Rect getSelection(int width, int height) {
        float ratioWidth = portrait ? ratioMin : ratioMax;
        float ratioHeight = portrait ? ratioMax : ratioMin;
        float availableWidth = width * (1 - SELECTION_MARGIN);
        float availableHeight = height * (1 - SELECTION_MARGIN);
        float scale = Math.min(availableWidth / ratioWidth, availableHeight / ratioHeight);
        int selectionWidth = Math.round(ratioWidth * scale);
        int selectionHeight = Math.round(ratioHeight * scale);
        int left = (width - selectionWidth) / 2;
        int top = (height - selectionHeight) / 2;
        Rect selection = new Rect(left, top, left + selectionWidth, top + selectionHeight);
        setSelection(selection);
        return selection;
    }

    public void setThumbable(Thumbable thumbable) {
        this.thumbable = thumbable;
    }

    public Thumbable getThumbable() {
        return thumbable;
    }
}
