package com.quarera.android.ui.fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Handle that shrinks and fades out after a period of inactivity and animates back in when shown.
 */
public class FastScrollHandle extends AppCompatImageView
{
    /**
     * Scale-x built-in XML property of Android
     */
    private static final String SCALE_X = "scaleX";

    /**
     * Scale-y built-in XML property of Android
     */
    private static final String SCALE_Y = "scaleY";

    /**
     * Alpha (transparency) built-in XML property of Android
     */
    private static final String ALPHA = "alpha";

    /**
     * Runnable to hide the handle after certain delay
     */
    private final HandleHider handleHider = new HandleHider();

    /**
     * Delay (in milliseconds) to hide the handle after certain period of inactivity
     */
    private static final int HANDLE_HIDE_DELAY = 2500;

    /**
     * Duration of animation to show or hide the handle
     */
    private static final int HANDLE_ANIMATION_DURATION = 200;

    /**
     * Animator set to control the hide animation of the handle
     */
    private AnimatorSet handleHideAnimator = null;


    public FastScrollHandle(Context context)
    {
        super(context);
    }

    public FastScrollHandle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FastScrollHandle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the animation of fading out and shrinking the handle
     */
    private void animateHide()
    {
        // Kept in a field so show() can cancel a hide that is already running.
        handleHideAnimator = new AnimatorSet();
        setPivotX(getWidth()); //this makes sure that pivotX and pivotY work as expected
        setPivotY(getHeight());

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, SCALE_X, 1f, 0f).setDuration(HANDLE_ANIMATION_DURATION);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).setDuration(HANDLE_ANIMATION_DURATION);
        handleHideAnimator.setInterpolator(new AccelerateInterpolator());
        handleHideAnimator.playTogether(scaleXAnim, alphaAnim);
        handleHideAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                // Cancelling from show() runs this before show() checks visibility. Setting
                // INVISIBLE here is what makes show() replay the show animation.
                setVisibility(View.INVISIBLE);
                handleHideAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                setVisibility(View.INVISIBLE);
                // Clearing the field on both cancel and end keeps show() from cancelling a
                // finished animator.
                handleHideAnimator = null;
            }
        });
        handleHideAnimator.start();
    }

    private void animateShow()
    {
        AnimatorSet animator = new AnimatorSet();
        setPivotX(getWidth()); //this makes sure that pivotX and pivotY work as expected
        setPivotY(getHeight());
        // Must become visible before the animation starts from zero scale and alpha, or nothing
        // would appear.
        setVisibility(View.VISIBLE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, SCALE_X, 0f, 1f).setDuration(HANDLE_ANIMATION_DURATION);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, ALPHA, 0f, 1f).setDuration(HANDLE_ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.playTogether(scaleXAnim, alphaAnim);
        animator.start();
    }

    /**
     * Use this method to hide the handle.
     * The handle will be hidden after a specified delay.
     * (see {@link FastScrollHandle#HANDLE_HIDE_DELAY}).
     */
    public void hide()
    {
        // Needs the view attached to a window, since getHandler() is null otherwise. Each call
        // posts another hider, and show() removes all of them.
        getHandler().postDelayed(handleHider, HANDLE_HIDE_DELAY);
    }

    /**
     * Use this method to show the handle.
     */
    public void show()
    {
        // Order matters. Stop any running hide first, then drop pending hides, then decide whether
        // to animate in.
        if (handleHideAnimator != null)
        {
            handleHideAnimator.cancel();
        }
        getHandler().removeCallbacks(handleHider);
        // A handle that is already visible and not being hidden stays as it is, without restarting
        // the animation.
        if (getVisibility() == View.INVISIBLE)
        {
            animateShow();
        }
    }

    /**
     * Sub-class that animates the disappearing of the handle
     */
    private class HandleHider implements Runnable
    {
        @Override
        public void run()
        {
            animateHide();
        }
    }
}
