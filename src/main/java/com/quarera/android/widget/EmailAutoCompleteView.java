/*
 * Text field that fills in the first email returned by Utils.getAccountEmails and offers the whole
 * list as autocomplete suggestions, opening the dropdown on click only when there is more than one
 * address to choose from.
 */
package com.quarera.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.quarera.android.tools.Utils;
import com.quarera.pelredor.R;

import java.util.List;

/**
 * show device email accounts on click
 *
 */
public class EmailAutoCompleteView extends AutoCompleteTextView implements View.OnClickListener {

    /**
     * Field initializers run right after super(), so this list is ready when the constructor body
     * reads it; an empty list leaves the text blank and the adapter empty.
     */
    List<String> accountEmails = Utils.getAccountEmails();

    public EmailAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!accountEmails.isEmpty()) {
            // set first email
            setText(accountEmails.get(0));
        }

        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>
                        (getContext(), R.layout.email_autocomplete_view, accountEmails);

        setAdapter(arrayAdapter);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(accountEmails.size() > 1) {
            showDropDown();
        }
    }
}
