/*
 * Binds a ChoiceQuestion's options to a RecyclerView, one row per UserChoice plus a trailing
 * "Other" row when the question allows it. Rows use the multiple-choice view for a
 * MultipleChoiceQuestion and the simple view otherwise. Taps go to a ChoiceSelectionListener; the
 * adapter then rebinds, and each row reads its selection back from the question. selectedMap
 * remembers each row's last drawn state, so only rows whose selection actually changed animate.
 */
package com.quarera.android.orderconfirmed.marketingquestion.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.orderconfirmed.marketingquestion.model.ChoiceQuestion;
import com.quarera.android.orderconfirmed.marketingquestion.model.MultipleChoiceQuestion;
import com.quarera.android.orderconfirmed.marketingquestion.model.UserChoice;

import java.util.HashMap;

public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChoiceQuestion question;
    private static final String OTHER_TEXT = "Other";

    /**
     * Last drawn selection per choice text, seeded false for every choice and for Other; choices
     * with the same text share one entry.
     */
    private HashMap<String, Boolean> selectedMap;

    /**
     * Callbacks for row taps; after they return, the affected rows re-read their selection from
     * the question.
     */
    public interface ChoiceSelectionListener {
        void onOtherTapped();
        void onChoiceTapped(UserChoice userChoice);
    }

    private ChoiceSelectionListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserQuestionChoiceItemView choiceItemView;
        public ViewHolder(View itemView) {
            super(itemView);
            choiceItemView = (UserQuestionChoiceItemView) itemView;
        }

    }

    public ChoiceAdapter(ChoiceQuestion question, ChoiceSelectionListener listener) {
        this.question = question;
        this.listener = listener;
        selectedMap = new HashMap<>();
        for(UserChoice choice: question.getUserChoices()) {
            selectedMap.put(choice.getText(), false);
        }
        if (question.hasOptionOther()) {
            selectedMap.put(OTHER_TEXT, false);
        }
    }

    @Override
    public int getItemCount() {
        // Other adds one row after the choices, e.g. 3 choices with Other give 4 rows.
        int count = question.getUserChoices().size();
        if (question.hasOptionOther()) {
            count++;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final ViewHolder viewHolder;

        // The row class follows the question type, not viewType, so all rows of one adapter use
        // the same view class.
        if (question instanceof MultipleChoiceQuestion) {
            FrameLayout view = new UserQuestionMultipleChoiceItemView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new ViewHolder(view);

        } else {
            FrameLayout view = new UserQuestionSimpleChoiceItemView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        boolean animate = true;
        boolean selected;
        boolean selectedChanged;
        int choices = question.getUserChoices().size();
        // The Other row sits at index choices, e.g. with 3 choices it is position 3; lower
        // positions map straight into the choice list.
        if (position == choices) {
            //Other
            viewHolder.choiceItemView.setChoiceOther(OTHER_TEXT);

            selected = question.isSelectedOther();
            // Compares with the last drawn state: a rebind from scrolling or a refresh with no
            // change shows the state instantly, while a tap that flipped it animates.
            selectedChanged = selectedMap.get(OTHER_TEXT) != selected;
            if (!selectedChanged) {
                animate = false;
            }

            viewHolder.choiceItemView.setChecked(selected, animate);
            viewHolder.choiceItemView.showOtherEditText(selected, animate);
            // Stored only after drawing, so the comparison above sees the previous state.
            if (selectedChanged) {
                selectedMap.put(OTHER_TEXT, selected);
            }

            viewHolder.choiceItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, taps do nothing, not even a redraw.
                    if (listener != null) {
                        listener.onOtherTapped();

                        // Multiple choice rebinds only the tapped row; otherwise every row is
                        // rebound so each re-reads its selection from the question.
                        if (question instanceof MultipleChoiceQuestion) {
                            notifyItemChanged(viewHolder.getAdapterPosition());
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });

            viewHolder.choiceItemView.setTextChangedListener(new UserQuestionChoiceItemView.OnTextChangedListener() {
                @Override
                public void onTextChanged(String text) {
                    // Typed text goes straight into the question.
                    question.setOtherText(text);
                }
            });

        } else {
            UserChoice choice = question.getUserChoices().get(position);
            viewHolder.choiceItemView.setUserChoice(choice);

            selected = question.isSelected(choice);
            selectedChanged = selectedMap.get(choice.getText()) != selected;
            if (!selectedChanged) {
                animate = false;
            }

            viewHolder.choiceItemView.setChecked(selected, animate);

            //regular choices never show the "other" text field
            viewHolder.choiceItemView.hideOtherEditText();

            if (selectedChanged) {
                selectedMap.put(choice.getText(), selected);
            }

            viewHolder.choiceItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the choice the view is currently bound to through setUserChoice.
                        UserChoice choice = viewHolder.choiceItemView.getUserChoice();
                        listener.onChoiceTapped(choice);

                        if (question instanceof MultipleChoiceQuestion) {
                            notifyItemChanged(viewHolder.getAdapterPosition());
                        } else {
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
