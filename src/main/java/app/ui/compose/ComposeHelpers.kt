/*
 * Gathers unrelated stateless helpers in one object. They cover branch-free base64url character
 * mapping built on the small bit-flag functions, TextView baseline, padding and text-metrics setup
 * with API-level branches, accessibility collection-item info for selectable groups, and a
 * line-based okio format for cached responses whose writer and reader must agree field by field.
 * They also hold Compose UI pieces (an expandable deposit notice, a text-size selector that shows
 * a warning banner, and a configurable pager), wrappers for task results and task builders, and a
 * greedy search for database migration paths. The rest maps Kotlin types to JVM types through
 * descriptors, where mapType recurses into itself and into computeInternalName. The only mutable
 * shared state is cachedIcon; every other member works only on its arguments.
 */
package app.ui.compose

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.text.InputType
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.TargetedFlingBehavior
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.lazyLayoutBeyondBoundsModifier
import androidx.compose.foundation.lazy.layout.lazyLayoutSemantics
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerBeyondBoundsState
import androidx.compose.foundation.pager.PagerBringIntoViewSpec
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.PagerWrapperFlingBehavior
import androidx.compose.foundation.pager.rememberPagerItemProviderLambda
import androidx.compose.foundation.pager.rememberPagerMeasurePolicy
import androidx.compose.foundation.pager.rememberPagerSemanticState
import androidx.compose.foundation.scrollingContainer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.pageDown
import androidx.compose.ui.semantics.pageLeft
import androidx.compose.ui.semantics.pageRight
import androidx.compose.ui.semantics.pageUp
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import clicks.noRippleClickable
import com.google.android.gms.internal.measurement.z3_2
import com.quarera.pelredor.R
import executors.SharedHelpers
import concurrent.TaskBuilder
import concurrent.TaskHolder
import concurrent.TaskRef
import concurrent.TaskResultRef
import database.MigrationRegistry
import di.KoinScope
import di.KoinSupport
import header.SelectorHeader
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.builtins.FAKE_CONTINUATION_CLASS_DESCRIPTOR
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.createFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionInvokeDescriptor
import kotlin.reflect.jvm.internal.impl.builtins.getContextReceiverTypesFromFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.getReceiverTypeFromFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.getReturnTypeFromFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.getValueParameterTypesFromFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.isSuspendFunctionType
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactoryImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfiguration
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode
import kotlin.reflect.jvm.internal.impl.load.kotlin.boxTypeIfNeeded
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.name.SpecialNames
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.isInlineClass
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.computeExpandedTypeInner
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import kotlin.reflect.jvm.internal.impl.types.typeUtil.asTypeProjection
import kotlin.reflect.jvm.internal.impl.types.typeUtil.builtIns
import kotlin.reflect.jvm.internal.impl.types.typeUtil.getRepresentativeUpperBound
import kotlin.reflect.jvm.internal.impl.types.typeUtil.makeNullable
import kotlin.reflect.jvm.internal.impl.types.typeUtil.replaceArgumentsWithStarProjections
import kotlin.reflect.jvm.internal.impl.utils.DO_NOTHING_3
import network.CacheResponse
import network.ResponseHeaders
import okio.BufferedSink
import okio.BufferedSource
import outcome.Failure
import app.device.SuccessResult
import app.device.TaskResult
import paging.PageState
import slider.TextSizeSlider
import sliderconfig.TextSizeRange
import textsize.TextSizeSelectorState
import widget.ActionModeCallbackWrapper
import java.io.File
import java.util.Locale
import java.util.TreeMap

/**
 * Members are reached through the singleton, and apart from cachedIcon none of them keeps anything
 * between calls.
 */
object ComposeHelpers {

    /**
     * Exposed to Java as a plain field with no getter or setter, and it stays null until a caller
     * assigns it.
     */
    @JvmField
    var cachedIcon: ImageVector? = null

    // Returns 1 when both values are equal, 0 otherwise.
    fun isSignDifferent(i: Int, j: Int): Int =
        ((i xor j).inv() and ((i xor j) - 1)) ushr 63

    // Returns b when flag is 1 and c when flag is 0.
    fun selectBits(flag: Int, b: Int, c: Int): Int =
        (c xor b) and (flag - 1) xor b

    /**
     * Widening to Long before subtracting rules out Int overflow, so the sign bit of the
     * difference is exactly a < b; for example a = Int.MIN_VALUE and b = 1 give a negative Long
     * and the result 1, where an Int subtraction would wrap to positive.
     */
    fun isLessThanInt(a: Int, b: Int): Int =
        ((a.toLong() - b) ushr 63).toInt()

    /**
     * The parameter names are swapped: the function takes the sign of its second argument minus
     * its first, so it returns 1 when the first argument is greater; isGreaterThanInt(30, 25)
     * computes 25 - 30, which is negative, and gives 1.
     */
    fun isGreaterThanInt(b: Int, a: Int): Int =
        ((a.toLong() - b) ushr 63).toInt()

    // Maps a 6-bit value to its URL-safe base64 character without branching.
    fun toBase64UrlChar(value: Int): Byte {
        // For inputs 0..63 at most one of the five range flags below is 1, so each unmatched range
        // contributes 0 through selectBits and OR-ing them leaves a single character code; masks
        // take the place of branches.
        val isUpper = isLessThanInt(value, 26)
        val isLower = isGreaterThanInt(value, 25) and isLessThanInt(value, 52)
        val isDigit = isGreaterThanInt(value, 51) and isLessThanInt(value, 62)
        val isDash = isSignDifferent(value, 62)
        val isUnderscore = isSignDifferent(value, 63)
        // Upper-case letters add 65 (0 gives 'A', 25 gives 'Z') and lower-case letters add 71 (26
        // gives 'a', 30 gives 'e'); on the next line digits subtract 4 (52 gives '0', 61 gives
        // '9') and 62 and 63 give '-' and '_'.
        val letters = selectBits(isUpper, value + 65, 0) or selectBits(isLower, value + 71, 0)
        // An input of 64 or more matches no range, so every term is 0 and the byte returned is 0.
        return (selectBits(isDigit, value - 4, 0) or letters or selectBits(isDash, 45, 0) or selectBits(isUnderscore, 95, 0)).toByte()
    }

    /**
     * On API 27 and below a non-null callback is wrapped together with its TextView; a callback
     * that is already an ActionModeCallbackWrapper is returned as is, so repeated calls never nest
     * wrappers, and null passes through.
     */
    fun wrapActionModeCallback(callback: android.view.ActionMode.Callback?, textView: TextView): android.view.ActionMode.Callback? =
        if (Build.VERSION.SDK_INT <= 27 && callback !is ActionModeCallbackWrapper && callback != null)
            ActionModeCallbackWrapper(callback, textView)
        else callback

    /**
     * Sets CollectionItemInfo from the node's own item info when it carries one, and otherwise for
     * a Selected-carrying child of a SelectableGroup. Without own item info it returns
     * unchanged when the node has no parent, the parent is not a selectable group, the parent's
     * collection info has a negative count, or the node lacks Selected.
     */
    fun layoutSegmentBounds(nodeInfo: AccessibilityNodeInfoCompat, node: SemanticsNode) {
        // Item info that the node declares itself wins over any position derived from its siblings
        // below.
        val itemInfo = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
        if (itemInfo != null) {
            // A node without a Selected property is reported as not selected.
            val selected = node.config.getOrElse(SemanticsProperties.Selected) { false }
            nodeInfo.setCollectionItemInfo(
                CollectionItemInfoCompat.obtain(itemInfo.rowIndex, itemInfo.rowSpan, itemInfo.columnIndex, itemInfo.columnSpan, false, selected)
            )
            // Returning here skips the sibling scan, so a node that declares item info is never
            // renumbered by its place in a group.
            return
        }
        val parent = node.parent ?: return
        if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) == null) return
        val collectionInfo = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
        // A missing CollectionInfo on the parent does not stop the scan; only a present one with a
        // negative row or column count does.
        if (collectionInfo != null && (collectionInfo.rowCount < 0 || collectionInfo.columnCount < 0)) return
        if (!node.config.contains(SemanticsProperties.Selected)) return
        // The index comes from draw order, not list order: count is the number of Selected
        // siblings whose placeOrder is lower than this node's.
        val siblings = ArrayList<SemanticsNode>()
        var count = 0
        val children = parent.getChildren(includeReplacedNodes = false)
        for (index in 0 until children.size) {
            val sibling = children[index]
            if (sibling.config.contains(SemanticsProperties.Selected)) {
                siblings.add(sibling)
                // For example, with three Selected tabs placed in order 0, 1 and 2, the third tab
                // counts two earlier siblings and gets index 2.
                if (sibling.layoutNode.placeOrder < node.layoutNode.placeOrder) count++
            }
        }
        if (siblings.isEmpty()) return
        // True means the siblings are spread more horizontally than vertically, which puts every
        // item in row 0 with count as the column; otherwise count becomes the row and the column
        // is 0.
        val vertical = isHorizontallyAligned(siblings)
        val a = if (vertical) 0 else count
        val b = if (vertical) count else 0
        val value = node.config.getOrElse(SemanticsProperties.Selected) { false }
        // Spans are always 1 and the heading flag is always false; only the index and the selected
        // state vary.
        nodeInfo.setCollectionItemInfo(CollectionItemInfoCompat.obtain(a, 1, b, 1, false, value))
    }

    /**
     * Adds up the absolute horizontal and vertical distances between the centers of neighbouring
     * nodes in list order and compares the two sums.
     */
    fun isHorizontallyAligned(list: ArrayList<SemanticsNode>): Boolean {
        // Zero or one node gives no distance to compare and is reported as true.
        if (list.size < 2) return true
        val diffs = list.zipWithNext { a, b ->
            Offset(
                abs(a.boundsInRoot.center.x - b.boundsInRoot.center.x),
                abs(a.boundsInRoot.center.y - b.boundsInRoot.center.y)
            )
        }
        // For example, centers (10,50), (60,50) and (110,50) sum to deltaX = 100 and deltaY = 0,
        // giving true; equal sums give false.
        val (deltaX, deltaY) = diffs.reduce { acc, offset -> acc + offset }
        return deltaY < deltaX
    }

    fun setTopBaselinePadding(textView: TextView, px: Int) {
        // Negative distances throw IllegalArgumentException before any metrics are read.
        requireNonNegative(px)
        // API 28 and above delegate to SharedHelpers; the code below only runs on older releases.
        if (Build.VERSION.SDK_INT >= 28) {
            SharedHelpers.setFirstBaselineToTopHeight(textView, px)
            return
        }
        val fm = textView.paint.fontMetricsInt
        // The top metric is negative, measured up from the baseline; with font padding included
        // the taller top is used, otherwise the ascent.
        val top = if (textView.includeFontPadding) fm.top else fm.ascent
        // Top padding becomes px minus the font's height above the baseline, so the first baseline
        // sits px from the view's top; for example top = -20 and px = 32 give a padding of 12.
        if (px > abs(top)) {
            // When px is no larger than that height, the existing top padding is left as it is,
            // because a smaller distance would need negative padding.
            textView.setPadding(
                textView.paddingLeft,
                px + top,
                textView.paddingRight,
                textView.paddingBottom
            )
        }
    }

    fun setBottomBaselinePadding(textView: TextView, px: Int) {
        // Unlike the top variant, this has no API-level branch and always computes the padding
        // from the font metrics.
        requireNonNegative(px)
        val fm = textView.paint.fontMetricsInt
        // The bottom metric is positive, below the baseline; font padding selects bottom over
        // descent.
        val bottom = if (textView.includeFontPadding) fm.bottom else fm.descent
        // Bottom padding becomes px - bottom, so the last baseline sits px above the view's
        // bottom; for example bottom = 6 and px = 20 give a padding of 14, and px of 6 or less
        // changes nothing.
        if (px > abs(bottom)) {
            textView.setPadding(
                textView.paddingLeft,
                textView.paddingTop,
                textView.paddingRight,
                px - bottom
            )
        }
    }

    fun setBaselineLineSpacing(textView: TextView, px: Int) {
        requireNonNegative(px)
        // With a null argument, getFontMetricsInt returns the font's recommended line spacing,
        // which is the distance between baselines before any extra spacing is added.
        val defaultHeight = textView.paint.getFontMetricsInt(null)
        // The extra spacing is the difference from that natural height and can be negative: a
        // natural height of 19 and px = 24 add 5, while px = 16 adds -3; an equal value leaves any
        // spacing set earlier untouched.
        if (px != defaultHeight) {
            textView.setLineSpacing((px - defaultHeight).toFloat(), 1f)
        }
    }

    fun requirePositivePx(px: Int) {
        // Zero is rejected here, unlike requireNonNegative, and the message is fixed.
        require(px > 0) { "px must be > 0." }
    }

    fun requireNonNegative(value: Int) {
        // Zero passes; a negative value throws an IllegalArgumentException with no message.
        if (value < 0) throw IllegalArgumentException()
    }

    fun writeCachedResponse(response: CacheResponse, sink: BufferedSink) {
        // The layout is one value per line: status code, request time, response time, total header
        // value count, then one name:value line per value; readCachedResponse reads the same
        // fields in the same order.
        sink.writeDecimalLong(response.code.toLong())
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(response.requestMillis)
        sink.writeByte('\n'.code)
        sink.writeDecimalLong(response.responseMillis)
        sink.writeByte('\n'.code)
        val entries = response.headers.values.entries
        // The count is of values, not names: a name with two values adds 2, so headers with names
        // A (one value) and B (two values) write a count of 3 followed by three lines.
        var headerCount = 0
        for (entry in entries) {
            headerCount += entry.value.size
        }
        sink.writeDecimalLong(headerCount.toLong())
        sink.writeByte('\n'.code)
        for (entry in entries) {
            for (value in entry.value) {
                // Names are written as stored, and the reader lowercases them, so a round trip can
                // change the case of a name.
                sink.writeUtf8(entry.key)
                sink.writeUtf8(":")
                sink.writeUtf8(value)
                sink.writeByte('\n'.code)
            }
        }
    }

    fun readCachedResponse(source: BufferedSource): CacheResponse {
        // readUtf8LineStrict fails when the source ends before a newline, and toInt or toLong
        // throw NumberFormatException for non-numeric lines, so a truncated or corrupted entry
        // fails loudly instead of producing partial data.
        val code = source.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        val requestMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        val responseMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        val headers = LinkedHashMap<String, MutableList<String>>()
        // The loop reads exactly this many header lines; a count larger than the lines actually
        // written makes the strict read fail at the end of the source.
        val headerCount = source.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        for (i in 0 until headerCount) {
            val line = source.readUtf8LineStrict(Long.MAX_VALUE)
            // The first colon splits the line, so any later colons stay part of the value.
            val colon = line.indexOf(':')
            require(colon != -1) { "Unexpected header: $line" }
            // Names are trimmed and lowercased with the root locale, so differently cased copies
            // of one name merge into a single list, in first-seen order because the map is a
            // LinkedHashMap.
            val name = line.substring(0, colon).trim().lowercase(Locale.ROOT)
            // The value is kept exactly as written after the colon, with no trimming.
            val value = line.substring(colon + 1)
            headers.getOrPut(name) { ArrayList() }.add(value)
        }
        return CacheResponse(code, requestMillis, responseMillis, ResponseHeaders(headers.toMap()), null, null)
    }

    @Composable
    fun CheckoutDepositInfo(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        isLargeAmount: Boolean
    ) {
        // The expanded flag lives only in this composition and starts collapsed, so it resets when
        // the composable leaves the composition.
        var expanded by remember { mutableStateOf(false) }
        // The arrow turns smoothly between 0 and 180 degrees as the flag changes.
        val arrowRotation by animateFloatAsState(if (expanded) 180f else 0f, label = "")
        // The toggle is rebuilt only when onClick changes; it flips the local state first and then
        // notifies the caller, so the caller sees each tap after the panel has already switched.
        val toggle = remember(onClick) {
            {
                expanded = !expanded
                onClick()
            }
        }
        Column(
            modifier = modifier
                .fillMaxWidth()
                .noRippleClickable(toggle)
                .animateContentSize()
                .background(Color.White, RoundedCornerShape(8.dp))
                .border(1.dp, Color(0xFFE9EEF2), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.checkout_deposit_info_title),
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color(0xFF2F4458),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                )
                Image(
                    imageVector = z3_2.r(),
                    contentDescription = z3_2.r().name,
                    modifier = Modifier.size(20.dp).rotate(arrowRotation),
                    colorFilter = ColorFilter.tint(Color(0xFF2F4458))
                )
            }
            // The description is composed only while expanded; the flag only picks which of the
            // two texts is shown.
            if (expanded) {
                Text(
                    text = stringResource(
                        if (isLargeAmount) R.string.checkout_deposit_info_description_large_amount
                        else R.string.checkout_deposit_info_description_small_amount
                    ),
                    style = TextStyle(
                        color = Color(0xFF2F4456),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.inter))
                    )
                )
            }
        }
    }

    @Composable
    fun TextSizeTooBigBanner(
        message: String = stringResource(R.string.text_size_selector_size_too_big),
        resetLabel: String = stringResource(R.string.text_size_selector_reset_size),
        onReset: () -> Unit
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the reset label both take the accent color from resources.
            val errorIcon = painterResource(R.drawable.ic_designer_error_24dp)
            val accent = colorResource(R.color.accent)
            Icon(
                painter = errorIcon,
                contentDescription = stringResource(R.string.text_size_selection_text_too_big_error),
                tint = accent
            )
            // The message takes the width left over, pushing the reset label to the end of the
            // row.
            Text(text = message, modifier = Modifier.weight(1f))
            Text(
                text = resetLabel,
                modifier = Modifier.clickable { onReset() },
                style = TextStyle(color = colorResource(R.color.accent), fontSize = 14.sp)
            )
        }
    }

    @Composable
    fun Pager(
        modifier: Modifier,
        state: PagerState,
        contentPadding: PaddingValues,
        orientation: Orientation,
        flingBehavior: TargetedFlingBehavior,
        userScrollEnabled: Boolean,
        overscrollEffect: OverscrollEffect?,
        beyondViewportPageCount: Int,
        pageSpacing: Dp,
        pageSize: PageSize,
        pageNestedScrollConnection: NestedScrollConnection,
        horizontalAlignment: Alignment.Horizontal,
        verticalAlignment: Alignment.Vertical,
        snapPosition: SnapPosition,
        pageContent: @Composable PagerScope.(page: Int) -> Unit
    ) {
        // A negative count fails with IllegalArgumentException before anything is remembered.
        require(beyondViewportPageCount >= 0) {
            "beyondViewportPageCount should be greater than or equal to 0, you selected $beyondViewportPageCount"
        }
        // The page count is passed as a lambda reading state.pageCount, so changes to the count
        // reach the item provider and the measure policy without rebuilding them; page keys are
        // not supported here (null).
        val itemProviderLambda = rememberPagerItemProviderLambda(
            state = state,
            pageContent = pageContent,
            key = null,
            pageCount = { state.pageCount }
        )
        val coroutineScope = rememberCoroutineScope()
        // Layout direction is fixed: reverseLayout is always false here and in the semantics,
        // beyond-bounds and scrolling modifiers below.
        val measurePolicy = rememberPagerMeasurePolicy(
            itemProviderLambda = itemProviderLambda,
            state = state,
            contentPadding = contentPadding,
            reverseLayout = false,
            orientation = orientation,
            beyondViewportPageCount = beyondViewportPageCount,
            pageSpacing = pageSpacing,
            pageSize = pageSize,
            horizontalAlignment = horizontalAlignment,
            verticalAlignment = verticalAlignment,
            snapPosition = snapPosition,
            coroutineScope = coroutineScope,
            pageCount = { state.pageCount }
        )
        val isVertical = orientation == Orientation.Vertical
        val semanticState = rememberPagerSemanticState(state, isVertical)
        // The user's fling behavior is wrapped together with the state, and the wrapper is rebuilt
        // only when either of them changes.
        val pagerFlingBehavior = remember(flingBehavior, state) { PagerWrapperFlingBehavior(flingBehavior, state) }
        val defaultBringIntoViewSpec = LocalBringIntoViewSpec.current
        // Bring-into-view requests combine the pager state with whatever spec the surrounding
        // composition supplies.
        val pagerBringIntoViewSpec = remember(state, defaultBringIntoViewSpec) {
            PagerBringIntoViewSpec(state, defaultBringIntoViewSpec)
        }
        // Beyond-bounds layout for pages outside the viewport is installed only while user
        // scrolling is on; otherwise a bare Modifier takes its place.
        val beyondBoundsModifier = if (userScrollEnabled) {
            val beyondBoundsState = remember(state, beyondViewportPageCount) {
                PagerBeyondBoundsState(state, beyondViewportPageCount)
            }
            Modifier.lazyLayoutBeyondBoundsModifier(
                state = beyondBoundsState,
                beyondBoundsInfo = state.beyondBoundsInfo,
                reverseLayout = false,
                orientation = orientation
            )
        } else {
            Modifier
        }
        // The caller's modifier comes first, followed by the state's remeasurement and
        // await-layout modifiers, so the state is linked to this layout before the semantics and
        // scrolling layers.
        val semanticsModifier = modifier
            .then(state.remeasurementModifier)
            .then(state.awaitLayoutModifier)
            .lazyLayoutSemantics(
                itemProviderLambda = itemProviderLambda,
                state = semanticState,
                orientation = orientation,
                userScrollEnabled = userScrollEnabled,
                reverseScrolling = false
            )
        // When user scrolling is on, the page actions added below move one page back or forward
        // along the pager's orientation; each action returns true as soon as the animation is
        // launched, before it finishes.
        val pagerSemanticsModifier = if (userScrollEnabled) {
            semanticsModifier.then(
                Modifier.semantics {
                    if (isVertical) {
                        pageUp {
                            // The scroll runs in the composition's coroutine scope, so leaving the
                            // composition cancels an animation still in progress.
                            coroutineScope.launch { state.animateScrollToPage(state.currentPage - 1) }
                            true
                        }
                        pageDown {
                            coroutineScope.launch { state.animateScrollToPage(state.currentPage + 1) }
                            true
                        }
                    } else {
                        pageLeft {
                            coroutineScope.launch { state.animateScrollToPage(state.currentPage - 1) }
                            true
                        }
                        pageRight {
                            coroutineScope.launch { state.animateScrollToPage(state.currentPage + 1) }
                            true
                        }
                    }
                }
            )
        } else {
            // Adding Modifier changes nothing, so without user scrolling the chain is the
            // semantics modifier alone.
            semanticsModifier.then(Modifier)
        }
        LazyLayout(
            itemProvider = itemProviderLambda,
            modifier = pagerSemanticsModifier
                .then(beyondBoundsModifier)
                .scrollingContainer(
                    state = state,
                    orientation = orientation,
                    enabled = userScrollEnabled,
                    reverseScrolling = false,
                    flingBehavior = pagerFlingBehavior,
                    interactionSource = state.internalInteractionSource,
                    overscrollEffect = overscrollEffect,
                    bringIntoViewSpec = pagerBringIntoViewSpec
                )
                .then(
                    Modifier.pointerInput(state) {
                        // Each gesture's first down is awaited in the Initial pass with
                        // requireUnconsumed false and is not consumed, so the pages and the
                        // scrolling container still receive it.
                        awaitEachGesture {
                            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        }
                    }
                )
                .nestedScroll(pageNestedScrollConnection),
            prefetchState = state.prefetchState,
            measurePolicy = measurePolicy
        )
    }

    @Composable
    fun TextSizeSelector(
        state: TextSizeSelectorState,
        onSizeChange: (Float) -> Unit,
        onReset: () -> Unit,
        onClose: () -> Unit
    ) {
        // The bottom padding is the navigation-bar inset plus 32 dp, so the content clears the
        // system bar with room to spare.
        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 32.dp
        Column(
            modifier = Modifier.padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SelectorHeader(
                stringResource(R.string.text_size_selector_title),
                painterResource(R.drawable.ic_mini_gallery_close_24dp),
                painterResource(R.drawable.ic_chevron_24dp),
                onClose
            )
            // The banner slides in and out as state.isTooBig changes, and its reset label calls
            // onReset.
            AnimatedVisibility(visible = state.isTooBig) {
                TextSizeTooBigBanner(onReset = onReset)
            }
            // The slider gets the same isTooBig flag as the banner, and each value it reports goes
            // straight to onSizeChange.
            TextSizeSlider(
                state.size,
                state.isTooBig,
                { onSizeChange(it) },
                null,
                TextSizeRange.Default,
                0,
                true,
                false,
                colorResource(R.color.primary),
                colorResource(R.color.accent),
                colorResource(R.color.primary_variant),
                colorResource(R.color.primary_variant),
                colorResource(R.color.primary),
                colorResource(R.color.accent),
                colorResource(R.color.primary_variant2),
                FontFamily(Font(R.font.inter)),
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * The result is always the root scope of the global application; the componentCallbacks
     * argument does not affect it.
     */
    fun getKoin(componentCallbacks: ComponentCallbacks): KoinScope {
        val application = KoinSupport.application
            ?: throw IllegalStateException("KoinApplication has not been started")
        return application.koin.rootScope
    }

    fun requireCondition(value: String, condition: Boolean) {
        // The first argument is only used as the exception message.
        if (!condition) throw IllegalArgumentException(value)
    }

    fun checkRange(i: Int, j: Int) {
        // Equal values pass, so i == j is allowed; for example i = 6 and j = 5 throw with the
        // message toIndex (6) is greater than size (5).
        if (i > j) throw IndexOutOfBoundsException("toIndex ($i) is greater than size ($j).")
    }

    fun toResult(value: Result<Any?>): TaskResult {
        // A failed Result always has an exception, so the non-null assertion holds and the Failure
        // carries the original throwable.
        return if (value.isSuccess) SuccessResult(value.getOrThrow()) else Failure(value.exceptionOrNull()!!)
    }

    /**
     * Flattens one level of nesting: the value inside a SuccessResult is cast to TaskResult, so it
     * must itself be a result, and a Failure is returned unchanged.
     */
    fun unwrapResult(result: TaskResult): TaskResult = when (result) {
        is SuccessResult -> result.value as TaskResult
        is Failure -> result
    }

    fun runTask(task: TaskRef): TaskResultRef {
        // The builder, its cancellation holder and the returned result are linked before the task
        // runs, so the completer handed to the task can already reach its result.
        var currentTaskBuilder = TaskBuilder()
        currentTaskBuilder.cancellationFuture = TaskHolder()
        val taskResult = TaskResultRef(currentTaskBuilder)
        currentTaskBuilder.future = taskResult
        // The tag defaults to the task's class and is replaced only when attachCompleter returns a
        // non-null value.
        currentTaskBuilder.tag = task.javaClass
        try {
            val invoke = task.attachCompleter(currentTaskBuilder)
            if (invoke != null) {
                currentTaskBuilder.tag = invoke
            }
        } catch (e: Exception) {
            // An exception thrown while attaching is stored on the result instead of escaping, so
            // callers always get a result back and see the failure through it.
            taskResult.delegate.setException(e)
        }
        return taskResult
    }

    /**
     * Only plain color drawables give a list: a ColorDrawable becomes a single-color list, a
     * ColorStateListDrawable (API 29 and above) returns its own list, and any other drawable gives
     * null.
     */
    fun toColorStateList(drawable: Drawable): ColorStateList? = when {
        drawable is ColorDrawable -> ColorStateList.valueOf(drawable.color)
        Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable -> drawable.colorStateList
        else -> null
    }

    fun getTextMetricsParams(textView: AppCompatTextView): PrecomputedTextCompat.Params {
        val sdk = Build.VERSION.SDK_INT
        // API 28 and above take their parameters from SharedHelpers; the code below builds them by
        // hand for older releases.
        if (sdk >= 28) {
            return PrecomputedTextCompat.Params(SharedHelpers.getTextMetricsParams(textView))
        }
        // The view's paint is copied, so later changes to the view's paint do not affect the
        // returned parameters.
        val paint = TextPaint(textView.paint)
        var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
        val breakStrategy = textView.breakStrategy
        val hyphenationFrequency = textView.hyphenationFrequency
        // Password fields are always measured left-to-right, whatever their locale or layout
        // direction.
        if (textView.transformationMethod is PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR
        } else if (sdk >= 28 && (textView.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            val digits = SharedHelpers.getDigitStrings(DecimalFormatSymbols.getInstance(textView.textLocale))
            val directionality = Character.getDirectionality(digits[0].codePointAt(0))
            heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
            ) {
                TextDirectionHeuristics.LTR
            } else {
                TextDirectionHeuristics.RTL
            }
        } else {
            val isRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
            when (textView.textDirection) {
                View.TEXT_DIRECTION_ANY_RTL -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                View.TEXT_DIRECTION_LTR -> heuristic = TextDirectionHeuristics.LTR
                View.TEXT_DIRECTION_RTL -> heuristic = TextDirectionHeuristics.RTL
                View.TEXT_DIRECTION_LOCALE -> heuristic = TextDirectionHeuristics.LOCALE
                View.TEXT_DIRECTION_FIRST_STRONG_LTR -> Unit
                View.TEXT_DIRECTION_FIRST_STRONG_RTL -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                else -> if (isRtl) heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
            }
        }
        // Break strategy and hyphenation frequency are taken from the view unchanged, so only the
        // paint copy and the direction heuristic are computed here.
        return PrecomputedTextCompat.Params(paint, heuristic, breakStrategy, hyphenationFrequency)
    }

    fun requireNonNull(value: Any?, nullMessage: String) {
        // Unlike Kotlin's requireNotNull, this throws NullPointerException with the given message
        // instead of IllegalArgumentException.
        if (value == null) throw NullPointerException(nullMessage)
    }

    /**
     * The checks run in order and the first match wins: an index past pageReadyIndex is refused
     * while leading pages are being removed, then any index is refused when content is
     * unavailable, then any index listed in missingPageSlots; a null slot set counts as nothing
     * missing.
     */
    inline fun PageState.isPageLoadable(index: Int, pageReadyIndex: Int): Boolean =
        when {
            index > pageReadyIndex && isRemovingLeadingPages -> false
            !isPageContentAvailable -> false
            missingPageSlots?.contains(index) == true -> false
            else -> true
        }

    // Walks the registered migrations from start towards end, picking the farthest step each time.
    fun findMigrationPath(registry: MigrationRegistry, start: Int, end: Int): List<Any>? {
        val migrations = registry.migrations
        // Equal versions need no migrations, which gives an empty list; a null result means no
        // path was found.
        if (start == end) return emptyList()
        val upgrade = end > start
        val result = ArrayList<Any>()
        var current = start
        while (if (upgrade) current < end else current > end) {
            val candidates = if (upgrade) {
                // Upgrades walk target keys from highest to lowest, so the first one in (current,
                // end] is the largest jump that does not pass end.
                val targets = migrations[current] as TreeMap<Int, Any>?
                if (targets != null) targets to targets.descendingKeySet() else null
            } else {
                // Downgrades walk keys from lowest to highest, so the first one in [end, current)
                // is the largest jump down that does not pass end.
                val targets = migrations[current] as TreeMap<Int, Any>?
                if (targets != null) targets to targets.keys else null
            }
            // A version with no registered migrations stops the search with null, even if the path
            // so far was valid.
            if (candidates == null) return null
            val targets: Map<Int, Any> = candidates.first
            var found = false
            for (target in candidates.second) {
                // For example, with migrations 1 to 2, 1 to 3 and 3 to 4, an upgrade from 1 to 4
                // tries 3 before 2, takes 1 to 3 and then 3 to 4, and returns those two migrations
                // in order.
                val inRange = if (upgrade) target in (current + 1)..end else target >= end && target < current
                if (!inRange) continue
                result.add(targets[target]!!)
                current = target
                found = true
                break
            }
            // Once a step is chosen it is never revisited, so if no target is in range from the
            // current version the whole search returns null.
            if (!found) return null
        }
        return result
    }

    /**
     * Builds the union of the classifier names of all scopes; as soon as one scope returns null
     * the whole result is null, and an empty input gives an empty set.
     */
    fun flatMapClassifierNamesOrNull(scopes: Iterable<MemberScope>): HashSet<Name>? {
        val result = HashSet<Name>()
        for (scope in scopes) {
            val names = scope.getClassifierNames() ?: return null
            result.addAll(names)
        }
        return result
    }

    fun getDataStoreFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/" + fileName)

    fun computeInternalName(klass: ClassDescriptor, typeMappingConfiguration: TypeMappingConfiguration<*>): String {
        val container = klass.containingDeclaration
        var name: Name? = klass.name
        // Anonymous and other special names are replaced by a fixed identifier, so every class
        // gets a usable name segment.
        if (name == null || name.isSpecial) {
            name = SpecialNames.SAFE_IDENTIFIER_FOR_NO_NAME
        }
        val identifier = name!!.identifier
        // Package members join the package segments with '/' and top-level classes in the root
        // package get the bare identifier; for example class C in package a.b gives a/b/C.
        if (container is PackageFragmentDescriptor) {
            val fqName = container.fqName
            if (fqName.isRoot) return identifier
            return fqName.asString().replace('.', '/') + "/" + identifier
        }
        val containerClass = container as? ClassDescriptor
            ?: throw IllegalArgumentException("Unexpected container: $container for $klass")
        // Nested classes recurse through their containers and join with '$': Inner inside Outer in
        // package a.b gives a/b/Outer$Inner; a container that is neither a package nor a class
        // throws IllegalArgumentException.
        return computeInternalName(containerClass, typeMappingConfiguration) + "\$" + identifier
    }

    fun createFunctionInvokeDescriptor(functionClass: FunctionClassDescriptor, isSuspend: Boolean): FunctionInvokeDescriptor {
        val typeParameters = functionClass.declaredTypeParameters
        val result = FunctionInvokeDescriptor(functionClass, null, CallableMemberDescriptor.Kind.DECLARATION, isSuspend)
        val thisAsReceiverParameter = functionClass.thisAsReceiverParameter
        // Only the leading type parameters with in-variance become value parameters, one per
        // parameter in declaration order, and the last type parameter supplies the return type, so
        // the class must have at least one type parameter.
        val valueParameters = typeParameters
            .takeWhile { it.variance == Variance.IN_VARIANCE }
            .withIndex()
            .map { (index, typeParameter) ->
                val typeParameterName = typeParameter.name.asString()
                // Names come from the type parameters: T becomes instance, E becomes receiver, and
                // any other name is lowercased, so a parameter named P1 becomes p1.
                val parameterName = when (typeParameterName) {
                    "T" -> "instance"
                    "E" -> "receiver"
                    else -> typeParameterName.lowercase(Locale.ROOT)
                }
                ValueParameterDescriptorImpl(
                    result,
                    null,
                    index,
                    Annotations.EMPTY,
                    Name.identifier(parameterName),
                    typeParameter.defaultType,
                    false,
                    false,
                    false,
                    null,
                    SourceElement.NO_SOURCE
                )
            }
        // The invoke method is abstract and public, has the function class as its dispatch
        // receiver, and has no extension receiver, context receivers or type parameters of its
        // own.
        result.initialize(
            null,
            thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            valueParameters,
            typeParameters.last().defaultType,
            Modality.ABSTRACT,
            DescriptorVisibilities.PUBLIC
        )
        // Marks the parameter names as synthesized, not written in source.
        result.setHasSynthesizedParameterNames(true)
        return result
    }

    fun mapType(
        kotlinType: KotlinType,
        mode: TypeMappingMode,
        writeGenericType: (KotlinType, JvmType, TypeMappingMode) -> Unit
    ): JvmType {
        val configuration = TypeMappingConfigurationImpl
        val isForAnnotationParameter = mode.isForAnnotationParameter
        // A suspend function type is rebuilt with one extra trailing parameter, a continuation
        // type whose argument is the original return type, and Any? as the result; for example
        // suspend (Int) -> String is mapped as (Int, continuation of String) -> Any?, keeping the
        // original's nullability.
        if (kotlinType.isSuspendFunctionType) {
            // A suspend function type is mapped as a plain function type with a trailing continuation parameter.
            val builtIns = kotlinType.builtIns
            val annotations = kotlinType.annotations
            val receiverType = kotlinType.getReceiverTypeFromFunctionType()
            val contextReceiverTypes = kotlinType.getContextReceiverTypesFromFunctionType()
            val parameterTypes = kotlinType.getValueParameterTypesFromFunctionType().map { it.type }
            val continuationType = KotlinTypeFactory.simpleType(
                TypeAttributes.Empty,
                FAKE_CONTINUATION_CLASS_DESCRIPTOR.typeConstructor,
                listOf(kotlinType.getReturnTypeFromFunctionType().asTypeProjection()),
                false
            )
            val functionType = createFunctionType(
                builtIns,
                annotations,
                receiverType,
                contextReceiverTypes,
                parameterTypes + continuationType,
                null,
                kotlinType.builtIns.nullableAnyType,
                false
            ).makeNullableAsSpecified(kotlinType.isMarkedNullable)
            return mapType(functionType, mode, writeGenericType)
        }

        var builtInType: JvmType? = null
        with(SimpleClassicTypeSystemContext) {
            // Flexible types are handled through their lower bound, so a platform type maps the
            // same way as its non-null side.
            val simpleType = kotlinType.asSimpleType()
                ?: kotlinType.asFlexibleType()?.lowerBound()
                ?: kotlinType.asSimpleType()!!
            val constructor = simpleType.typeConstructor()
            // This block only sets builtInType for primitives, primitive arrays and classes under
            // the kotlin package that have a Java counterpart; leaving it null sends the type on
            // to the general mapping below.
            if (constructor.isClassTypeConstructor()) run builtIn@{
                require(constructor is TypeConstructor) {
                    "ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}"
                }
                val primitiveType = KotlinBuiltIns.getPrimitiveType(constructor.declarationDescriptor as ClassDescriptor)
                if (primitiveType != null) {
                    val jvmType = when (primitiveType) {
                        PrimitiveType.BOOLEAN -> JvmType.BOOLEAN
                        PrimitiveType.CHAR -> JvmType.CHAR
                        PrimitiveType.BYTE -> JvmType.BYTE
                        PrimitiveType.SHORT -> JvmType.SHORT
                        PrimitiveType.INT -> JvmType.INT
                        PrimitiveType.FLOAT -> JvmType.FLOAT
                        PrimitiveType.LONG -> JvmType.LONG
                        PrimitiveType.DOUBLE -> JvmType.DOUBLE
                    }
                    // A primitive is boxed when the Kotlin type is nullable or carries the
                    // enhanced-nullability annotation; for example Int gives the primitive int
                    // while Int? gives its boxed Java class.
                    val isNullableInJava = kotlinType.isNullableType() ||
                        kotlinType.hasAnnotation(JvmAnnotationNames.ENHANCED_NULLABILITY_ANNOTATION)
                    builtInType = JvmTypeFactoryImpl.boxTypeIfNeeded(jvmType, isNullableInJava)
                    return@builtIn
                }
                require(constructor is TypeConstructor) {
                    "ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}"
                }
                val primitiveArrayType = KotlinBuiltIns.getPrimitiveArrayType(constructor.declarationDescriptor as ClassDescriptor)
                if (primitiveArrayType != null) {
                    // A primitive array becomes '[' followed by the element's descriptor, so
                    // IntArray maps to [I.
                    builtInType = JvmTypeFactoryImpl.createFromString("[" + JvmPrimitiveType.get(primitiveArrayType).desc)
                    return@builtIn
                }
                require(constructor is TypeConstructor) {
                    "ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}"
                }
                val declaration = constructor.declarationDescriptor
                if (declaration != null && KotlinBuiltIns.isUnderKotlinPackage(declaration)) {
                    require(constructor is TypeConstructor) {
                        "ClassicTypeSystemContext couldn't handle: $constructor, ${constructor::class}"
                    }
                    val fqName = DescriptorUtils.getFqName(constructor.declarationDescriptor as ClassDescriptor)
                    val classId = JavaToKotlinClassMap.mapKotlinToJava(fqName)
                    if (classId != null) {
                        // When Kotlin collections are not to become Java collections, a class
                        // whose Java counterpart appears in the mutability mappings skips this
                        // block and is later mapped by its own Kotlin name.
                        if (!mode.kotlinCollectionsToJavaCollections &&
                            JavaToKotlinClassMap.mutabilityMappings.any { it.javaClass == classId }
                        ) {
                            return@builtIn
                        }
                        builtInType = JvmTypeFactoryImpl.createObjectType(JvmClassName.byClassId(classId).internalName)
                    }
                }
            }
        }
        val mappedBuiltIn = builtInType
        if (mappedBuiltIn != null) {
            // Built-in types are boxed again when the mode demands it, for example where a
            // primitive stands as a generic argument, and the generic-signature callback is
            // invoked before returning.
            val jvmType = JvmTypeFactoryImpl.boxTypeIfNeeded(mappedBuiltIn, mode.needPrimitiveBoxing)
            writeGenericType(kotlinType, jvmType, mode)
            return jvmType
        }

        val constructor = kotlinType.constructor
        if (constructor is IntersectionTypeConstructor) {
            // An intersection type is replaced by its alternative type with star-projected
            // arguments and mapped again; if it has no alternative, an AssertionError lists its
            // supertypes.
            val alternative = constructor.getAlternativeType()
                ?: throw AssertionError(
                    "There should be no intersection type in existing descriptors, but found: " +
                        constructor.supertypes.joinToString()
                )
            return mapType(alternative.replaceArgumentsWithStarProjections(), mode, writeGenericType)
        }

        val descriptor = constructor.declarationDescriptor
            ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")

        if (ErrorUtils.isError(descriptor)) {
            // Unresolved types map to a fixed placeholder internal name instead of failing.
            val jvmType = JvmTypeFactoryImpl.createObjectType("error/NonExistentClass")
            descriptor as ClassDescriptor
            return jvmType
        }

        val isClass = descriptor is ClassDescriptor
        // Array types need exactly one type argument; the element is mapped recursively and
        // prefixed with '['.
        if (isClass && KotlinBuiltIns.isArray(kotlinType)) {
            if (kotlinType.arguments.size != 1) {
                throw UnsupportedOperationException("arrays must have one type argument")
            }
            val memberProjection = kotlinType.arguments[0]
            val memberType = memberProjection.type
            // A contravariant element (in T) has no usable upper type and is mapped as Object, so
            // Array<in String> becomes an array of Object.
            val arrayElementType = if (memberProjection.projectionKind == Variance.IN_VARIANCE) {
                JvmTypeFactoryImpl.createObjectType("java/lang/Object")
            } else {
                val variance = memberProjection.projectionKind
                // Outside annotation parameters, the element uses the mode registered for its
                // variance and falls back to the current mode when none is set; annotation
                // parameters keep the current mode.
                val memberMode = if (!isForAnnotationParameter) {
                    when (variance) {
                        Variance.INVARIANT -> mode.genericInvariantArgumentMode ?: mode
                        Variance.IN_VARIANCE -> mode.genericContravariantArgumentMode ?: mode
                        else -> mode.genericArgumentMode ?: mode
                    }
                } else {
                    mode
                }
                mapType(memberType, memberMode, writeGenericType)
            }
            return JvmTypeFactoryImpl.createFromString("[" + JvmTypeFactoryImpl.toString(arrayElementType))
        }

        if (isClass) {
            // When the mode does not ask for inline classes to be wrapped, the type is expanded to
            // its underlying type and that is mapped instead; if no expansion is found, the class
            // is mapped by its own name below.
            if (descriptor.isInlineClass() && !mode.needInlineClassWrapping) {
                val expandedType = with(SimpleClassicTypeSystemContext) {
                    computeExpandedTypeInner(kotlinType, HashSet())
                } as KotlinType?
                if (expandedType != null) {
                    // The new mode copies every setting from the current one except the second
                    // constructor argument, which is fixed to true.
                    val wrappingMode = TypeMappingMode(
                        mode.needPrimitiveBoxing,
                        true,
                        mode.isForAnnotationParameter,
                        mode.skipDeclarationSiteWildcards,
                        mode.skipDeclarationSiteWildcardsIfPossible,
                        mode.genericArgumentMode,
                        mode.kotlinCollectionsToJavaCollections,
                        mode.genericContravariantArgumentMode,
                        mode.genericInvariantArgumentMode
                    )
                    return mapType(expandedType, wrappingMode, writeGenericType)
                }
            }
            // KClass in an annotation parameter maps to java/lang/Class; every other class maps
            // through computeInternalName.
            val jvmType = if (isForAnnotationParameter && KotlinBuiltIns.isKClass(descriptor as ClassDescriptor)) {
                JvmTypeFactoryImpl.createObjectType("java/lang/Class")
            } else {
                var enumClassIfEnumEntry = descriptor as ClassDescriptor
                if (enumClassIfEnumEntry.kind == ClassKind.ENUM_ENTRY) {
                    // An enum entry maps to its enclosing enum class, and original strips any
                    // substitution so the declared class is named.
                    enumClassIfEnumEntry = enumClassIfEnumEntry.containingDeclaration as ClassDescriptor
                }
                JvmTypeFactoryImpl.createObjectType(computeInternalName(enumClassIfEnumEntry.original, configuration))
            }
            writeGenericType(kotlinType, jvmType, mode)
            return jvmType
        }

        if (descriptor is TypeParameterDescriptor) {
            // A type parameter maps as its representative upper bound, keeping a nullable mark, so
            // T : Number maps like Number; DO_NOTHING_3 means no generic signature is written for
            // that bound.
            val upperBound = getRepresentativeUpperBound(descriptor)
            return mapType(
                if (kotlinType.isMarkedNullable) upperBound.makeNullable() else upperBound,
                mode,
                DO_NOTHING_3
            )
        }

        // Only deserialized type aliases are expanded, and only when the mode enables it; any
        // other descriptor throws UnsupportedOperationException.
        if (descriptor !is DeserializedTypeAliasDescriptor || !mode.mapTypeAliases) {
            throw UnsupportedOperationException("Unknown type $kotlinType")
        }
        return mapType(descriptor.expandedType, mode, writeGenericType)
    }

    fun resolveAnnotations(c: LazyJavaResolverContext, annotationsOwner: JavaAnnotationOwner): LazyJavaAnnotations =
        LazyJavaAnnotations(c, annotationsOwner, false)
}
