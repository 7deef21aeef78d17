/*
 * Concrete AndroidAnnotations subclass that wires CardSelectionActivity. onCreate registers this
 * activity with its own OnViewChangedNotifier and then sets the selection layout itself. Every
 * setContentView overload notifies that notifier, so onViewChanged binds the toolbar, tabs and
 * pager and calls afterViews. The static intent methods and IntentBuilder_ start the screen from a
 * context or a fragment.
 */
package com.quarera.android.creations.cardprint.activities;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardSelectionActivity_ extends CardSelectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current while init_ runs is what registers this activity
        // as its listener; the previous notifier is restored once the parent's creation finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Notification goes through this activity's own notifier instance, so binding still
        // happens after the global notifier is restored. This layout is the one getLayoutId names,
        // and each setContentView call rebinds the views and runs afterViews again.
        setContentView(R.layout.activity_card_selection);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CardSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new CardSelectionActivity_.IntentBuilder_(context);
    }

    public static CardSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CardSelectionActivity_.IntentBuilder_(supportFragment);
    }

    public static CardSelectionActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new CardSelectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Each call rebinds the three views, then builds a new tab adapter through afterViews.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.mMenuTabs = ((TabLayout) hasViews.internalFindViewById(R.id.menuTabs));
        this.mMenuContent = ((ViewPager) hasViews.internalFindViewById(R.id.menuContent));
        this.afterViews();
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CardSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardSelectionActivity_.class);
        }

        /**
         * The support fragment's activity becomes the context, while the fragment is kept for
         * starting the activity for a result.
         */
        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CardSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardSelectionActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Launches through the first available target: the support fragment, then the platform
         * fragment, then the context as an Activity. A context that is not an Activity can only
         * start without a result, so the request code is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
