/*
 * Bridges an AppCompat host theme into a Compose MaterialTheme, builds a color picker panel from a
 * view model's state, and adds standalone helpers for navigation destinations, reflection types,
 * text layout caching, protocol parsing and I/O. The panel path starts in showFramedPanel, which
 * collects uiState and either shows a spinner or hands a PaletteList to showSectionList.
 * showSectionList pages through the palette groups with ColorPagerContent. cachedTextParams shares
 * state through the global TextParams.cache slot, and wrapLocks calls wrapSynchronized for each
 * argument. The other functions keep no shared state and can be called in any order.
 */
package app.ui.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.get
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorSchemes
import app.palette.ColorPagerContent
import app.palette.ColorPagerContentState
import app.palette.ColorSelectionViewModel
import app.palette.Failure
import app.palette.PaletteList
import app.theme2.ThemeParameters
import com.squareup.moshi.Moshi
import okhttp3.Protocol
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.Collections
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedType
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructorImpl
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.types.IndexedParametersSubstitution
import kotlin.reflect.jvm.internal.impl.types.LazyWrappedType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitution
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.util.Check

class UiHelpers(val index: Int, val bounds: Rect)

/**
 * Reads ThemeAttributes.ATTRS from the context theme, turns them into Material colors and
 * typography, and wraps content in a MaterialTheme; any part that is disabled or unresolved falls
 * back to the enclosing MaterialTheme value.
 */
@Composable
fun applyAppCompatTheme(
    context: Context = LocalContext.current,
    withColors: Boolean = true,
    withTypography: Boolean = true,
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable () -> Unit
) {
    /**
     * Keyed only on context.theme, so the attribute read and the color derivation run again only
     * when the theme object changes.
     */
    val appThemeParameters: ThemeParameters = remember(context.theme) {
        val a: TypedArray = context.obtainStyledAttributes(
            ThemeAttributes.ATTRS
        )
        // The try/finally recycles the TypedArray even when the check below throws.
        try {
        // The attribute at index 9 has to be set by the host theme
        if (!a.hasValue(9)) {
            throw IllegalArgumentException(
                "createAppCompatTheme requires the host context's theme to extend " +
                    "Theme.AppCompat"
            )
        }
        // Each color comes from one attribute index: 5 primary, 6 primary variant, 3 secondary
        // (also used as secondary variant), 0 background, 4 error; the on-colors are derived with
        // ColorSchemes.onColor.
        val colors: Colors? = if (withColors) {
            // A true value at index 8, or no value there, selects the light defaults; only an
            // explicit false selects dark.
            val defaultTheme =
                if (a.getBoolean(8, true)) lightColors()
                else darkColors()

            val primaryColor = ThemeColor.read(a, 5)
            val primaryVariantColor = ThemeColor.read(a, 6)
            val onPrimaryColor = ColorSchemes.onColor(primaryColor)

            val secondaryColor = ThemeColor.read(a, 3)
            val onSecondaryColor = ColorSchemes.onColor(secondaryColor)

            // Index 1 holds the text color that may become onSurface and onBackground.
            val textColorRead = ThemeColor.read(a, 1)
            // Unspecified is kept as is so the checks below can detect a missing text color; any
            // other value is made fully opaque.
            val textColor = if (textColorRead == Color.Unspecified) {
                textColorRead
            } else {
                textColorRead.copy(alpha = 1.0f)
            }

            // Surface is not read from the theme; it stays at the light or dark default.
            val surfaceColor = defaultTheme.surface
            // The theme text color is used only when it is present and its contrast ratio with
            // surface is at least 4.5; a ratio of 3.2, for example, falls back to
            // ColorSchemes.onColor(surfaceColor).
            val onSurfaceColor =
                if (textColor != Color.Unspecified &&
                    ContrastRatio.of(textColor.toArgb(), surfaceColor.toArgb()) >= 4.5
                ) {
                    textColor
                } else {
                    ColorSchemes.onColor(surfaceColor)
                }

            val backGroundColor = ThemeColor.read(a, 0)
            // Same rule as onSurface, written inverted: a missing text color or a ratio below 4.5
            // against the background uses the derived on-color.
            val onBackgroundColor =
                if (textColor == Color.Unspecified ||
                    !(ContrastRatio.of(textColor.toArgb(), backGroundColor.toArgb()) >= 4.5)
                ) {
                    ColorSchemes.onColor(backGroundColor)
                } else {
                    textColor
                }

            val errorColor = ThemeColor.read(a, 4)

            defaultTheme.copy(
                primary = primaryColor,
                primaryVariant = primaryVariantColor,
                secondary = secondaryColor,
                secondaryVariant = secondaryColor,
                background = backGroundColor,
                surface = surfaceColor,
                error = errorColor,
                onPrimary = onPrimaryColor,
                onSecondary = onSecondaryColor,
                onBackground = onBackgroundColor,
                onSurface = onSurfaceColor,
                onError = ColorSchemes.onColor(errorColor)
            )
        } else {
            null
        }
        // The font comes from index 7, then index 2; when neither yields a font, typography stays
        // null and the outer MaterialTheme typography is used.
        val typography: Typography? = if (withTypography) {
            val font: ThemeFont? = ThemeColor.fontFamily(a, 7)
                ?: ThemeColor.fontFamily(a, 2)
            if (font != null) Typography(defaultFontFamily = font.fontFamily) else null
        } else {
            null
        }
        ThemeParameters(colors, typography)
        } finally {
            a.recycle()
        }
    }
    /**
     * Shapes are passed through unchanged and are never read from the theme.
     */
    MaterialTheme(
        colors = appThemeParameters.colors ?: MaterialTheme.colors,
        typography = appThemeParameters.typography ?: MaterialTheme.typography,
        shapes = shapes,
        content = content
    )
}

/**
 * Shows the palette groups in a full-width horizontal pager, opening on the first group that holds
 * a selected color, with a page indicator below.
 */
@Composable
fun showSectionList(
    index: Int,
    palettes: PaletteList,
    onColorClick: (Int) -> Unit,
    frameColor: Color,
    accentColor: Color
) {
    val coroutineScope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp.toFloat()

    // Start on the first page that holds a selected color
    val initialPage = remember(palettes) {
        // Example: groups [none selected, one selected, one selected] give page 1; with no
        // selection anywhere, the pager opens on page 0.
        var result = -1
        for ((idx, list) in palettes.items.withIndex()) {
            if (list.colors.any { it.isSelected }) {
                result = idx
                break
            }
        }
        if (result != -1) result else 0
    }
    // The page count lambda reads palettes.items.size, so the pager follows the current list
    // length.
    val pagerState = rememberPagerState(initialPage = initialPage) { palettes.items.size }
    // rememberPagerState uses initialPage only when the state is first created, so this effect
    // scrolls when a new palette list gives a different starting page.
    LaunchedEffect(initialPage) {
        pagerState.scrollToPage(initialPage)
    }
    // ColorPagerContent gets the same pager state and coroutine scope, so it can change pages
    // itself.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth()
    ) { page ->
        ColorPagerContent(
            page = page,
            colorState = palettes,
            screenWidthDp = screenWidthDp,
            frameColor = frameColor,
            accentColor = accentColor,
            onColorClick = onColorClick,
            coroutineScope = coroutineScope,
            pagerState = pagerState
        )
    }
    PageIndicator(pagerState, null)
}

/**
 * Runs onEvent each time lifecycleOwner emits the given event, for as long as this call stays in
 * the composition.
 */
@Composable
fun lifecycleEventEffect(
    event: Lifecycle.Event,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: () -> Unit
) {
    // Rejected up front because the observer is removed on disposal, before ON_DESTROY would reach
    // it.
    require(event != Lifecycle.Event.ON_DESTROY) {
        "LifecycleEventEffect cannot be used to listen for Lifecycle.Event.ON_DESTROY, " +
            "since Compose disposes of the composition before ON_DESTROY observers are invoked."
    }
    // Holding the latest lambda lets the observer call the current onEvent without being
    // registered again on each recomposition.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // Keyed on the owner: a new owner disposes the old observer and registers a fresh one, so no
    // observer outlives its owner.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, receivedEvent ->
            if (receivedEvent == event) {
                currentOnEvent()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Fixed-height panel with a title bar; below it, the content follows uiState: a centered spinner,
 * the palette pager, or a call to onCloseClicked on failure.
 */
@Composable
fun showFramedPanel(
    heightDp: Int = 160,
    viewModel: ColorSelectionViewModel,
    onColorClick: (Int) -> Unit,
    onCloseClicked: () -> Unit
) {
    val designerLayerFrame = colorResource(R.color.designer_layer_frame)
    val tertiary = colorResource(R.color.tertiary)
    val colorState by viewModel.uiState.collectAsState()
    // The bottom padding equals the system bar inset, so the content area is heightDp minus that
    // inset.
    Column(
        modifier = Modifier
            .height(heightDp.dp)
            .padding(bottom = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleBar(
            closeButtonPainter = painterResource(R.drawable.ic_mini_gallery_close_24dp),
            backButtonPainter = painterResource(R.drawable.ic_chevron_24dp),
            onCloseClicked = onCloseClicked
        )
        // Binding to a local allows smart casts on the delegated state; a state that matches none
        // of the three types shows nothing below the title bar.
        when (val currentState = colorState) {
            is ColorPagerContentState -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RectangleShape),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            is PaletteList -> {
                showSectionList(
                    index = 0,
                    palettes = currentState,
                    onColorClick = onColorClick,
                    frameColor = designerLayerFrame,
                    accentColor = tertiary
                )
            }

            is Failure -> {
                onCloseClicked()
            }

            else -> {
            }
        }
    }
}

/**
 * Laid out as a Box so the centered title sits over a Row that pushes the two icon buttons to
 * opposite edges.
 */
@Composable
fun titleBar(
    title: String = stringResource(R.string.text_color_selector_title),
    closeButtonPainter: Painter,
    backButtonPainter: Painter,
    onCloseClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back painter goes on the leading side and the close painter on the trailing
            // side, both on white containers.
            IconButton(
                onClick = onCloseClicked,
                colors = IconButtonDefaults.iconButtonColors(containerColor = Color.White)
            ) {
                Icon(backButtonPainter, null)
            }
            IconButton(
                onClick = onCloseClicked,
                colors = IconButtonDefaults.iconButtonColors(containerColor = Color.White)
            ) {
                Icon(closeButtonPainter, null)
            }
        }
        Text(
            text = title,
            style = TextStyle(
                color = Color(0xFF2F4456),
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.inter)),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Registers a Compose destination keyed by a route class, with an empty type map and all four
 * transitions set to null.
 */
fun addCustomItem(
    builder: NavGraphBuilder,
    route: KClass<*>,
    block: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    val navigator = builder.provider[ComposeNavigator::class]
    val ret = ComposeNavigatorDestinationBuilder(navigator, route, emptyMap(), block)
    // Null leaves this destination with no transitions of its own.
    ret.enterTransition = null
    ret.exitTransition = null
    ret.popEnterTransition = null
    ret.popExitTransition = null
    builder.addDestination(ret.build())
}

/**
 * Registers a string-route destination and copies each NamedNavArgument into the builder before
 * building it.
 */
fun addNamedItem(
    builder: NavGraphBuilder,
    name: String,
    list: List<NamedNavArgument> = emptyList(),
    action: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    val navigator = builder.provider[ComposeNavigator::class]
    val ret = ComposeNavigatorDestinationBuilder(navigator, name, action)
    list.forEach {
        // Destructuring a NamedNavArgument yields its name and its NavArgument.
        val (argumentName, value) = it
        ret.argument(argumentName, value)
    }
    ret.enterTransition = null
    ret.exitTransition = null
    ret.popEnterTransition = null
    ret.popExitTransition = null
    builder.addDestination(ret.build())
}

/**
 * Registers a string-route destination whose pop transitions reuse the forward ones: onStart
 * serves enter and pop enter, onEnd serves exit and pop exit, and null callbacks leave those slots
 * empty.
 */
fun addItemWithCallbacks(
    builder: NavGraphBuilder,
    name: String,
    onStart: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null,
    onEnd: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null,
    block: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    val navigator = builder.provider[ComposeNavigator::class]
    val ret = ComposeNavigatorDestinationBuilder(navigator, name, block)
    ret.enterTransition = onStart
    ret.exitTransition = onEnd
    ret.popEnterTransition = onStart
    ret.popExitTransition = onEnd
    builder.addDestination(ret.build())
}

/**
 * Bounds are inclusive on every side: for a rect from (0,0) to (10,10), the point (10,10) is
 * inside and (10.1,5) is not.
 */
fun containsPoint(rect: androidx.compose.ui.geometry.Rect, x: Float, y: Float): Boolean {
    return x in rect.left..rect.right && y in rect.top..rect.bottom
}

/**
 * Returns [projection] unchanged when there is no [parameter] or the projection is invariant.
 * Otherwise returns an invariant projection of its type, or of a captured type when the
 * variances differ.
 */
fun wrapSynchronized(projection: TypeProjection, parameter: TypeParameterDescriptor?): TypeProjection =
    if (parameter != null && projection.projectionKind != Variance.INVARIANT) {
        if (parameter.variance == projection.projectionKind)
            if (projection.isStarProjection) {
                // With NO_LOCKS, the lazy type is computed on first access without
                // synchronization.
                val storageManager = LockBasedStorageManager.NO_LOCKS
                // The projected type is read when the wrapped type is first used, not at wrap
                // time.
                val lazyType = LazyWrappedType(storageManager) { projection.type }
                TypeProjectionImpl(Variance.INVARIANT, lazyType)
            } else {
                TypeProjectionImpl(projection.type)
            }
        else {
            // When the variances differ, a captured type is built from the original projection and
            // then exposed as invariant.
            val constructor = CapturedTypeConstructorImpl(projection)
            val capturedType = CapturedType(projection, constructor, false, TypeAttributes.Empty)
            TypeProjectionImpl(Variance.INVARIANT, capturedType)
        }
    } else {
        projection
    }


/**
 * Owners without a default factory get CreationExtras.Empty instead of an error.
 */
fun ViewModelStoreOwner.getCreationExtras(): CreationExtras {
    return if (this is HasDefaultViewModelProviderFactory) {
        this.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
}

/**
 * Only a DefaultItemAnimator is changed; change animations stop, while add, remove and move
 * animations keep running, and any other animator is left alone.
 */
fun RecyclerView.disableItemAnimation() {
    (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
}
/**
 * Returns a TextParams for the inputs. It reuses the previous instance first, then the global
 * TextParams.cache, and builds a new one only when neither matches.
 */
fun cachedTextParams(
    previous: TextParams?,
    layoutDirection: LayoutDirection,
    style: TextStyle,
    density: Density,
    fontFamilyResolver: FontFamily.Resolver
): TextParams {
    // A match needs an equal layout direction, an equal style after resolveDefaults, an equal
    // density value and the same resolver; fontScale is not compared.
    if (previous != null &&
        layoutDirection == previous.layoutDirection &&
        resolveDefaults(style, layoutDirection) == previous.style &&
        density.density == previous.density.density &&
        fontFamilyResolver == previous.resolver
    ) {
        return previous
    }

    // This slot is shared by all callers, so whichever call builds last replaces it.
    val currentCache = TextParams.cache
    return if (currentCache != null &&
        layoutDirection == currentCache.layoutDirection &&
        resolveDefaults(style, layoutDirection) == currentCache.style &&
        density.density == currentCache.density.density &&
        fontFamilyResolver == currentCache.resolver
    ) {
        currentCache
    } else {
        // The style is stored already resolved, which is why both checks above compare
        // resolveDefaults(style) rather than the raw style.
        val mergedStyle = resolveDefaults(style, layoutDirection)
        // A fresh Density is built from the density and font scale, so the stored value does not
        // keep the caller's object.
        TextParams(
            layoutDirection = layoutDirection,
            style = mergedStyle,
            density = Density(density.density, density.fontScale),
            resolver = fontFamilyResolver
        ).also { TextParams.cache = it }
    }
}

/**
 * Maps a protocol identifier to okhttp's Protocol by exact, case-sensitive match; "h2" gives
 * HTTP_2, while "H2" or "http/2" throws IOException.
 */
@Throws(IOException::class)
fun parseProtocol(value: String): Protocol = when (value) {
    "http/1.0" -> Protocol.HTTP_1_0
    "http/1.1" -> Protocol.HTTP_1_1
    "h2_prior_knowledge" -> Protocol.H2_PRIOR_KNOWLEDGE
    "h2" -> Protocol.HTTP_2
    "spdy/3.1" -> Protocol.SPDY_3
    "quic" -> Protocol.QUIC
    else -> throw IOException("Unexpected protocol: $value")
}

/**
 * Collects the non-extension properties among the class's non-static members; the casts to the
 * reflection implementation types throw ClassCastException for any other KClass or member
 * implementation.
 */
fun filterBrowsableItems(kClass: KClass<*>): ArrayList<Any> {
    val elements = (kClass as KClassImpl<*>).data.invoke().allNonStaticMembers
    val result = ArrayList<Any>()
    for (element in elements) {
        val element1 = element as KCallableImpl<*>
        if (element1.descriptor.extensionReceiverParameter == null && element1 is KProperty1<*, *>) {
            result.add(element)
        }
    }
    return result
}

/**
 * Looks up the platform EmojiConsistency class by reflection and returns its set, or an empty set
 * whenever that set cannot be used.
 */
fun loadEmojiConsistencySet(): Set<Any> {
    return try {
        val emojis = Class.forName("android.text.EmojiConsistency")
        // The static getter is invoked with a null receiver; a result that is not a Set becomes
        // null through the safe cast.
        val emojiConsistencySet = emojis.getMethod("getEmojiConsistencySet").invoke(null) as? Set<Any>
        if (emojiConsistencySet != null && emojiConsistencySet.any { it !is IntArray }) {
            // Only sets made entirely of int arrays are accepted
            return Collections.emptySet()
        }
        emojiConsistencySet ?: Collections.emptySet()
    } catch (e: Throwable) {
        Collections.emptySet()
    }
}

/** Returns the [SharedPreferences] of the messaging component. */
fun Context.getMessagingPrefs(): SharedPreferences {
    // Falls back to this context when applicationContext is null.
    val appContext = applicationContext ?: this
    return appContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
}

/**
 * Null means the descriptor passed the check; otherwise the check's description is returned.
 */
infix fun Check.describeIfRejected(value: FunctionDescriptor): String? = when (check(value)) {
    true -> null
    false -> description
}

/**
 * Returns at once when there is no connection or the editor already has hint text.
 */
fun walkParents(connection: InputConnection?, info: EditorInfo, view: TextView) {
    if (connection == null || info.hintText != null)
        return
    // Walks up the view hierarchy without inspecting any ancestor
    var parentView = view.parent
    while (parentView is View) {
        parentView = parentView.parent
    }
}

/**
 * Reads the reader to its end in 8192-char chunks and returns the text; the reader is left open
 * for the caller to close.
 */
fun readFully(reader: Reader): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var read = reader.read(buffer)
    // read returns -1 at the end of input; a return of 0 writes nothing and the loop reads again.
    while (read >= 0) {
        writer.write(buffer, 0, read)
        read = reader.read(buffer)
    }
    return writer.toString()
}

/**
 * Builds a new Moshi adapter for the type on each call and returns null when parsing throws,
 * whether from malformed JSON or any other error.
 */
fun <T> parseJsonOrNull(type: Class<T>, json: String): T? {
    val adapter = Moshi.Builder().build().adapter(type)
    return try {
        adapter.fromJson(json)
    } catch (e: Throwable) {
        null
    }
}

/**
 * Replaces every argument of an [IndexedParametersSubstitution] by the result of
 * [wrapSynchronized]; any other substitution is wrapped in a [CapturingSubstitution].
 */
fun wrapLocks(substitution: TypeSubstitution): TypeSubstitution {
    return when (substitution) {
        is IndexedParametersSubstitution -> {
            val parameters = substitution.parameters
            // zip stops at the shorter list, so extra arguments or extra parameters are dropped.
            val pairs = substitution.arguments.zip(parameters)
            val newItems =
                pairs.map {
                    wrapSynchronized(it.first, it.second)
                }
                    .toTypedArray()
            IndexedParametersSubstitution(parameters, newItems, true)
        }

        else -> CapturingSubstitution(substitution)
    }
}

/** Maps 0, 1 and 2 to 1, 2 and 3; any other index maps to 1. */
fun indexToValue(index: Int): Int {
   return when(index) {
        0 -> 1
        1 -> 2
        2 -> 3
        else -> 1
    }
}
