/*
 * Subclass that fills in PageCreationActivity's extras and views and supplies a builder for the
 * intent that launches it. onCreate puts in its own OnViewChangedNotifier, registers this activity
 * with it and reads mPageIndex and mSelectedIndex from the extras, then calls the parent onCreate.
 * Each setContentView call then sends a notification, which binds the three views and runs
 * afterViews. IntentBuilder_ stores the two indexes under the same keys that are read back, and
 * starts the activity from a support fragment, a platform fragment or a context.
 */
package com.quarera.android.creations.photobook.pagecreation;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.pelredor.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PageCreationActivity_
    extends PageCreationActivity
    implements HasViews, OnViewChangedListener
{

    public final static String M_PAGE_INDEX_EXTRA = "mPageIndex";
    public final static String M_SELECTED_INDEX_EXTRA = "mSelectedIndex";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed only while init_ and the parent onCreate run, so the
        // registration in init_ goes to it. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Missing extras leave the indexes at their int default of 0.
        if (extras_!= null) {
            if (extras_.containsKey(M_PAGE_INDEX_EXTRA)) {
                mPageIndex = extras_.getInt(M_PAGE_INDEX_EXTRA);
            }
            if (extras_.containsKey(M_SELECTED_INDEX_EXTRA)) {
                mSelectedIndex = extras_.getInt(M_SELECTED_INDEX_EXTRA);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification is sent only after the content is set, so findViewById can find the
        // bound views.
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent's indexes overwrite the earlier ones.
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mPageContent = ((PageFrameLayout) hasViews.internalFindViewById(R.id.framelayout_pagecreation_pagecontent));
        mViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager_pagecreation));
        mTabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tablayout_pagecreation));
        // afterViews runs once per notification, so each setContentView call runs it again.
        afterViews();
    }

    public static PageCreationActivity_ .IntentBuilder_ intent(Context context) {
        return new PageCreationActivity_ .IntentBuilder_(context);
    }

    public static PageCreationActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new PageCreationActivity_ .IntentBuilder_(fragment);
    }

    public static PageCreationActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PageCreationActivity_ .IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PageCreationActivity_ .IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PageCreationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PageCreationActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PageCreationActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. A
         * context that is not an Activity starts the screen without a result, and requestCode is
         * ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Both setters use the keys that injectExtras_ reads.
         */
        public PageCreationActivity_ .IntentBuilder_ mPageIndex(int mPageIndex) {
            return ((PageCreationActivity_ .IntentBuilder_ ) super.extra(M_PAGE_INDEX_EXTRA, mPageIndex));
        }

        public PageCreationActivity_ .IntentBuilder_ mSelectedIndex(int mSelectedIndex) {
            return ((PageCreationActivity_ .IntentBuilder_ ) super.extra(M_SELECTED_INDEX_EXTRA, mSelectedIndex));
        }

    }

}
