package com.quarera.android.debugtools;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarera.pixel.tools.ServerManager;

/**
 * Debug page of the server: the short server name typed here is stored at once, and the backend
 * url built from it is shown below.
 */
public class DebugServerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText shortUrlEditText = new EditText(getContext());
        shortUrlEditText.setHint("server short name");
        final TextView backendUrlView = new TextView(getContext());
        backendUrlView.setText(ServerManager.getBackendUrl());

        shortUrlEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ServerManager.setShortUrl(s.toString().trim());
                backendUrlView.setText(ServerManager.getBackendUrl());
            }
        });

        layout.addView(shortUrlEditText);
        layout.addView(backendUrlView);
        return layout;
    }
}
