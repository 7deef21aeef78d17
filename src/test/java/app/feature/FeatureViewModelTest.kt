package app.feature

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FeatureViewModelTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAppLoadsItsFeaturesFromTheBundledDefaults() {
        val features = ApplicationProvider.getApplicationContext<PelreDorApp>().featureFlags as FeatureViewModel
        val deadline = System.currentTimeMillis() + 20_000
        while (features.featureListLive.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // assets/default_ab.json, with no features stored yet
        assertEquals(
            listOf(
                Feature(PaymentFlow.FAST_CHECKOUT, "fast_checkout", "ON"),
                Feature(PaymentFlow.SCREEN_RECORDING, "screen_recording", "OFF"),
                Feature(PaymentFlow.ON_BOARDING_SCREEN_RECORD, "onboarding_screen_record", "OFF"),
                Feature(PaymentFlow.HEADER_APP_ICON, "header_app_icon", "DEFAULT"),
                Feature(PaymentFlow.MINI_GALLERY, "mini_gallery", "ON"),
            ),
            features.featureListLive.value,
        )
        assertTrue(features.isFeatureOn(PaymentFlow.MINI_GALLERY))
        assertFalse(features.isFeatureOn(PaymentFlow.SCREEN_RECORDING))
        assertEquals(R.drawable.ic_picta_logo, features.logoLive.value)
    }
}
