/*
 * Shows a full-screen onboarding panel with HTML text from PickupPartnerManager and a skip button.
 * Once the subclass binds the views, afterViews marks onboarding as seen, slides the panel up and
 * fills in the text. Back sends the task to the background, so the skip path is the only way out
 * that calls finish. It finishes after the storage permission request, whichever way the user
 * answers.
 */
package com.quarera.android.onboardingscreen;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.List;


public class OnboardingActivity extends AbstractActivity
{
    View contentLayout;

    TextView onboardingText;

    private void setText()
    {
        Spanned html = Html.fromHtml(PickupPartnerManager.getOnboardingText());

        onboardingText.setText(html);
    }

    public static void startActivity(Activity activity)
    {
        // Passing 0, 0 turns off the default window animation, so the slide-up in afterViews is
        // the only motion the user sees.
        OnboardingActivity_.intent(activity).start();
        activity.overridePendingTransition(0, 0);
    }

    protected void afterViews()
    {
        // Stored first so that OnboardingManager takes its seen branch from now on. It then shows
        // onboarding again only while no store has been selected and onboarding was not skipped.
        OnboardingManager.setHasSeenOnboarding();

        drawBehindStatusBar();

        // Starts the panel one full screen height below its place, e.g. 1920 px on a 1920 px tall
        // screen, so animating to 0 slides it up into view.
        contentLayout.setTranslationY(ScreenSizeManager.getScreenSize().y);

        contentLayout
            .animate()
            .translationY(0f)
            .start();

        setText();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onBackPressed()
    {
        moveTaskToBack(true);
    }

    protected void onSkipClicked()
    {
        // Saved before the permission dialog opens, so onboarding stays dismissed for later
        // launches whatever the user answers.
        OnboardingManager.setHasSkippedOnboarding();

        OnboardingAnalytics.trackOnboardingSkipButtonClicked();

        PermissionsManager.askForPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsManager.OnPermissionResult()
        {
            @Override
            public void permissionGranted(List<String> permissions)
            {
                // Only the granted path posts this String event before finishing; denial just
                // finishes.
                EventBus.getDefault().post("refresh_selection");
                OnboardingActivity.this.finish();
            }

            @Override
            public void permissionDenied(List<String> permissions)
            {
                OnboardingActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_onboarding;
    }
}
