/*
 * Subclass of OnboardingActivity that wires its views and builds its launch intent. Each
 * setContentView overload calls super and then notifies onViewChangedNotifier_, with this activity
 * as the listener. onViewChanged looks up the panel, the text view and the skip button, then calls
 * afterViews. IntentBuilder_ targets this subclass, so activities started through it get this
 * binding.
 */
package com.quarera.android.onboardingscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnboardingActivity_ extends OnboardingActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate. The value returned by OnViewChangedNotifier.a is put back afterwards, so
        // the swap lasts only for this creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds this activity to the notifier that replaceNotifier
        // installed, which is why init_ has to run between the two replaceNotifier calls in
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView means the views exist when onViewChanged looks
        // them up; afterViews runs again on each further setContentView call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OnboardingActivity_.IntentBuilder_ intent(Context context) {
        return new OnboardingActivity_.IntentBuilder_(context);
    }

    public static OnboardingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OnboardingActivity_.IntentBuilder_(fragment);
    }

    public static OnboardingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new OnboardingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        contentLayout = hasViews.internalFindViewById(R.id.content_layout);
        onboardingText = ((TextView) hasViews.internalFindViewById(R.id.onboarding_text));
        // The skip button is optional: without it no listener is set and onSkipClicked never runs.
        // contentLayout and onboardingText get no such check, but afterViews uses both, so the
        // layout must contain them.
        View view_skip_button = hasViews.internalFindViewById(R.id.skip_button);
        if (view_skip_button != null) {
            view_skip_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSkipClicked();
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id missing from the inflated layout.
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnboardingActivity_.class);
        }

        /**
         * The fragment is kept so startForResult can launch through it; its host activity becomes
         * the intent's context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OnboardingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OnboardingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher in a fixed order: support fragment, then platform fragment, then
            // an Activity context through ActivityCompat. Any other context falls to a plain
            // startActivity, where requestCode is dropped and no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(
                            ((Activity) context),
                            intent,
                            requestCode,
                            lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
