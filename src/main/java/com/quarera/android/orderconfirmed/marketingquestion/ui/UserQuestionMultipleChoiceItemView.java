/*
 * Multiple-choice row: a checkbox built from an empty background, a filled background and a check
 * icon, beside the texts and an optional Other text field. Checking grows the filled background,
 * fades the empty one and, after a delay, pops the icon, while the texts nudge right and back;
 * unchecking reverses the checkbox parts. With animate false the same steps run with zero
 * durations, so the final pose is reached at once. Edits in the Other field are forwarded to the
 * listener set through setTextChangedListener.
 */
package com.quarera.android.orderconfirmed.marketingquestion.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class UserQuestionMultipleChoiceItemView extends UserQuestionChoiceItemView {

    private View textsLayout;
    private View checkBackgroundFullView;
    private View checkBackgroundEmptyView;
    private View checkIconView;

    private TextView mainText;
    private TextView secondaryText;
    private EditText otherEditText;

    /**
     * Runs the delayed check-icon animation; runnable holds the last one posted so it can be
     * cancelled.
     */
    private Handler handler;
    private Runnable runnable;

    private OnTextChangedListener mListener;

    public UserQuestionMultipleChoiceItemView(Context context) {
        super(context);
        initView(context);
    }

    public UserQuestionMultipleChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserQuestionMultipleChoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Bound to the looper of the thread that creates the view.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.item_userquestion_multiplechoice, this, true);
        checkBackgroundFullView = findViewById(R.id.checkbox_background_checked);
        checkBackgroundEmptyView = findViewById(R.id.checkbox_background_unchecked);

        checkIconView = findViewById(R.id.checkbox_icon);
        textsLayout = findViewById(R.id.texts_layout);
        mainText = findViewById(R.id.main_text);
        secondaryText = findViewById(R.id.second_text);
        otherEditText = findViewById(R.id.edit_text_other);
        otherEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Forwards the whole text after each edit; nothing is sent until a listener is set.
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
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
        // Animated: 300 ms for the checkbox parts and 150 ms per leg of the text nudge, so the
        // nudge out and back also totals 300 ms; otherwise both are 0.
        long mainDuration;
        if (animate) {
            mainDuration = 300;
        } else {
            mainDuration = 0;
        }
        long halfduration;
        if (animate) {
            halfduration = 150;
        } else {
            halfduration = 0;
        }
        textsLayout.clearAnimation();
        checkBackgroundFullView.clearAnimation();
        checkBackgroundEmptyView.clearAnimation();
        checkIconView.clearAnimation();
        // Drops an icon pop still waiting from an earlier check, so a quick uncheck is not
        // followed by the icon growing back.
        handler.removeCallbacks(runnable);
        final long duration = mainDuration;
        final long halfduration2 = halfduration;
        int moveByInDp = 8;
        // The icon pop is posted after two thirds of the main duration, e.g. 300 / 3 = 100, so it
        // starts at 200 ms; with no animation it is posted with 0 delay.
        final long step = mainDuration / 3;
        final int distance = ScreenSizeManager.getScaledSize(moveByInDp);
        // Resets a nudge that was interrupted midway, so the next one starts from rest.
        textsLayout.setTranslationX(0);

        if (checked) {
            if (animate) {
                // Makes the empty background fully visible so its fade-out can be seen.
                checkBackgroundEmptyView.setAlpha(1.0f);
            }
            // The filled background and icon start at zero scale; the icon stays hidden until the
            // delayed runnable grows it.
            checkBackgroundFullView.setScaleX(0f);
            checkBackgroundFullView.setScaleY(0f);
            checkIconView.setScaleX(0f);
            checkIconView.setScaleY(0f);

            checkBackgroundFullView.animate().setDuration(duration)
                    .scaleX(1.0f).scaleY(1.0f);
            checkBackgroundEmptyView.animate().setDuration(duration)
                    .alpha(0f).start();
            textsLayout.animate().setDuration(halfduration)
                    .translationX(distance)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Return leg; clearing the listener stops its end from starting
                            // another nudge, which would loop.
                            textsLayout.animate().setDuration(halfduration2)
                                    .translationX(0).setInterpolator(new AccelerateDecelerateInterpolator())
                                    .setListener(null).start();
                        }
                    }).start();

            runnable = new Runnable() {
                @Override
                public void run() {
                    checkIconView.animate().scaleY(1f).scaleX(1f).setDuration(duration).start();
                }
            };
            handler.postDelayed(runnable, step * 2);

        } else {
            // When animating, puts the filled background and icon at full size so the shrink runs
            // from the checked pose.
            if (animate) {
                checkBackgroundFullView.setScaleX(1f);
                checkBackgroundFullView.setScaleY(1f);
                checkIconView.setScaleX(1f);
                checkIconView.setScaleY(1f);
            }
            // The empty background starts transparent and fades back in.
            checkBackgroundEmptyView.setAlpha(0f);

            checkBackgroundEmptyView.animate().alpha(1f).setDuration(mainDuration).start();
            checkBackgroundFullView.animate().scaleX(0f).scaleY(0f).setDuration(duration).start();
            checkIconView.animate().scaleY(0f).scaleX(0f).setDuration(duration).start();

            textsLayout.animate().setDuration(halfduration)
                    .translationX(distance).setListener(new EndAnimatorListener() {
                        public void onAnimationEnd(Animator animation) {
                            textsLayout.animate().setDuration(halfduration2)
                                    .translationX(0).setListener(null).start();
                        }
                    }).start();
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
            // The animator keeps its last listener, so clearing it stops an earlier hide callback
            // from setting GONE when this fade-in ends.
            otherEditText.animate().alpha(1f).setListener(null).setDuration(duration).start();
        } else {
            otherEditText.animate().alpha(0f)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hidden only after the fade, with GONE so the field frees its space.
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
