/*
 * Estimates the image view's width from the screen size alone, without measuring the view: screen
 * width minus, on each side, the card elevation, the corner-radius inset and a scaled margin of 4.
 */
package com.quarera.android.cart.touchimageview;

import android.content.res.Resources;

import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class TouchImageViewSizeCheaterManager {


    /**
     * Computes the width of the touchImageView
     *
     * @param touchImageView TouchImageView
     * @return Width of image view (screen width minus margins)
     */
    public static int getImageViewWidth(TouchImageView touchImageView) {
        Resources resources = touchImageView.getContext().getResources();
        int imageViewWidth = ScreenSizeManager.getScreenSize().x;

        // For a rounded corner of radius r, the arc at 45° lies r·(1 − 1/√2) ≈ 0.293·r in from
        // each edge; an 8 px radius gives about 2.34 px.
        double toTransiantCornerRadius = 1.0 - 1.0 / Math.sqrt(2);
        float thumbViewCornerRadius = resources.getDimension(R.dimen.thumb_card_preview_corner_radius);
        float marginFix = resources.getDimension(R.dimen.thumb_card_preview_system_maxelevation);

        // Rounded up so the inset is never undercounted, then doubled for both sides.
        int elevationAndCorner = (int) Math.ceil(marginFix + toTransiantCornerRadius * thumbViewCornerRadius);
        int elevationFix = elevationAndCorner * 2;

        return imageViewWidth - (elevationFix + ScreenSizeManager.getScaledSize(4.0f) * 2);

    }
}
