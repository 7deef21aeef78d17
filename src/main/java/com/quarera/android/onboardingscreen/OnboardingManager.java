/*
 * Decides whether to launch onboarding from three stored boolean flags and the new-install check,
 * and offers setters that record the user's progress. Each setter only writes true, so nothing in
 * this class ever clears a flag. startOnboarding is the entry point and opens OnboardingActivity
 * only when shouldShowOnboarding returns true.
 */
package com.quarera.android.onboardingscreen;

import android.app.Activity;

import com.quarera.pixel.tools.NewInstallManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

public class OnboardingManager
{
    /**
     * These strings are the stored preference names; renaming one loses the value already saved on
     * existing installs.
     */
    private static final String hasSeenOnboardingKey       = "hasSeenOnboarding";
    private static final String hasClickedInOnboardingKey  = "hasClickedInOnboarding";
    private static final String hasSelectedAStoreKey       = "hasSelectedAStore";
    private static final String hasSkippedOnboardingKey    = "hasSkippedOnboarding";

    private static boolean hasClickedInOnboarding()
    {
        return SharedPreferencesManager.getBooleanProperty(hasClickedInOnboardingKey, false);
    }

    private static boolean hasSeenOnboarding()
    {
        return SharedPreferencesManager.getBooleanProperty(hasSeenOnboardingKey, false);
    }

    private static boolean hasSelectedAStore()
    {
        return SharedPreferencesManager.getBooleanProperty(hasSelectedAStoreKey, false);
    }

    private static boolean hasSkippedOnboarding()
    {
        return SharedPreferencesManager.getBooleanProperty(hasSkippedOnboardingKey, false);
    }

    /**
     * Recorded here but not read by shouldShowOnboarding, so it does not affect whether onboarding
     * shows.
     */
    public static void setHasClickedInOnboarding()
    {
        SharedPreferencesManager.setBooleanProperty(hasClickedInOnboardingKey, true);
    }

    public static void setHasSeenOnboarding()
    {
        SharedPreferencesManager.setBooleanProperty(hasSeenOnboardingKey, true);
    }

    public static void setHasSelectedAStore()
    {
        SharedPreferencesManager.setBooleanProperty(hasSelectedAStoreKey, true);
    }

    public static void setHasSkippedOnboarding()
    {
        SharedPreferencesManager.setBooleanProperty(hasSkippedOnboardingKey, true);
    }

    private static boolean shouldShowOnboarding()
    {
        // Never seen: the result depends only on isNewInstall. Seen with no store selected and no
        // skip: true, so onboarding shows again. Seen with either flag set: false.
        if (hasSeenOnboarding())
        {
            return (!hasSelectedAStore() && !hasSkippedOnboarding());
        }

        return NewInstallManager.isNewInstall();
    }

    public static void startOnboarding(Activity activity)
    {
        if (shouldShowOnboarding())
        {
            OnboardingActivity.startActivity(activity);
        }
    }
}
