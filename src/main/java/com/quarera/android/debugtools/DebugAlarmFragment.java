/*
 * Debug tab with two controls: a button that runs the daily alarm at once, and a seekbar that
 * shows storage as a percentage. The seekbar starts at the device's available storage ratio. Each
 * move writes the chosen percentage to the "debug_storage_value" preference and updates the label.
 */
package com.quarera.android.debugtools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarera.android.notifications.NotificationService;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;
import com.quarera.pixel.tools.StorageManager;

import kotlin.jvm.internal.Intrinsics;

public final class DebugAlarmFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullExpressionValue(inflater, "inflater");
        // Inflating with no parent means the layout root's own layout_* attributes are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_debug_alarm, null);
        Intrinsics.checkNotNullExpressionValue(view, "view");

        Button runButton = view.findViewById(R.id.debugAlarmRunButton);
        runButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NotificationService.runDailyAlarm();
            }
        });
        final SeekBar seekbar = view.findViewById(R.id.debugAlarmStorageSeekbar);
        final TextView textView = view.findViewById(R.id.debugAlarmStorageTextView);

        // The ratio is scaled to a whole percentage and truncated; for example, 0.437 becomes 43.
        int value = (int) (100 * StorageManager.Companion.getAvailableStorageRatio());
        Intrinsics.checkNotNullExpressionValue(seekbar, "seekbar");
        // Set before the listener is attached, so this initial value is shown but not written to
        // preferences.
        seekbar.setProgress(value);
        Intrinsics.checkNotNullExpressionValue(textView, "textView");
        textView.setText("Storage : " + value + "%");

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullExpressionValue(textView, "textView");
                textView.setText("Storage : " + progress + "%");
                SharedPreferencesManager.setIntProperty("debug_storage_value", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }
}
