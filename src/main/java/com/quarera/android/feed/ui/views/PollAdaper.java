/*
 * Shows a poll's answers as a list of rows, each with a radio button, answer text and a slider
 * bar. The answered state lives in answerId, which starts from the answer PollManager has stored
 * for this poll. While answerId is null, every row is tappable and no percentages are shown. A tap
 * records the tapped answer's id, reports it through PollAnswerListener and rebinds every row.
 * After that, all rows show their share of the votes, only the chosen row is checked, and the
 * other rows are greyed out.
 */
package com.quarera.android.feed.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.feed.api.FeedPollAnswer;
import com.quarera.android.feed.model.PollManager;
import com.quarera.pelredor.R;

import kotlin.jvm.internal.Intrinsics;

public final class PollAdaper extends RecyclerView.Adapter<PollAdaper.ViewHolder> {

    private final PollAnswerListener listener;
    private final FeedPollAnswer[] answers;
    private final String pollId;
    private final int nbTotalAnswers;

    /**
     * Id of the answer chosen for this poll, or null while none has been chosen; a row tap sets it
     * and nothing here clears it.
     */
    private String answerId;

    public interface PollAnswerListener {
        void onAnswerSelected(String pollId, FeedPollAnswer answer);
    }

    public PollAdaper(PollAnswerListener listener, FeedPollAnswer[] answers, String pollId, int nbAnswersTotal) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(answers, "answers");
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        this.listener = listener;
        this.answers = answers;
        this.pollId = pollId;
        this.nbTotalAnswers = nbAnswersTotal;
        this.answerId = PollManager.INSTANCE.getPollAnswer(this.pollId);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Scales the slider horizontally to the percentage, with an animation lasting 10 ms per
     * percent: 23 % grows to 0.23 of full width over 230 ms, and 0 % gets a zero duration.
     */
    private void animateSlider(@NonNull View slider, int pourcentage) {
        float ratio = (float) pourcentage / 100;

        slider.animate()
                .scaleX(ratio)
                .setDuration((long)(1000*ratio))
                .start();
    }

    @Override
    public PollAdaper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poll_feed, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final PollAdaper.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        int darkGrey = ContextCompat.getColor(holder.itemView.getContext(), R.color.graymid);
        int lightGrey = ContextCompat.getColor(holder.itemView.getContext(), R.color.graymidlite);

        final FeedPollAnswer answer = answers[position];

        // Integer percentage of all votes, rounded down: 7 of 30 votes gives 700 / 30 = 23. A
        // total of zero gives 0 instead of dividing by zero.
        int pourcentage = nbTotalAnswers > 0 ? (100*answer.getNbAnswers())/nbTotalAnswers : 0;
        String ansText = answer.getText();
        // Percentages are appended only once an answer is chosen, so results stay hidden before
        // voting.
        if (answerId != null) {
            ansText += " \u2022 "+pourcentage + " %";
        }

        ((TextView) holder.itemView.findViewById(R.id.pollAnswer)).setText(ansText);
        ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setClickable(false);

        // Define action
        if (answerId != null) {
            // Once an answer is chosen, rows stop accepting taps, so the choice cannot be changed
            // through this adapter.
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setClickable(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // answerId must be set before notifyDataSetChanged so that the rebind sees the
                    // chosen state in every row.
                    answerId = answer.getId();
                    listener.onAnswerSelected(pollId, answer);
                    notifyDataSetChanged();
                }
            });
        }


        // Update display
        if (answerId == null) {
            ((TextView) holder.itemView.findViewById(R.id.pollAnswer)).setTextColor(darkGrey);

            //non selection
            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setChecked(false);
            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setEnabled(true);

            // Row views are recycled, so the slider is reset to zero width here; otherwise a row
            // could keep a bar drawn for an earlier bind.
            holder.itemView.findViewById(R.id.pollSlider).setScaleX(0.0F);
        } else if (answerId.equals(answer.getId())) {
            //selected
            ((TextView) holder.itemView.findViewById(R.id.pollAnswer)).setTextColor(darkGrey);

            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setChecked(true);
            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setEnabled(true);
            // The chosen row stays enabled and checked with dark text, and its bar grows to its
            // percentage.
            animateSlider(holder.itemView.findViewById(R.id.pollSlider), pourcentage);
        } else {
            // deselected
            ((TextView) holder.itemView.findViewById(R.id.pollAnswer)).setTextColor(lightGrey);

            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setChecked(false);
            ((RadioButton) holder.itemView.findViewById(R.id.pollRadio)).setEnabled(false);

            // Rows that were not chosen are unchecked, disabled and drawn in the lighter grey, but
            // they still show their bar.
            animateSlider(holder.itemView.findViewById(R.id.pollSlider), pourcentage);

        }
    }

    public final FeedPollAnswer[] getAnswers() {
        return answers;
    }

    @Override
    public int getItemCount() {
        return answers.length;
    }

    public final PollAnswerListener getListener() {
        return listener;
    }

    public final int getNbTotalAnswers() {
        return nbTotalAnswers;
    }

    public final String getPollId() {
        return pollId;
    }

}
