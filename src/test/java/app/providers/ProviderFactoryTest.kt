package app.providers

import app.welcome.OnBoarding
import app.welcome.PermissionsRequest
import app.welcome.WelcomeScreens
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ProviderFactoryTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun welcomeRoutesSerializerEncodesEachScreenByItsSerialNameAndBack() {
        val serializer = ProviderFactory(12)() as KSerializer<WelcomeScreens>

        val json = Json.encodeToString(serializer, PermissionsRequest)

        assertEquals(
            "{\"type\":\"com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest\"}",
            json,
        )
        assertSame(PermissionsRequest, Json.decodeFromString(serializer, json))
        assertSame(
            OnBoarding,
            Json.decodeFromString(
                serializer,
                "{\"type\":\"com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding\"}",
            ),
        )
    }

    @Test
    fun activityResultRequestCodesStayAboveTheReservedRange() {
        repeat(100) {
            val code = ProviderFactory(9)() as Int
            assertTrue(code >= 65536)
        }
    }

    @Test(expected = IllegalStateException::class)
    fun theRaisingProviderNeverReturns() {
        ProviderFactory(24)()
    }
}
