package app.analytics2

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.feature.FeatureFlags
import app.feature.PaymentFlow
import app.install.AttributionReporter
import com.quarera.pelredor.app.PelreDorApp
import com.renberix.analytics.Renberix
import com.renberix.analytics.model.EventKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class RenberixAnalyticsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theAppsTrackerSendsKnownScreensToRenberix() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        val koin = GlobalContext.get()
        assertSame(koin.get<AttributionReporter>(), app.checkoutService)
        Renberix.events.clear()

        AttributionReporter.reportStatus(app.checkoutService, "Cart")
        // A screen name with no ScreenType sends nothing to Renberix
        AttributionReporter.reportStatus(app.checkoutService, "Faq")

        assertEquals(1, Renberix.events.size)
        val event = Renberix.events[0]
        assertEquals("Screen Enter", event.metric.name)
        assertEquals("Cart", event.properties[EventKey.CUSTOM("Name")])
        assertEquals(app.packageName, event.properties[EventKey.CUSTOM("AppPackageName")])
    }

    @Test
    fun featuresAreOffUntilTheFeatureListIsLoaded() {
        val app = ApplicationProvider.getApplicationContext<PelreDorApp>()
        assertSame(GlobalContext.get().get<FeatureFlags>(), app.featureFlags)
        assertFalse(app.featureFlags.isFeatureOn(PaymentFlow.FAST_CHECKOUT))
    }
}
