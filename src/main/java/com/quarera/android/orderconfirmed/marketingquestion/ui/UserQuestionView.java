/*
 * Shows one user question, inflating its layout at construction and filling it in setQuestion. For
 * choice questions a list adapter reports taps back here; each tap updates the question's
 * selection and then turns the save card on or off. Save and skip both hide the keyboard, mark the
 * question answered by its log key, log a full or empty answer and ask the optional listener to
 * dismiss. Taps, save, skip and shake all read fields that setQuestion assigns, so it must run
 * first. animateOut slides the parts off screen and hides the view, and setQuestion undoes those
 * offsets so the view can be reused.
 */
package com.quarera.android.orderconfirmed.marketingquestion.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quarera.android.orderconfirmed.OrderConfirmedAnalytics;
import com.quarera.android.orderconfirmed.marketingquestion.UserQuestionManager;
import com.quarera.android.orderconfirmed.marketingquestion.model.ChoiceQuestion;
import com.quarera.android.orderconfirmed.marketingquestion.model.UserChoice;
import com.quarera.android.orderconfirmed.marketingquestion.model.UserQuestion;
import com.quarera.android.tools.ViewUtils;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class UserQuestionView extends FrameLayout implements ChoiceAdapter.ChoiceSelectionListener {

    public interface QuestionListener {

        void dismissQuestion();
    }

    private EditText editText;
    private CardView saveButton;
    private RecyclerView recyclerView;

    private UserQuestion mUserQuestion;
    private QuestionListener mListener;
    /**
     * Whether the save card is enabled. setQuestion resets it to false, and only choice questions
     * recompute it from their selection, so for other question types it stays false. shake reads
     * it to pick which view to shake.
     */
    private boolean canBeSaved = false;

    public UserQuestionView(Context context) {
        super(context);
        initView(context);
    }

    public UserQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Derives the save state from hasSelection, then sets clickability and background color
     * directly, without any animation.
     */
    private void animateSaveButton()
    {
        if (mUserQuestion instanceof ChoiceQuestion)
        {
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) mUserQuestion;
            canBeSaved = choiceQuestion.hasSelection();
        }

        if (canBeSaved) {
            animateSaveButtonIn();
        } else {
            animateSaveButtonOut();
        }
    }

    private void animateSaveButtonIn()
    {
        saveButton.setClickable(true);
        saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.steve_red));
    }

    private void animateSaveButtonOut()
    {
        saveButton.setClickable(false);
        saveButton.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.medium_light));
    }

    /**
     * Marks the question answered before logging, and the listener is asked last; a null listener
     * means the view is never dismissed.
     */
    private void confirm()
    {
        // Hide Keyboard
        KeyboardManager.hideKeyboard(editText);

        // Mark question as answered
        UserQuestionManager.markQuestionAsAnswered(mUserQuestion.getLogKey());

        mUserQuestion.log();

        if (mListener != null)
        {
            mListener.dismissQuestion();
        }
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_userquestion, this,true);
    }

    /**
     * Same steps as confirm, but logEmpty records an empty answer. The click handler is attached
     * only for skippable questions.
     */
    private void skip() {
        // Hide Keyboard
        KeyboardManager.hideKeyboard(editText);

        // Mark question as answered
        UserQuestionManager.markQuestionAsAnswered(mUserQuestion.getLogKey());

        mUserQuestion.logEmpty();

        if (mListener != null)
        {
            mListener.dismissQuestion();
        }
    }

    public void animateOut()
    {
        View backgroundView = findViewById(R.id.contact_method_background);
        View topLayout = findViewById(R.id.top_layout);
        View bottomLayout = findViewById(R.id.bottom_layout);

        backgroundView.animate().alpha(0).start();

        // The top part moves up by the full screen height, which is always enough to clear it.
        int screenY = ScreenSizeManager.getScreenSize().y;
        topLayout.animate().translationY(-screenY).start();

        int[] viewLocation = new int[2];
        bottomLayout.getLocationOnScreen(viewLocation);
        // The bottom part moves by the distance from its top edge to the screen's bottom. For
        // example, a 1920 px screen with the layout at y = 1400 gives 520, so its top edge ends
        // exactly at the bottom.
        int translation = ScreenSizeManager.getScreenSize().y - viewLocation[1];
        bottomLayout.animate().translationY(translation).setListener(new EndAnimatorListener(){

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the whole view once the bottom part's slide finishes, not just the
                // animated children.
                setVisibility(GONE);
            }
        }).start();
    }

    /**
     * Taps are ignored unless the current question is a choice question. The question updates its
     * own selection before the save state is recomputed.
     */
    @Override
    public void onChoiceTapped(UserChoice choice)
    {
        if (mUserQuestion instanceof ChoiceQuestion)
        {
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) mUserQuestion;
            choiceQuestion.choiceTapped(choice);
            animateSaveButton();
        }
    }

    @Override
    public void onOtherTapped()
    {
        if (mUserQuestion instanceof ChoiceQuestion)
        {
            ChoiceQuestion choiceQuestion = (ChoiceQuestion) mUserQuestion;
            choiceQuestion.choiceTappedOther();
            animateSaveButton();
        }
    }

    public void setQuestion(UserQuestion userQuestion, QuestionListener listener)
    {
        // Undoes animateOut's alpha, offsets and GONE state so an animated-out view can show a new
        // question.
        setVisibility(VISIBLE);
        findViewById(R.id.contact_method_background).setAlpha(1f);
        findViewById(R.id.top_layout).setTranslationY(0f);
        findViewById(R.id.bottom_layout).setTranslationY(0f);

        mUserQuestion = userQuestion;
        mListener = listener;
        TextView mainText = findViewById(R.id.main_text);
        mainText.setText(userQuestion.getMainText());
        TextView secondText = findViewById(R.id.second_text);
        secondText.setText(userQuestion.getSecondaryText());

        // saveButton is looked up here, not in initView, so shake and animateSaveButton depend on
        // setQuestion having run.
        saveButton = findViewById(R.id.save_choice_button);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // Starts unclickable and unsavable until a selection makes hasSelection true.
        saveButton.setClickable(false);
        canBeSaved = false;

        View skipButton = findViewById(R.id.skip_button);
        if (mUserQuestion.isSkippable())
        {
            skipButton.setVisibility(VISIBLE);
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip();
                }
            });
        }
        else
        {
            // Hidden for questions that cannot be skipped.
            skipButton.setVisibility(GONE);
        }



        recyclerView = findViewById(R.id.recycler_view);
        editText = findViewById(R.id.edit_text);


        // Only choice questions set the visibility of the list and the text field; for other types
        // both are left as they were.
        if (mUserQuestion instanceof ChoiceQuestion)
        {
            recyclerView.setVisibility(VISIBLE);
            editText.setVisibility(GONE);

            ChoiceQuestion choiceQuestion = (ChoiceQuestion) mUserQuestion;
            ChoiceAdapter adapter = new ChoiceAdapter(choiceQuestion, this);
            // The next line casts the default item animator to SimpleItemAnimator and turns off
            // change animations, so rows don't cross-fade when a selection changes.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Reports whether a selection was made and shakes the save card if saving is possible,
     * otherwise the list to draw attention to the choices.
     */
    public void shake() {
        if (canBeSaved)
        {
            OrderConfirmedAnalytics.trackBackPressedWhenSelectingMethod("selected");
            ViewUtils.shakeView(saveButton);
        }
        else
        {
            OrderConfirmedAnalytics.trackBackPressedWhenSelectingMethod("unselected");
            ViewUtils.shakeView(recyclerView);
        }

    }
}
