/*
 * Displays one question with three answer buttons: thumbs down, neutral and thumbs up. A click
 * writes the chosen state into the PlayStoreQuestion this view was given and passes that same
 * object to the listener. It then redraws all three icons so that only the chosen one is filled
 * and green, while the other two are outlined and grey. setQuestion must be called before any
 * click, because the click handler writes into the stored question.
 */
package com.quarera.android.fakerating.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarera.android.fakerating.PlayStoreQuestion;
import com.quarera.pelredor.R;

public class RatingQuestionView extends FrameLayout {

    public interface QuestionAnsweredListener {
        void questionAnswered(PlayStoreQuestion question);
    }

    private TextView mQuestionText;
    /**
     * The layouts are the click targets, while the images inside them are what gets redrawn.
     */
    private View mNeutralLayout;
    private ImageView mNeutralImage;
    private View mThumbUpLayout;
    private ImageView mThumbUpImage;
    private View mThumbDownLayout;
    private ImageView mThumbDownImage;

    private QuestionAnsweredListener mListener;
    /**
     * This is the caller's object, not a copy, so a state set here is visible to anyone holding
     * the same question.
     */
    private PlayStoreQuestion mQuestion;

    public RatingQuestionView(Context context) {
        super(context);
        init(context);
    }

    public RatingQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_store_question, this);

        mQuestionText = findViewById(R.id.question_text);

        mNeutralLayout = findViewById(R.id.neutral_layout);
        mNeutralImage = findViewById(R.id.neutral_image_view);
        mThumbUpLayout = findViewById(R.id.thumb_up_layout);
        mThumbUpImage = findViewById(R.id.thumb_up_image_view);
        mThumbDownLayout = findViewById(R.id.thumb_down_layout);
        mThumbDownImage = findViewById(R.id.thumb_down_image_view);

        mThumbDownLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                questionAnswered(PlayStoreQuestion.STATE.down);
            }
        });

        mNeutralLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                questionAnswered(PlayStoreQuestion.STATE.neutral);
            }
        });

        mThumbUpLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                questionAnswered(PlayStoreQuestion.STATE.up);
            }
        });
    }

    /**
     * The state is written before the listener is notified, so the listener already sees the new
     * answer. Clicking the same button again sends it again.
     */
    private void questionAnswered(PlayStoreQuestion.STATE state) {
        mQuestion.setState(state);
        if (mListener != null) {
            mListener.questionAnswered(mQuestion);
        }

        // Both colors are looked up on every click rather than cached; play_store_button_enabled
        // serves as the unselected grey.
        int grey = ContextCompat.getColor(getContext(), R.color.play_store_button_enabled);
        int green = ContextCompat.getColor(getContext(), R.color.play_store_green);

        // Each icon is set by its own comparison with state, so exactly one of the three ends up
        // filled for any answer.
        mThumbDownImage.setImageResource(state == PlayStoreQuestion.STATE.down ? R.drawable.ic_thumb_down : R.drawable.ic_thumb_down_outline);
        mThumbDownImage.setColorFilter(state == PlayStoreQuestion.STATE.down ? green : grey);

        mNeutralImage.setImageResource(state == PlayStoreQuestion.STATE.neutral ? R.drawable.ic_face_neutral : R.drawable.ic_face_neutral_outline);
        mNeutralImage.setColorFilter(state == PlayStoreQuestion.STATE.neutral ? green : grey);

        mThumbUpImage.setImageResource(state == PlayStoreQuestion.STATE.up ? R.drawable.ic_thumb_up : R.drawable.ic_thumb_up_outline);
        mThumbUpImage.setColorFilter(state == PlayStoreQuestion.STATE.up ? green : grey);
    }

    public void setListener(QuestionAnsweredListener listener) {
        mListener = listener;
    }

    public void setQuestion(PlayStoreQuestion question) {
        mQuestion = question;
        // Only the text is set here; the icons change only when a button is clicked.
        mQuestionText.setText(question.getQuestionText());
    }

}
