/*
 * Shows a marketing card that the user can drag or dismiss. The card's title, text, image, button
 * and colors come from a MarketingDialog model, and any value that is missing or can't be parsed
 * falls back to a built-in default. setOnboarding fills the card, slides it up from below the
 * screen and attaches the drag handling, so it must run before any touch or tap, because both use
 * mListener and mMarketingDialog. Dragging moves the card directly; on release it either flies off
 * sideways or springs back, driven by paired X/Y animators. mCurrentVector lets each animator
 * change one axis while keeping the other. The listener hears about a dismissal only when an exit
 * animation finishes without being cancelled.
 */
package com.quarera.android.marketingdialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MotionEventCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.marketingdialog.analytics.MarketingDialogAnalytics;
import com.quarera.android.marketingdialog.model.Image;
import com.quarera.android.marketingdialog.model.Label;
import com.quarera.android.marketingdialog.model.MarketingDialog;
import com.quarera.android.marketingdialog.model.Title;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class MarketingDialogView extends FrameLayout {

    /**
     * Replaced on every animateOut/animateBack run. Its end listener is what reports a dismissal.
     */
    private ValueAnimator mValueAnimatorX;
    /**
     * Null until the first animateOut or animateBack, which is why each use checks for null first.
     */
    private ValueAnimator mValueAnimatorY;
    /**
     * Last offset of the card applied by animate(). It is the start point for the next animation
     * and supplies the axis that animateX/animateY leave unchanged.
     */
    private PointF mCurrentVector;
    private OnOnboardingDismissedListener mListener;
    private MarketingDialog mMarketingDialog;

    TextView mTitleView;
    ImageView mImageView;
    TextView mTextView;
    CardView mCardView;
    Button mButton;
    View mTouchableView;

    public MarketingDialogView(Context context) {
        super(context);
        init(context);
    }

    public MarketingDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketingDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_marketing_dialog, this, true);

        mTitleView = findViewById(R.id.title);
        mImageView = findViewById(R.id.image);
        mTextView = findViewById(R.id.text);
        mCardView = findViewById(R.id.cardview);
        mButton = findViewById(R.id.button);
        mTouchableView = findViewById(R.id.touchable_view);

        // An unstarted animator reports isRunning() false, so the first cancel check has nothing
        // to cancel.
        mValueAnimatorX = new ValueAnimator();
        mCurrentVector = new PointF(0, 0);
    }

    public void setOnboarding(MarketingDialog onboarding, OnOnboardingDismissedListener listener, String imageAssetUrl) {
        mListener = listener;
        mMarketingDialog = onboarding;

        // Defaults used when the model gives no color or a color that Color.parseColor rejects.
        int textColor = Color.parseColor("#444444");
        int titleColor = Color.parseColor("#444444");
        int buttonBackgroundColor = Color.parseColor("#EF5350");
        int buttonTextColor = Color.parseColor("#FFFFFF");
        int backgroundColor = Color.parseColor("#FFFFFF");

        // Title
        Title title = onboarding.getTitle();
        // The title is shown only when its text is not blank, and its color is read only in that
        // case.
        if (title != null) {
            String titleText = title.getText();
            if (ToolString.isNotBlank(titleText)) {
                mTitleView.setText(titleText);
                mTitleView.setVisibility(VISIBLE);

                String colorText = title.getTextColor();
                if (ToolString.isNotBlank(colorText)) {
                    try {
                        titleColor = Color.parseColor(colorText);
                    } catch (Exception e) {
                        // A bad color string is logged, and the default title color is kept.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

            }
        }

        // Textview
        Label label = onboarding.getLabel();
        if (label != null) {
            String labelText = label.getText();
            if (ToolString.isNotBlank(labelText)) {
                mTextView.setText(labelText);
                mTextView.setVisibility(VISIBLE);

                String colorText = label.getTextColor();
                if (ToolString.isNotBlank(colorText)) {
                    try {
                        textColor = Color.parseColor(colorText);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }

        // Image
        Image image = onboarding.getImage();
        // A non-null imageAssetUrl takes precedence over the model image, even when the model
        // image exists.
        if (image != null || imageAssetUrl != null) {
            String imageUrl = imageAssetUrl != null ? imageAssetUrl : image.getUrl();
            // Asset images report size 0, so the resize below is skipped and adjustViewBounds
            // sizes them instead.
            int originalWidth = imageAssetUrl != null ? 0 : image.getWidth();
            int originalHeight = imageAssetUrl != null ? 0 : image.getHeight();
            if (ToolString.isNotBlank(imageUrl)) {
                try {
                    if (imageAssetUrl != null) {
                        mImageView.setAdjustViewBounds(true);
                    }

                    ImageLoaderManager.loadUrlImage(mImageView, imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // Fits the image to the screen width minus a scaled 32 margin on each side,
                // keeping its aspect ratio. For example, with a 1080 px screen and a 96 px margin,
                // width is 888, and a 600x400 image gets height 400*888/600 = 592. Multiplying
                // before dividing stops the integer ratio from truncating to 0.
                if (originalWidth > 0 && originalHeight > 0) {
                    ViewGroup.LayoutParams params = mImageView.getLayoutParams();

                    int width = ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(32) * 2;
                    int height = originalHeight * width / originalWidth;
                    params.width = width;
                    params.height = height;
                    mImageView.setLayoutParams(params);
                }
            }
        }

        // Button
        mButton.setText("Let's go");

        com.quarera.android.marketingdialog.model.Button button = onboarding.getButton();
        if (button != null) {
            String buttonText = button.getText();
            if (ToolString.isNotBlank(buttonText)) {
                mButton.setText(buttonText);
            }

            String textColorText = button.getTextColor();
            if (ToolString.isNotBlank(textColorText)) {
                try {
                    buttonTextColor = Color.parseColor(textColorText);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            String backgroundColorText = button.getBackgroundColor();
            if (ToolString.isNotBlank(backgroundColorText)) {
                try {
                    buttonBackgroundColor = Color.parseColor(backgroundColorText);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        // A tap dismisses the card by flying it out to the right (see animateOut()).
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut();
            }
        });

        com.quarera.android.marketingdialog.model.View view = onboarding.getView();
        if (view != null) {
            String backgroundColorText = view.getBackgroundColor();
            if (ToolString.isNotBlank(backgroundColorText)) {
                try {
                    backgroundColor = Color.parseColor(backgroundColorText);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }

        mTitleView.setTextColor(titleColor);
        mTextView.setTextColor(textColor);
        // MULTIPLY tints the existing button background drawable rather than replacing it.
        mButton.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.MULTIPLY);
        mButton.setTextColor(buttonTextColor);
        mCardView.setCardBackgroundColor(backgroundColor);

        // Starts the card one screen height below its place, then animates it up to 0.
        mCardView.setTranslationY(ScreenSizeManager.getScreenSize().y);
        mCardView.setVisibility(VISIBLE);
        mCardView.animate().translationY(0);

        // Only mTouchableView drives dragging. The card itself receives the transforms.
        mTouchableView.setOnTouchListener(new TouchToDragListener());
    }

    /**
     * Applies an offset to the card and derives its fade, rotation and scale from the horizontal
     * part only.
     */
    private void animate(PointF vector) {
        mCardView.setTranslationX(vector.x);
        mCardView.setTranslationY(vector.y);

        // Fade out as the card moves beyond a third of the screen width
        Point screenSize = ScreenSizeManager.getScreenSize();
        // Uses integer division for the third. With a width of 1080 the third is 360: x=0 gives
        // v=2, clamped to alpha 1; x=540 gives 0.5; x=720 gives 0.
        float v = 1f - (Math.abs(vector.x) - (float) (screenSize.x / 3)) / (float) (screenSize.x / 3);
        float alpha = Math.min(v, 1f);
        mCardView.setAlpha(alpha);

        // Rotate and shrink with the horizontal offset
        float rotation = Math.max(Math.min(vector.x / 90f, 55f), -55f);
        // The scale reaches its 0.93 floor once |rotation| is about 3.85°, around 347 px of
        // offset. At x=90 it is 1-1/55 ≈ 0.98.
        float scale = Math.max(1f - Math.abs(rotation) / 55f, 0.93f);

        mCardView.setScaleX(scale);
        mCardView.setScaleY(scale);
        mCardView.setRotation(rotation);

        mCurrentVector = vector;
    }

    /**
     * Both animators run together, so each one changes only its own axis and keeps the other from
     * mCurrentVector.
     */
    private void animateX(float x) {
        animate(new PointF(x, mCurrentVector.y));
    }

    private void animateY(float y) {
        animate(new PointF(mCurrentVector.x, y));
    }

    /**
     * Button path: records the tap, then exits toward positive x.
     */
    private void animateOut() {
        MarketingDialogAnalytics.trackAction("Action_Tapped", mMarketingDialog.getId());

        animateOut(1.f);
    }

    /**
     * Only the sign of x matters. With a width of 1080 the card travels to ±1620 while y returns
     * to 0. Running animators are cancelled first so that two pairs never drive the card at once.
     */
    private void animateOut(float x) {
        if (mValueAnimatorX != null && mValueAnimatorX.isRunning()) {
            mValueAnimatorX.cancel();
        }

        if (mValueAnimatorY != null && mValueAnimatorY.isRunning()) {
            mValueAnimatorY.cancel();
        }

        Point screenSize = ScreenSizeManager.getScreenSize();
        // The exit goes to 1.5 screen widths on the side given by the sign of x while y
        // returns to 0.
        mValueAnimatorX = ValueAnimator.ofFloat(mCurrentVector.x, screenSize.x * 1.5f * Math.signum(x));
        mValueAnimatorY = ValueAnimator.ofFloat(mCurrentVector.y, 0);
        mValueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                MarketingDialogView.this.animateX(animatedValue);
            }
        });
        mValueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();
                MarketingDialogView.this.animateY(animatedValue);
            }
        });

        // Dismissal is reported only from the X animator. ValueAnimator.cancel() also delivers
        // onAnimationEnd, so a run cancelled from animateBack or from another animateOut is
        // skipped here.
        mValueAnimatorX.addListener(new AnimatorListenerAdapter() {
            // Belongs to this listener instance, so a cancel affects only the animation it was
            // attached to.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animator) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mCancelled) {
                    mListener.onOnboardingDismissed(mMarketingDialog);
                }
            }
        });

        mValueAnimatorX.start();
        mValueAnimatorY.start();
    }

    /**
     * x is the horizontal drag distance. Moving more than a third of the screen width (integer
     * division), for example more than 360 of 1080, dismisses the card; anything less springs it
     * back.
     */
    private void endAnimate(float x) {
        Point screenSize = ScreenSizeManager.getScreenSize();
        if (Math.abs(x) > screenSize.x / 3) {
            MarketingDialogAnalytics.trackAction("Action_Swipped", mMarketingDialog.getId());
            animateOut(x);
        } else {
            animateBack();
        }
    }

    /**
     * Returns both axes to 0. It has no end listener, so it never reports a dismissal.
     */
    private void animateBack() {
        if (mValueAnimatorX != null && mValueAnimatorX.isRunning()) {
            mValueAnimatorX.cancel();
        }

        if (mValueAnimatorY != null && mValueAnimatorY.isRunning()) {
            mValueAnimatorY.cancel();
        }

        mValueAnimatorX = ValueAnimator.ofFloat(mCurrentVector.x, 0f);
        mValueAnimatorY = ValueAnimator.ofFloat(mCurrentVector.y, 0f);

        mValueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();

                MarketingDialogView.this.animateX(animatedValue);
            }
        });

        mValueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animatedValue = (float) animator.getAnimatedValue();

                MarketingDialogView.this.animateY(animatedValue);
            }
        });

        mValueAnimatorX.start();
        mValueAnimatorY.start();
    }

    /**
     * Called with the dialog shown once its exit animation completes.
     */
    public interface OnOnboardingDismissedListener {
        void onOnboardingDismissed(MarketingDialog marketingDialog);
    }

    /**
     * Converts raw screen coordinates into card offsets measured from where the finger went down.
     */
    private class TouchToDragListener implements OnTouchListener {
        private int CLICK_ACTION_THRESHHOLD = 200;
        private float startX;
        private float startY;
        private double startTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    // Only start tracking single-pointer gestures
                    if (event.getPointerCount() == 1) {
                        startX = event.getRawX();
                        startY = event.getRawY();
                        startTime = System.currentTimeMillis();
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    float endX = event.getRawX();

                    // Only horizontal distance decides between dismissing and returning. Vertical
                    // drag has no effect on the choice.
                    endAnimate(endX - startX);

                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();

                    // Follows the finger directly without animators. The offset is stored in
                    // mCurrentVector, so a later return or exit starts from this spot.
                    animate(new PointF(moveX - startX, moveY - startY));
                    invalidate();

                    break;
                }
            }

            // Consuming every event keeps the MOVE and UP events coming to this listener.
            return true;
        }

        /**
         * Returns true only when both displacements are at most 200 px and the time from the
         * startTime field to millis is at most 400 ms.
         */
        private boolean isAClick(float startX, float endX, float startY, float endY, long millis) {
            float differenceX = Math.abs(startX - endX);
            float differenceY = Math.abs(startY - endY);
            double time = Math.abs(startTime - millis);
            if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD
                    || time > 400) {
                return false;
            }
            return true;
        }
    }
}
