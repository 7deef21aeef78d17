package com.quarera.uikit.animatedbadge

import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class AnimatedBadgeTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun bothBadgeTextsAreWhiteWithoutATextColour() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val badge = AnimatedBadge(context, null)
        assertEquals(Color.WHITE, badge.findViewById<MaterialTextView>(R.id.badgeTextView).currentTextColor)
        assertEquals(Color.WHITE, badge.findViewById<MaterialTextView>(R.id.newBadgeTextView).currentTextColor)
    }
}
