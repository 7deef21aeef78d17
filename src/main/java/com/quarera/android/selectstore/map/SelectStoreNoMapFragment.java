package com.quarera.android.selectstore.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarera.pelredor.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

import timber.log.Timber;

/**
 * Page shown instead of the store map when Google Play services can't show a map: its button
 * opens the Play Store page of Google Play services so the user can update them.
 */
@EFragment
public class SelectStoreNoMapFragment extends Fragment {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    @Click(R.id.update_play_services)
    void onClick(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE)));
        } catch (ActivityNotFoundException e) {
            Timber.d(e);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PLAY_SERVICES_PACKAGE)));
        }
    }
}
