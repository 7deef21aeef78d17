/*
 * Formats an expiry date while it is typed by appending a slash after two characters and removing
 * a second slash typed straight after one.
 */
package com.quarera.android.checkout;

import android.text.Editable;
import android.text.TextWatcher;

public class ExpiryDateFormatWatcher implements TextWatcher{

    /**
     * Length after the previous call. Comparing with it separates additions from deletions, so
     * backspacing never adds the slash back.
     */
    int before = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > before) {
            char currentChar = s.charAt(s.length() - 1);


            if (currentChar == '/'
                    && s.length() > 1
                    && s.charAt(s.length() - 2) == '/') {// drop a second consecutive "/"
                s.delete(s.length() - 1, s.length());
            } else if (s.length() == 2) {
                if (currentChar != '/') {
                    s.insert(s.length(), "/");
                }
            }
        }
        before = s.length();
    }
}
