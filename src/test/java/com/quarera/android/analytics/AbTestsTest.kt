package com.quarera.android.analytics

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class AbTestsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onlyTheCurrentAbTestsAreCurrent() {
        assertTrue(AbTests.isCurrentAB("android_google_photos_wave_1"))
        assertTrue(AbTests.isCurrentAB("android_no_google_photos"))
        // The control test is not in currentABTests, and keys must match exactly.
        assertFalse(AbTests.isCurrentAB(AbTests.AB_TEMOIN.key))
        assertFalse(AbTests.isCurrentAB("android_google_photos"))
    }
}
