@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.theme

import androidx.compose.ui.text.TextStyle
import help.Faq
import help.Feedback
import help.FeedbackCategories
import help.HelpItem
import help.HelpMenu
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Default value of a theme composition local, chosen by [code]: 0 the spacing steps, 1 the text
 * styles. Every step and style is unspecified until a theme provides its own. Codes 8 to 11 are
 * the lazy serializers of the help destinations: 8 the sealed HelpItem, 9 Faq, 10
 * FeedbackCategories, 11 HelpMenu.
 */
@OptIn(InternalSerializationApi::class)
class CrossingState(@JvmField val code: Int) : () -> Any {

    override fun invoke(): Any = when (code) {
        0 -> Spacing(
            Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
            Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN,
        )
        1 -> TextStyle.Default.let { Typography(it, it, it, it, it, it, it, it, it, it, it) }
        8 -> SealedClassSerializer(
            HELP_SCREENS,
            HelpItem::class,
            arrayOf(Faq::class, Feedback::class, FeedbackCategories::class, HelpMenu::class),
            arrayOf<KSerializer<out HelpItem>>(
                ObjectSerializer("$HELP_SCREENS.Faq", Faq.INSTANCE, arrayOf<Annotation>()),
                Feedback.serializer(),
                ObjectSerializer("$HELP_SCREENS.FeedbackCategories", FeedbackCategories.INSTANCE, arrayOf<Annotation>()),
                ObjectSerializer("$HELP_SCREENS.HelpMenu", HelpMenu.INSTANCE, arrayOf<Annotation>()),
            ),
            arrayOf<Annotation>(),
        )
        9 -> ObjectSerializer("$HELP_SCREENS.Faq", Faq.INSTANCE, arrayOf<Annotation>())
        10 -> ObjectSerializer("$HELP_SCREENS.FeedbackCategories", FeedbackCategories.INSTANCE, arrayOf<Annotation>())
        11 -> ObjectSerializer("$HELP_SCREENS.HelpMenu", HelpMenu.INSTANCE, arrayOf<Annotation>())
        else -> throw IllegalArgumentException("no theme default for code $code")
    }

    private companion object {
        // Serial name of the help destinations; Feedback's own @SerialName is this plus ".Feedback".
        const val HELP_SCREENS = "com.quarera.pelredor.features.help.navigation.HelpScreens"
    }
}
