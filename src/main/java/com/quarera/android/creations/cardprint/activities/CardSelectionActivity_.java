package com.quarera.android.creations.cardprint.activities;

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

import k.a.a.c.f_2;
import k.a.a.d.c_2;

/**
 * Binds the toolbar, the tabs and the pager, then runs afterViews.
 */
public final class CardSelectionActivity_ extends CardSelectionActivity
    implements k.a.a.d.a, k.a.a.d.b
{

    private final c_2 onViewChangedNotifier_ = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousNotifier = c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(previousNotifier);
        // The layout is set here, after onCreate and after the previous notifier is restored. This
        // binds the views and runs afterViews, and every further setContentView repeats both.
        setContentView(R.layout.activity_card_selection);
    }

    private void init_(Bundle savedInstanceState) {
        c_2.a((k.a.a.d.b) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((k.a.a.d.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((k.a.a.d.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((k.a.a.d.a) this);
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

    @Override
    public void onViewChanged(k.a.a.d.a hasViews) {
        this.toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        this.mMenuTabs = ((TabLayout) hasViews.internalFindViewById(R.id.menuTabs));
        this.mMenuContent = ((ViewPager) hasViews.internalFindViewById(R.id.menuContent));
        this.afterViews();
    }

    public static class IntentBuilder_
        extends k.a.a.c.a<CardSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardSelectionActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CardSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CardSelectionActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public f_2 startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        androidx.core.app.a.a(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-activity context gets no result back, so requestCode has no effect
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new f_2(context);
        }

    }

}
