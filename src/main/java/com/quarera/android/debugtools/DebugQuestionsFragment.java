/*
 * Debug tab with one button that clears the stored list of answered surveys.
 */
package com.quarera.android.debugtools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;

import java.util.ArrayList;

public class DebugQuestionsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_button, null);

        Button resetQuestionsButton = view.findViewById(R.id.reset_questions_button);
        resetQuestionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty list under "answered_surveys" instead of removing the key, so
                // the key stays present with no entries. Each tap repeats this without
                // confirmation.
                SharedPreferencesManager.setStringList("answered_surveys", new ArrayList<String>());
            }
        });

        return view;
    }
}
