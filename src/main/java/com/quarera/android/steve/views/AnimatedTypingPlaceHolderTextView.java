/*
 * Shows a three-frame dot animation (".  ", ".. ", "..."), each frame padded to three characters,
 * for a duration the caller picks, then reports that it has finished. animateFakeTyping records
 * the start time and hands off to refreshDisplay. refreshDisplay redraws the text and reposts
 * itself on mHandler every 300 ms, using getMessage to choose the next frame, until the duration
 * has passed.
 */
package com.quarera.android.steve.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

public class AnimatedTypingPlaceHolderTextView extends WrapWidthTextViewRegular {

    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the view.
     */
    private Handler mHandler;

    public AnimatedTypingPlaceHolderTextView(Context context) {
        super(context);
        mHandler = new Handler();
    }

    public AnimatedTypingPlaceHolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
    }

    public AnimatedTypingPlaceHolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
    }

    /**
     * With 1000 ms, frames show at about 0, 300, 600 and 900 ms, and the check near 1200 ms ends
     * the loop. With 0 ms the listener fires at once and no text is set. The listener is called
     * without a null check.
     */
    private void refreshDisplay(final String content, final long start, final long durationInMillis, final AnimationListener listener) {
        if (System.currentTimeMillis() - start < durationInMillis) {
            setText(content);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String message = getMessage(content);
                    refreshDisplay(message, start, durationInMillis, listener);
                }
            }, 300);
        } else {
            listener.onAnimationEnd();
        }
    }

    public void animateFakeTyping(long durationInMillis, final AnimationListener listener) {
        refreshDisplay(".  ", System.currentTimeMillis(), durationInMillis, listener);
    }

    /**
     * Cycles ".  " to ".. " to "..." and back; any other input, null excepted, restarts at ".  ".
     */
    public String getMessage(String current) {
        if (current.equals(".  ")) {
            return ".. ";
        }

        if (current.equals(".. ")) {
            return "...";
        }

        if (current.equals("...")) {
        }

        return ".  ";
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

}
