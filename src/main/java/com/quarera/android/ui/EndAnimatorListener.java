/*
 * Adapts Animator.AnimatorListener so subclasses implement only onAnimationEnd; the start, cancel
 * and repeat callbacks do nothing.
 */
package com.quarera.android.ui;

import android.animation.Animator;

public abstract class EndAnimatorListener implements Animator.AnimatorListener {


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public abstract void onAnimationEnd(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
