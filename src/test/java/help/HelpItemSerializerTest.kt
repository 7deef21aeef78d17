package help

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Help destinations go through their sealed serializer by serial name, and come back the same. */
class HelpItemSerializerTest {

    @Suppress("UNCHECKED_CAST")
    private val serializer = HelpItem.Companion.serializer() as KSerializer<HelpItem>

    @Test
    fun destinationsRoundTripByTheirSerialNames() {
        val text = Json.encodeToString(serializer, Feedback("orders", 3))
        assertEquals(
            """{"type":"com.quarera.pelredor.features.help.navigation.HelpScreens.Feedback","category":"orders","iconId":3}""",
            text
        )
        assertEquals(Feedback("orders", 3), Json.decodeFromString(serializer, text))

        val menu = Json.decodeFromString(
            serializer, """{"type":"com.quarera.pelredor.features.help.navigation.HelpScreens.HelpMenu"}"""
        )
        assertSame(HelpMenu.INSTANCE, menu)
        assertSame(Faq.INSTANCE, Json.decodeFromString(Faq.INSTANCE.serializer() as KSerializer<Faq>, "{}"))
    }
}
