/*
 * Turns one three-argument function object into thirty different bodies: the index fixed at
 * construction selects one of the numbered cases 0 to 28 in invoke, and any other value falls to
 * the else branch. Most bodies read the second argument as a ComposerImpl and the third as an Int
 * of flags, ask shouldExecute whether to run, and then emit text, icons, dividers, spacers,
 * shimmer boxes or nested row and column nodes through that composer, returning Unit; when told
 * not to run they call skipToGroupEnd instead. Cases 8, 9, 10 and 21 instead cast the arguments to
 * domain types and return whatever the delegated call returns. Each layout node opened with
 * startReusableNode is closed by a matching end call later in the same pass, and cases 3, 4 and 16
 * cache a callback in the composer's remembered slot on first run and reuse it afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.listeners

import android.graphics.RectF
import androidx.compose.foundation.layout.LayoutWeightElement
import app.border.BorderModifiers
import app.crop.CropImageViewInfo
import app.crop.CropSource
import app.cropmath.CropMath
import app.drawing.DrawUtils
import app.factories.ComposeFactories
import app.feedback.SectionContent
import app.font.FontWeights
import app.fonts.FontFamilies
import app.graphics.Colors
import app.icons.IconVectors
import app.keyhash.CompositeKeyHashes
import app.labels.NumberLabel
import app.lambdas.NoArgLambda
import app.lambdas.SingleArgLambda
import app.layout.Arrangements
import app.layout.Boxes
import app.layout.ColumnPolicies
import app.layout.RowPolicies
import app.layout.Spacers
import app.legacytheme.LegacyTheme
import app.material.Dividers
import app.material.IconViews
import app.material.Texts
import app.modifier.Alignments
import app.modifier.ComposedModifiers
import app.modifier.ModifierCompanion
import app.node.NodeOps
import app.preconditions.Preconditions
import app.resources.StringResources
import app.shape.CornerShapes
import app.skeleton.Skeletons
import app.text.TextStyleConfig
import app.theme.AppColors
import app.theme.AppShapes
import app.theme.AppSpacing
import app.theme.AppTypography
import app.theme.ColorTheme
import app.theme.ShapeTheme
import app.theme.SpacingTheme
import app.theme.TypographyTheme
import app.ui.ComposerDefaults
import app.ui.ComposerImpl
import app.ui.NodeUpdater
import com.quarera.pelredor.R
import com.stripe.android.cards.DefaultCardAccountRangeRepository
import com.stripe.android.ui.core.elements.CvcController
import com.stripe.android.ui.core.elements.DefaultCardNumberController
import com.stripe.android.uicore.elements.TextFieldState

/**
 * Three-argument lambda shared by several call sites; [index] selects which body runs.
 */
class ComposeContentLambda(@JvmField val index: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Emits the FAQ string using the label style and the primaryText color, both read from the
     * theme locals, when shouldExecute allows it, and otherwise skips the group; returns Unit in
     * both cases. Invoke reaches it for index 25. The scope argument is not read, and the body is
     * identical to faqLinkLabel.
     */
    private fun faqButtonLabel(scope: Any?, component2: Any?, component3: Any?): Any {
        // Throws ClassCastException if the caller passes anything other than a ComposerImpl as the
        // second argument.
        val composer = component2 as ComposerImpl
        // Throws if the third argument is null or is not an Int.
        val flags = component3 as Int
        // Only bits 0x01 and 0x10 are compared. Flags 16 gives 16 and 0x11 = 16, so changed is
        // false; flags 17 gives 17 and flags 0 gives 0, so in both of those cases changed is true.
        val changed = (flags and 0x11) != 16
        // The lowest bit is handed to shouldExecute separately from the changed result; for
        // example, flags 17 yields executeFlag 1.
        val executeFlag = flags and 1
        // The body runs only when shouldExecute returns true for this pair of values.
        if (composer.shouldExecute(executeFlag, changed)) {
            val label = StringResources.get(composer, R.string.faq)
            val style = (composer.consume(TypographyTheme.localTypography) as AppTypography).label
            Texts.text(label, null, (composer.consume(ColorTheme.localColors) as AppColors).primaryText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, style, composer, 0, 0, 65530)
        } else {
            // Nothing is emitted on this path; the composer is moved past the group instead.
            composer.skipToGroupEnd()
        }
        // The Function3 contract requires an Any result, so Unit is returned on both paths.
        return Unit
    }

    /**
     * Same body and flag gate as faqButtonLabel: the FAQ string in the label style with the
     * primaryText color. Invoke reaches it for index 27. The scope argument is not read.
     */
    private fun faqLinkLabel(scope: Any?, component2: Any?, component3: Any?): Any {
        val composer = component2 as ComposerImpl
        val flags = component3 as Int
        // Same arithmetic as in faqButtonLabel: changed is false only when bits 0x01 and 0x10
        // together equal exactly 16.
        val changed = (flags and 0x11) != 16
        val executeFlag = flags and 1
        if (composer.shouldExecute(executeFlag, changed)) {
            val label = StringResources.get(composer, R.string.faq)
            val style = (composer.consume(TypographyTheme.localTypography) as AppTypography).label
            Texts.text(label, null, (composer.consume(ColorTheme.localColors) as AppColors).primaryText, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, style, composer, 0, 0, 65530)
        } else {
            // Skip path; no text is emitted.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Builds one column node that holds two texts: the categories title in the headline style with
     * a semiBold weight, then the subtitle in the secondaryText color. Children sit apart by the
     * theme's medium spacing and are aligned to start. Invoke reaches it for index 28, and scope
     * is not read.
     */
    private fun feedbackCategoriesHeader(scope: Any?, component2: Any?, component3: Any?): Any {
        val composer = component2 as ComposerImpl
        val flags = component3 as Int
        val changed = (flags and 0x11) != 16
        val executeFlag = flags and 1
        if (composer.shouldExecute(executeFlag, changed)) {
            // This modifier is passed through materialize below and becomes the column node's
            // modifier.
            val fullWidth = androidx.compose.foundation.layout.d_2.d(ModifierCompanion.instance, 1.0f)
            // The measure policy takes its gap from the spacing theme local, so a change to
            // AppSpacing.medium changes the distance between title and subtitle.
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(
                Arrangements.spaced((composer.consume(SpacingTheme.localSpacing) as AppSpacing).medium), Alignments.start, composer, 0)
            // The key hash is captured before the node starts, so it describes this position in
            // the composition.
            val keyHash = composer.compoundKeyHash.hashCode()
            val localMap = composer.currentCompositionLocalMap()
            // Materializing happens before startReusableNode, so any composed parts of the
            // modifier are resolved at the parent's level.
            val materialized = ComposedModifiers.materialize(composer, fullWidth)
            val factory = NodeOps.constructor
            // Opens the node. It must be closed by the end(true) call at the bottom of this
            // branch, otherwise every group that follows would be nested incorrectly.
            composer.startReusableNode()
            // On the first pass the composer is inserting and builds a new node from
            // NodeOps.constructor; on later passes the existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy and the local map are applied to the node before its children are
            // emitted.
            NodeUpdater.set(columnPolicy, composer, NodeOps.setMeasurePolicy)
            NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
            val setKeyHash = NodeOps.setKeyHash
            // The hash is written only on insertion, or when the remembered value differs from the
            // current hash, so a stable position does not rewrite it on every pass.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
            }
            // The modifier is applied last, after the key hash has been handled.
            NodeUpdater.set(materialized, composer, NodeOps.setModifier)
            val title = StringResources.get(composer, R.string.feedback_categories_title)
            val titleStyle = (composer.consume(TypographyTheme.localTypography) as AppTypography).headline
            // Passes no explicit color (0L) and sets the semiBold weight together with the
            // headline style; 196608 and 65502 are passed through to Texts.text unchanged.
            Texts.text(title, null, 0L, 0L, null, FontWeights.semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 196608, 0,
                65502)
            // The subtitle passes null for the style and sets only the secondaryText color, so all
            // other styling comes from what Texts.text does with a null style.
            Texts.text(StringResources.get(composer, R.string.feedback_categories_subtitle), null, (composer.consume(ColorTheme.localColors) as AppColors).secondaryText, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066)
            // Closes the column node opened by startReusableNode above.
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Dispatches on the index captured at construction. Composable cases cast component2 to
     * ComposerImpl and component3 to Int, and a wrong type at either position throws at the cast.
     * Cases 8, 9, 10 and 21 return the delegated call's value; all other cases return Unit. An
     * index outside 0 to 28, including a negative one, takes the else branch.
     */
    override fun invoke(component1: Any?, component2: Any?, component3: Any?): Any? {
        val index = this.index
        // Sentinel that is compared by identity (===) with rememberedValue() in cases 3, 4 and 16
        // to detect that nothing has been stored yet.
        val empty = ComposerDefaults.empty
        // Used only by case 22, where it is OR-ed into the flags when composer.changed reports no
        // change.
        val unchanged = 2
        // Shared base modifier from which every case builds its size, padding and shape chains.
        val modifier = ModifierCompanion.instance
        // Read only by the else branch, where it is the value of changed whenever the flag test
        // fails.
        val fallback = false
        return when (index) {
            // Unlike the other composable cases, this one never consults flags or shouldExecute,
            // so every invocation emits the pill: an edit icon, a 2f spacer and the edit label in
            // one centered row. component3 is not read.
            0 -> {
                val composer = component2 as ComposerImpl
                val verticalAlignment = Alignments.centerVertically
                val arrangement = Arrangements.center
                // The size chain applies d_2.q with 120f first and then d_2.e with 30f to the base
                // modifier.
                val size = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.q(modifier, 120f),
                    30f)
                // The fill color comes from a literal ARGB long; the border color below comes from
                // a different literal.
                val background = Colors.fromArgb(4294506744L)
                // One radius value feeds the background shape, the border shape and the clip
                // shape, so all three corners stay in step when it changes.
                val radius = 32f
                // The chain is built inside out: background on the sized modifier, then a 1f
                // border, then the clip, and finally a_2.n with 0f, 0.0f and 2.
                val container = androidx.compose.foundation.layout.a_2.n(DrawUtils.clip(BorderModifiers.border(androidx.compose.foundation.a_2.b(size,
                    background, CornerShapes.rounded(radius)), 1f, Colors.fromArgb(4293521138L), CornerShapes.rounded(radius)), CornerShapes.rounded(radius)), 0f, 0.0f, 2)
                // Centered horizontal arrangement with vertical centering; the 54 argument is
                // passed through to rowMeasurePolicy as is.
                val rowPolicy = RowPolicies.rowMeasurePolicy(arrangement, verticalAlignment, composer, 54)
                val keyHash = composer.compoundKeyHash.hashCode()
                val localMap = composer.currentCompositionLocalMap()
                val materialized = ComposedModifiers.materialize(composer, container)
                val factory = NodeOps.constructor
                // Opens the row node; the end(true) at the bottom of this case closes it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                NodeUpdater.set(rowPolicy, composer, NodeOps.setMeasurePolicy)
                NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
                val setKeyHash = NodeOps.setKeyHash
                // As elsewhere, the hash is rewritten only on insertion or when the stored value
                // no longer matches.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                }
                NodeUpdater.set(materialized, composer, NodeOps.setModifier)
                val iconSize = androidx.compose.foundation.layout.d_2.m(modifier, 14f)
                // The gap is used twice, in the icon modifier and as the spacer's width, so the
                // space between icon and label depends on both.
                val gap = 2f
                val iconModifier = androidx.compose.foundation.layout.a_2.l(iconSize, gap)
                // The icon tint uses the same ARGB literal as the label color below, so icon and
                // text share one color.
                IconViews.icon(DrawUtils.painter(R.drawable.ic_edit_photo_24dp, composer, 0), null, iconModifier, Colors.fromArgb(4281287766L), composer, 3504,
                    0)
                Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.q(modifier, gap))
                val label = StringResources.get(composer, R.string.asset_image_edit)
                val fontSize = ComposeFactories.sp(14)
                // Both the font family (the inter font) and the 14 sp size are set explicitly here
                // rather than taken from the typography theme.
                val fontFamily = FontFamilies.of(ComposeFactories.font(R.font.inter, null, 0, 14))
                val weight = FontWeights.semiBold
                val color = Colors.fromArgb(4281287766L)
                // All styling for this text comes from the TextStyleConfig built inline, which
                // carries the color, size, weight and font family chosen above.
                Texts.text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    TextStyleConfig(color, fontSize, weight, null, fontFamily, null, 0L, null, null, 3, 0L, 0, 16744408), composer, 0, 0, 65534)
                // Closes the row node opened above; it must run after both the icon and the text
                // have been emitted.
                composer.end(true)
                Unit
            }
            // Row holding the card icon and the payment-method form title; the title carries a
            // weight element so it takes the width left over after the icon.
            1 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val spacing = 16f
                    // The modifier starts from fullWidth and passes spacing and 12f to a_2.p
                    // together with the mask 5.
                    val padded = androidx.compose.foundation.layout.a_2.p(fullWidth, 0.0f, spacing, 0.0f, 12f, 5)
                    // Children are spaced 8f apart and centered vertically.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaced(8f), Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, padded)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(rowPolicy, composer, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(materialized, composer, NodeOps.setModifier)
                    // The icon size reuses the same 16f spacing value that the padding above uses.
                    val iconModifier = androidx.compose.foundation.layout.d_2.m(modifier, spacing)
                    com.google.android.gms.internal.measurement.a4_2.i(IconVectors.cardIcon(), IconVectors.cardIcon().name, iconModifier, null, composer, 384, 120)
                    // Checks the weight before the weight element is built; with the constant 1.0f
                    // the condition is false, so construction goes ahead.
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // LayoutWeightElement(1.0f, true) is the element that Compose's weight(1f,
                    // fill = true) produces; it is passed to Texts.text as that text's modifier.
                    val element = LayoutWeightElement(1.0f, true)
                    // The style sets a 16 sp size and the inter font family; the other fields are
                    // left at zero or null.
                    Texts.text(StringResources.get(composer, R.string.checkout_payment_method_form_title), element, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        TextStyleConfig(0L, ComposeFactories.sp(16), null, null, FontFamilies.of(ComposeFactories.font(R.font.inter, null, 0, 14)), null,
                            0L, null, null, 0, 0L, 0, 16777181), composer, 0, 1572864, 65532)
                    // Closes the row node opened in this case.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Emits a single divider whose modifier comes from a_2.p with 28f and 24f and the mask
            // 5.
            2 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    Dividers.divider(androidx.compose.foundation.layout.a_2.p(ModifierCompanion.instance, 0.0f, 28f, 0.0f, 24f, 5), 0.0f, 0L, composer, 6,
                        6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Shows a skeleton action button. Its click callback is created once and then kept in
            // the composer's remembered slot.
            3 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // Reads the value stored at this slot position, or the empty sentinel if
                    // nothing has been stored yet.
                    var callback = composer.rememberedValue()
                    if (callback === empty) {
                        // Created only when the slot is empty, so later passes receive the
                        // identical NoArgLambda(23) instance rather than a fresh one.
                        callback = NoArgLambda(23)
                        // Stores the new callback in the slot so that the identity check above
                        // finds it on the next pass.
                        composer.updateRememberedValue(callback)
                    }
                    // The unchecked cast relies on the slot holding the lambda stored above.
                    Skeletons.actionButton(null, callback as () -> Unit, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Same body as case 3: the same remembered NoArgLambda(23) pattern feeding
            // Skeletons.actionButton.
            4 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    var callback = composer.rememberedValue()
                    if (callback === empty) {
                        callback = NoArgLambda(23)
                        composer.updateRememberedValue(callback)
                    }
                    Skeletons.actionButton(null, callback as () -> Unit, composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // One shimmer box; its modifier applies d_2.d with 0.7f and then d_2.e with 24f to the
            // base modifier.
            5 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    Boxes.box(Skeletons.shimmer(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(modifier,
                        0.7f), 24f)), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // One shimmer box; its modifier applies d_2.d with 1.0f and then d_2.e with 48f.
            6 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    Boxes.box(Skeletons.shimmer(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), 48f)), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Same body as case 5, with the same 0.7f and 24f values.
            7 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    Boxes.box(Skeletons.shimmer(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(modifier,
                        0.7f), 24f)), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Non-composable case: all three arguments are cast to Boolean and the call's result
            // is returned directly. A null or non-Boolean argument throws at the cast.
            8 -> DefaultCardAccountRangeRepository.a(component1 as Boolean, component2 as Boolean, component3 as Boolean)
            // Requires a TextFieldState followed by two Booleans and returns the result of
            // CvcController.f.
            9 -> CvcController.f(component1 as TextFieldState, component2 as Boolean, component3 as Boolean)
            // Same argument shape as case 9, delegated to DefaultCardNumberController.g.
            10 -> DefaultCardNumberController.g(component1 as TextFieldState, component2 as Boolean, component3 as Boolean)
            // Spacer of the theme's large size, then a 32f by 0.5f shimmer box with the medium
            // shape, then a spacer of the medium size.
            11 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    // The same spacing local is read twice, once for each spacer.
                    val spacingLocal = SpacingTheme.localSpacing
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.e(modifier, (composer.consume(spacingLocal) as AppSpacing).large))
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier,
                        32f), 0.5f), (composer.consume(ShapeTheme.localShapes) as AppShapes).medium), composer, 0)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.e(modifier, (composer.consume(spacingLocal) as AppSpacing).medium))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Same layout as case 11, except the box uses 0.4f where case 11 uses 0.5f.
            12 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    val spacingLocal = SpacingTheme.localSpacing
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.e(modifier, (composer.consume(spacingLocal) as AppSpacing).large))
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier,
                        32f), 0.4f), (composer.consume(ShapeTheme.localShapes) as AppShapes).medium), composer, 0)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.e(modifier, (composer.consume(spacingLocal) as AppSpacing).medium))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Skeleton made of a column that holds a wide shimmer block and, below it, a row of
            // three circular dots. The column, the row and a replace group around the dot loop are
            // opened in that order and are closed in reverse order at the bottom of this case.
            13 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(flags and 1, changed)) {
                    // The column uses top arrangement and start alignment, and the base modifier
                    // is materialized unchanged.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, modifier)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The node setters are pulled into locals because both the column and the
                    // nested row use them.
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    NodeUpdater.set(columnPolicy, composer, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    NodeUpdater.set(localMap, composer, setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    NodeUpdater.set(materialized, composer, setModifier)
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), 0.85f), (composer.consume(ShapeTheme.localShapes) as AppShapes).medium), composer, 0)
                    val rowWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val spacingLocal = SpacingTheme.localSpacing
                    // The row is placed below the block: it passes the medium spacing to a_2.p
                    // with the mask 13.
                    val rowModifier = androidx.compose.foundation.layout.a_2.p(rowWidth, 0.0f, (composer.consume(spacingLocal) as AppSpacing).medium, 0.0f, 0.0f,
                        13)
                    // Dots are separated horizontally by the small spacing and aligned to the top.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedHorizontally((composer.consume(spacingLocal) as AppSpacing).small), Alignments.top, composer, 0)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocalMap = composer.currentCompositionLocalMap()
                    val rowMaterialized = ComposedModifiers.materialize(composer, rowModifier)
                    // Opens the row as a child of the column; the same factory builds it when
                    // inserting.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(rowPolicy, composer, setMeasurePolicy)
                    NodeUpdater.set(rowLocalMap, composer, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        CompositeKeyHashes.update(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(rowMaterialized, composer, setModifier)
                    // Wraps the dot loop in a replace group with a fixed key; the end(false) below
                    // closes it.
                    composer.startReplaceGroup(-720111751)
                    // The count of 3 is fixed, so the group always holds exactly three 8f circle
                    // boxes.
                    for (dot in 0 until 3) {
                        Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.m(modifier, 8f), CornerShapes.circle), composer, 0)
                    }
                    // Closes the replace group, then the row, then the column; changing this order
                    // would close the wrong groups.
                    composer.end(false)
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // One shimmer box: a_2.n with the large spacing, then 24f, then 0.7f, using the small
            // shape.
            14 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                if (composer.shouldExecute(1 and flags, changed)) {
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.a_2.n(modifier,
                        (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large, 0.0f, 2), 24f), 0.7f), (composer.consume(ShapeTheme.localShapes) as AppShapes).small), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Row of two skeleton cards separated by the large spacing. Each card is a weighted
            // row holding a 36f icon box and a column with two text lines of 0.8f and 0.6f widths.
            // Inside the cards, spacing and shapes come from LegacyTheme rather than from the
            // composition locals used for the outer row.
            15 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val spacingLocal = SpacingTheme.localSpacing
                    // Passes the large spacing from the composition local to a_2.n along with 0.0f
                    // and 2.
                    val padded = androidx.compose.foundation.layout.a_2.n(fullWidth, (composer.consume(spacingLocal) as AppSpacing).large, 0.0f, 2)
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaced((composer.consume(spacingLocal) as AppSpacing).large), Alignments.top, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, padded)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(rowPolicy, composer, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(materialized, composer, NodeOps.setModifier)
                    // The replace group, opened under a fixed key, surrounds both card iterations;
                    // it is closed by the end(false) after the loop.
                    composer.startReplaceGroup(1333014131)
                    // Each iteration opens the card row and its inner column and closes both
                    // before the next one starts, so the two cards end up as siblings inside the
                    // group.
                    for (card in 0 until 2) {
                        if (!(1.0f > 0.0)) {
                            Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                        }
                        // Starts from the weight element, so each card takes an equal share of the
                        // row, then applies the medium legacy shape through shimmerShaped.
                        val weighted = Skeletons.shimmerShaped(LayoutWeightElement(1.0f, true), LegacyTheme.shapes(composer).medium)
                        val vertical = LegacyTheme.spacing(composer).small
                        // Passes the large and small legacy spacings to a_2.m around the weighted
                        // modifier.
                        val cardModifier = androidx.compose.foundation.layout.a_2.m(LegacyTheme.spacing(composer).large, vertical, weighted)
                        val cardAlignment = Alignments.centerVertically
                        // The card's children are separated by the medium legacy spacing and
                        // centered vertically; 48 is passed to rowMeasurePolicy as is.
                        val cardPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaced(LegacyTheme.spacing(composer).medium), cardAlignment, composer, 48)
                        val cardKeyHash = composer.compoundKeyHash.hashCode()
                        val cardLocalMap = composer.currentCompositionLocalMap()
                        val cardMaterialized = ComposedModifiers.materialize(composer, cardModifier)
                        val cardFactory = NodeOps.constructor
                        // Opens the card row node; the second of the two end(true) calls at the
                        // end of the iteration closes it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(cardFactory)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = NodeOps.setMeasurePolicy
                        NodeUpdater.set(cardPolicy, composer, setMeasurePolicy)
                        val setLocalMap = NodeOps.setLocalMap
                        NodeUpdater.set(cardLocalMap, composer, setLocalMap)
                        val setCardKeyHash = NodeOps.setKeyHash
                        if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
                            CompositeKeyHashes.update(cardKeyHash, composer, cardKeyHash, setCardKeyHash)
                        }
                        val setModifier = NodeOps.setModifier
                        NodeUpdater.set(cardMaterialized, composer, setModifier)
                        Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.m(modifier, 36f), LegacyTheme.shapes(composer).medium), composer, 0)
                        // The text-line column's children are separated by the tiny legacy
                        // spacing.
                        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spaced(LegacyTheme.spacing(composer).tiny), Alignments.start, composer, 0)
                        val columnKeyHash = composer.compoundKeyHash.hashCode()
                        val columnLocalMap = composer.currentCompositionLocalMap()
                        val columnMaterialized = ComposedModifiers.materialize(composer, modifier)
                        // Opens the inner column inside the card; the first end(true) below closes
                        // it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(cardFactory)
                        } else {
                            composer.useNode()
                        }
                        NodeUpdater.set(columnPolicy, composer, setMeasurePolicy)
                        NodeUpdater.set(columnLocalMap, composer, setLocalMap)
                        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                            CompositeKeyHashes.update(columnKeyHash, composer, columnKeyHash, setCardKeyHash)
                        }
                        NodeUpdater.set(columnMaterialized, composer, setModifier)
                        // Lines of height 16f at 0.8f and 12f at 0.6f, both with the medium legacy
                        // shape.
                        Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier,
                            16f), 0.8f), LegacyTheme.shapes(composer).medium), composer, 0)
                        Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(modifier,
                            12f), 0.6f), LegacyTheme.shapes(composer).medium), composer, 0)
                        // Closes the inner column first and then the card row, mirroring the order
                        // in which they were opened.
                        composer.end(true)
                        composer.end(true)
                    }
                    // Closes the replace group, then the outer row opened before the loop.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Horizontal list built by ComposeFactories.lazyRow, with medium spacing between items
            // and content padding derived from the large spacing; the item content comes from a
            // remembered SingleArgLambda(4).
            16 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val spacingLocal = SpacingTheme.localSpacing
                    val arrangement = Arrangements.spaced((composer.consume(spacingLocal) as AppSpacing).medium)
                    // Passes the large spacing to a_2.a together with 0.0f and 2 to produce the
                    // padding.
                    val contentPadding = androidx.compose.foundation.layout.a_2.a((composer.consume(spacingLocal) as AppSpacing).large, 0.0f, 2)
                    // Same first-run caching as cases 3 and 4: the lambda is stored once and the
                    // same instance is passed on every later pass.
                    var content = composer.rememberedValue()
                    if (content === empty) {
                        content = SingleArgLambda(4)
                        composer.updateRememberedValue(content)
                    }
                    // The cast to Function1 depends on the slot holding the SingleArgLambda stored
                    // above; the integer arguments are passed through unchanged.
                    ComposeFactories.lazyRow(fullWidth, null, contentPadding, arrangement, null, null, false, null, content as Function1<Any?, Unit>, composer, 805306374, 490)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // One shimmer block: d_2.d with 1.0f, a_2.n with the large spacing, then a height
            // value of 52f, using the large shape.
            17 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = 1 and flags
                if (composer.shouldExecute(executeFlag, changed)) {
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large, 0.0f, 2), 52f), (composer.consume(ShapeTheme.localShapes) as AppShapes).large), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // One shimmer line: a_2.n with the large spacing, then 24f and 0.5f, using the small
            // shape.
            18 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = 1 and flags
                if (composer.shouldExecute(executeFlag, changed)) {
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.a_2.n(modifier,
                        (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large, 0.0f, 2), 24f), 0.5f), (composer.consume(ShapeTheme.localShapes) as AppShapes).small), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Product-details section title drawn with the sectionTitle style, the primaryText
            // color and a semiBold weight.
            19 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    // Passes the large spacing from the composition local to a_2.n.
                    val titleModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large, 0.0f, 2)
                    val title = StringResources.get(composer, R.string.catalog_product_details_product_details)
                    val style = (composer.consume(TypographyTheme.localTypography) as AppTypography).sectionTitle
                    val weight = FontWeights.semiBold
                    Texts.text(title, titleModifier, (composer.consume(ColorTheme.localColors) as AppColors).primaryText, 0L, null, weight, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, style, composer, 196608, 0, 65496)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // A single spacer sized by the large spacing.
            20 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.e(modifier, (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large))
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Non-composable case: casts the three arguments to a CropSource, a CropImageViewInfo
            // and a RectF and returns whatever CropMath.computeCrop returns.
            21 -> {
                val image = component1 as CropSource
                val cropImageViewInfo = component2 as CropImageViewInfo
                val realCropRect = component3 as RectF
                CropMath.computeCrop(image, cropImageViewInfo, realCropRect)
            }
            // Renders an Int as text through NumberLabel. When the caller's flags carry neither
            // bit 2 nor bit 4, the composer's change check on the number decides which of those
            // bits is added.
            22 -> {
                val number = component1 as Int
                var flags = component3 as Int
                // The composer is asked only when (flags and 6) is 0. Example: flags 4 gives 4 and
                // 6 = 4, so the caller's bits are kept and changed(number) is not called.
                if ((flags and 6) == 0) {
                    // Adds 4 if composer.changed reports that the number changed, otherwise adds
                    // 2. Example: flags 16 with an unchanged number becomes 18; with a changed
                    // number it becomes 20.
                    flags = flags or (if ((component2 as ComposerImpl).changed(number)) 4 else unchanged)
                }
                // Three bits are masked here. 18 and 0x13 = 18 gives false, so the body is
                // skipped; 20 and 0x13 = 16 gives true, and flags 2 (2 and 0x13 = 2) also gives
                // true.
                val changed = (flags and 0x13) != 18
                val executeFlag = flags and 1
                val composer = component2 as ComposerImpl
                if (composer.shouldExecute(executeFlag, changed)) {
                    // The number is turned into text with toString, so a negative number shows its
                    // minus sign, for example -5 becomes "-5".
                    val text = number.toString()
                    NumberLabel.instance.render(text, null, null, composer, 3072)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Skeleton row that places a 40f square box and a 48f by 20f box at opposite ends,
            // using space-between arrangement and vertical centering.
            23 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    // Passes the large spacing to a_2.l around the d_2.d with 1.0f modifier.
                    val padded = androidx.compose.foundation.layout.a_2.l(androidx.compose.foundation.layout.d_2.d(modifier,
                        1.0f), (composer.consume(SpacingTheme.localSpacing) as AppSpacing).large)
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, Alignments.centerVertically, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, padded)
                    val factory = NodeOps.constructor
                    // Opens the row node; the end(true) below closes it after both boxes have been
                    // emitted.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(rowPolicy, composer, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(materialized, composer, NodeOps.setModifier)
                    val square = androidx.compose.foundation.layout.d_2.m(modifier, 40f)
                    val shapesLocal = ShapeTheme.localShapes
                    Boxes.box(Skeletons.shimmerShaped(square, (composer.consume(shapesLocal) as AppShapes).small), composer, 0)
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.q(modifier,
                        48f), 20f), (composer.consume(shapesLocal) as AppShapes).small), composer, 0)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Skeleton column holding two shimmer lines, 0.8f by 25f and 0.7f by 20f, each built
            // on a_2.n with the large spacing and using the small shape.
            24 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    val fullWidth = androidx.compose.foundation.layout.d_2.d(modifier, 1.0f)
                    val spacingLocal = SpacingTheme.localSpacing
                    // Lines are separated by the medium spacing and aligned to start.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spaced((composer.consume(spacingLocal) as AppSpacing).medium), Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentCompositionLocalMap()
                    val materialized = ComposedModifiers.materialize(composer, fullWidth)
                    val factory = NodeOps.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(columnPolicy, composer, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(localMap, composer, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    NodeUpdater.set(materialized, composer, NodeOps.setModifier)
                    val firstLine = androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.a_2.n(modifier,
                        (composer.consume(spacingLocal) as AppSpacing).large, 0.0f, 2), 0.8f), 25f)
                    val shapesLocal = ShapeTheme.localShapes
                    Boxes.box(Skeletons.shimmerShaped(firstLine, (composer.consume(shapesLocal) as AppShapes).small), composer, 0)
                    Boxes.box(Skeletons.shimmerShaped(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.a_2.n(modifier,
                        (composer.consume(spacingLocal) as AppSpacing).large, 0.0f, 2), 0.7f), 20f), (composer.consume(shapesLocal) as AppShapes).small), composer, 0)
                    // Closes the column node opened in this case.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Forwarded to the private helper; all three arguments are passed as received.
            25 -> faqButtonLabel(component1, component2, component3)
            // Calls SectionContent.render under the same flag gate as the other cases.
            26 -> {
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                val changed = (flags and 0x11) != 16
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    SectionContent.render(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            27 -> faqLinkLabel(component1, component2, component3)
            // Forwarded to the column builder that emits the feedback categories title and
            // subtitle.
            28 -> feedbackCategoriesHeader(component1, component2, component3)
            else -> {
                // Reached for every index outside 0 to 28. It emits the app-issue category title
                // in the cardTitle style with a semiBold weight.
                val composer = component2 as ComposerImpl
                val flags = component3 as Int
                // Because fallback is false, this gives the same result as the plain flag test
                // used in the other cases.
                val changed = if ((flags and 0x11) != 16) true else fallback
                val executeFlag = flags and 1
                if (composer.shouldExecute(executeFlag, changed)) {
                    val title = StringResources.get(composer, R.string.feedback_categories_app_issue_title)
                    val style = (composer.consume(TypographyTheme.localTypography) as AppTypography).cardTitle
                    Texts.text(title, null, 0L, 0L, null, FontWeights.semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer,
                        196608, 0, 65502)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
