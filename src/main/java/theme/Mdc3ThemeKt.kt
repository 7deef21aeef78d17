/*
 * Builds a Material 3 theme for Compose from the host context's Android theme attributes, then
 * runs the given content inside it. createMdc3Theme first gets a key for the current
 * Resources.Theme. It uses a getKey method found by reflection, looked up once per process and
 * cached in the two top-level vars. When that method is unavailable, the Theme object itself is
 * the key. Under remember with that key, it reads the styled attribute array once, turns its
 * colors, font styles and shapes into a Theme3Parameters, and recycles the array. Any part whose
 * flag is false stays null and is replaced by the matching .current value before s1_2.a receives
 * all three.
 */
package theme

import app.dispatch2.e2_2
import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.a4_2
import app.ui.c6_2
import app.ui.d6_2
import app.ui.s1_2
import app.ui.t0_2
import app.ui.v0_2
import app.ui.z3_2
import java.lang.reflect.Method
import q4.b_2
import themeutils.colorAttr
import themeutils.fontAttr
import themeutils.shapeAttr

/**
 * Set after the first lookup attempt whether or not it found the method, so later calls skip
 * reflection entirely.
 */
@JvmField
var themeKeyResolved = false

/**
 * Cached getKey method. It stays null when the lookup threw, and then every call keys the cache on
 * the Theme object instead.
 */
@JvmField
var themeKeyMethod: Method? = null

/**
 * Shared shape set whose fields a to e are passed to shapeAttr together with each of the five
 * shape resource ids.
 */
@JvmField
val Shapes = z3_2()

/**
 * A flag set to false skips reading that part from attributes, and context defaults to
 * LocalContext.current. Only the theme key decides when attributes are read again, so flipping a
 * flag without a key change keeps the earlier cached result.
 */
@Composable
fun createMdc3Theme(
    context: Context = LocalContext.current,
    isColorUpdate: Boolean = true,
    isTypographyUpdate: Boolean = true,
    isShapeUpdate: Boolean = true,
    content: @Composable () -> Unit
) {
    // The Theme is the receiver for the reflective getKey call below.
    val resources = context.theme
    // Resources.Theme.getKey() is looked up by reflection only once
    if (!themeKeyResolved) {
        // A missing or inaccessible method is swallowed here, leaving themeKeyMethod null.
        try {
            val method = Resources.Theme::class.java.getDeclaredMethod("getKey")
            method.isAccessible = true
            themeKeyMethod = method
        } catch (e: ReflectiveOperationException) {
        }
        // Marked resolved even on failure, so a failed lookup is never retried.
        themeKeyResolved = true
    }
    // Copied into a local so the null check and the invoke use the same reference.
    val method = themeKeyMethod
    val key = if (method != null) {
        try {
            // A successful call yields the theme's key. When this throws, the key becomes null,
            // so the fallback on the next lines is taken.
            method.invoke(resources)
        } catch (e: ReflectiveOperationException) {
            null
        }
    } else {
        null
    }
    // With no key from reflection, the Theme object itself becomes the remember key, so params are
    // rebuilt when remember sees a different Theme.
    val _themeKey = key ?: context.theme
    // Read outside remember and passed to every shapeAttr call. A change in it alone does not
    // rebuild the shapes.
    val layoutDir = e2_2.n.current
    val params = remember(_themeKey) {
        // Computed once per rebuild and handed to all fifteen fontAttr calls.
        val density = com.google.android.gms.internal.measurement.z3_2.b(context)
        // The reads below use positions within Attrs, not attribute ids, so every index depends on
        // Attrs keeping its order.
        val typedArray = context.obtainStyledAttributes(Attrs)
        // Index 31 works as the required marker: without a value there, the call throws before any
        // color, font or shape is read.
        if (!typedArray.hasValue(31)) {
            throw IllegalArgumentException("createMdc3Theme requires the host context's theme to extend Theme.Material3")
        } else {
            // The order of the local reads does not matter. Only the argument order in the calls
            // below decides which slot each color fills.
            val themeColors =
                if (isColorUpdate) {
                    val primary = typedArray.colorAttr(18)
                    val onPrimary = typedArray.colorAttr(7)
                    val primaryContainer = typedArray.colorAttr(20)
                    val onPrimaryContainer = typedArray.colorAttr(19)
                    val inversePrimary = typedArray.colorAttr(8)
                    val secondary = typedArray.colorAttr(21)
                    val onSecondary = typedArray.colorAttr(9)
                    val secondaryContainer = typedArray.colorAttr(22)
                    val onSecondaryContainer = typedArray.colorAttr(10)
                    val tertiary = typedArray.colorAttr(26)
                    val onTertiary = typedArray.colorAttr(14)
                    val tertiaryContainer = typedArray.colorAttr(27)
                    val onTertiaryContainer = typedArray.colorAttr(15)
                    val background = typedArray.colorAttr(0)
                    val onBackground = typedArray.colorAttr(4)
                    val surface = typedArray.colorAttr(23)
                    val onSurface = typedArray.colorAttr(11)
                    val surfaceVariant = typedArray.colorAttr(25)
                    val onSurfaceVariant = typedArray.colorAttr(13)
                    val surfaceContainerLowest = typedArray.colorAttr(28)
                    val surfaceContainerLow = typedArray.colorAttr(24)
                    val surfaceContainer = typedArray.colorAttr(12)
                    val error = typedArray.colorAttr(16)
                    val onError = typedArray.colorAttr(17)
                    val outline = typedArray.colorAttr(2)
                    val outlineVariant = typedArray.colorAttr(5)
                    val inverseSurface = typedArray.colorAttr(3)
                    val inverseOnSurface = typedArray.colorAttr(6)
                    val scrim = typedArray.colorAttr(32)
                    // Because the default is true, a theme that leaves this attribute unset takes
                    // the v0_2.e branch. Only an explicit false builds t0_2 directly, with seven
                    // m1.b_2 values appended.
                    if (typedArray.getBoolean(30, true))
                        // Arguments are positional in both branches: onPrimaryContainer and
                        // inversePrimary come before primaryContainer, and error and onError
                        // follow inverseOnSurface. Any reordering here moves values into other
                        // slots.
                        v0_2.e(
                            primary,
                            onPrimary,
                            onPrimaryContainer,
                            inversePrimary,
                            primaryContainer,
                            secondary,
                            onSecondary,
                            secondaryContainer,
                            onSecondaryContainer,
                            tertiary,
                            onTertiary,
                            tertiaryContainer,
                            onTertiaryContainer,
                            background,
                            onBackground,
                            surface,
                            onSurface,
                            surfaceVariant,
                            onSurfaceVariant,
                            surfaceContainerLowest,
                            surfaceContainerLow,
                            surfaceContainer,
                            outline,
                            outlineVariant,
                            inverseSurface,
                            inverseOnSurface,
                            error,
                            onError,
                            scrim,
                            -536870912
                        )
                    else
                        t0_2(
                            primary,
                            onPrimary,
                            onPrimaryContainer,
                            inversePrimary,
                            primaryContainer,
                            secondary,
                            onSecondary,
                            secondaryContainer,
                            onSecondaryContainer,
                            tertiary,
                            onTertiary,
                            tertiaryContainer,
                            onTertiaryContainer,
                            background,
                            onBackground,
                            surface,
                            onSurface,
                            surfaceVariant,
                            onSurfaceVariant,
                            surfaceContainerLowest,
                            surfaceContainerLow,
                            surfaceContainer,
                            outline,
                            outlineVariant,
                            inverseSurface,
                            inverseOnSurface,
                            error,
                            onError,
                            scrim,
                            m1.b_2.a,
                            m1.b_2.g,
                            m1.b_2.b,
                            m1.b_2.c,
                            m1.b_2.d,
                            m1.b_2.e,
                            m1.b_2.f
                        )
                } else null

            // Fifteen text styles are read the same way: b_2.b with an index, then fontAttr on the
            // resource id at that index, where getResourceId passes 0 when the attribute holds no
            // resource.
            val themeTypography =
                if (isTypographyUpdate) {
                    // Every style repeats the index given to b_2.b in its getResourceId call, so
                    // an edit to one index should change both.
                    b_2.b(typedArray, 41)
                    val displayLarge = fontAttr(
                        context,
                        typedArray.getResourceId(41, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 42)
                    val displayMedium = fontAttr(
                        context,
                        typedArray.getResourceId(42, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 43)
                    val displaySmall = fontAttr(
                        context,
                        typedArray.getResourceId(43, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 44)
                    val headlineLarge = fontAttr(
                        context,
                        typedArray.getResourceId(44, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 45)
                    val headlineMedium = fontAttr(
                        context,
                        typedArray.getResourceId(45, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 46)
                    val headlineSmall = fontAttr(
                        context,
                        typedArray.getResourceId(46, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 50)
                    val titleLarge = fontAttr(
                        context,
                        typedArray.getResourceId(50, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 51)
                    val titleMedium = fontAttr(
                        context,
                        typedArray.getResourceId(51, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 52)
                    val titleSmall = fontAttr(
                        context,
                        typedArray.getResourceId(52, 0),
                        density,
                        null
                    )
                    // The body styles sit at indices 38 to 40, before the label styles at 47 to
                    // 49, yet c6_2 receives them earlier than the labels and after the title
                    // styles at 50 to 52.
                    b_2.b(typedArray, 38)
                    val bodyLarge = fontAttr(
                        context,
                        typedArray.getResourceId(38, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 39)
                    val bodyMedium = fontAttr(
                        context,
                        typedArray.getResourceId(39, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 40)
                    val bodySmall = fontAttr(
                        context,
                        typedArray.getResourceId(40, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 47)
                    val labelLarge = fontAttr(
                        context,
                        typedArray.getResourceId(47, 0),
                        density,
                        null
                    )
                    b_2.b(typedArray, 48)
                    val labelMedium = fontAttr(
                        context,
                        typedArray.getResourceId(48, 0),
                        density,
                        null
                    )
                    // The fifteenth style, from index 49, is built inline as the last argument of
                    // c6_2 instead of in a local.
                    b_2.b(typedArray, 49)
                    c6_2(
                        displayLarge,
                        displayMedium,
                        displaySmall,
                        headlineLarge,
                        headlineMedium,
                        headlineSmall,
                        titleLarge,
                        titleMedium,
                        titleSmall,
                        bodyLarge,
                        bodyMedium,
                        bodySmall,
                        labelLarge,
                        labelMedium,
                        fontAttr(
                            context,
                            typedArray.getResourceId(49, 0),
                            density,
                            null
                        )
                    )
                } else null

            // Five shapes come from indices 34, 37, 36, 35 and 33, in that order. Each is paired
            // with the Shapes field for the same z3_2 position, a to e.
            val themeShapes =
                if (isShapeUpdate) {
                    b_2.b(typedArray, 34)
                    val extraSmallId = typedArray.getResourceId(34, 0)
                    val small = shapeAttr(
                        context,
                        extraSmallId,
                        layoutDir,
                        Shapes.a
                    )
                    b_2.b(typedArray, 37)
                    val medium = shapeAttr(
                        context,
                        typedArray.getResourceId(37, 0),
                        layoutDir,
                        Shapes.b
                    )
                    b_2.b(typedArray, 36)
                    val large = shapeAttr(
                        context,
                        typedArray.getResourceId(36, 0),
                        layoutDir,
                        Shapes.c
                    )
                    b_2.b(typedArray, 35)
                    val extraLarge = shapeAttr(
                        context,
                        typedArray.getResourceId(35, 0),
                        layoutDir,
                        Shapes.d
                    )
                    b_2.b(typedArray, 33)
                    // Built in slot order a to e, matching the Shapes field given to each
                    // shapeAttr. The last shape, from index 33, is created inline.
                    z3_2(
                        small,
                        medium,
                        large,
                        extraLarge,
                        shapeAttr(
                            context,
                            typedArray.getResourceId(33, 0),
                            layoutDir,
                            Shapes.e
                        )
                    )
                } else null

            // A null part here means its flag was false.
            val themeParameters = Theme3Parameters(themeColors, themeTypography, themeShapes)
            // Recycled only after the last getResourceId read, since the array must not be read
            // once recycled.
            typedArray.recycle()
            // This value is what remember caches until the key changes.
            themeParameters
        }
    }
    // Example: with isColorUpdate false, themeColors is null, so colorScheme comes from
    // v0_2.a.current instead of the host theme's attributes.
    val colorScheme = params.colorScheme ?: v0_2.a.current
    val typography = params.typography ?: d6_2.a.current
    val shapes = params.shapes ?: a4_2.a.current

    // The three resolved values go to s1_2.a, with the caller's content wrapped in a lambda.
    s1_2.a(colorScheme, shapes, typography) { content() }
}
