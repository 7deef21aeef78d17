/*
 * Implements a three-argument callback whose behaviour is chosen by id. Each branch casts the five
 * captured values to the types it needs, then either builds Compose UI through the composer
 * directly or, in one branch, hands off to a view factory. The composable branches share one
 * shape: read the skip bits from extra and ask the composer whether to run. If it runs, each
 * layout node is opened, given its measure policy, local map, key hash and modifier, and closed
 * with end(true). Callbacks and derived objects are cached with rememberedValue and
 * updateRememberedValue against the empty sentinel, so those calls must happen in the same order
 * on every recomposition.
 */
@file:Suppress("UNCHECKED_CAST")

package app.checkout

import actions.DismissLambda
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import base.Completion
import base.ValuePair
import camera.CameraLambda
import cardform.CardFields
import cardform.CardFormState
import checks.Preconditions
import clicks.ClickLambda
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.e5
import com.google.android.gms.maps.model.LatLng
import com.quarera.core.model.order.OrderInfoDomainModel
import com.quarera.pelredor.R
import com.stripe.android.paymentsheet.paymentdatacollection.polling.QrCodeWebViewKt
import common.SemanticsLambda
import common.ValueChangeLambda
import composables.Lambdas
import content.ScreenModel
import coroutines.Scope
import events.StateChannel
import extras.UiExtras
import fields.FieldValue
import fields.TextFields
import focus.FocusController
import fonts.FontWeights
import functions.Action
import functions.Callback3
import graphics.ColorConstants
import graphics.ColorValues
import graphics.SolidFill
import graphics.TintFilter
import help.HelpBanner
import help.HelpParts
import images.RemoteImage
import keyboard.KeyboardCallbacks
import keyboard.KeyboardSettings
import kotlin.jvm.internal.b0_2
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.InsetValues
import layout.PaddingSpec
import layout.RowPolicies
import mapinit.InitLambda
import mapkit.MapStyle
import mapkit.MarkerIcon
import maps.CameraState
import maps.MapSettings
import maps.StoreGoogleMap
import markers.MarkerFactory
import material.ButtonStyles
import material.PanelState
import material.SheetState
import material.Texts
import material.Widgets
import measure.ContentScales
import modifiers.ClickModifiers
import navigation.Navigator
import node.NodeSetters
import nodes.NodeHelpers
import orderdetails.CloseSheetLambda
import orderdetails.MarkerContentLambda
import orderdetails.OrderInfoRows
import orderinfo.OrderInfoUi
import paths.PathCommands
import runtime.ComposerImpl
import runtime.ComposerSentinels
import runtime.MutableValue
import runtime.RuntimeUtils
import runtime.StateValue
import saveable.Saveables
import screens.ScreenContent
import search.SearchSheet
import search.SearchViewModel
import semantics.SemanticsModifiers
import app.theme.Shapes
import sheets.SelectLambda
import storemap.StoreMapParts
import stores.StoreResults
import strings.StringResources
import text.TextAppearance
import theme.BrandColors
import theme.PaletteTheme
import theme.PaletteValues
import theme.ShapeTheme
import theme.ShapeValues
import theme.SpacingTheme
import theme.SpacingValues
import theme.TypographyTheme
import theme.TypographyValues
import timeformat.DateFormatter
import transitions.SharedScope
import transitions.SharedScopeImpl
import transitions.VisibilityScope
import app.textlayer.Alignments
import app.textlayer.EmptyModifier
import app.textlayer.ModifierMaterializer
import app.textlayer.UiModifier
import units.Units
import vector.VectorBuilder
import vector.VectorDefaults

/**
 * Holds five untyped captured values and a branch selector. The type and meaning of first through
 * fifth depend entirely on id. A value that does not match its branch fails with
 * ClassCastException at the cast inside invoke, not at construction. For example, id 0 reads them
 * as card form state, focus controller, two field values and brand state, while id 3 reads them as
 * order model, two actions, panel state and padding state.
 */
class ComposeLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val id: Int
) : Callback3 {

    /**
     * Dispatches on id. In the composable branches, host is the composer and extra carries the
     * change and skip bits; input is ignored except in branch 4, where it is the padding. Those
     * branches return done. Branch 2 instead reads input, host and extra as inflater, parent and
     * Boolean, and returns its delegate's result.
     */
    override fun invoke(input: Any?, host: Any?, extra: Any?): Any? {
        val id = this.id
        val boxScope = androidx.compose.foundation.layout.b_2.a
        // Every new modifier chain in this class starts from this empty modifier, so size, padding
        // and alignment calls build fresh chains rather than extending a caller's modifier.
        val modifier = EmptyModifier.instance
        // rememberedValue returns this sentinel while a slot is still unset. Each cache below
        // compares against it by identity to decide whether to build and store a new value.
        val empty = ComposerSentinels.empty
        // Unit-like value returned by every composable branch, whether it drew or skipped.
        val done = Completion.instance
        val fifth = this.fifth
        val fourth = this.fourth
        val third = this.third
        val second = this.second
        val first = this.first
        // Any id outside 0 to 5, for example 6 or -1, falls into the else branch and draws the
        // search sheet; unknown ids raise no error.
        when (id) {
            0 -> {
                val formState = first as CardFormState
                val focusController = second as FocusController
                val expiryValue = third as FieldValue
                val cvcValue = fourth as FieldValue
                val brandState: StateValue = fifth as MutableValue
                val flags = extra as Int
                // Worked example: flags 16 gives 16 and 0x11 = 16, so changed is false and the
                // composer may skip. Flags 17 or 0 give a result other than 16, so changed is true
                // and the body must run.
                val changed = (flags and 0x11) != 16
                val composer = host as ComposerImpl
                // When shouldExecute says no, the else branch calls skipToGroupEnd, leaving the
                // row emitted by the previous pass in place.
                if (composer.shouldExecute(flags and 1, changed)) {
                    val rowModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    // Semantics block cached with no keys. It is built on the first composition of
                    // this slot and reused from then on.
                    var semanticsBlock = composer.rememberedValue()
                    if (semanticsBlock === empty) {
                        semanticsBlock = SemanticsLambda(9)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val rowSemantics = SemanticsModifiers.withSemantics(rowModifier, false, semanticsBlock as Function1<Any?, Unit>)
                    // Row measure policy with spacedBy(4f), so the expiry and CVC fields sit side
                    // by side with a fixed gap between them.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(4f), Alignments.rowAlignment, composer, 6)
                    // The position hash and the current local map are captured before the node
                    // opens, because they are written into the node right after it exists.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    // The semantics-wrapped modifier is materialized against the composer so the
                    // node receives a resolved modifier rather than a composed one.
                    val materialized = ModifierMaterializer.materialize(composer, rowSemantics)
                    val factory = NodeSetters.constructor
                    // Opens the row node. On first composition the node is created from the
                    // constructor; afterwards the existing node is reused. It stays open until
                    // end(true) after the CVC field, so both text fields become its children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, then local map, then key hash, then modifier: every node in
                    // this class is filled in this same order.
                    RuntimeUtils.update(rowPolicy, composer, NodeSetters.setMeasurePolicy)
                    RuntimeUtils.update(localMap, composer, NodeSetters.setLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    // The key hash is written only when the node is new or the stored hash
                    // differs, so an unchanged position costs no write on recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeUtils.update(materialized, composer, NodeSetters.setModifier)
                    // With the constant weight 1.0 this guard never fires. The element gets weight
                    // 1.0, clamped to Float.MAX_VALUE if it were larger, with fill enabled, so the
                    // expiry field takes an equal share of the row.
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val expiryPlaceholder = StringResources.load(composer, R.string.checkout_payment_method_card_expiry_date_placeholder)
                    val expiryKeyboard = KeyboardSettings(0, 8, 6, 115)
                    // The calendar icon is built once and kept in a static field. When that field
                    // is null, the vector is assembled and stored; every later composition finds
                    // it non-null and skips the path work.
                    var calendarIcon = android.support.v4.media.session.a_2.d
                    if (calendarIcon == null) {
                        // The vector uses a 24 by 24 size and viewport, so all path coordinates
                        // below lie between 0 and 24.
                        val builder = VectorBuilder("Filled.CalendarMonth", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = VectorDefaults.fillType
                        val fill = SolidFill(ColorConstants.iconTint)
                        val path = PathCommands(1)
                        // Outer outline: a page with rounded corners from y 4 to y 22, with two
                        // binding tabs rising to y 2 at x 6 to 8 and x 16 to 18.
                        path.moveTo(19.0f, 4.0f)
                        path.horizontalLineToRelative(-1.0f)
                        path.verticalLineTo(2.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineTo(8.0f)
                        path.verticalLineTo(2.0f)
                        path.horizontalLineTo(6.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineTo(5.0f)
                        path.curveTo(3.89f, 4.0f, 3.01f, 4.9f, 3.01f, 6.0f)
                        path.lineTo(3.0f, 20.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.verticalLineTo(6.0f)
                        path.curveTo(21.0f, 4.9f, 20.1f, 4.0f, 19.0f, 4.0f)
                        path.close()
                        // The second subpath traces the body area from y 10 to y 20 inside the
                        // outline, separating it from the header strip above.
                        path.moveTo(19.0f, 20.0f)
                        path.horizontalLineTo(5.0f)
                        path.verticalLineTo(10.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineTo(20.0f)
                        path.close()
                        // Six 2 by 2 squares follow in two rows, y 12 to 14 and y 16 to 18, at x 7
                        // to 9, 11 to 13 and 15 to 17, forming the grid of days.
                        path.moveTo(9.0f, 14.0f)
                        path.horizontalLineTo(7.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(13.0f, 14.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(17.0f, 14.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(14.0f)
                        path.close()
                        path.moveTo(9.0f, 18.0f)
                        path.horizontalLineTo(7.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        path.moveTo(13.0f, 18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        path.moveTo(17.0f, 18.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(18.0f)
                        path.close()
                        // All subpaths go into a single path with one solid fill, so the whole
                        // icon is drawn in the one tint color.
                        VectorBuilder.addPath(builder, path.nodes, fill)
                        calendarIcon = builder.build()
                        android.support.v4.media.session.a_2.d = calendarIcon
                    }
                    // The formatter from formState is passed only to the expiry field; the CVC
                    // field passes null in the same position.
                    val formatter = formState.formatter
                    // The keyboard action is rebuilt whenever the composer sees a different
                    // focusController instance, so the cached lambda never holds an outdated
                    // controller.
                    val focusChanged = composer.changedInstance(focusController)
                    var expiryAction = composer.rememberedValue()
                    if (focusChanged || expiryAction === empty) {
                        expiryAction = KeyboardActionLambda(focusController, 1)
                        composer.updateRememberedValue(expiryAction)
                    }
                    val expiryCallback = expiryAction as Function1<Any?, Unit>
                    // One callback fills all six keyboard action slots, so the expiry field reacts
                    // the same way to whichever IME action the keyboard sends.
                    val expiryCallbacks = KeyboardCallbacks(expiryCallback, expiryCallback, expiryCallback, expiryCallback, expiryCallback, expiryCallback)
                    val expiryChanged = composer.changedInstance(expiryValue)
                    var onExpiryChange = composer.rememberedValue()
                    // The change handler is rebuilt when expiryValue changes instance. It also
                    // captures formState, which is not part of this key.
                    if (expiryChanged || onExpiryChange === empty) {
                        onExpiryChange = ValueChangeLambda(3, expiryValue, formState)
                        composer.updateRememberedValue(onExpiryChange)
                    }
                    // Draws the expiry field with the weight element, expiry placeholder, calendar
                    // icon, keyboard settings, callbacks, change handler and formatter.
                    TextFields.outlinedField(element, false, expiryValue, null, false, expiryPlaceholder, calendarIcon, true, 0L, 0L, expiryKeyboard, expiryCallbacks, null, onExpiryChange as Function1<Any?, Unit>,
                            formatter, composer, 12582912, 24582, 4890)
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // Uses the same weight of 1.0 as the expiry field, so after the 4-unit gap the
                    // two fields split the row evenly.
                    val cvcElement = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    // Separate no-key semantics cache for the CVC field. It comes after the expiry
                    // caches, and that order must not change, because slots are matched by
                    // position.
                    var cvcSemanticsBlock = composer.rememberedValue()
                    if (cvcSemanticsBlock === empty) {
                        cvcSemanticsBlock = SemanticsLambda(10)
                        composer.updateRememberedValue(cvcSemanticsBlock)
                    }
                    val cvcModifier = SemanticsModifiers.withSemantics(cvcElement, false, cvcSemanticsBlock as Function1<Any?, Unit>)
                    val cvcPlaceholder = StringResources.load(composer, R.string.checkout_payment_method_card_cvc_placeholder)
                    val cvcKeyboard = KeyboardSettings(0, 8, 7, 115)
                    // The trailing icon is looked up from the brand currently held in brandState,
                    // so the CVC field's icon follows the detected card brand.
                    val brandIcon = UiExtras.vectorFor((brandState.value as CardFields).brand, composer, 6)
                    val cvcFocusChanged = composer.changedInstance(focusController)
                    var cvcAction = composer.rememberedValue()
                    if (cvcFocusChanged || cvcAction === empty) {
                        // Same keyboard-action lambda type as the expiry field, but built with 2
                        // instead of 1, and cached in its own slot under the same focusController
                        // check.
                        cvcAction = KeyboardActionLambda(focusController, 2)
                        composer.updateRememberedValue(cvcAction)
                    }
                    val cvcCallback = cvcAction as Function1<Any?, Unit>
                    val cvcCallbacks = KeyboardCallbacks(cvcCallback, cvcCallback, cvcCallback, cvcCallback, cvcCallback, cvcCallback)
                    val cvcChanged = composer.changedInstance(cvcValue)
                    var onCvcChange = composer.rememberedValue()
                    if (cvcChanged || onCvcChange === empty) {
                        // The CVC change handler captures brandState rather than formState, and is
                        // rebuilt whenever the cvcValue instance changes.
                        onCvcChange = ValueChangeLambda(4, cvcValue, brandState)
                        composer.updateRememberedValue(onCvcChange)
                    }
                    TextFields.outlinedField(cvcModifier, false, cvcValue, null, false, cvcPlaceholder, brandIcon, true, 0L, 0L, cvcKeyboard, cvcCallbacks, null, onCvcChange as Function1<Any?, Unit>,
                            null, composer, 12582912, 6, 21274)
                    // Closes the row node opened before the two fields.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
            1 -> {
                // Draws the order-info sheet as a full-width, padded column containing a title row
                // with a close button, three text lines, a divider, and labelled date rows.
                val sheetModifier = first as UiModifier
                val orderInfo = second as OrderInfoUi
                val scope = third as Scope
                val sheetState = fourth as SheetState
                val visibleState = fifth as MutableValue
                val flags = extra as Int
                val changed = (flags and 0x11) != 16
                val composer = host as ComposerImpl
                if (composer.shouldExecute(flags and 1, changed)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(sheetModifier, 1.0f)
                    val spacingLocal = SpacingTheme.local
                    // The sheetSpacing value from the spacing local serves both as the column's
                    // outer padding and as the gap between its children.
                    val padded = androidx.compose.foundation.layout.a_2.l(fullWidth, (composer.consume(spacingLocal) as SpacingValues).sheetSpacing)
                    val startArrangement = Arrangements.start
                    val columnArrangement = Arrangements.spacedBy((composer.consume(spacingLocal) as SpacingValues).sheetSpacing)
                    val columnAlignment = Alignments.columnAlignment
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(columnArrangement, columnAlignment, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, padded)
                    val factory = NodeSetters.constructor
                    // Outer column node. It closes only at the final end(true) of this branch, so
                    // everything drawn before then, down to the date rows, becomes its child.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    RuntimeUtils.update(columnPolicy, composer, setMeasurePolicy)
                    val setLocalMap = NodeSetters.setLocalMap
                    RuntimeUtils.update(localMap, composer, setLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = NodeSetters.setModifier
                    RuntimeUtils.update(materialized, composer, setModifier)
                    val titleRowModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val titleRowAlignment = Alignments.titleRowAlignment
                    val titleRowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.start, titleRowAlignment, composer, 48)
                    val titleRowKeyHash = composer.compoundKeyHash.hashCode()
                    val titleRowLocalMap = composer.currentLocalMap()
                    val titleRowMaterialized = ModifierMaterializer.materialize(composer, titleRowModifier)
                    // Title row node nested in the column. It is closed by the second of the two
                    // consecutive end(true) calls further down.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeUtils.update(titleRowPolicy, composer, setMeasurePolicy)
                    RuntimeUtils.update(titleRowLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != titleRowKeyHash) {
                        NodeHelpers.updateKeyHash(titleRowKeyHash, composer, titleRowKeyHash, setKeyHash)
                    }
                    RuntimeUtils.update(titleRowMaterialized, composer, setModifier)
                    if (!(1.0f > 0.0)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero")
                    }
                    // Weight 1.0 makes the title take the free width of the row, pushing the close
                    // box to the end.
                    val element = LayoutWeightElement(1.0f, true)
                    val title = StringResources.load(composer, R.string.order_details_order_info_bottom_sheet_title)
                    // The title style comes from the typography local, with FontWeights.emphasis
                    // passed separately as the weight.
                    val titleStyle = (composer.consume(TypographyTheme.local) as TypographyValues).sheetTitle
                    Texts.text(title, element, 0L, 0L, null, FontWeights.emphasis, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                            composer, 196608, 0, 65500)
                    val closeSize = androidx.compose.foundation.layout.d_2.m(modifier, 24f)
                    val paletteLocal = PaletteTheme.local
                    // The close box background color comes from the palette local and its shape
                    // from the shape theme local.
                    val closeBackground = androidx.compose.foundation.a_2.b(closeSize, (composer.consume(paletteLocal) as PaletteValues).closeButtonBackground,
                            (composer.consume(ShapeTheme.local) as ShapeValues).closeButtonShape)
                    // Uses non-short-circuit or, so all three changed checks run on every pass.
                    // Short-circuiting would skip slot reads and misalign every remembered value
                    // that follows.
                    val closeChanged = composer.changedInstance(scope) or composer.changed(sheetState) or composer.changed(visibleState)
                    var onClose = composer.rememberedValue()
                    if (closeChanged || onClose === empty) {
                        // The close action is rebuilt whenever scope, sheetState or visibleState
                        // changes, and it captures all three.
                        onClose = CloseSheetLambda(scope, sheetState, visibleState, 1)
                        composer.updateRememberedValue(onClose)
                    }
                    val closeClickable = androidx.compose.foundation.a_2.f(closeBackground, null, onClose as Action, 15)
                    val closeBoxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.iconBoxAlignment, false)
                    val closeBoxKeyHash = composer.compoundKeyHash.hashCode()
                    val closeBoxLocalMap = composer.currentLocalMap()
                    val closeBoxMaterialized = ModifierMaterializer.materialize(composer, closeClickable)
                    // Close box node. Its remembered click action is applied through the modifier,
                    // and it is closed by the first of the two end(true) calls.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeUtils.update(closeBoxPolicy, composer, setMeasurePolicy)
                    RuntimeUtils.update(closeBoxLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != closeBoxKeyHash) {
                        NodeHelpers.updateKeyHash(closeBoxKeyHash, composer, closeBoxKeyHash, setKeyHash)
                    }
                    RuntimeUtils.update(closeBoxMaterialized, composer, setModifier)
                    val iconSize = androidx.compose.foundation.layout.d_2.m(modifier, 16f)
                    val closeIcon = e5.n()
                    val closeDescription = e5.n().name
                    // The icon tint is read from the palette local and wrapped in a TintFilter
                    // before drawing.
                    val iconTint = (composer.consume(paletteLocal) as PaletteValues).closeButtonIcon
                    a4_2.i(closeIcon, closeDescription, iconSize, TintFilter(iconTint, 5), composer, 384, 56)
                    // The first end closes the close box and the second closes the title row.
                    // Dropping one would make the following column a child of the wrong node.
                    composer.end(true)
                    composer.end(true)
                    val linesModifier = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    // Inner column for the three text lines, spaced by rowSpacing rather than the
                    // outer column's sheetSpacing.
                    val linesPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy((composer.consume(spacingLocal) as SpacingValues).rowSpacing), columnAlignment, composer, 0)
                    val linesKeyHash = composer.compoundKeyHash.hashCode()
                    val linesLocalMap = composer.currentLocalMap()
                    val linesMaterialized = ModifierMaterializer.materialize(composer, linesModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeUtils.update(linesPolicy, composer, setMeasurePolicy)
                    RuntimeUtils.update(linesLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != linesKeyHash) {
                        NodeHelpers.updateKeyHash(linesKeyHash, composer, linesKeyHash, setKeyHash)
                    }
                    RuntimeUtils.update(linesMaterialized, composer, setModifier)
                    // The three time values and timeZone are read here and used after this inner
                    // column closes.
                    val firstLine = orderInfo.firstLine
                    val estimatedPickupTime = orderInfo.estimatedPickupTime
                    val pickupTime = orderInfo.pickupTime
                    val timeZone = orderInfo.timeZone
                    Texts.text(firstLine, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 131070)
                    Texts.text(orderInfo.secondLine, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 131070)
                    Texts.text(orderInfo.thirdLine, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                            0, 0, 131070)
                    // Closes the lines column; the divider and labelled rows that follow go into
                    // the outer column.
                    composer.end(true)
                    Widgets.divider(null, 0.0f, 0L, composer, 0, 7)
                    // The order date row is always shown, formatted in the order's time zone like
                    // the other times.
                    OrderInfoRows.labeledRow(null, StringResources.load(composer, R.string.order_details_order_date_label), DateFormatter.format(orderInfo.orderDate, timeZone), composer, 0)
                    // Set to done only when the pickup time row was drawn, and checked below to
                    // decide whether the estimated row may appear.
                    val pickupShown: Completion?
                    if (pickupTime == null) {
                        // Each branch opens a replace group with its own key, so the composer
                        // treats the empty and filled cases as different groups. The empty group
                        // is closed immediately.
                        composer.startReplaceGroup(-2002036378)
                        composer.end(false)
                        pickupShown = null
                    } else {
                        composer.startReplaceGroup(-2002036377)
                        OrderInfoRows.labeledRow(null, StringResources.load(composer, R.string.order_details_order_pickup_time_label),
                                DateFormatter.format(pickupTime, timeZone), composer, 0)
                        composer.end(false)
                        pickupShown = done
                    }
                    // The estimated time is only shown when there is no actual pickup time
                    if (pickupShown == null) {
                        composer.startReplaceGroup(-2001713140)
                        // When the estimate is null an empty inner group is opened; otherwise the
                        // estimated row is drawn inside it. Both paths close that group at the
                        // following end(false).
                        if (estimatedPickupTime == null) {
                            composer.startReplaceGroup(-547607527)
                        } else {
                            composer.startReplaceGroup(-547607526)
                            OrderInfoRows.labeledRow(null, StringResources.load(composer, R.string.order_details_order_estimated_pickup_time_label),
                                    DateFormatter.format(estimatedPickupTime, timeZone), composer, 0)
                        }
                        composer.end(false)
                        // Closes the outer group opened before the null check on the estimate.
                        composer.end(false)
                    } else {
                        // Empty group for the case where the actual pickup time was shown, so the
                        // group structure stays balanced whichever branch runs.
                        composer.startReplaceGroup(1736533200)
                        composer.end(false)
                    }
                    // Closes the outer column node opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
            // Non-composable branch. Input, host and extra are cast to LayoutInflater, ViewGroup
            // and Boolean, and all eight values are passed on. The delegate's return value is
            // returned instead of done, and a mismatched argument throws ClassCastException here.
            2 -> return QrCodeWebViewKt.c(first as StateChannel, second as String, third as String, fourth as b0_2, fifth as Action, input as LayoutInflater,
                    host as ViewGroup, extra as Boolean)
            3 -> {
                // Store map screen: a full-size box holding the map, a close icon button and a FAQ
                // button.
                val model = first as OrderInfoDomainModel
                val onClose = second as Action
                val onFaq = third as Action
                val panelState = fourth as PanelState
                val paddingState = fifth as StateValue
                val flags = extra as Int
                val changed = (flags and 0x11) != 16
                val composer = host as ComposerImpl
                if (composer.shouldExecute(flags and 1, changed)) {
                    val fullSize = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    // The box stacks its children. The close button has no alignment of its own
                    // and so follows boxAlignment, while the FAQ button is placed at
                    // cornerAlignment.
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.boxAlignment, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, fullSize)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeUtils.update(boxPolicy, composer, NodeSetters.setMeasurePolicy)
                    RuntimeUtils.update(localMap, composer, NodeSetters.setLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeUtils.update(materialized, composer, NodeSetters.setModifier)
                    // The derived state is created once, with no keys, from the panelState seen on
                    // first composition. A different panelState instance passed later does not
                    // replace it.
                    var expandedState = composer.rememberedValue()
                    if (expandedState === empty) {
                        expandedState = RuntimeUtils.derivedState(com.stripe.android.paymentsheet.navigation.b_2(panelState, 21))
                        composer.updateRememberedValue(expandedState)
                    }
                    val expanded = expandedState as StateValue
                    val store = model.store
                    val chain = store.chain
                    val iconAndName: ValuePair
                    // One specific chain value gets its dedicated icon and a fixed display name.
                    // Every other chain gets the partner icon and is labelled with its own chain
                    // string; for example, a chain "abc" yields the partner icon and the name
                    // "abc".
                    if (chain.equals("duanereade")) {
                        val icon: Int = R.drawable.ic_pickup_duanereade_available_24dp
                        iconAndName = ValuePair(icon, "Corner Pharmacy")
                    } else {
                        val icon: Int = R.drawable.ic_pickup_store_available_partner_24dp
                        iconAndName = ValuePair(icon, chain)
                    }
                    // The pair stores the icon resource as a Number, so it is converted back to
                    // Int before use as a resource id.
                    val markerIconRes = (iconAndName.first as Number).toInt()
                    val storeName = iconAndName.second as String
                    val coordinates = store.coordinates
                    // The store's coordinates become one LatLng, used both by the camera
                    // initializer and by the marker.
                    val position = LatLng(coordinates.latitude, coordinates.longitude)
                    val cameraInit = CameraLambda(position, 2)
                    // An empty input array means no key can reset the camera state. Its first
                    // value comes from the initializer wrapping a CameraLambda built on position,
                    // and CameraState.saver is supplied for saving it.
                    val inputs = arrayOf<Any?>()
                    val initializer = InitLambda(cameraInit, 4)
                    val cameraState = Saveables.remember(inputs, CameraState.saver, initializer, composer, 0) as CameraState
                    // The Android Context from composition locals is needed to create the marker
                    // icon and to load the map style.
                    val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
                    // The marker icon is keyed only on markerIconRes. If storeName changes while
                    // the icon resource stays the same, the old marker is kept.
                    val iconChanged = composer.changedInt(markerIconRes)
                    var markerIcon = composer.rememberedValue()
                    if (iconChanged || markerIcon === empty) {
                        markerIcon = MarkerFactory.create(context, storeName, markerIconRes)
                        composer.updateRememberedValue(markerIcon)
                    }
                    val marker = markerIcon as MarkerIcon
                    var mapStyle = composer.rememberedValue()
                    if (mapStyle === empty) {
                        // The map style is loaded once per slot. The !! below throws
                        // NullPointerException if load produced null.
                        mapStyle = MapStyle.load(context)
                        composer.updateRememberedValue(mapStyle)
                    }
                    val style = (mapStyle as MapStyle?)!!
                    var settingsState = composer.rememberedValue()
                    if (settingsState === empty) {
                        // The settings state is created once from the style loaded above, with 479
                        // passed through as given.
                        settingsState = RuntimeUtils.mutableState(MapSettings(style, 479))
                        composer.updateRememberedValue(settingsState)
                    }
                    val settings: StateValue = settingsState as MutableValue
                    // Called on every composition with the current expanded flag and primary
                    // padding, so camera updates follow the panel state and insets.
                    StoreMapParts.updateCamera(cameraState, expanded.value as Boolean, (paddingState.value as InsetValues).primaryPadding(), composer, 0)
                    // The map fills the box and uses the remembered camera, current settings and
                    // padding. It draws the marker through a composable lambda, keyed -171684301,
                    // that captures position and marker.
                    StoreGoogleMap.show(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f), cameraState, null, settings.value as MapSettings,
                            null, null, paddingState.value as InsetValues, null,
                            Lambdas.composable(-171684301, MarkerContentLambda(position, marker, 1), composer), composer, 6, 229338)
                    // The same 16 is used as the button padding and as the second argument to
                    // withShadow.
                    val edgePadding = 16f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(modifier, edgePadding)
                    val round = Shapes.round
                    // The close button applies the round shape both to the shadow and to the
                    // buttonSurface background, and calls onClose on click.
                    Widgets.iconButton(onClose, androidx.compose.foundation.a_2.b(UiExtras.withShadow(paddedModifier, edgePadding, round, 28), ColorConstants.buttonSurface, round), false,
                            null, StoreMapParts.closeIcon, composer, 196608, 28)
                    val faqModifier = boxScope.b(androidx.compose.foundation.layout.a_2.l(modifier, edgePadding), Alignments.cornerAlignment)
                    val inset = 2f
                    // The FAQ button content gets 2 on every side instead of the default button
                    // padding.
                    val faqPadding = PaddingSpec(inset, inset, inset, inset)
                    val defaultPadding = ButtonStyles.contentPadding
                    // The FAQ button uses the brand container and content colors and the loaded
                    // faq string, and calls onFaq on click.
                    TextFields.labelButton(onFaq, faqModifier, false, ButtonStyles.colors(BrandColors.buttonContainer, BrandColors.buttonContent, 0L, 0L, composer, 12), faqPadding,
                            StringResources.load(composer, R.string.faq), null, 0L, composer, 196608, 396)
                    // Closes the outer box opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
            4 -> {
                // Screen wrapper: takes the padding as input and forwards it, along with the five
                // captured values, to ScreenContent.show.
                val navigator = first as Navigator
                val screenModel = second as ScreenModel
                val primaryAction = third as Action
                val secondaryAction = fourth as Action
                val tertiaryAction = fifth as Action
                val paddingValues = input as InsetValues
                var flags = extra as Int
                // When the caller left bits 1 and 2 clear, the composer is asked whether
                // paddingValues changed, adding 4 if it did and 2 if not.
                if ((flags and 6) == 0) {
                    flags = flags or if ((host as ComposerImpl).changed(paddingValues)) 4 else 2
                }
                // Worked example: flags 16 becomes 18 when padding is unchanged, and 18 and 0x13 =
                // 18, so changed is false. If padding changed, flags become 20, 20 and 0x13 = 16,
                // which is not 18, so the body runs.
                val changed = (flags and 0x13) != 18
                val skipBit = flags and 1
                val composer = host as ComposerImpl
                if (composer.shouldExecute(skipBit, changed)) {
                    // Shifting by 3 and masking with 0x70 moves the padding bits up for the
                    // callee: 18 gives 144 and 0x70 = 16, and 20 gives 160 and 0x70 = 32.
                    ScreenContent.show(navigator, paddingValues, null, screenModel, primaryAction, secondaryAction, tertiaryAction, composer, (flags shl 3) and 0x70)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
            5 -> {
                // Help banner header: an image box with an overlay, a close button and a FAQ text
                // link, optionally joined to a shared-element transition.
                val sharedScope = first as SharedScope?
                val visibilityScope = second as VisibilityScope?
                val banner = third as HelpBanner
                val onClose = fourth as Action
                val onFaq = fifth as Action
                val flags = extra as Int
                val changed = (flags and 0x11) != 16
                val skipBit = flags and 1
                val composer = host as ComposerImpl
                if (composer.shouldExecute(skipBit, changed)) {
                    val imageModifier = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(modifier,
                            1.0f), 300f)
                    // A shared-element modifier is built only when both scopes are present.
                    // Example: sharedScope present but visibilityScope null opens groups 846873897
                    // and 311160348, and the modifier stays null.
                    val sharedModifier: UiModifier?
                    if (sharedScope == null) {
                        composer.startReplaceGroup(846873896)
                        composer.end(false)
                        sharedModifier = null
                    } else {
                        composer.startReplaceGroup(846873897)
                        if (visibilityScope == null) {
                            composer.startReplaceGroup(311160348)
                            composer.end(false)
                            sharedModifier = null
                        } else {
                            composer.startReplaceGroup(311160349)
                            val key = banner.id
                            // The content state is looked up by banner.id through the scope
                            // implementation, so banners with the same id share the same state.
                            val contentState = (sharedScope as SharedScopeImpl).rememberContentState(key, composer)
                            sharedModifier = SharedScope.sharedElement(sharedScope, modifier, contentState, visibilityScope)
                            composer.end(false)
                        }
                        composer.end(false)
                    }
                    // When there is no shared element, then appends the empty modifier, leaving
                    // imageModifier unchanged.
                    val boxModifier = imageModifier.then(if (sharedModifier == null) modifier else sharedModifier)
                    val boxAlignment = Alignments.boxAlignment
                    val boxPolicy = BoxPolicies.boxMeasurePolicy(boxAlignment, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val factory = NodeSetters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeUtils.update(boxPolicy, composer, NodeSetters.setMeasurePolicy)
                    RuntimeUtils.update(localMap, composer, NodeSetters.setLocalMap)
                    val setKeyHash = NodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    RuntimeUtils.update(materialized, composer, NodeSetters.setModifier)
                    val imageFill = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    val imageUrl = banner.imageUrl
                    val description = banner.description
                    val scrim = ColorValues.fromInt(805306368)
                    val overlay = TintFilter(scrim, 16)
                    // The image fills the box, is scaled with the default content scale, and is
                    // drawn with the overlay filter built just above.
                    RemoteImage.show(imageUrl, description, imageFill, ContentScales.defaultScale, overlay, composer, 1573248, 1720)
                    // The close button takes boxAlignment, while the FAQ text is placed at
                    // cornerAlignment with 16 padding around it.
                    Widgets.iconButton(onClose, boxScope.b(modifier, boxAlignment), false, null, HelpParts.closeIcon, composer, 196608, 28)
                    val faqPadding = androidx.compose.foundation.layout.a_2.l(boxScope.b(modifier, Alignments.cornerAlignment), 16f)
                    // Uses changed rather than changedInstance, so a new ClickLambda is built
                    // whenever onFaq is reported as different.
                    val faqChanged = composer.changed(onFaq)
                    var onFaqClick = composer.rememberedValue()
                    if (faqChanged || onFaqClick === empty) {
                        onFaqClick = ClickLambda(16, onFaq)
                        composer.updateRememberedValue(onFaqClick)
                    }
                    val faqModifier = ClickModifiers.onClick(faqPadding, onFaqClick as Action, composer, 0)
                    val faqLabel = StringResources.load(composer, R.string.faq)
                    val fontWeight = FontWeights.emphasis
                    // FAQ label drawn with emphasis weight and a 16 sp font, and made clickable
                    // through the remembered action.
                    Texts.text(faqLabel, faqModifier, ColorValues.fromLong(4294967295L), 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null,
                            TextAppearance(0L, Units.sp(16), null, null, null, null, 0L, null, null, 0, 0L, 0,
                                    16777213), composer, 196992, 1572864, 65496)
                    // Closes the banner box.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
            else -> {
                // Search sheet: passes the query, the results and two remembered callbacks to
                // SearchSheet.content, without emitting any node itself.
                val storeResults = first as StoreResults
                val scope = second as Scope
                val sheetState = third as SheetState
                val searchModel = fourth as SearchViewModel
                val queryState: StateValue = fifth as MutableValue
                val flags = extra as Int
                val changed = (flags and 0x11) != 16
                val skipBit = flags and 1
                val composer = host as ComposerImpl
                if (composer.shouldExecute(skipBit, changed)) {
                    // The query is read from queryState on every composition and passed to the
                    // sheet as a plain string.
                    val query = queryState.value as String
                    // Non-short-circuit or keeps all three changed checks running on every pass.
                    // The select lambda also captures queryState, which is not one of its keys.
                    val selectChanged = composer.changedInstance(scope) or composer.changed(sheetState) or composer.changedInstance(searchModel)
                    var onSelect = composer.rememberedValue()
                    if (selectChanged || onSelect === empty) {
                        onSelect = SelectLambda(scope, sheetState, searchModel, queryState, 21)
                        composer.updateRememberedValue(onSelect)
                    }
                    val select = onSelect as Function1<Any?, Unit>
                    val dismissChanged = composer.changedInstance(scope) or composer.changed(sheetState) or composer.changedInstance(searchModel)
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === empty) {
                        // The dismiss action is keyed on the same three values as select, but
                        // captures only scope, sheetState and searchModel.
                        onDismiss = DismissLambda(scope, sheetState, searchModel, 26)
                        composer.updateRememberedValue(onDismiss)
                    }
                    SearchSheet.content(null, query, storeResults, select, onDismiss as Action, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return done
            }
        }
    }
}
