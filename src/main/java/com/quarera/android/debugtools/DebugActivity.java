/*
 * Hosts a tabbed debug screen: a ViewPager whose adapter supplies seven debug fragments, with a
 * TabLayout linked to it so each tab's label comes from getPageTitle. The layout is chosen by
 * getLayoutId. The views are looked up in afterContentView, which needs that layout to be in place
 * already.
 */
package com.quarera.android.debugtools;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.pelredor.R;

public class DebugActivity extends AbstractActivity {
    @Override
    protected void afterContentView() {
        super.afterContentView();

        // Both lookups depend on activity_debug containing these ids; a missing id gives null, and
        // the next call on it throws.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Linking after the adapter is set lets the tabs be built from the adapter's count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }



    /**
     * All seven fragments are made eagerly in the constructor. Every getItem call returns the same
     * instances, so each tab keeps one fragment object for the adapter's lifetime.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        DebugMainFragment mainFragment;
        DebugAlarmFragment alarmFragment;
        DebugABFragment abFragment;
        DebugBoolSPFragment boolspFragment;
        DebugLongSPFragment longspFragment;
        DebugQuestionsFragment questionsFragment;
        DebugServerFragment serverFragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            mainFragment = new DebugMainFragment();
            alarmFragment = new DebugAlarmFragment();
            abFragment = new DebugABFragment();
            boolspFragment = new DebugBoolSPFragment();
            longspFragment = new DebugLongSPFragment();
            questionsFragment = new DebugQuestionsFragment();
            serverFragment = new DebugServerFragment();
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return mainFragment;
            } else if (position == 1) {
                return alarmFragment;
            } else if (position == 2) {
                return abFragment;
            } else if (position == 3) {
                return boolspFragment;
            } else if (position == 4) {
                return longspFragment;
            } else if (position == 5) {
                return questionsFragment;
            } else if (position == 6) {
                return serverFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of positions handled in getItem and getPageTitle.
            return 7;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "Main";
            }
            if (position == 1) {
                return "Alarm";
            }
            if (position == 2) {
                return "AB";
            }
            if (position == 3) {
                return "bool SP";
            }
            if (position == 4) {
                return "long SP";
            }
            if (position == 5) {
                return "questions";
            }
            if (position == 6) {
                return "server";
            }

            // Reached only for positions outside 0 to 6.
            return "";
        }

        // Fragments are kept alive so each tab keeps its state
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
