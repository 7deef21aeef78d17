/*
 * Top-level helpers that the rest of the app calls directly, covering reflection and serializer
 * lookup, Android platform access, vector XML parsing, keyline arithmetic, database transaction
 * dispatch and several composables. Some helpers build on others: rememberVectorResource positions
 * the XML parser and caches what parseVectorImage returns, computeTypeBounds recurses and passes
 * argument bounds to buildProjectedType, runInTransactionIfNeeded falls through to
 * runInTransaction, and cardBackground starts from withShadow. copyMapOptions reads and writes
 * through the paired map-state helpers, which share the nested "map_state" bundle and the class
 * loader of MapStateBundles. Each composable computes dirty bits from changed and defaults, then
 * either runs or skips its body, and finally hands its resolved arguments to the restart scope.
 * The file-level suppression covers the unchecked casts and the deprecated platform calls used
 * throughout.
 */
@file:Suppress("UNCHECKED_CAST", "DEPRECATION")

package app.util5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.draw.ShadowGraphicsLayerElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.checkout.CheckoutActivity
import com.quarera.services.analytics.tracker.CartItemCropInfo
import com.quarera.services.analytics.tracker.CartItemDesignInfo
import com.quarera.services.analytics.tracker.CartItemDesignPageLayerPositionInfo
import com.quarera.services.analytics.tracker.CartItemInfo
import com.quarera.services.analytics.tracker.CartItemLayerInfo
import com.quarera.services.analytics.tracker.CartItemPageInfo
import com.quarera.services.analytics.tracker.CartItemPageLayerInfo
import com.quarera.services.analytics.tracker.CartItemTextLayerColorInfo
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

// Anchor used to obtain this module's class loader for the map state bundles.
private object MapStateBundles

/**
 * Returns the Java type for a reflected Kotlin type by invoking the function held in field b of
 * av.l1_2, and falls back to xu.j0_2.X(type, false) only when that gives null. The cast on the
 * first line requires the argument to be an av.l1_2; any other KType implementation fails with
 * ClassCastException before the fallback is reached.
 */
fun javaTypeOf(type: KType): Type {
    val computed = (type as av.l1_2).b?.invoke() as Type?
    if (computed == null) {
        if (type is kotlin.jvm.internal.l_2) {
            val fallback = (type as av.l1_2).b?.invoke() as Type?
            if (fallback != null) {
                return fallback
            }
        }
        return xu.j0_2.X(type, false)
    }
    return computed
}

/**
 * Looks up this app's own PackageInfo. From API 33 the flags come from rt.b_2.a(), and earlier
 * releases pass 0. Any Throwable, including NameNotFoundException, is reported through config.m.a
 * and turned into null, so callers must handle a null result.
 */
fun getPackageInfo2(context: Context, config: rs.b_2): PackageInfo? {
    return try {
        if (Build.VERSION.SDK_INT >= 33) {
            context.packageManager.getPackageInfo(context.packageName, rt.b_2.a())
        } else {
            context.packageManager.getPackageInfo(context.packageName, 0)
        }
    } catch (exception: Throwable) {
        config.m.a("Error getting package info: $exception.")
        null
    }
}

/**
 * Builds the referrer properties from an incoming intent, preferring the EXTRA_REFERRER Uri over
 * the EXTRA_REFERRER_NAME string. The map holds at most two keys, $referrer and $referring_domain,
 * in insertion order. Example: a Uri extra whose host is h returns at once with both keys, while a
 * Uri with a null host falls through to the name extra.
 */
fun extractReferrerParams(intent: Intent, logger: rs.b_2): LinkedHashMap<String, String> {
    val params = LinkedHashMap<String, String>()
    val referrerUri: Uri? = intent.getParcelableExtra<Uri>("android.intent.extra.REFERRER")
    val referrerName = intent.getStringExtra("android.intent.extra.REFERRER_NAME")
    if (referrerUri != null) {
        val referrer = referrerUri.toString()
        // The key is the literal text $referrer; the backslash only stops Kotlin string
        // templating.
        params["\$referrer"] = referrer
        val referringDomain = referrerUri.host
        if (referringDomain != null) {
            params["\$referring_domain"] = referringDomain
            // Early return: a Uri with a host wins, and the name extra is never read.
            return params
        }
    }
    // Reached when there is no Uri extra or its host is null; the name then replaces any $referrer
    // already taken from the Uri.
    if (referrerName != null) {
        params["\$referrer"] = referrerName
        var uri: Uri? = null
        // A bare name without a scheme parses to a Uri whose host is null, so in that case only
        // $referrer is set.
        try {
            uri = Uri.parse(referrerName)
        } catch (e: Throwable) {
            logger.m.a("Error parsing string: $referrerName. Exception: $e.")
        }
        if (uri != null) {
            val referringDomain = uri.host
            if (referringDomain != null) {
                params["\$referring_domain"] = referringDomain
            }
        }
    }
    return params
}

/**
 * Checks a feature by name against the unmodifiable view of j7.c_2.c. Every entry whose a equals
 * featureName is collected, so entries sharing a name are all considered, and the result is true
 * as soon as any match reports a() or b() true. A name with no entry at all throws
 * RuntimeException instead of returning false.
 */
fun isFeatureEnabled(featureName: String): Boolean {
    @Suppress("UNUSED_VARIABLE")
    val registry = j7.k_2.a
    // Each element is cast to j7.c_2 below, so the set must contain only that subtype.
    val features = Collections.unmodifiableSet(j7.c_2.c) as Collection<j7.d_2>
    val matching = HashSet<j7.d_2>()
    for (feature in features) {
        if ((feature as j7.c_2).a == featureName) {
            matching.add(feature)
        }
    }
    if (matching.isEmpty()) {
        throw RuntimeException("Unknown feature $featureName")
    }
    for (feature in matching) {
        val internalFeature = feature as j7.c_2
        if (internalFeature.a() || internalFeature.b()) {
            return true
        }
    }
    return false
}

/**
 * A recycled bitmap, or one with zero width or height, is invalid; for example a 0×10 bitmap
 * returns false.
 */
fun Bitmap.isValidBitmap(): Boolean {
    return !isRecycled && width > 0 && height > 0
}

/**
 * Turns value into a fraction of [rangeStart, rangeStop] and passes start, stop and that fraction
 * to oe.a_2.z. Outside the range the endpoints are returned directly, so the fraction passed on
 * lies strictly between 0 and 1. Example: start 0, stop 10, range 2..6 and value 4 give (4 − 2) /
 * (6 − 2) = 0.5, while value 7 returns 10 without calling z. Because the clamp tests come first,
 * rangeStart == rangeStop never reaches the division.
 */
fun lerpClamped(start: Float, stop: Float, rangeStart: Float, rangeStop: Float, value: Float): Float {
    return when {
        value <= rangeStart -> start
        value >= rangeStop -> stop
        else -> oe.a_2.z(
            start, stop,
            (value - rangeStart) / (rangeStop - rangeStart)
        )
    }
}

/**
 * Parses vector drawable XML into an image vector built with n2.e_2 and returns it wrapped with a
 * configuration mask. The parser must already sit on the root start tag. Root attributes are read
 * first; the loop then walks every following event, opening groups for group and clip-path tags,
 * adding paths through n4.u_2.f(1, groups), and closing groups on a group end tag. After each
 * typed-array read, its changingConfigurations is passed to parseState.b.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun parseVectorImage(
    theme: Resources.Theme,
    res: Resources,
    resParser: XmlResourceParser,
    config: Int,
): f3.a_2 {
    val attrs = Xml.asAttributeSet(resParser)
    val parseState = o2.a_2(resParser)
    val ta = q4.b_2.h(res, theme, attrs, o2.b_2.a)
    parseState.b(ta.changingConfigurations)
    // autoMirrored is read only when the attribute is present on the tag; otherwise it stays
    // false.
    val autoMirrored = if (!q4.b_2.e(resParser, "autoMirrored")) false else ta.getBoolean(5, false)
    parseState.b(ta.changingConfigurations)
    val viewportWidth = parseState.a(ta, "viewportWidth", 7, 0.0f)
    val viewportHeight = parseState.a(ta, "viewportHeight", 8, 0.0f)
    // Both viewport dimensions must be positive before anything is built, and each failure becomes
    // an XmlPullParserException prefixed with the typed array's position description.
    if (viewportWidth <= 0.0f) {
        throw XmlPullParserException(ta.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
    }
    if (viewportHeight <= 0.0f) {
        throw XmlPullParserException(ta.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
    }
    // Index 3 is read as the width and index 2 as the height; getDimension returns pixels, which
    // are converted by density below.
    val defaultWidth = ta.getDimension(3, 0.0f)
    parseState.b(ta.changingConfigurations)
    val defaultHeight = ta.getDimension(2, 0.0f)
    parseState.b(ta.changingConfigurations)
    val tintColor: Long =
        if (ta.hasValue(1)) {
            val value = TypedValue()
            ta.getValue(1, value)
            // A tint that is still an unresolved theme attribute is not followed, and the builder
            // then gets g2.r.l, the same value used when there is no tint at all.
            if (value.type == TypedValue.TYPE_ATTRIBUTE) {
                g2.r.l
            } else {
                val tint = q4.b_2.c(ta, resParser, theme)
                parseState.b(ta.changingConfigurations)
                if (tint != null) g2.j0_2.c(tint.defaultColor) else g2.r.l
            }
        } else {
            g2.r.l
        }
    val tintMode = ta.getInt(6, -1)
    parseState.b(ta.changingConfigurations)
    // Maps the XML tintMode integer to the code passed to the builder: 3 and 9 stay the same, 14
    // becomes 13, 15 becomes 14, 16 becomes 12, and anything else becomes 5, including the -1 used
    // when the attribute is absent.
    val blendMode = when (tintMode) {
        3 -> 3
        9 -> 9
        14 -> 13
        15 -> 14
        16 -> 12
        else -> 5
    }
    // Example: a default width of 48px at density 2.0 gives 24.
    val actualWidth = defaultWidth / res.displayMetrics.density
    val actualHeight = defaultHeight / res.displayMetrics.density
    // The root typed array is recycled here and must not be used afterwards; each child element
    // obtains and recycles its own array.
    ta.recycle()
    val imageVectorBuilder = n2.e_2(
        null,
        actualWidth,
        actualHeight,
        viewportWidth,
        viewportHeight,
        tintColor,
        blendMode,
        autoMirrored,
        1
    )
    // Number of clip-path groups opened inside the current group; they are closed with it.
    var nestedClipGroups = 0
    // The walk stops at END_DOCUMENT, or at an END_TAG whose depth is below 1. resParser.next() at
    // the bottom advances one event per pass, while the element handling reads the current event
    // through parseState.a.
    while (resParser.eventType != XmlPullParser.END_DOCUMENT &&
        (resParser.depth >= 1 || resParser.eventType != XmlPullParser.END_TAG)
    ) {
        val parser = parseState.a
        val eventType = parser.eventType
        val groups = imageVectorBuilder.i
        if (eventType != XmlPullParser.START_TAG) {
            // On a group end tag, the counter is raised by one for the group itself, and then that
            // many entries are removed from the end of groups. Each removed n2.d_2 is converted to
            // an n2.f0_2 and appended to the j list of n4.u_2.f(1, groups). Example: a group
            // holding two clip-paths ends with a count of 3, so both clip groups and then the
            // group are closed in turn, after which the counter returns to 0.
            if (eventType == XmlPullParser.END_TAG && "group" == parser.name) {
                nestedClipGroups++
                for (index in 0 until nestedClipGroups) {
                    // Before every add or remove in this loop, builder flag k is checked, and
                    // w2.a_2.c is called with the single-use message when it is set.
                    if (imageVectorBuilder.k) {
                        w2.a_2.c("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                    }
                    val popped = groups.removeAt(groups.size - 1) as n2.d_2
                    (n4.u_2.f(1, groups) as n2.d_2).j.add(
                        n2.f0_2(popped.a, popped.b, popped.c, popped.d, popped.e, popped.f, popped.g, popped.h, popped.i, popped.j)
                    )
                }
                nestedClipGroups = 0
            }
        } else {
            val name = parser.name
            if (name != null) {
                // pathData is reset for each element, so a group always receives an empty list,
                // and a path or clip-path without data keeps it empty.
                var pathData: List<*> = emptyList<Any>()
                val pathParser = parseState.c
                when (name) {
                    "group" -> {
                        // When attributes are absent, the values used are rotation and pivots 0,
                        // scale 1, translation 0 and an empty name. The new group goes on the end
                        // of groups and stays there until its end tag.
                        val array = q4.b_2.h(res, theme, attrs, o2.b_2.b)
                        parseState.b(array.changingConfigurations)
                        val groupRotation = parseState.a(array, "rotation", 5, 0.0f)
                        val pivotX = array.getFloat(1, 0.0f)
                        parseState.b(array.changingConfigurations)
                        val pivotY = array.getFloat(2, 0.0f)
                        parseState.b(array.changingConfigurations)
                        val scaleX = parseState.a(array, "scaleX", 3, 1.0f)
                        val scaleY = parseState.a(array, "scaleY", 4, 1.0f)
                        val translateX = parseState.a(array, "translateX", 6, 0.0f)
                        val translateY = parseState.a(array, "translateY", 7, 0.0f)
                        val groupName = array.getString(0)
                        parseState.b(array.changingConfigurations)
                        array.recycle()
                        if (imageVectorBuilder.k) {
                            w2.a_2.c("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        groups.add(
                            n2.d_2(
                                groupName ?: "",
                                groupRotation, pivotX, pivotY,
                                scaleX, scaleY,
                                translateX, translateY,
                                pathData, 512
                            )
                        )
                    }

                    "path" -> {
                        val array = q4.b_2.h(res, theme, attrs, o2.b_2.c)
                        parseState.b(array.changingConfigurations)
                        // The raw android:pathData attribute is checked on the parser itself, so a
                        // path tag without it fails with IllegalArgumentException before the
                        // typed-array value is read.
                        if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathData") == null) {
                            throw IllegalArgumentException("No path data available")
                        }
                        val pathName = array.getString(0)
                        parseState.b(array.changingConfigurations)
                        val fullPathData = array.getString(2)
                        parseState.b(array.changingConfigurations)
                        if (fullPathData != null) {
                            // Path strings are converted by mm.h_2.u using the parser held in
                            // parseState.c.
                            pathData = mm.h_2.u(fullPathData, pathParser)
                        }
                        val fillColor = q4.b_2.d(array, parser, theme, "fillColor", 1)
                        parseState.b(array.changingConfigurations)
                        val fillAlpha = parseState.a(array, "fillAlpha", 12, 1.0f)
                        // Line cap and join are read only when the attribute is present. Cap
                        // values 1 and 2 and join values 0 and 1 pass through; any other or
                        // missing value becomes cap 0 and join 2.
                        val strokeLineCap = if (!q4.b_2.e(parser, "strokeLineCap")) -1 else array.getInt(8, -1)
                        parseState.b(array.changingConfigurations)
                        val lineCap = when (strokeLineCap) {
                            1 -> 1
                            2 -> 2
                            else -> 0
                        }
                        val strokeLineJoin = if (!q4.b_2.e(parser, "strokeLineJoin")) -1 else array.getInt(9, -1)
                        parseState.b(array.changingConfigurations)
                        val lineJoin = when (strokeLineJoin) {
                            0 -> 0
                            1 -> 1
                            else -> 2
                        }
                        val miterLimit = parseState.a(array, "strokeMiterLimit", 10, 1.0f)
                        val strokeColor = q4.b_2.d(array, parser, theme, "strokeColor", 3)
                        parseState.b(array.changingConfigurations)
                        val strokeAlpha = parseState.a(array, "strokeAlpha", 11, 1.0f)
                        val strokeWidth = parseState.a(array, "strokeWidth", 4, 1.0f)
                        val trimPathEnd = parseState.a(array, "trimPathEnd", 6, 1.0f)
                        val trimPathOffset = parseState.a(array, "trimPathOffset", 7, 0.0f)
                        val trimPathStart = parseState.a(array, "trimPathStart", 5, 0.0f)
                        // Any nonzero fillType becomes 1, and 0 stays 0.
                        val pathFillType = if (!q4.b_2.e(parser, "fillType")) 0 else array.getInt(13, 0)
                        parseState.b(array.changingConfigurations)
                        array.recycle()
                        // A shader takes priority over a plain colour. Without a shader, a nonzero
                        // colour becomes a g2.p0_2 brush via g2.j0_2.c, and colour 0 gives a null
                        // brush. The stroke brush follows the same rule.
                        val fillShader = fillColor.c as Shader?
                        val fillBrush: g2.n? =
                            if (fillShader != null || fillColor.b != 0) {
                                if (fillShader != null) g2.o_2(fillShader) else g2.p0_2(g2.j0_2.c(fillColor.b))
                            } else {
                                null
                            }
                        val strokeShader = strokeColor.c as Shader?
                        val strokeBrush: g2.n? =
                            if (strokeShader != null || strokeColor.b != 0) {
                                if (strokeShader != null) g2.o_2(strokeShader) else g2.p0_2(g2.j0_2.c(strokeColor.b))
                            } else {
                                null
                            }
                        val fillType = if (pathFillType == 0) 0 else 1
                        if (imageVectorBuilder.k) {
                            w2.a_2.c("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        (n4.u_2.f(1, groups) as n2.d_2).j.add(
                            n2.j0_2(
                                pathName ?: "",
                                pathData, fillType,
                                fillBrush, fillAlpha,
                                strokeBrush, strokeAlpha,
                                strokeWidth, lineCap,
                                lineJoin, miterLimit,
                                trimPathStart, trimPathEnd,
                                trimPathOffset
                            )
                        )
                    }

                    "clip-path" -> {
                        // A clip-path does not add a path; it adds a group carrying the path data
                        // and values 0 or 1 in place of attributes. Raising the counter keeps that
                        // group open until the enclosing group end tag closes it together with its
                        // group.
                        val array = q4.b_2.h(res, theme, attrs, o2.b_2.d)
                        parseState.b(array.changingConfigurations)
                        val pathName = array.getString(0)
                        parseState.b(array.changingConfigurations)
                        val fullPathData = array.getString(1)
                        parseState.b(array.changingConfigurations)
                        if (fullPathData != null) {
                            pathData = mm.h_2.u(fullPathData, pathParser)
                        }
                        array.recycle()
                        if (imageVectorBuilder.k) {
                            w2.a_2.c("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                        }
                        groups.add(
                            n2.d_2(
                                pathName ?: "", 0.0f, 0.0f, 0.0f,
                                1.0f, 1.0f, 0.0f, 0.0f,
                                pathData, 512
                            )
                        )
                        nestedClipGroups++
                    }
                }
            }
        }
        resParser.next()
    }
    // The caller's config is OR'd with parseState.b; for example, 0x4 and 0x1 give 0x5.
    return f3.a_2(imageVectorBuilder.b(), config or parseState.b)
}

/**
 * Maps each case of eo.e_2. For eo.c_2, value a is passed to onSuccess and rewrapped. For eo.a_2,
 * error a is passed to onError and message b is kept. eo.b_2 and eo.d_2 are returned unchanged.
 */
fun eo.e_2.resolveErrorIfNeeded(
    onSuccess: (Any) -> Any?,
    onError: (Any) -> Any?,
): eo.e_2 {
    return when (this) {
        is eo.c_2 -> {
            // An eo.c_2 whose a is null is rejected with IllegalArgumentException and never
            // reaches onSuccess.
            val value = a ?: throw IllegalArgumentException("Required value was null.")
            eo.c_2(onSuccess(value))
        }

        is eo.a_2 -> {
            val message = b
            val error = a
            // onError is not called for a null error; the result keeps null and the same message.
            if (error != null) {
                eo.a_2(onError(error), message)
            } else {
                eo.a_2(null, message)
            }
        }

        is eo.b_2 -> this
        is eo.d_2 -> this
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Recomputes keylines between fromIndex and toIndex. The direction is +1 when fromIndex is greater
 * than toIndex and −1 otherwise. The shift is (a − g + rightAnchor) of the keyline at fromIndex
 * times the direction, and it is added to the pivot keyline's b. Example: a 50, g 10, rightAnchor
 * 0, moving from 3 to 1 gives a shift of 40; a pivot b of 100 then yields offset 140, anchored at
 * keylines.b + 1.
 */
fun layoutItems(
    keylines: j1.t_2,
    fromIndex: Int,
    toIndex: Int,
    leftAnchor: Float,
    rightAnchor: Float,
): j1.t_2 {
    val offsetDirection = if (fromIndex > toIndex) 1 else -1
    val shift = (keylines.get(fromIndex).a - keylines.get(fromIndex).g + rightAnchor) * offsetDirection
    val pivotIndex = keylines.b
    val pivotOffset = keylines.get(pivotIndex).b + shift
    // i1.t1_2 fills a fresh j1.v_2 scope, and the values gathered there, together with both
    // anchors, feed j1.v_2.b.
    val placer = i1.t1_2(keylines, fromIndex, toIndex)
    val scope = j1.v_2()
    placer.invoke(scope)
    val shifted = j1.v_2.b(
        pivotIndex + offsetDirection, pivotOffset, scope.a, scope.c(), scope.b, leftAnchor, rightAnchor, scope.c
    )
    return j1.t_2(shifted)
}

/**
 * Chooses a serializer for a built-in generic class from the serializers already resolved for its
 * type arguments, which must be in argument order. Collections and arrays need one, maps, entries
 * and pairs need two, and Triple needs three; fewer entries throw IndexOutOfBoundsException. The
 * trailing integer tells apart variants that share a constructor: 0, 1 or 2 for list-like, HashSet
 * and other sets, 0 or 1 for HashMap and other maps, and 0 or 1 for Map.Entry and Pair.
 */
fun buildSerializer(
    kClass: KClass<*>,
    serializers: ArrayList<vx.b_2>,
    classArgumentProvider: () -> Any?,
): vx.b_2? {
    val serializer: vx.b_2? = when {
        kClass == Collection::class || kClass == List::class || kClass == MutableList::class ||
            kClass == ArrayList::class -> zx.d_2(serializers[0], 0)

        kClass == HashSet::class -> zx.d_2(serializers[0], 1)

        kClass == Set::class || kClass == MutableSet::class ||
            kClass == LinkedHashSet::class -> zx.d_2(serializers[0], 2)

        kClass == HashMap::class -> zx.e0_2(serializers[0], serializers[1], 0)

        kClass == Map::class || kClass == MutableMap::class ||
            kClass == LinkedHashMap::class -> zx.e0_2(serializers[0], serializers[1], 1)

        kClass == Map.Entry::class -> zx.s0_2(serializers[0], serializers[1], 0)

        kClass == Pair::class -> zx.s0_2(serializers[0], serializers[1], 1)

        kClass == Triple::class -> zx.q1_2(serializers[0], serializers[1], serializers[2])

        // Arrays also need the element KClass, which is fetched from classArgumentProvider only in
        // this branch; a result that is not a KClass throws ClassCastException.
        kClass.java.isArray -> {
            val elementKClass = classArgumentProvider() as KClass<*>
            zx.i1_2(elementKClass, serializers[0])
        }

        else -> null
    }
    // Any other class goes to zx.a1_2.d with every serializer as varargs, and that call may itself
    // return null.
    if (serializer == null) {
        val array = serializers.toTypedArray()
        return zx.a1_2.d(kClass, *array)
    }
    return serializer
}

/**
 * Rebuilds baseType with one projection per bound, in bounds order, using each bound's lower b,
 * upper c and parameter a. Equal bounds, or a parameter whose G() is 2, give the single-argument
 * projection of the lower bound. Otherwise the upper bound is used, except when dv.i_2.E(lower) is
 * false and upper passes both dv.i_2.x and v0(); in that case the lower bound is used. The integer
 * code is 3 or 1 with the upper bound and 2 or 1 with the lower bound, depending on G().
 */
fun buildProjectedType(
    baseType: ww.w_2,
    bounds: ArrayList<bx.d_2>,
): ww.w_2 {
    baseType.i0().size
    bounds.size
    val projections = ArrayList<ww.p0_2>(bounds.size)
    for (bound in bounds) {
        val upper = bound.c
        val lower = bound.b
        val parameter = bound.a
        xw.d_2.a.b(lower, upper)
        val projection =
            if (lower != upper && parameter.G() != 2) {
                if (dv.i_2.E(lower) && parameter.G() != 2) {
                    ww.p0_2(if (3 != parameter.G()) 3 else 1, upper)
                } else if (dv.i_2.x(upper) && upper.v0()) {
                    ww.p0_2(if (2 == parameter.G()) 1 else 2, lower)
                } else {
                    ww.p0_2(if (3 != parameter.G()) 3 else 1, upper)
                }
            } else {
                ww.p0_2(lower)
            }
        projections.add(projection)
    }
    return ww.c_2.o(baseType, projections, null, 6)
}

/**
 * zx.a1_2.k is called for a class without a serializer; if it returns instead of throwing, a
 * NullPointerException follows, so this function never returns null.
 */
fun getSerializerOrThrow(kClass: KClass<*>): vx.b_2 {
    val serializer = findSerializer(kClass)
    if (serializer == null) {
        zx.a1_2.k(kClass)
        throw NullPointerException()
    }
    return serializer
}

/**
 * Delegates to oe.a_2.K with the flag false; serializersForTypes passes true in its strict branch.
 */
fun serializerForType(
    module: mk.d_2,
    type: KType,
): vx.b_2? = oe.a_2.K(module, type, false)

/**
 * Tries zx.a1_2.d first, and only then the map zx.h1_2.a keyed by KClass; null from both means no
 * serializer was found.
 */
fun findSerializer(kClass: KClass<*>): vx.b_2? {
    return zx.a1_2.d(kClass)
        ?: zx.h1_2.a[kClass] as vx.b_2?
}

/**
 * Resolves one serializer per type argument, in the same order. With failOnMissing, the first
 * missing one leads to zx.a1_2.k on zx.a1_2.j(type) and then to a NullPointerException. Without
 * it, a single missing serializer makes the whole result null rather than a partial list; for
 * example, arguments [Int, X] where X has none give null.
 */
fun serializersForTypes(
    module: mk.d_2,
    typeArguments: List<KType>,
    failOnMissing: Boolean,
): ArrayList<vx.b_2>? {
    if (failOnMissing) {
        val serializers = ArrayList<vx.b_2>(typeArguments.size)
        for (type in typeArguments) {
            val serializer = oe.a_2.K(module, type, true)
            if (serializer == null) {
                zx.a1_2.k(zx.a1_2.j(type))
                throw NullPointerException()
            }
            serializers.add(serializer)
        }
        return serializers
    }
    val serializers = ArrayList<vx.b_2>(typeArguments.size)
    for (type in typeArguments) {
        val serializer = serializerForType(module, type) ?: return null
        serializers.add(serializer)
    }
    return serializers
}

/**
 * Adds a shadow layer for the given elevation, or returns the modifier unchanged when there is
 * neither elevation nor clipping.
 */
fun z1.q_2.withShadow(
    elevation: Float,
    shape: g2.n0_2 = g2.j0_2.a,
    clip: Boolean = java.lang.Float.compare(elevation, 0f) > 0,
): z1.q_2 {
    // The same g2.y_2.a value is passed as both colour arguments of the layer element.
    val shadowColor = g2.y_2.a
    // Float.compare treats NaN as greater than 0 and -0f as less than 0. So a NaN elevation adds
    // the layer, -0f with clip false returns this unchanged, and elevation 0 with clip true still
    // adds the layer.
    if (java.lang.Float.compare(elevation, 0f) <= 0 && !clip) {
        return this
    }
    return i(ShadowGraphicsLayerElement(elevation, shape, clip, shadowColor, shadowColor))
}

/**
 * Converts a cart item into CartItemInfo by walking the design's pages and their layers in order.
 * Each layer becomes a CartItemLayerInfo tagged "asset", "image" or "text". Only that layer's
 * slots are filled, and the 21 positional arguments must line up with the constructor. A layer of
 * any other type throws NoWhenBranchMatchedException, and a null design gives null design info.
 */
fun qi.g_2.toCartItemInfo(): CartItemInfo {
    val cropInfo = CartItemCropInfo(p.a, p.b, p.c, p.d)
    val design = c
    val designInfo = if (design != null) {
        val pages = ArrayList<CartItemPageInfo>()
        for (page in design.f) {
            val layers = ArrayList<CartItemPageLayerInfo>()
            for (layer in page.d) {
                val layerInfo = when (layer) {
                    is qi.j_2 -> {
                        val position = layer.b
                        val positionInfo = CartItemDesignPageLayerPositionInfo(position.b, position.c, position.d, position.e)
                        val asset = layer.a
                        // The asset's own crop n is optional, unlike the item crop p, which always
                        // produces a CartItemCropInfo.
                        val assetCrop = asset.n
                        val assetCropInfo = if (assetCrop != null) {
                            CartItemCropInfo(assetCrop.a, assetCrop.b, assetCrop.c, assetCrop.d)
                        } else {
                            null
                        }
                        CartItemPageLayerInfo(
                            positionInfo,
                            CartItemLayerInfo(
                                "asset", asset.f, asset.e, asset.g, asset.h, asset.k, asset.l, assetCropInfo,
                                null, null, null, null, null, null, null, null, null, null, null,
                                asset.m, null
                            )
                        )
                    }

                    is qi.k_2 -> {
                        val position = layer.b
                        val positionInfo = CartItemDesignPageLayerPositionInfo(position.b, position.c, position.d, position.e)
                        val imageUrl = layer.a.e
                        CartItemPageLayerInfo(
                            positionInfo,
                            CartItemLayerInfo(
                                "image", null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null,
                                imageUrl
                            )
                        )
                    }

                    is qi.l_2 -> {
                        val text = layer.a
                        val position = layer.b
                        val positionInfo = CartItemDesignPageLayerPositionInfo(position.b, position.c, position.d, position.e)
                        val textColor = text.j
                        val textColorInfo = CartItemTextLayerColorInfo(textColor.a, textColor.b, textColor.c, textColor.d)
                        val secondaryColor = text.k
                        val secondaryColorInfo = CartItemTextLayerColorInfo(
                            secondaryColor.a, secondaryColor.b, secondaryColor.c, secondaryColor.d
                        )
                        CartItemPageLayerInfo(
                            positionInfo,
                            CartItemLayerInfo(
                                "text", null, null, null, null, null, null, null,
                                text.e, text.f, text.g.a, text.h, text.i, textColorInfo, secondaryColorInfo,
                                text.l, text.m, text.n, text.p, text.q, null
                            )
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                layers.add(layerInfo)
            }
            pages.add(CartItemPageInfo(layers))
        }
        CartItemDesignInfo(design.c, pages)
    } else {
        null
    }
    // Arguments follow constructor order positionally; s is widened to Float.
    return CartItemInfo(
        d,
        designInfo,
        e,
        f,
        o,
        cropInfo,
        q.a,
        r_2,
        s.toFloat(),
        t,
        u,
        w,
        x,
        C,
    )
}

/**
 * Uses the entry in pv.o_2.d when one exists, and builds one with gv.o_2.f only when the map has
 * none.
 */
fun toDescriptorVisibility(visibility: gv.c1): gv.n {
    return pv.o_2.d[visibility] as gv.n? ?: gv.o_2.f(visibility)
}

/**
 * Passes value and name to a0.n2_2.k only on API 29 and above; on older releases nothing happens.
 */
fun recordTimestamp(value: Long, name: String) {
    if (Build.VERSION.SDK_INT >= 29) {
        a0.n2_2.k(value, name)
    }
}

/**
 * Keeps a parsed vector resource in the composer slot read by L(). The XML is parsed again and
 * stored with i0 only when that slot still holds n1.l_2.a or something it depends on has changed.
 * The id counts as changed either through composerImpl.e, consulted only under one pattern of
 * changed bits, or directly when (changed and 0x30) == 32.
 */
fun rememberVectorResource(id: Int, composer: n1.m, changed: Int): n2.f_2 {
    val composerImpl = composer as n1.r
    val context = composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context
    val res = composerImpl.k(AndroidCompositionLocals_androidKt.c) as Resources
    val theme = context.theme
    val configuration = res.configuration
    // The non-short-circuit or makes each of the three g calls run on every pass, whatever the
    // earlier terms return.
    val invalid = ((((changed and 0x70) xor 0x30) > 32 && composerImpl.e(id)) || (changed and 0x30) == 32) or
        composerImpl.g(res) or composerImpl.g(theme) or composerImpl.g(configuration)
    var value = composerImpl.L()
    if (invalid || value === n1.l_2.a) {
        val typedValue = TypedValue()
        // typedValue is filled only to obtain changingConfigurations, which becomes
        // parseVectorImage's config argument.
        res.getValue(id, typedValue, true)
        val xml = res.getXml(id)
        var event = xml.next()
        // Skips prolog events so that parseVectorImage starts on the root start tag; a document
        // that ends first throws "No start tag found".
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = xml.next()
        }
        if (event != XmlPullParser.START_TAG) {
            throw XmlPullParserException("No start tag found")
        }
        // Only field a of the parse result is cached; its configuration mask is not kept.
        value = parseVectorImage(theme, res, xml, typedValue.changingConfigurations).a
        composerImpl.i0(value)
    }
    return value as n2.f_2
}

/**
 * From API 28, longVersionCode also carries versionCodeMajor in its upper 32 bits; older releases
 * only have the int versionCode, which is widened here.
 */
fun getVersionCodeLong(packageInfo: PackageInfo): Long {
    if (Build.VERSION.SDK_INT >= 28)
        return packageInfo.longVersionCode

    return packageInfo.versionCode.toLong()
}

/**
 * Encodes a bitmap as a data URL at compression quality 30, or returns null for a recycled bitmap
 * or one with a zero dimension. The format is WEBP_LOSSY on API 30 and above and the WEBP constant
 * before that, so the extension always comes out as webp and the result starts with
 * data:image/webp;base64, followed by the encoded bytes.
 */
@Throws(IOException::class)
fun bitmapToDataUrl(bitmap: Bitmap): String? {
    if (!bitmap.isValidBitmap()) return null
    val sdkInt = Build.VERSION.SDK_INT
    val format = if (sdkInt >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
    if (!bitmap.isValidBitmap()) return null
    val lossyFormat = if (sdkInt >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP
    val losslessFormat = if (sdkInt >= 30) Bitmap.CompressFormat.WEBP_LOSSLESS else Bitmap.CompressFormat.WEBP
    // JPEG and PNG map directly; any other format is jpeg unless it equals one of the WEBP
    // variants computed above.
    val extension = when (format) {
        Bitmap.CompressFormat.JPEG -> "jpeg"
        Bitmap.CompressFormat.PNG -> "png"
        Bitmap.CompressFormat.WEBP -> "webp"
        else -> if (format == lossyFormat || format == losslessFormat) "webp" else "jpeg"
    }
    // The buffer starts at the bitmap's allocation size, and use closes the stream on every exit
    // path, including the early null return.
    ByteArrayOutputStream(bitmap.allocationByteCount).use { out ->
        bitmap.compress(format, 30, out)
        // Flag 0 is Base64.DEFAULT, whose output contains line breaks for long inputs.
        val baseString: String =
            Base64.encodeToString(out.toByteArray(), 0) ?: return null
        return "data:image/$extension;base64,$baseString"
    }
}

/**
 * Runs block as a database transaction from a suspending caller. If the coroutine context already
 * carries an m6.h0_2 element with a dispatcher, the wrapped block goes to kx.c0_2.M on that
 * dispatcher. Otherwise a kx.l_2 is created, an ed.d_2 task is submitted to the database's
 * executor d, and cancellable.s() is returned. A rejected submission is passed to cancellable.k
 * wrapped in IllegalStateException, while a null executor throws
 * UninitializedPropertyAccessException straight to the caller.
 */
fun runInTransaction(
    continuation: Continuation<Any?>,
    block: (Continuation<Any?>) -> Any?,
    database: m6.u_2,
): Any? {
    // block is wrapped once, and the same wrapper serves both paths.
    val transactionBlock = m6.v_2(block, null)
    val transactionElement = continuation.context[m6.h0_2.b] as m6.h0_2?
    val transactionDispatcher = transactionElement?.a
    if (transactionDispatcher != null) {
        return kx.c0_2.M(transactionBlock, transactionDispatcher, continuation)
    }
    val cancellable = kx.l_2(1, lp.d_2.E(continuation))
    // t() is called before the task is handed to the executor.
    cancellable.t()
    try {
        val executor = database.d
            ?: throw UninitializedPropertyAccessException(
                "lateinit property internalTransactionExecutor has not been initialized"
            )
        executor.execute(ed.d_2(cancellable, database, transactionBlock, 2, false))
    } catch (e: RejectedExecutionException) {
        cancellable.k(IllegalStateException("Unable to acquire a thread to perform the database transaction.", e))
    }
    return cancellable.s()
}

/**
 * Stores a nullable Boolean in one byte: null is −1, true is 1 and false is 0; byteToBoolean
 * reverses this.
 */
fun Boolean?.booleanToByte(): Byte {
    return when (this) {
        null -> -1
        true -> 1
        false -> 0
    }
}

/**
 * Reads a parcelable stored under key inside the nested "map_state" bundle that
 * putMapStateParcelable writes. This module's class loader is set on the outer and the nested
 * bundle before any get, because a Bundle unparcels lazily and needs a loader that can find the
 * stored classes. A missing nested bundle, or a missing key inside it, gives null.
 */
fun getMapStateParcelable(key: String, savedInstanceState: Bundle): Parcelable? {
    val classLoader = MapStateBundles::class.java.classLoader
    sb.z_2.h(classLoader)
    savedInstanceState.classLoader = classLoader
    val mapState = savedInstanceState.getBundle("map_state")
    if (mapState == null) {
        return null
    }
    mapState.classLoader = classLoader
    return mapState.getParcelable(key)
}

/**
 * 1 is true, 0 is false, and every other byte, −1 included, is null, so the round trip keeps null,
 * true and false.
 */
fun Byte.byteToBoolean(): Boolean? {
    return when (this) {
        1.toByte() -> true
        0.toByte() -> false
        else -> null
    }
}

/**
 * Composable checkout form with a title, first name, last name, phone and email fields, and a
 * continue button. When they are not supplied, the sk.g_2 view model comes from the hosting
 * CheckoutActivity's view model store and the xk.d_2 one from the owner returned by w5.a_2.a.
 * Field states, the country and the callbacks are held in composer slots and rebuilt only when
 * their slot is empty or their inputs change. The value of uiState keys the submit effect and
 * decides whether the button is enabled.
 */
fun CustomerInfoScreen(
    viewModel: sk.g_2?,
    state: xk.d_2?,
    onContinueClicked: () -> Unit,
    onTrackScreenEnter: () -> Unit,
    composer: n1.m,
    changed: Int,
) {
    val composerImpl = composer as n1.r
    composerImpl.Z(-997663941)
    // dirty merges changed with bits from composerImpl.i for both callbacks, and the skip test
    // below uses the masked result.
    val dirty = changed or 0x12 or (if (composerImpl.i(onContinueClicked)) 256 else 128) or
        (if (composerImpl.i(onTrackScreenEnter)) 2048 else 1024)
    val resolvedState: xk.d_2?
    val resolvedViewModel: sk.g_2?
    if (composerImpl.O(dirty and 1, (dirty and 0x493) != 1170)) {
        composerImpl.T()
        val flags: Int
        // When bit 1 of changed is set and composerImpl.y() is false, the passed viewModel and
        // state are used as given; otherwise both are resolved from the composition.
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.R()
            flags = dirty and 0x7e.inv()
            resolvedViewModel = viewModel
            resolvedState = state
        } else {
            // The local value is cast to CheckoutActivity, so resolving the view model under any
            // other host throws ClassCastException.
            val activity = composerImpl.k(g.g_2.a) as CheckoutActivity
            composerImpl.X(-1614864554)
            val activityExtras = c7.j_2.k(activity)
            val activityScope = yy.b_2.a(composerImpl)
            val activityViewModel = a.a_2.B(sk.g_2::class, activity.viewModelStore, activityExtras, activityScope, null)
            composerImpl.q(false)
            resolvedViewModel = activityViewModel as sk.g_2
            composerImpl.X(-1614864554)
            // The xk.d_2 view model uses the owner from w5.a_2.a rather than the activity, so the
            // two view models can live in different stores.
            val owner = w5.a_2.a(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val ownerExtras = c7.j_2.k(owner)
            val ownerScope = yy.b_2.a(composerImpl)
            val ownerViewModel = a.a_2.B(xk.d_2::class, owner.viewModelStore, ownerExtras, ownerScope, null)
            composerImpl.q(false)
            resolvedState = ownerViewModel as xk.d_2
            flags = dirty and 0x7e.inv()
        }
        composerImpl.r()
        val empty = n1.l_2.a
        // The enter effect is rebuilt when the dirty bits of onTrackScreenEnter or the identity of
        // resolvedState say it changed, and it is then passed to n1.b_2.h with the key Unit.
        val enterKeyChanged = ((flags and 0x1c00) == 2048) or composerImpl.i(resolvedState)
        var enterEffect = composerImpl.L()
        if (enterKeyChanged || enterEffect === empty) {
            enterEffect = sm.y_2(onTrackScreenEnter, resolvedState, null, 6)
            composerImpl.i0(enterEffect)
        }
        n1.b_2.h(Unit, composerImpl, enterEffect as Function2<Any?, Any?, Any?>)
        // A caller that supplies state directly must pass a non-null one, because a null value
        // reaches !! here and throws.
        val uiState = n1.b_2.n(resolvedState!!.c, composerImpl)
        val focusManager = composerImpl.k(a3.e2_2.i) as e2.i_2
        var country = composerImpl.L()
        // The country is computed once from si.e_2.a.country and kept in its slot; a later change
        // to that value does not replace it.
        if (country === empty) {
            val countryCode = si.e_2.a.country
            country = cz.c_2.j(countryCode)
            composerImpl.i0(country)
        }
        val phoneCountry = country as tk.l_2
        val firstNameRequiredError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_first_name_required_error)
        var firstNameState = composerImpl.L()
        // Each field state is created only while its slot is empty, seeded from
        // resolvedViewModel.y (a, b, c and d for first name, last name, phone and email) and the
        // matching error texts. Later changes to those stored values do not reseed an existing
        // field.
        if (firstNameState === empty) {
            firstNameState = mi.j0_2(20, resolvedViewModel!!.y.a, null, firstNameRequiredError, null)
            composerImpl.i0(firstNameState)
        }
        val firstNameField = firstNameState as mi.j0_2
        val lastNameRequiredError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_last_name_required_error)
        var lastNameState = composerImpl.L()
        if (lastNameState === empty) {
            lastNameState = mi.j0_2(20, resolvedViewModel!!.y.b, null, lastNameRequiredError, null)
            composerImpl.i0(lastNameState)
        }
        val lastNameField = lastNameState as mi.j0_2
        val phoneRequiredError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_phone_number_required_error)
        val phoneFormatError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_phone_number_format_error)
        var phoneState = composerImpl.L()
        if (phoneState === empty) {
            val phoneNumber = resolvedViewModel!!.y.c
            // The stored phone number is passed to hx.q_2.q0 together with the country's a()
            // before it seeds the field.
            val localNumber = hx.q_2.q0(phoneCountry.a(), phoneNumber)
            val newPhoneState = mi.j0_2(localNumber, phoneFormatError, phoneRequiredError, v0.f_2(phoneCountry, 11))
            composerImpl.i0(newPhoneState)
            phoneState = newPhoneState
        }
        val phoneField = phoneState as mi.j0_2
        val emailRequiredError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_email_required_error)
        val emailFormatError = nc.c_2.T(composerImpl, R.string.checkout_customer_info_email_format_error)
        var emailState = composerImpl.L()
        if (emailState === empty) {
            val email = resolvedViewModel!!.y.d
            val newEmailState = mi.j0_2(email, emailFormatError, emailRequiredError, wl.b_2(17))
            composerImpl.i0(newEmailState)
            emailState = newEmailState
        }
        val emailField = emailState as mi.j0_2
        val currentUiState = uiState.value as xk.c_2
        // The submit effect is rebuilt when the callback bits, uiState, resolvedState or the email
        // field change, and it is passed to n1.b_2.h with currentUiState as the key.
        val submitKeyChanged = ((flags and 0x380) == 256) or composerImpl.g(uiState) or
            composerImpl.i(resolvedState) or composerImpl.i(emailField)
        var submitEffect = composerImpl.L()
        if (submitKeyChanged || submitEffect === empty) {
            val newSubmitEffect = a1.s_2(onContinueClicked, resolvedState, emailField, uiState, null, 18)
            composerImpl.i0(newSubmitEffect)
            submitEffect = newSubmitEffect
        }
        n1.b_2.h(currentUiState, composerImpl, submitEffect as Function2<Any?, Any?, Any?>)
        val modifierCompanion = z1.n.b
        val backgroundModifier = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
            g2.j0_2.d(4294506744L), g2.j0_2.a
        )
        val focusChanged = composerImpl.i(focusManager)
        var clearFocus = composerImpl.L()
        // clearFocus is rebuilt only when the focus manager changes, and su.a_2.D attaches it to
        // the background modifier.
        if (focusChanged || clearFocus === empty) {
            clearFocus = al.n(focusManager, 3)
            composerImpl.i0(clearFocus)
        }
        val tapModifier = su.a_2.D(backgroundModifier, clearFocus as () -> Unit, composerImpl, 6)
        val columnModifier = g0.c_2.i(g0.c_2.f(tapModifier, g0.b_2.e(composerImpl).g))
        val columnPolicy = g0.s_2.a(g0.i_2.c, z1.c_2.G, composerImpl, 0)
        val columnKey = java.lang.Long.hashCode(composerImpl.T)
        val columnLocals = composerImpl.m()
        val columnMaterialized = z1.a_2.c(composerImpl, columnModifier)
        val nodeConstructor = z2.j_2.b
        // Node sequence: b0, then l(nodeConstructor) when S is set or l0() otherwise, then the
        // policy, locals, composite key and modifier setters in that order. The box below repeats
        // this sequence, and the two q(true) calls after the button pair with these two b0 calls.
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.l0()
        }
        val setMeasurePolicy = z2.j_2.f
        n1.b_2.C(columnPolicy, composerImpl, setMeasurePolicy)
        val setLocals = z2.j_2.e
        n1.b_2.C(columnLocals, composerImpl, setLocals)
        val setCompositeKey = z2.j_2.g
        // The composite key setter runs when S is set or when the value read by L() differs from
        // columnKey.
        if (composerImpl.S || composerImpl.L() != columnKey) {
            v.d0_2.t(columnKey, composerImpl, columnKey, setCompositeKey)
        }
        val setModifier = z2.j_2.d
        n1.b_2.C(columnMaterialized, composerImpl, setModifier)
        val horizontalPadding = 16f
        val titleModifier = androidx.compose.foundation.layout.a_2.l(modifierCompanion, horizontalPadding)
        i1.z5_2.b(
            nc.c_2.T(composerImpl, R.string.checkout_customer_info_form_title), titleModifier, 0L, 0L, null, null, null,
            0L, null, null, 0L, 0, false, 0, 0, null,
            k3.x0_2(
                0L, h8.g_2.D(16), null, null, fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14)), null, 0L, null,
                null, 0, 0L, 0, 16777181
            ),
            composerImpl, 48, 1572864, 65532
        )
        if (!(1.0f > 0.0f)) {
            h0.a_2.a("invalid weight; must be greater than zero")
        }
        val listModifier = androidx.compose.foundation.layout.a_2.n(
            androidx.compose.foundation.layout.d_2.d(LayoutWeightElement(1.0f, true), 1.0f),
            horizontalPadding, 0.0f, 2
        )
        val listArrangement = g0.i_2.g(4f)
        // The form content lambda captures every field state, the focus manager, uiState and
        // resolvedState, so a change to any of them rebuilds it.
        val formKeyChanged = composerImpl.i(firstNameField) or composerImpl.i(focusManager) or
            composerImpl.i(lastNameField) or composerImpl.i(phoneField) or composerImpl.i(emailField) or
            composerImpl.g(uiState) or composerImpl.i(resolvedState)
        var formContent = composerImpl.L()
        if (formKeyChanged || formContent === empty) {
            val newFormContent = al.c_2(
                firstNameField, focusManager, lastNameField, phoneField, phoneCountry, emailField, uiState, resolvedState
            )
            composerImpl.i0(newFormContent)
            formContent = newFormContent
        }
        h8.g_2.b(
            listModifier, null, null, listArrangement, null, null, false, null,
            formContent as (Any?) -> Unit, composerImpl, 24576, 494
        )
        val bottomModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val bottomColor = g2.r.f
        val cornerRadius = 12f
        val boxModifier = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(bottomModifier, bottomColor, o0.j_2.b(cornerRadius, cornerRadius)),
            cornerRadius
        )
        val boxPolicy = g0.n.d(z1.c_2.a, false)
        val boxKey = java.lang.Long.hashCode(composerImpl.T)
        val boxLocals = composerImpl.m()
        val boxMaterialized = z1.a_2.c(composerImpl, boxModifier)
        composerImpl.b0()
        if (composerImpl.S) {
            composerImpl.l(nodeConstructor)
        } else {
            composerImpl.l0()
        }
        n1.b_2.C(boxPolicy, composerImpl, setMeasurePolicy)
        n1.b_2.C(boxLocals, composerImpl, setLocals)
        if (composerImpl.S || composerImpl.L() != boxKey) {
            v.d0_2.t(boxKey, composerImpl, boxKey, setCompositeKey)
        }
        n1.b_2.C(boxMaterialized, composerImpl, setModifier)
        val buttonModifier = androidx.compose.foundation.layout.d_2.d(modifierCompanion, 1.0f)
        val buttonLabel = nc.c_2.T(composerImpl, R.string.checkout_customer_info_continue_btn_label)
        // The button is enabled only while the a flag of the ui state is false, read again from
        // uiState.value at this point.
        val buttonEnabled = !(uiState.value as xk.c_2).a
        val clickKeyChanged = composerImpl.i(focusManager) or composerImpl.i(firstNameField) or
            composerImpl.i(lastNameField) or composerImpl.i(emailField) or composerImpl.i(phoneField) or
            composerImpl.i(resolvedState) or composerImpl.i(resolvedViewModel)
        var onButtonClick = composerImpl.L()
        if (clickKeyChanged || onButtonClick === empty) {
            // The click handler receives every field state, both view models and the country, so
            // whatever it does with them happens in xk.a_2.
            val newOnButtonClick = xk.a_2(
                focusManager, firstNameField, lastNameField, emailField, phoneField, resolvedState, resolvedViewModel,
                phoneCountry
            )
            composerImpl.i0(newOnButtonClick)
            onButtonClick = newOnButtonClick
        }
        mi.j_2.p(
            onButtonClick as () -> Unit, buttonModifier, buttonEnabled, null, null, buttonLabel, 0L, composerImpl, 48, 440
        )
        composerImpl.q(true)
        composerImpl.q(true)
    } else {
        composerImpl.R()
        resolvedViewModel = viewModel
        resolvedState = state
    }
    // After the body, the restart scope, if there is one, receives bm.m built from the resolved
    // view models, both callbacks and the original changed value.
    val scope = composerImpl.s()
    if (scope != null) {
        scope.d = bm.m(resolvedViewModel, resolvedState, onContinueClicked, onTrackScreenEnter, changed, 13)
    }
}

/**
 * Copies map state between saved-state bundles. MapOptions, StreetViewPanoramaOptions and camera
 * pass through the nested "map_state" bundle via the get and put helpers, while position and the
 * low-bit ambient flag are copied as top-level entries. Each entry is copied only when present, so
 * absent keys stay absent in outState instead of being written as null or false.
 */
fun copyMapOptions(savedInstanceState: Bundle, outState: Bundle) {
    val mapOptions = getMapStateParcelable("MapOptions", savedInstanceState)
    if (mapOptions != null) {
        putMapStateParcelable(outState, "MapOptions", mapOptions)
    }
    val streetViewPanoramaOptions =
        getMapStateParcelable("StreetViewPanoramaOptions", savedInstanceState)
    if (streetViewPanoramaOptions != null) {
        putMapStateParcelable(outState, "StreetViewPanoramaOptions", streetViewPanoramaOptions)
    }
    val cameraPosition = getMapStateParcelable("camera", savedInstanceState)
    if (cameraPosition != null) {
        putMapStateParcelable(outState, "camera", cameraPosition)
    }
    if (savedInstanceState.containsKey("position")) {
        outState.putString("position", savedInstanceState.getString("position"))
    }
    if (savedInstanceState.containsKey("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT")) {
        outState.putBoolean(
            "com.google.android.wearable.compat.extra.LOWBIT_AMBIENT",
            savedInstanceState.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT", false)
        )
    }
}

/**
 * Stores parcelable under key in the nested "map_state" bundle, creating that bundle when it is
 * absent and putting it back afterwards so a newly created bundle is attached. Entries already in
 * the nested bundle are kept, so calls with different keys accumulate. As in
 * getMapStateParcelable, the class loader is set on both bundles before their contents are
 * touched.
 */
fun putMapStateParcelable(savedInstanceState: Bundle, key: String, parcelable: Parcelable) {
    val classLoader = MapStateBundles::class.java.classLoader
    sb.z_2.h(classLoader)
    savedInstanceState.classLoader = classLoader
    val mapState =
        savedInstanceState.getBundle("map_state")
            ?: Bundle()
    mapState.classLoader = classLoader
    mapState.putParcelable(key, parcelable)
    savedInstanceState.putBundle("map_state", mapState)
}

/**
 * Composable surface that fills in defaults chosen by bits of defaults: 1 modifier, 2 shape, 4
 * colour, 8 content colour, 0x10 border and 0x20 elevation. Defaults apply only when the body runs
 * and the bit-1 reuse path is not taken. The colour default comes from i() of the b1.d1.a local,
 * and the content colour default is derived from the already resolved colour, so colour must be
 * resolved first. The content colour and the summed elevation are provided to content, and the
 * restart scope receives the resolved values.
 */
fun ThemedSurface(
    modifier: z1.q_2?,
    shape: g2.n0_2?,
    color: Long,
    contentColor: Long,
    border: a0.c0_2?,
    elevation: Float,
    content: Function2<Any?, Any?, Any?>,
    composer: n1.m,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as n1.r
    composerImpl.Z(174096871)
    val modifierDefault = defaults and 1
    // Each parameter contributes a pair of dirty bits. A defaulted parameter sets both bits. A
    // parameter not already reported in changed gets one of two values depending on
    // composerImpl.g, f, d or i. A reported one keeps the bits from changed.
    var dirty = when {
        modifierDefault != 0 -> changed or 6
        (changed and 6) == 0 -> (if (composerImpl.g(modifier)) 4 else 2) or changed
        else -> changed
    }
    val shapeDefault = defaults and 2
    var resolvedShape = shape
    if (shapeDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.g(shape)) 32 else 16)
    }
    var resolvedColor = color
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if ((defaults and 4) == 0 && composerImpl.f(color)) 256 else 128)
    }
    var resolvedContentColor = contentColor
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if ((defaults and 8) == 0 && composerImpl.f(contentColor)) 2048 else 1024)
    }
    val borderDefault = defaults and 0x10
    var resolvedBorder = border
    if (borderDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.g(border)) 16384 else 8192)
    }
    val elevationDefault = defaults and 0x20
    var resolvedElevation = elevation
    if (elevationDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.d(elevation)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.i(content)) 1048576 else 524288)
    }
    val resolvedModifier: z1.q_2?
    if (composerImpl.O(dirty and 1, (dirty and 0x92493) != 599186)) {
        composerImpl.T()
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.R()
            resolvedModifier = modifier
        } else {
            resolvedModifier = if (modifierDefault != 0) z1.n.b else modifier
            if (shapeDefault != 0) {
                resolvedShape = g2.j0_2.a
            }
            if ((defaults and 4) != 0) {
                resolvedColor = (composerImpl.k(b1.d1.a) as b1.c1).i()
            }
            if ((defaults and 8) != 0) {
                resolvedContentColor = b1.d1.b(resolvedColor, composerImpl)
            }
            if (borderDefault != 0) {
                resolvedBorder = null
            }
            if (elevationDefault != 0) {
                resolvedElevation = 0f
            }
        }
        composerImpl.r()
        val absoluteElevation = b1.m2_2.b
        // The elevation passed down is the ambient b1.m2_2.b value plus this surface's own; for
        // example, ambient 2 and elevation 4 provide 6 to content, while b1.l5_2 receives both 6
        // and 4.
        val totalElevation = (composerImpl.k(absoluteElevation) as y3.f_2).a + resolvedElevation
        val providedValues = arrayOf(
            b1.l1_2.a.b(g2.r(resolvedContentColor)),
            absoluteElevation.b(y3.f_2(totalElevation))
        )
        n1.b_2.b(
            providedValues,
            v1.c_2.e(
                -2004281689,
                b1.l5_2(resolvedModifier, resolvedShape, resolvedColor, totalElevation, resolvedBorder, resolvedElevation, content),
                composerImpl
            ),
            composerImpl, 56
        )
    } else {
        composerImpl.R()
        resolvedModifier = modifier
    }
    val scope = composerImpl.s()
    if (scope != null) {
        scope.d = b1.i0_2(
            resolvedModifier, resolvedShape, resolvedColor, resolvedContentColor, resolvedBorder, resolvedElevation,
            content, changed, defaults
        )
    }
}

/**
 * Built the same way as ThemedSurface, but only enabled (bit 4 of defaults, default true) and
 * border (bit 0x40, default null) have defaults here; every other parameter is used as given.
 * Dirty bits are gathered per parameter, and the body is skipped when composerImpl.O returns
 * false. Otherwise the content colour and summed elevation are provided, and b1.m5_2 receives
 * every value, including onClick and interactionSource.
 */
fun ElevatedSurface(
    onClick: () -> Unit,
    modifier: z1.q_2,
    enabled: Boolean,
    shape: g2.n0_2,
    color: Long,
    contentColor: Long,
    border: a0.c0_2?,
    elevation: Float,
    interactionSource: e0.j_2?,
    content: v1.b_2,
    composer: n1.m,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer as n1.r
    composerImpl.Z(2141308794)
    var dirty = if ((changed and 6) == 0) (if (composerImpl.i(onClick)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.g(modifier)) 32 else 16)
    }
    val enabledDefault = defaults and 4
    var resolvedEnabled = enabled
    if (enabledDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.h(enabled)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.g(shape)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.f(color)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.f(contentColor)) 131072 else 65536)
    }
    val borderDefault = defaults and 0x40
    var resolvedBorder = border
    if (borderDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.g(border)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.d(elevation)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.g(interactionSource)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composerImpl.i(content)) 536870912 else 268435456)
    }
    // On the reuse path (bit 1 of changed set and y() false), enabled and border keep the values
    // passed in even when their default bits are set.
    if (composerImpl.O(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        composerImpl.T()
        if ((changed and 1) != 0 && !composerImpl.y()) {
            composerImpl.R()
        } else {
            if (enabledDefault != 0) {
                resolvedEnabled = true
            }
            if (borderDefault != 0) {
                resolvedBorder = null
            }
        }
        composerImpl.r()
        val absoluteElevation = b1.m2_2.b
        // Same sum as ThemedSurface: ambient elevation 1 and elevation 3 give 4.
        val totalElevation = (composerImpl.k(absoluteElevation) as y3.f_2).a + elevation
        val providedValues = arrayOf(
            b1.l1_2.a.b(g2.r(contentColor)),
            absoluteElevation.b(y3.f_2(totalElevation))
        )
        n1.b_2.b(
            providedValues,
            v1.c_2.e(
                -1766606150,
                b1.m5_2(
                    totalElevation, elevation, color, resolvedBorder, interactionSource, shape, onClick, content, modifier,
                    resolvedEnabled
                ),
                composerImpl
            ),
            composerImpl, 56
        )
    } else {
        composerImpl.R()
    }
    val scope = composerImpl.s()
    if (scope != null) {
        scope.d = b1.j5(
            onClick, modifier, resolvedEnabled, shape, color, contentColor, resolvedBorder, elevation, interactionSource,
            content, changed, defaults
        )
    }
}

/**
 * runCatching turns the JSONException for a missing key or a non-boolean value into null;
 * getBoolean also accepts the strings "true" and "false" in any case.
 */
fun optBooleanOrNull(json: JSONObject, key: String): Boolean? {
    return runCatching {
        json.getBoolean(key)
    }.getOrNull()
}

/**
 * Returns the first direct child that is an h1.g_2, searching only one level down. If there is
 * none, a new one is created with the group's context and added as the last child, so later calls
 * reuse it.
 */
fun findOrAddComposeView(group: ViewGroup): h1.g_2 {
    for (childIdx in 0 until group.childCount) {
        val child = group.getChildAt(childIdx)
        if (child is h1.g_2) {
            return child
        }
    }
    val view = h1.g_2(group.context)
    group.addView(view)
    return view
}

/**
 * Walks up parent links until it reaches a ViewGroup, and returns a view that is itself a
 * ViewGroup unchanged. A parent that is not a View, such as null for a detached view or the
 * non-View root parent, throws IllegalArgumentException.
 */
fun findViewGroupParent(view: View): ViewGroup {
    var current: Any = view
    while (current !is ViewGroup) {
        val parent = (current as View).parent
        if (parent !is View) {
            throw IllegalArgumentException(
                "Couldn't find a valid parent for $current. " +
                    "Are you overriding LocalView and providing a View that is not attached to the view hierarchy?"
            )
        }
        current = parent
    }
    return current as ViewGroup
}

/**
 * Builds a series of weights over consecutive keyline lists. An initial 0 is passed to weights.a.
 * For each later list, the change in c of its first keyline (shifting left) or last keyline
 * (otherwise) relative to the previous list, divided by totalShift, is added to weights.b(index −
 * 1). A totalShift of zero, an empty list or a single list leaves only the initial 0.
 */
fun computeWeights(totalShift: Float, keylineLists: List<j1.t_2>, isShiftingLeft: Boolean): v.t_2 {
    val weights = v.t_2()
    weights.a = FloatArray(1)
    weights.a(0.0f)
    if (totalShift != 0.0f && keylineLists.isNotEmpty()) {
        (1 until keylineLists.size).map { index ->
            val previous = keylineLists[index - 1]
            val current = keylineLists[index]
            val distance = (
                if (isShiftingLeft) {
                    (current.first() as j1.s_2).c - (previous.first() as j1.s_2).c
                } else {
                    (previous.last() as j1.s_2).c - (current.last() as j1.s_2).c
                }
                ) / totalShift
            // The last list always gets exactly 1. Example: totalShift 100, shifting left, with
            // first-keyline c values 0, 30 and 100 gives 0, then weights.b(0) + 0.3, then 1.
            weights.a(if (index == keylineLists.lastIndex) 1.0f else weights.b(index - 1) + distance)
        }
    }
    return weights
}

/**
 * Chains the card modifiers in a fixed order: the shadow from withShadow with clipping off, then a
 * border through a.a_2.g only when border is non-null, then the background in shape, and finally
 * lp.d_2.o with the same shape.
 */
fun cardBackground(
    modifier: z1.q_2,
    shape: g2.n0_2,
    backgroundColor: Long,
    border: a0.c0_2?,
    elevation: Float,
): z1.q_2 {
    val shadowed = modifier.withShadow(elevation, shape, false)
    val modifierCompanion: z1.q_2 = z1.n.b
    return lp.d_2.o(
        androidx.compose.foundation.a_2.b(
            shadowed.i(if (border != null) a.a_2.g(modifierCompanion, border.a, border.b, shape) else modifierCompanion),
            backgroundColor,
            shape
        ),
        shape
    )
}

/**
 * Returns color unchanged unless it equals i() of the b1.d1.a colours and an overlay is given. In
 * that case, for a positive elevation while colors.j() is false, a b1.d1.b colour at an
 * elevation-based alpha is combined with color through g2.j0_2.k. Each X call here is matched by a
 * q(false) on the same path, so any new branch must keep those pairs balanced.
 */
fun elevatedSurfaceColor(color: Long, elevationOverlay: b1.s1_2?, elevation: Float, composer: n1.r): Long {
    val colorsLocal = b1.d1.a
    if (g2.r.c(color, (composer.k(colorsLocal) as b1.c1).i()) && elevationOverlay != null) {
        composer.X(-1124594614)
        composer.X(-1687113661)
        val colors = composer.k(colorsLocal) as b1.c1
        var result = color
        if (java.lang.Float.compare(elevation, 0f) > 0 && !colors.j()) {
            composer.X(-1095579370)
            // Alpha is (4.5·ln(elevation + 1) + 2) / 100; for example, elevation 1 gives
            // (4.5·0.693 + 2) / 100 ≈ 0.051, and elevation 8 gives about 0.119.
            val alpha = (Math.log((elevation + 1).toDouble()).toFloat() * 4.5f + 2.0f) / 100.0f
            result = g2.j0_2.k(g2.r.b(b1.d1.b(color, composer), alpha), color)
            composer.q(false)
        } else {
            composer.X(-1095440862)
            composer.q(false)
        }
        composer.q(false)
        composer.q(false)
        return result
    }
    composer.X(-1124526507)
    composer.q(false)
    return color
}

/**
 * Computes a lower and upper bound pair for a type, held in fields a and b of bx.a_2, by recursing
 * through the type's structure. When ww.c_2.j(type) holds, the k and y parts are bounded
 * separately and recombined with ww.d_2.j and ww.c_2.g. A jw.b_2 constructor yields bounds from
 * its projection. A type whose arguments match its parameters is bounded argument by argument.
 * Anything else, such as a type without arguments, is its own lower and upper bound.
 */
fun computeTypeBounds(type: ww.w_2): bx.a_2 {
    if (ww.c_2.j(type)) {
        val lowerBounds = computeTypeBounds(ww.c_2.k(type))
        val upperBounds = computeTypeBounds(ww.c_2.y(type))
        val lowerBound = ww.c_2.g(
            ww.d_2.j(ww.c_2.k(lowerBounds.a as ww.w_2), ww.c_2.y(upperBounds.a as ww.w_2)),
            type
        )
        val upperBound = ww.c_2.g(
            ww.d_2.j(ww.c_2.k(lowerBounds.b as ww.w_2), ww.c_2.y(upperBounds.b as ww.w_2)),
            type
        )
        return bx.a_2(lowerBound, upperBound)
    }
    val typeConstructor = type.q0()
    if (type.q0() is jw.b_2) {
        val typeProjection = (typeConstructor as jw.b_2).d()
        val projectedType = typeProjection.b()
        val nullabilityAdjusted = ww.w0_2.h(projectedType, type.v0())
        val projectionKind = i1.s4_2.c(typeProjection.a())
        // Kind 1 gives (projected type, o() of ac.f_2.o(type)), and kind 2 gives (n() of it,
        // projected type); the projected type first gets v0() of type through ww.w0_2.h. Any other
        // kind is rejected with AssertionError.
        if (projectionKind != 1) {
            if (projectionKind != 2) {
                throw AssertionError("Only nontrivial projections should have been captured, not: $typeProjection")
            }
            val nothingType = ww.w0_2.h(ac.f_2.o(type).n(), type.v0())
            return bx.a_2(nothingType, nullabilityAdjusted)
        }
        val nullableAnyType = ac.f_2.o(type).o()
        return bx.a_2(nullabilityAdjusted, nullableAnyType)
    }
    if (!type.i0().isEmpty() && type.i0().size == typeConstructor.parameters.size) {
        val lowerArguments = ArrayList<bx.d_2>()
        val upperArguments = ArrayList<bx.d_2>()
        val arguments = type.i0()
        val parameters = typeConstructor.parameters
        for ((argument, parameter) in arguments.zip(parameters)) {
            val typeParameter = parameter as gv.o0_2
            val variance = typeParameter.G()
            // Star arguments (argument.c()) pass 3 to i1.s4_2.c; others combine the parameter
            // variance with the argument's projection through ww.u0_2.b. Kind 0 uses the argument
            // as both bounds, 1 pairs it with o() from mw.d_2.e, and 2 pairs n() with it.
            val projectionKind = i1.s4_2.c(if (argument.c()) 3 else ww.u0_2.b(variance, argument.a()))
            val bound = when (projectionKind) {
                0 -> bx.d_2(typeParameter, argument.b(), argument.b())
                1 -> bx.d_2(typeParameter, argument.b(), mw.d_2.e(typeParameter).o())
                2 -> bx.d_2(typeParameter, mw.d_2.e(typeParameter).n(), argument.b())
                else -> throw NoWhenBranchMatchedException()
            }
            // Star arguments go unchanged into both lists and skip recursion.
            if (argument.c()) {
                lowerArguments.add(bound)
                upperArguments.add(bound)
                continue
            }
            val lowerResult = computeTypeBounds(bound.b)
            val lowerOfLower = lowerResult.a as ww.w_2
            val upperOfLower = lowerResult.b as ww.w_2
            val upperResult = computeTypeBounds(bound.c)
            val lowerOfUpper = upperResult.a as ww.w_2
            val upperOfUpper = upperResult.b as ww.w_2
            val boundParameter = bound.a
            // The lower-list entry pairs the upper result of the lower side with the lower result
            // of the upper side, and the upper-list entry takes the outer two; the recursion depth
            // follows the nesting depth of the type arguments.
            lowerArguments.add(bx.d_2(boundParameter, upperOfLower, lowerOfUpper))
            upperArguments.add(bx.d_2(boundParameter, lowerOfLower, upperOfUpper))
        }
        // If any lower-list entry fails xw.d_2.a.b(b, c), the lower bound falls back to n() of
        // ac.f_2.o(type); the upper bound is always the projected type.
        val hasInconsistentArgument = lowerArguments.any { !xw.d_2.a.b(it.b, it.c) }
        val lowerBound = if (hasInconsistentArgument) ac.f_2.o(type).n() else buildProjectedType(type, lowerArguments)
        val upperBound = buildProjectedType(type, upperArguments)
        return bx.a_2(lowerBound, upperBound)
    }
    return bx.a_2(type, type)
}

/**
 * Missing or non-numeric values give null; getInt coerces numbers and numeric strings, so both 3.9
 * and "3.9" give 3.
 */
fun optIntOrNull(json: JSONObject, key: String): Int? {
    return runCatching {
        json.getInt(key)
    }.getOrNull()
}

/**
 * Same coercion as optIntOrNull, but through getLong, so 3.9 gives 3L.
 */
fun optLongOrNull(json: JSONObject, key: String): Long? {
    return runCatching {
        json.getLong(key)
    }.getOrNull()
}

/**
 * Accepts 0 ≤ index < size: size 3 accepts 0 to 2 and rejects 3, and a size of 0 or less rejects
 * every index.
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index !in 0 until size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Accepts 0 ≤ index ≤ size, so the end position is allowed: size 3 accepts 3, which
 * checkElementIndex rejects.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index !in 0..size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

/**
 * Bounds are checked before order. A start below 0 or an end past size throws
 * IndexOutOfBoundsException, and only then does start > end throw IllegalArgumentException.
 * Example with size 4: (2, 5) is out of bounds, (3, 1) is an argument error, and (2, 2) is a valid
 * empty range.
 */
fun checkRangeIndices(start: Int, end: Int, size: Int) {
    if (start < 0 || end > size) {
        throw IndexOutOfBoundsException("fromIndex: $start, toIndex: $end, size: $size")
    }
    if (start > end) {
        throw IllegalArgumentException("fromIndex: $start > toIndex: $end")
    }
}

/**
 * block runs directly when the database's q(), t() and r() are all true, or when the coroutine
 * context lacks an m6.x_2.a element; only in the remaining case does it go through
 * runInTransaction. The three database checks run in order and stop at the first false.
 */
fun runInTransactionIfNeeded(
    continuation: Continuation<Any?>,
    block: (Continuation<Any?>) -> Any?,
    database: m6.u_2,
): Any? {
    if (database.q() && database.t() && database.r()) {
        return block.invoke(continuation)
    }
    if (continuation.context[m6.x_2.a] == null) {
        return block.invoke(continuation)
    }
    return runInTransaction(continuation, block, database)
}

/**
 * Gives every keyline whose e flag is false an equal share of totalShift and arranges them around
 * pivotIndex. Example: totalShift 300 shared by 3 such keylines gives an item size of 100, and a
 * pivot with b = 500 yields an offset of 500 − 50 + 300 = 750. j1.z_2 fills a fresh j1.v_2 scope
 * that feeds j1.v_2.b.
 */
fun redistributeItems(
    keylines: j1.t_2,
    leftAnchor: Float,
    rightAnchor: Float,
    totalShift: Float,
    pivot: j1.s_2,
    pivotIndex: Int,
): j1.t_2 {
    val visibleKeylines = ArrayList<j1.s_2>((keylines.a as List<*>).size)
    val size = (keylines.a as List<*>).size
    for (index in 0 until size) {
        val keyline = keylines.get(index)
        if (!keyline.e) {
            visibleKeylines.add(keyline)
        }
    }
    val itemSize = totalShift / visibleKeylines.size
    val pivotOffset = pivot.b - itemSize / 2.0f + totalShift
    val itemSizer = j1.z_2(keylines, itemSize)
    val scope = j1.v_2()
    itemSizer.invoke(scope)
    val arranged = j1.v_2.b(pivotIndex, pivotOffset, scope.a, scope.c(), scope.b, leftAnchor, rightAnchor, scope.c)
    val arrangedKeylines = j1.t_2(arranged)
    val result = ArrayList<j1.s_2>(arranged.size)
    for (index in 0 until arranged.size) {
        val keyline = arrangedKeylines.get(index)
        // Positions come from the arranged list, but c is taken from the input keyline at the same
        // index, so the arranged list must not be longer than keylines.
        result.add(j1.s_2(keyline.a, keyline.b, keylines.get(index).c, keyline.d, keyline.e, keyline.f, keyline.g))
    }
    return j1.t_2(result)
}

/**
 * Builds a reflected type from a class classifier, arguments and nullability. Only av.a0_2
 * classifiers with a descriptor are handled; anything else ends in av.o1_2. The number of
 * arguments must equal the class's parameter count, so two are needed for a class with two
 * parameters.
 */
fun createClassifierType(
    classifier: KClassifier,
    arguments: List<KTypeProjection>,
    nullable: Boolean,
    annotations: List<*>,
): av.l1_2 {
    val classImpl = classifier as? av.a0_2
    if (classImpl != null) {
        val classDescriptor = classImpl.getDescriptor()
        if (classDescriptor != null) {
            val typeConstructor = classDescriptor.q()
            val parameters = typeConstructor.parameters
            if (parameters.size != arguments.size) {
                throw IllegalArgumentException(
                    "Class declares ${parameters.size} type parameters, but ${arguments.size} were provided."
                )
            }
            val typeAttributes = if (annotations.isEmpty()) {
                ww.h0_2.c
            } else {
                ww.h0_2.c
            }
            val typeParameters = typeConstructor.parameters
            val projections = ArrayList<ww.o0_2>(arguments.size)
            for ((index, projection) in arguments.withIndex()) {
                val argumentType = (projection.type as av.l1_2?)?.a
                // A null variance is a star projection built from the parameter at the same index;
                // INVARIANT, IN and OUT map to codes 1, 2 and 3. KTypeProjection pairs a null
                // variance only with a null type, so the !! holds for any well-formed projection.
                val typeProjection: ww.o0_2 = when (projection.variance) {
                    null -> ww.f0_2(typeParameters[index] as gv.o0_2)
                    KVariance.INVARIANT -> ww.p0_2(1, argumentType!!)
                    KVariance.IN -> ww.p0_2(2, argumentType!!)
                    KVariance.OUT -> ww.p0_2(3, argumentType!!)
                }
                projections.add(typeProjection)
            }
            val kotlinType = ww.d_2.r(projections, typeAttributes, typeConstructor, nullable)
            return av.l1_2(kotlinType, null)
        }
    }
    throw av.o1_2("Cannot create type for an unsupported classifier: $classifier (${classifier.javaClass})")
}

/**
 * Unlike the other opt helpers, this one does not coerce: a number, a boolean or JSONObject.NULL
 * under key gives null through the safe cast, and a missing key gives null through runCatching.
 */
fun optStringOrNull(json: JSONObject, key: String): String? {
    return runCatching {
        json.get(key) as? String
    }.getOrNull()
}

val Context.displayMetrics2: DisplayMetrics
    get() = resources.displayMetrics

/**
 * Finds a column by name, also trying the backtick-quoted form, so that "order" is still found
 * when the cursor reports "`order`". A missing column throws IllegalArgumentException listing the
 * available columns, or "unknown" when collecting them fails. That failure is logged at debug
 * level and does not replace the thrown error.
 */
fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
    var index = cursor.getColumnIndex(name)
    if (index < 0) {
        index = cursor.getColumnIndex("`$name`")
        if (index < 0) {
            index = -1
        }
    }
    if (index >= 0) {
        return index
    }
    val availableColumns = try {
        cursor.columnNames.joinToString()
    } catch (e: Exception) {
        Log.d(
            "RoomCursorUtil",
            "Cannot collect column names for debug purposes",
            e,
        )
        "unknown"
    }
    throw IllegalArgumentException(
        "column '$name' does not exist. Available columns: $availableColumns",
    )
}

/**
 * Null when av.x1_2.c returns null. Otherwise the Lazy in field D is forced, so the first access
 * computes the value and later ones reuse it; a null value also gives null.
 */
val KProperty<*>.javaField: Field?
    get() {
        val property = av.x1_2.c(this) ?: return null
        return (property.D as Lazy<*>).value as Field?
    }

/**
 * Follows av.x1_2.a(this), its r() and that result's b(). Any null along the chain, or a Member
 * that is not a Method such as a constructor, gives null.
 */
val KFunction<*>.javaMethod: Method?
    get() {
        val callable = av.x1_2.a(this)
        val caller = callable?.r()
        val member: Member? = caller?.b()
        return member as? Method
    }
