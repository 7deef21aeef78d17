/*
 * Card template browser: afterViews reads the celebration categories from CelebrationManager, adds
 * one CelebrationFragment_ tab per category titled with its name, and links the tabs to the pager.
 * Selecting a page recolors the theme through ThemeUtils with that category's color, and the first
 * category's color is applied at setup. onCreate also paints the window background white.
 */
package com.quarera.android.creations.cardprint.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.android.creations.cardprint.adapters.TabPagerAdapter;
import com.quarera.android.creations.cardprint.fragments.CelebrationFragment_;
import com.quarera.android.creations.cardprint.managers.CelebrationManager;
import com.quarera.android.creations.cardprint.utils.ThemeUtils;
import com.quarera.common.datamodel.CardTemplateCategory;
import com.quarera.pelredor.R;

import java.util.List;

public class CardSelectionActivity extends CardAbstractActivity {

    /**
     * Filled by the subclass before afterViews runs; the list order sets the tab order.
     */
    List<CardTemplateCategory> mListCelebrations;
    Toolbar toolbar;
    TabLayout mMenuTabs;
    ViewPager mMenuContent;

    protected void afterViews() {
        mListCelebrations = CelebrationManager.getCelebrationList();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            setUpActionBar();
        }
        setupCelebrationsTabs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_selection;
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.card_menu;
    }

    private void setUpActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarCustomText(getString(R.string.card_selection_activity_title), Color.WHITE);
    }

    private void setupCelebrationsTabs() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (CardTemplateCategory celebration : mListCelebrations) {
            new CelebrationFragment_();
            adapter.addFragment(CelebrationFragment_.builder().mCelebration(celebration).build(), celebration.getName());
        }
        mMenuContent.setAdapter(adapter);
        mMenuTabs.setupWithViewPager(mMenuContent);

        mMenuContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions match list indexes because fragments are added in list order.
                // getColor must return a string Color.parseColor accepts, such as #FF5722;
                // anything else throws IllegalArgumentException.
                int newColor = Color.parseColor(mListCelebrations.get(position).getColor());
                ThemeUtils.updateCurrentTheme(CardSelectionActivity.this, newColor);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With an empty list no tab exists, no page is ever selected and the theme is left as
        // loaded; the extra true flag is passed only in this initial call.
        if (mListCelebrations.size() > 0) {
            ThemeUtils.updateCurrentTheme(this, Color.parseColor(mListCelebrations.get(0).getColor()), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        w.getDecorView().setBackgroundColor(Color.WHITE);
    }
}
