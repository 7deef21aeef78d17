package com.quarera.android.ui.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Bubble beside the fast scroll handle showing the date reached; it fades in while the handle is
 * dragged and fades out when the drag ends.
 */
public class FastScrollBubble extends AppCompatTextView {

    private static final int BUBBLE_ANIMATION_DURATION = 200;

    public FastScrollBubble(Context context) {
        super(context);
    }

    public FastScrollBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        animate().cancel();
        setVisibility(View.VISIBLE);
        animate().alpha(1f).setDuration(BUBBLE_ANIMATION_DURATION).setListener(null).start();
    }

    public void hide() {
        animate().cancel();
        animate().alpha(0f).setDuration(BUBBLE_ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }
        }).start();
    }
}
