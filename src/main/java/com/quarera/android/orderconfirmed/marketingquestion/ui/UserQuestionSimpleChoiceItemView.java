/*
 * Single-choice row: a check mark appears beside the texts, which slide right and stay offset
 * while the row is checked. setChecked scales and fades the check in or out with an overshoot and
 * moves the texts to the offset or back to zero; with animate false the durations are 0 and the
 * end pose is set at once. The Other text field fades in or out and forwards edits to the listener
 * set through setTextChangedListener.
 */
package com.quarera.android.orderconfirmed.marketingquestion.ui;

import android.animation.Animator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class UserQuestionSimpleChoiceItemView extends UserQuestionChoiceItemView {

    private View textsLayout;
    private TextView mainText;
    private View checkView;
    private TextView secondaryText;
    private EditText otherEditText;

    private OnTextChangedListener mListener;

    public UserQuestionSimpleChoiceItemView(Context context) {
        super(context);
        initView(context);
    }

    public UserQuestionSimpleChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserQuestionSimpleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_userquestion_simplechoice, this, true);
        checkView = findViewById(R.id.check);
        textsLayout = findViewById(R.id.texts_layout);
        mainText = findViewById(R.id.main_text);
        secondaryText = findViewById(R.id.second_text);
        otherEditText = findViewById(R.id.edit_text_other);
        otherEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Sends the full text after each edit, only once a listener is set.
                    mListener.onTextChanged(s.toString());
                }
            }
        });
    }

    @Override
    public void hideOtherEditText() {
        otherEditText.setVisibility(GONE);
    }

    @Override
    public void setChecked(boolean checked, boolean animate) {
        // 300 ms when animated, else 0 so the end pose applies at once.
        long duration;
        if (animate) {
            duration = 300;
        } else {
            duration = 0;
        }
        // The overshoot lets the check and texts pass their target slightly before settling.
        OvershootInterpolator interpolator = new OvershootInterpolator();
        textsLayout.clearAnimation();
        checkView.clearAnimation();
        // The texts slide by a size scaled from 48 while checked.
        int moveBy = 48;
        int distance = ScreenSizeManager.getScaledSize(moveBy);
        if (checked) {
            // Starts the slide from zero when animating; otherwise the zero-length animation jumps
            // to the offset.
            if (animate) {
                textsLayout.setTranslationX(0);
            }
            textsLayout.animate().setDuration(duration).translationX(distance).setInterpolator(interpolator).start();
            // The check grows and fades in from nothing, and is made visible before the animation
            // so it can be seen.
            checkView.setScaleX(0f);
            checkView.setScaleY(0f);
            checkView.setAlpha(0f);
            checkView.setVisibility(VISIBLE);
            checkView.animate()
                    .setDuration(duration)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(interpolator)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            checkView.setVisibility(VISIBLE);
                        }
                    }).start();
        } else {
            // When animating, puts the check and texts in the checked pose so the reverse
            // animation runs from there.
            if (animate) {
                checkView.setVisibility(VISIBLE);
                checkView.setScaleX(1f);
                checkView.setScaleY(1f);
                checkView.setAlpha(1f);
                textsLayout.setTranslationX(distance);
            }
            checkView.animate()
                    .setDuration(duration)
                    .alpha(0f)
                    .scaleX(0f)
                    .scaleY(0f)
                    .setInterpolator(interpolator)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // INVISIBLE keeps the check's space, so the row size does not change.
                            checkView.setVisibility(INVISIBLE);
                        }
                    }).start();
            // The texts return to zero, where they rest while unchecked.
            textsLayout.animate().setDuration(duration)
                    .translationX(0).setInterpolator(interpolator).start();
        }
    }

    @Override
    public void showOtherEditText(boolean isSelected, boolean animate) {

        long duration;
        if (animate) {
            duration = 300;
        } else {
            duration = 0;
        }
        if (isSelected) {
            otherEditText.setVisibility(View.VISIBLE);
            // The animator keeps its last listener; clearing it stops an earlier hide callback
            // from setting GONE after this fade-in.
            otherEditText.animate().alpha(1f).setListener(null).setDuration(duration).start();
        } else {
            otherEditText.animate().alpha(0f)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // GONE after the fade, so a hidden field takes no space.
                            otherEditText.setVisibility(GONE);
                        }
                    })
                    .setDuration(duration).start();
        }
    }

    @Override
    protected void setText(String text) {
        // Only the main label is used; the secondary text is hidden.
        mainText.setText(text);
        secondaryText.setVisibility(GONE);
    }

    @Override
    public void setTextChangedListener(OnTextChangedListener listener) {
        this.mListener = listener;
    }
}
