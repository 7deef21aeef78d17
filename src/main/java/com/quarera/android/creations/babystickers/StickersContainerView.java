/*
 * Frame that holds StickerView children and places each new sticker from its fractional size and
 * position. Clipping is off so stickers can be dragged or scaled past the frame's edges.
 */
package com.quarera.android.creations.babystickers;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public final class StickersContainerView extends FrameLayout {

    public StickersContainerView(Context context) {
        this(context, null);
    }

    public StickersContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickersContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        setClipChildren(false);
    }

    public final void addSticker(Sticker sticker, StickerView.StickerPositionChangeListener listener,
                                 boolean animate) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        StickerView stickerView = new StickerView(getContext());
        stickerView.setImageResource(sticker.getResId());

        float width = getWidth() * sticker.getWidth();
        float height = getHeight() * sticker.getHeight();

        // Add sticker
        LayoutParams lp = new LayoutParams((int) width, (int) height, Gravity.NO_GRAVITY);
        stickerView.setClipToPadding(false);
        // The view is added before setSticker because setSticker edits the layout params attached
        // here.
        addView(stickerView, lp);

        // Set position etc.
        stickerView.setSticker(sticker, getWidth(), getHeight(), listener);

        if (animate) {
            animateStickerViewIn(stickerView);
        }
    }

    private void animateStickerViewIn(StickerView stickerView) {
        // The sticker starts at zero scale, grows slightly past full size and settles back at 1.
        stickerView.setScaleX(0);
        stickerView.setScaleY(0);
        stickerView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator())
            .start();
    }
}
