/*
 * Applies one of four ColorMatrix filters, or removes them, across a collection of collage image
 * views, skipping any view whose thumbable is null. applyFilter picks a setter by id. Each setter
 * builds a matrix that desaturates, sometimes followed by per-channel scaling, and hands it to
 * applyColorMatrix. That method sets the filter on the view and remembers it in a static field.
 * getColorMatrixColorFilter returns that last filter, and removing a filter resets it to null.
 */
package com.quarera.android.creations.collagio.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.quarera.android.creations.collagio.ui.CollageTouchImageView;
import com.quarera.android.widget.ImageView;

import java.util.Collection;

/**
 * Color filters for the collage image views.
 */
public class FilterUtils {

    /**
     * Black & white filter index.
     */
    public final static int ID_FILTER_BLACKWHITE = 0;
    /**
     * Sepia filter index.
     */
    public final static int ID_FILTER_SEPIA = 1;
    /**
     * Vignette filter index.
     */
    public final static int ID_FILTER_VIGNETTE = 2;
    /**
     * Blue filter index.
     */
    public final static int ID_FILTER_BLUE = 3;

    /**
     * Last ColorMatrixColorFilter created.
     */
    private static ColorMatrixColorFilter mColorMatrixColorFilter;

    /**
     * Reset filter on all filtered views.
     *
     * @param editableElementViewCollection collection of all filtered views.
     */
    public static void clearFilters(Collection<CollageTouchImageView> editableElementViewCollection) {
        // Views without a thumbable are skipped and keep any filter they had; an empty collection
        // leaves the stored filter unchanged.
        for (ImageView imageView : editableElementViewCollection) {
            if (imageView.getThumbable() != null) {
                removeColorFilter(imageView);
            }
        }
    }

    /**
     * Apply filter on all filtered views.
     *
     * @param editableElementViewCollection collection of all filtered views.
     * @param filterId                      index of the selected filter.
     */
    public static void applyFilter(Collection<CollageTouchImageView> editableElementViewCollection, int filterId) {
        // An id outside 0 to 3 falls to default and touches neither the views nor the stored
        // filter.
        switch (filterId) {
            case ID_FILTER_BLACKWHITE:
                for (ImageView imageView : editableElementViewCollection) {
                    if (imageView.getThumbable() != null) {
                        setBlackWhiteColorFilter(imageView);
                    }
                }
                break;
            case ID_FILTER_SEPIA:
                for (ImageView imageView : editableElementViewCollection) {
                    if (imageView.getThumbable() != null) {
                        setSepiaColorFilter(imageView);
                    }
                }
                break;
            case ID_FILTER_VIGNETTE:
                for (ImageView imageView : editableElementViewCollection) {
                    if (imageView.getThumbable() != null) {
                        setVignetteColorFilter(imageView);
                    }
                }
                break;
            case ID_FILTER_BLUE:
                for (ImageView imageView : editableElementViewCollection) {
                    if (imageView.getThumbable() != null) {
                        setBlueColorFilter(imageView);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the filter set on the last view processed, or null after a removal; the field is
     * static, so it reflects only the most recent call from any caller.
     */
    public static ColorMatrixColorFilter getColorMatrixColorFilter() {
        return mColorMatrixColorFilter;
    }

    private static void removeColorFilter(ImageView iv) {
        if (iv == null) {
            return;
        }
        iv.clearColorFilter();
        // Reset on each view, so after clearFilters it is null whenever at least one view had a
        // thumbable.
        mColorMatrixColorFilter = null;
    }

    private static void setBlackWhiteColorFilter(ImageView iv) {
        if (iv == null) {
            return;
        }
        ColorMatrix cMatrix = new ColorMatrix();
        // Saturation 0 turns each pixel into a luminance-weighted grey, so R, G and B end up
        // equal.
        cMatrix.setSaturation(0);
        applyColorMatrix(iv, cMatrix);
    }

    private static void setSepiaColorFilter(ImageView iv) {
        if (iv == null) {
            return;
        }
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(0);

        ColorMatrix cMatrix1 = new ColorMatrix();
        // Scale factors are R, G, B, A: a grey of 200 becomes R 200, G 190, B 164, a warm brown,
        // with alpha unchanged.
        cMatrix1.setScale(1f, 0.95f, 0.82f, 1f);

        // setConcat(a, b) applies b first, so the image is greyed and then tinted; in the other
        // order the greying would erase the tint.
        cMatrix.setConcat(cMatrix1, cMatrix);
        applyColorMatrix(iv, cMatrix);

    }

    private static void setVignetteColorFilter(ImageView iv) {
        if (iv == null) {
            return;
        }
        ColorMatrix cMatrix = new ColorMatrix();
        // Half saturation keeps some of the original colour, unlike the other three filters, which
        // fully desaturate.
        cMatrix.setSaturation(0.5f);

        ColorMatrix cMatrix1 = new ColorMatrix();
        cMatrix1.setScale(0.95f, 0.82f, 1f, 1f);

        cMatrix.setConcat(cMatrix1, cMatrix);
        applyColorMatrix(iv, cMatrix);

    }

    private static void setBlueColorFilter(ImageView iv) {
        if (iv == null) {
            return;
        }
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(0);

        ColorMatrix cMatrix1 = new ColorMatrix();
        // Tints the grey toward blue: a grey of 200 becomes R 140, G 185, B 200.
        cMatrix1.setScale(0.7f, 0.925f, 1f, 1f);

        cMatrix.setConcat(cMatrix1, cMatrix);
        applyColorMatrix(iv, cMatrix);

    }

    private static void applyColorMatrix(ImageView iv, ColorMatrix cMatrix) {
        // A new filter object is built for each view, so the static field ends up holding the one
        // from the last view in the loop.
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cMatrix);
        iv.setColorFilter(f);
        mColorMatrixColorFilter = f;
    }

}
