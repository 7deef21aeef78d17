/*
 * Covers inflated content with a typing placeholder. animateFakeTyping hides every direct child,
 * shows the text container and runs the dot animation. When the animation ends, the container is
 * hidden, the children become INVISIBLE and the caller's listener fires; the caller then calls
 * showContent to reveal them. INVISIBLE keeps the children in layout while they are not drawn, so
 * their sizes are already settled when they appear.
 */
package com.quarera.android.steve.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quarera.pelredor.R;

public class FakeTypingAnimatorLayout extends FrameLayout {

    private AnimatedTypingPlaceHolderTextView mAnimatedTextView;
    private View mTextViewContainer;
    private Handler mHandler;

    public FakeTypingAnimatorLayout(Context context) {
        super(context);
        inflate(context);
    }

    public FakeTypingAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public FakeTypingAnimatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void hideAnimationViews() {
        mTextViewContainer.setVisibility(View.GONE);
    }

    private void hideContent() {
        setVisibilityForChildren(View.GONE);
    }

    /**
     * Inflates with this view as the parent and attaches the result, so the layout's views become
     * children of this FrameLayout and the findViewById lookups below find them. Every constructor
     * runs this before any field is used.
     */
    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_faketypinganimatorlayout, this, true);

        mAnimatedTextView = findViewById(R.id.textview_faketypinganimator_text);
        mTextViewContainer = findViewById(R.id.linearlayout_faketypinganimator_textcontainer);

        mHandler = new Handler();
    }

    private void preDrawContent() {
        setVisibilityForChildren(View.INVISIBLE);
    }

    /**
     * Touches only direct children; nested views keep their own visibility.
     */
    private void setVisibilityForChildren(int visibility) {
        int childNum = getChildCount();
        for (int i = 0; i < childNum; ++i) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    private void showAnimationViews() {
        mTextViewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The listener passed here is invoked without a null check once the text view's animation
     * ends.
     */
    public void animateFakeTyping(long durationInMillis, final AnimationListener listener) {
        hideContent();
        showAnimationViews();
        mAnimatedTextView.animateFakeTyping(durationInMillis, new AnimatedTypingPlaceHolderTextView.AnimationListener() {
            @Override
            public void onAnimationEnd() {
                hideAnimationViews();
                preDrawContent();
                listener.onAnimationEnd();
            }
        });
    }

    public void showContent() {
        setVisibilityForChildren(View.VISIBLE);
        // Runs after the loop so the text container ends up GONE even if the loop has just made it
        // visible.
        mTextViewContainer.setVisibility(View.GONE);
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

}
