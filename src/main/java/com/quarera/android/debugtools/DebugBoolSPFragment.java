/*
 * Debug tab that lists the current boolean shared preferences in a vertical list, using
 * DebugForceValuesAdapter in its boolean mode. It mirrors DebugLongSPFragment except for the
 * adapter type and the preference set.
 */
package com.quarera.android.debugtools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;

public class DebugBoolSPFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_debug_list, null);

        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);

        // Preferences are fetched once, when the view is made, and handed to the adapter together
        // with the boolean type constant.
        mRecyclerView.setAdapter(new DebugForceValuesAdapter(DebugForceValuesAdapter.Companion.getTYPE_BOOLEAN_SP(), SharedPreferencesManager.getCurrentBooleanPreferences()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }
}
