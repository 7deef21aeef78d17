package com.quarera.android.creations.cardprint.listeners;

import com.quarera.common.datamodel.CardTemplate;

/**
 * Told which card template was tapped in a celebration's card list.
 */
public interface OnCardSelectedListener {
    void OnCardSelected(CardTemplate card);
}
