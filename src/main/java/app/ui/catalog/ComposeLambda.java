/*
 * Packs the arguments of one of four composable calls into a single two-argument function object,
 * chosen by kind. Each constructor stores its values in the shared first, second, callback and
 * flag fields and fixes kind. invoke then casts p1 to the Composer and dispatches: 0 draws a
 * product format item, 1 the gallery top bar, 2 a full scaffolded screen, and any other kind a
 * font item. Branches 0, 1 and default require p2 to be a non-null Integer but pass fixed change
 * flags on. Branch 2 reads p2 to decide whether to compose or skip.
 */
package app.ui.catalog;

import adjust.AdjustmentRange;

import base.FunctionBase;
import base.UnitValue;

import app.core.DispatchLambda;

import app.designer.AspectRatioOption;

import app.catalog.domain.ProductPageProductsWithFormatDomainModel;

import app.fonts.FontContentUiState;
import app.fonts.FontSelectorKt;

import functions.ActionCallback;
import functions.ComposableFunction2;

import nl.GalleryScreenComposablesKt;

import insets.ContentInsets;
import insets.InsetsHolder;
import insets.InsetsLookup;
import insets.InsetsModifiers;

import items.ItemList;

import kotlin.jvm.functions.Function1;

import app.compose.ComposeHelpers;

import material.ScaffoldKt;

import modifier.ComposeModifier;
import modifier.ModifierCompanion;

import compose.padding.PaddedContentLambda;
import padding.SnackBarLambda;

import runtime.Composer;
import runtime.ComposerConstants;
import runtime.ComposerImpl;
import runtime.ComposerKt;
import runtime.LocalKey;
import runtime.MarkerState;

import app.theme.ColorScheme;
import app.theme.ColorTokens;
import theme.StateInitializer;

import java.util.WeakHashMap;

public final class ComposeLambda implements ComposableFunction2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final FunctionBase callback;
    public final boolean flag;

    /**
     * Kind is fixed to 0 whatever the last argument; products go to first, the selected aspect
     * ratio to second and groupBySize to flag.
     */
    public ComposeLambda(ProductPageProductsWithFormatDomainModel products, AspectRatioOption selected, boolean groupBySize, Function1 callback, int kind) {
        this.kind = 0;
        this.first = products;
        this.second = selected;
        this.flag = groupBySize;
        this.callback = callback;
    }

    /**
     * Fixes kind 1: the title and back action fill first and second, the search action is the
     * callback and searchMode the flag.
     */
    public ComposeLambda(String title, ActionCallback onBack, ActionCallback onSearch, boolean searchMode, int kind) {
        this.kind = 1;
        this.first = title;
        this.second = onBack;
        this.callback = onSearch;
        this.flag = searchMode;
    }

    /**
     * Fixes kind 3, which invoke reaches through its default branch; the modifier is kept in
     * second.
     */
    public ComposeLambda(FontContentUiState font, boolean selected, Function1 callback, ComposeModifier modifier, int kind) {
        this.kind = 3;
        this.first = font;
        this.flag = selected;
        this.callback = callback;
        this.second = modifier;
    }

    /**
     * Takes no kind argument and fixes kind 2; the range lands in second, where branch 2 casts it
     * back for the snack bar lambda.
     */
    public ComposeLambda(ItemList items, Function1 callback, AdjustmentRange range, boolean showDraftBadge) {
        this.kind = 2;
        this.first = items;
        this.callback = callback;
        this.second = range;
        this.flag = showDraftBadge;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        UnitValue unit = UnitValue.INSTANCE;
        Object first = this.first;
        Object second = this.second;
        FunctionBase callback = this.callback;
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int $changed = ComposerKt.updateChangedFlags(7);
                CatalogComposables.ProductFormatItem((ProductPageProductsWithFormatDomainModel) first, (AspectRatioOption) second, this.flag, (Function1) callback, composer, $changed);
                return unit;
            }
            case 1: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int $changed = ComposerKt.updateChangedFlags(1);
                GalleryScreenComposablesKt.showTopBar((String) first, (ActionCallback) second, (ActionCallback) callback, this.flag, composer, $changed);
                return unit;
            }
            case 2: {
                Composer composer = (Composer) p1;
                int $changed = (Integer) p2;
                // Composing is skipped only when the low two bits of $changed are exactly 2, e.g.
                // 6 & 3 = 2 gives shouldCompose false; i keeps bit 0 for shouldExecute.
                boolean shouldCompose = ($changed & 3) != 2;
                int i = 1 & $changed;
                ComposerImpl $composer = (ComposerImpl) composer;
                if ($composer.shouldExecute(i, shouldCompose)) {
                    // The state is created once, on the first pass when the slot is EMPTY, and
                    // reused on recompositions, so both content lambdas below share the same
                    // MarkerState.
                    Object it$iv = $composer.rememberedValue();
                    if (it$iv == ComposerConstants.EMPTY) {
                        it$iv = ComposerKt.createState(new StateInitializer(7));
                        $composer.updateRememberedValue(it$iv);
                    }
                    MarkerState stateMarker = (MarkerState) it$iv;
                    ComposeModifier fillModifier = androidx.compose.foundation.layout.d_2.c(ModifierCompanion.INSTANCE, 1.0f);
                    // Reads the insets holder's view map; the value itself is not used.
                    WeakHashMap insetsByView = InsetsHolder.byView;
                    // Safe insets from the current lookup are applied first, then system padding,
                    // on top of fillModifier.
                    ComposeModifier modifier$iv = InsetsModifiers.withSystemPadding(InsetsModifiers.withInsetsPadding(fillModifier, InsetsLookup.current($composer).safeInsets));
                    LocalKey colorsKey = ColorTokens.colorsKey;
                    // Both colors come from the same ColorScheme read through colorsKey and feed
                    // the Scaffold's background and foreground arguments.
                    long j$iv = ((ColorScheme) $composer.consume(colorsKey)).background;
                    long j$iv$iv = ((ColorScheme) $composer.consume(colorsKey)).foreground;
                    ContentInsets defaultScaffoldState = new ContentInsets();
                    // The three lambdas are cached under fixed keys so recomposition reuses them;
                    // DispatchLambda and PaddedContentLambda get the same items, callback and
                    // state, while SnackBarLambda gets only the range.
                    ScaffoldKt.Scaffold(modifier$iv, ComposeHelpers.rememberCachedLambda(-2121768243, new DispatchLambda((ItemList) first, (Function1) callback, stateMarker, 22), $composer), null, ComposeHelpers.rememberCachedLambda(-1218847665, new SnackBarLambda((AdjustmentRange) second, 0), $composer), null, 0, j$iv, j$iv$iv, defaultScaffoldState, ComposeHelpers.rememberCachedLambda(-1031760936, new PaddedContentLambda((ItemList) first, this.flag, (Function1) callback, stateMarker), $composer), $composer, 805309488, 52);
                } else {
                    $composer.skipToGroupEnd();
                }
                return unit;
            }
            // Serves kind 3, set by the font constructor, and any other value.
            default: {
                Composer composer = (Composer) p1;
                ((Integer) p2).getClass();
                int $changed = ComposerKt.updateChangedFlags(1);
                FontSelectorKt.fontItem((FontContentUiState) first, this.flag, (Function1) callback, (ComposeModifier) second, composer, $changed);
                return unit;
            }
        }
    }
}
