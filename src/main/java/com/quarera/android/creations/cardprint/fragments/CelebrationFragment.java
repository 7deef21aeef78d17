/*
 * Shows the card templates of one category in a vertical list and opens the card creation screen
 * for the template the user picks. The category and the list view are set from outside before
 * calledAfterViewInjection runs. That method wires the adapter with this fragment as its listener,
 * so selections come back through OnCardSelected.
 */
package com.quarera.android.creations.cardprint.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.creations.cardprint.activities.CardCreationActivity_;
import com.quarera.android.creations.cardprint.adapters.CardAdapter;
import com.quarera.android.creations.cardprint.listeners.OnCardSelectedListener;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.pixel.Quarera;

public class CelebrationFragment extends Fragment implements OnCardSelectedListener {
    public CardTemplateCategory mCelebration;

    RecyclerView mListViewCards;

    CardAdapter mCardAdapter;

    /**
     * Needs mListViewCards and mCelebration to be set already, since a null category fails at
     * getId. The tag joins a fixed prefix with the category id, so a list can be looked up by its
     * category.
     */
    void calledAfterViewInjection() {
        mCardAdapter = new CardAdapter(this, mCelebration);

        mListViewCards.setLayoutManager(new LinearLayoutManager(Quarera.getAppContext()));
        mListViewCards.setHasFixedSize(true);

        mListViewCards.setAdapter(mCardAdapter);

        mListViewCards.setTag("uiTesting_" + mCelebration.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void OnCardSelected(CardTemplate card) {
        // A null card is ignored, so no screen is opened.
        if (card == null)
            return;

        goToNextActivity(card);
    }

    void goToNextActivity(CardTemplate card) {
        CardCreationActivity_.intent(this).mCard(card).start();
    }
}
