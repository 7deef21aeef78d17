/*
 * Main debug tab: it shows the app version, device id and FCM token, and has buttons that close
 * the app, log out of Google Photos and open the Play Store rating flow. Tapping the id or token
 * view copies its value to the clipboard through DebugManager. Each button action first checks
 * that the fragment is still attached to an activity, and does nothing otherwise.
 */
package com.quarera.android.debugtools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarera.android.fakerating.PlayStoreRatingManager;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.DeviceManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.jvm.internal.Intrinsics;

public final class DebugMainFragment extends Fragment {
        /**
         * Finishes the host activity in a way that depends on the platform level; with no host
         * activity it returns at once.
         */
        private final void killApp() {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                activity.finish();
                // On these old releases the process is ended outright. The throw after it runs
                // only if exit returns, which makes that failure loud.
                System.exit(0);
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            } else {
                Intrinsics.checkNotNullExpressionValue(activity, "it");
                Intent launchIntent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
                // If the package has no launch intent, a NullPointerException is thrown here,
                // before anything is finished.
                if (launchIntent == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                activity.finishAffinity();
            }
        }

        
        /**
         * A null value leaves the view untouched, with no text and no click listener. Otherwise
         * the view shows "name : value", for example "DeviceId : abc", and a tap copies only the
         * value.
         */
        private final void setCopyToClipboardView(TextView view,  final String value,  final String name) {
            if (value != null) {
                view.setText(name + " : " + value);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        DebugManager.Companion.copyToClipboard(value, name);
                    }
                });
            }
        }

        
        private final void testFeature() {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            PlayStoreRatingManager playStoreRatingManager = PlayStoreRatingManager.INSTANCE;
            Intrinsics.checkNotNullExpressionValue(activity, "it");
            // Opens the rating flow from the host activity, tagged with the fixed text "debug
            // fragment".
            playStoreRatingManager.openPlayStoreRating(activity, "debug fragment");
        }

         @Override
         public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
            Intrinsics.checkNotNullExpressionValue(inflater, "inflater");
            View view = inflater.inflate(R.layout.fragment_debug_main, null);
            // This text stays if there is no host activity or if the package lookup throws.
            String version = "Error getting version";
            try {
                Activity activity = getActivity();
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "it");
                    PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    // Combines code and name; for example, versionCode 120 and versionName "2.4"
                    // give "Version 120, 2.4".
                    version = "Version " + pinfo.versionCode;
                    version += ", " + pinfo.versionName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intrinsics.checkNotNullExpressionValue(view, "view");
            TextView versionView = view.findViewById(R.id.version_view);
            Intrinsics.checkNotNullExpressionValue(versionView, "versionView");
            versionView.setText(version);
            TextView deviceIdView = view.findViewById(R.id.deviceid_view);
            Intrinsics.checkNotNullExpressionValue(deviceIdView, "view.deviceid_view");
            setCopyToClipboardView(deviceIdView, DeviceManager.getDeviceId(), "DeviceId");
            TextView fcmTokenView = view.findViewById(R.id.fcm_token_view);
            Intrinsics.checkNotNullExpressionValue(fcmTokenView, "view.fcm_token_view");
            setCopyToClipboardView(fcmTokenView, SharedPreferencesManager.getFcmId(), "FCM token");

            Button killAppButton = view.findViewById(R.id.kill_app_button);
            killAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    killApp();
                }
            });

            Button logoutButton = view.findViewById(R.id.logout_button);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The disconnect and the toast happen only while the fragment is attached to
                    // an activity.
                    androidx.fragment.app.FragmentActivity activity = getActivity();
                    if (activity != null) {
                        Intrinsics.checkNotNullExpressionValue(activity, "it");
                        GooglePhotosConnectManager.disconnect(activity);
                        ToastManager.toast("Logged out");
                    }
                }
            });

            Button testFeatureButton = view.findViewById(R.id.feature_button);
            testFeatureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    testFeature();
                }
            });

            return view;
        }
    }
