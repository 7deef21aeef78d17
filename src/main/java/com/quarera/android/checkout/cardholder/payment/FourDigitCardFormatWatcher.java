package com.quarera.android.checkout.cardholder.payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card number by four digits: "4242424242424242" reads "4242 4242 4242 4242" (19
 * characters, so the saved number's last four digits start at index 15). A space typed where a
 * group ends is dropped; at most three spaces are added.
 */
public class FourDigitCardFormatWatcher implements TextWatcher {

    private static final char SPACE = ' ';

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0 && s.length() % 5 == 0) {
            char currentChar = s.charAt(s.length() - 1);
            if (currentChar == SPACE) {
                s.delete(s.length() - 1, s.length());
            } else if (Character.isDigit(currentChar) && s.toString().split(String.valueOf(SPACE)).length <= 3) {
                s.insert(s.length() - 1, String.valueOf(SPACE));
            }
        }
    }
}
