/*
 * Base for card screens: onCreate stores the color returned by ThemeUtils.applyLastTheme before
 * the superclass creation runs. afterContentView later hands that stored color to setThemeColor,
 * which subclasses override to tint their views.
 */
package com.quarera.android.creations.cardprint.activities;

import android.os.Bundle;

import com.quarera.android.creations.cardprint.utils.ThemeUtils;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;

abstract class CardAbstractActivity extends AbstractSlideFromBottomActivity {

    private int themeColor;

    @Override
    protected void afterContentView() {
        super.afterContentView();
        setThemeColor(themeColor);
    }

    // Hook for subclasses to apply the theme color to their views
    void setThemeColor(int color) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeColor = ThemeUtils.applyLastTheme(this);
        super.onCreate(savedInstanceState);
    }
}
