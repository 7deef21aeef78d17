/*
 * Renders one item of a lazy list or grid for a Compose-style runtime. The item is looked up by
 * index from a shared list, and the same two callbacks are used for every item. Variant 0 treats
 * the list as order history entries and draws an order details section; any other variant treats
 * it as photos and draws a photo item. Both paths first work out from the changed flags whether
 * the scope or index may have changed, then either run the body inside a replace group or skip to
 * the group end.
 */
package app.orders2;

import app.domain.OrderHistoryItemDomainModel;

import app.photo.PhotoDomainModel;

import common.Unit;

import functions.FourArgFunction;

import nl.GalleryScreenComposablesKt;

import nl.ItemClickHandler;

import grid.ContentScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import lazy.LazyItemScope;

import runtime.Composer;

import runtime.ComposerConstants;

import runtime.ComposerImpl;

import runtime.EmptyComposeSlot;

import app.textlayer.ComposeModifier;

import app.textlayer.ModifierCompanion;

public final class ComposableOptionAction implements FourArgFunction {

    // Selects which item content this instance renders.
    public final int variant;

    /**
     * The element type depends on variant: OrderHistoryItemDomainModel for 0 and PhotoDomainModel
     * otherwise. Each invoke casts get(index) to that type, so the list must match the variant.
     */
    public final List items;
    /**
     * For variant 0 this is passed straight to OrderDetailsSection. Otherwise it is wrapped per
     * photo in a remembered ItemClickHandler.
     */
    public final Function1 onSelect;
    public final Function1 onDismiss;

    public ComposableOptionAction(List items, Function1 onSelect, Function1 onDismiss, int variant) {
        this.variant = variant;
        this.items = items;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        // Only 0 is a distinct case; every other value takes the photo path.
        switch (this.variant) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) scopeArg;
                int index = ((Number) indexArg).intValue();
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                int dirty;
                // Compose change tracking: mark which inputs differ from the previous composition.
                if ((changedFlags & 6) == 0) {
                    // When the caller's flags carry nothing for the scope (bits 2 and 4 both
                    // clear), the composer is asked: 4 means the scope changed and 2 means it did
                    // not.
                    dirty = (((ComposerImpl) composer).changed(lazyItemScope) ? 4 : 2) | changedFlags;
                } else {
                    dirty = changedFlags;
                }
                // The index gets the same treatment in bits 16 and 32; 32 marks a new index.
                if ((changedFlags & 48) == 0) {
                    dirty |= ((ComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                // parametersChanged is false only when the masked bits are exactly 146 = 128+16+2.
                // For example, flags 0 with both inputs unchanged give dirty 2|16 = 18, and 18 &
                // 147 = 18 differs from 146, so parametersChanged is true.
                boolean parametersChanged = (dirty & 147) != 146;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // If the composer says the body need not run, skipToGroupEnd keeps the previously
                // emitted content for this slot.
                if (composerImpl.shouldExecute(dirty & 1, parametersChanged)) {
                    OrderHistoryItemDomainModel item = (OrderHistoryItemDomainModel) this.items.get(index);
                    // A fixed group key keeps this item's slot layout apart from the photo path's
                    // key. Each start must be matched by endReplaceGroup before returning.
                    composerImpl.startReplaceGroup(2135177414);
                    ComposeModifier modifier = LazyItemScope.placementModifier(lazyItemScope, ModifierCompanion.Default, 7);
                    OrdersComposables.OrderDetailsSection(modifier, item, this.onSelect, this.onDismiss, composerImpl, 0);
                    composerImpl.endReplaceGroup(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                ContentScope contentScope = (ContentScope) scopeArg;
                int index = ((Number) indexArg).intValue();
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                int dirty;
                if ((changedFlags & 6) == 0) {
                    dirty = (((ComposerImpl) composer).changed(contentScope) ? 4 : 2) | changedFlags;
                } else {
                    dirty = changedFlags;
                }
                if ((changedFlags & 48) == 0) {
                    dirty |= ((ComposerImpl) composer).changedInt(index) ? 32 : 16;
                }
                boolean parametersChanged = (dirty & 147) != 146;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(dirty & 1, parametersChanged)) {
                    // The photo path reads two remembered slots in a fixed order, select then
                    // dismiss. Reordering them would pair each handler with the other's stored
                    // value on the next composition.
                    PhotoDomainModel photoDomainModel = (PhotoDomainModel) this.items.get(index);
                    composerImpl.startReplaceGroup(-549122381);
                    Function1 selectAction = this.onSelect;
                    // The handler is rebuilt only when the callback or the photo instance differs,
                    // or on first composition when the slot still holds EMPTY_VALUE. Otherwise the
                    // same handler object is reused.
                    boolean selectChanged = composerImpl.changed(selectAction) | composerImpl.changedInstance(photoDomainModel);
                    Object rememberedSelectHandler = composerImpl.rememberedValue();
                    EmptyComposeSlot emptyComposeSlot = ComposerConstants.EMPTY_VALUE;
                    if (selectChanged || rememberedSelectHandler == emptyComposeSlot) {
                        rememberedSelectHandler = new ItemClickHandler(selectAction, photoDomainModel, 0);
                        composerImpl.updateRememberedValue(rememberedSelectHandler);
                    }
                    Function1 selectHandler = (Function1) rememberedSelectHandler;
                    Function1 dismissAction = this.onDismiss;
                    boolean dismissChanged = composerImpl.changed(dismissAction) | composerImpl.changedInstance(photoDomainModel);
                    Object rememberedDismissHandler = composerImpl.rememberedValue();
                    if (dismissChanged || rememberedDismissHandler == emptyComposeSlot) {
                        // This follows the same remember pattern as the select handler, but binds
                        // onDismiss and passes 1 instead of 0 to ItemClickHandler.
                        rememberedDismissHandler = new ItemClickHandler(dismissAction, photoDomainModel, 1);
                        composerImpl.updateRememberedValue(rememberedDismissHandler);
                    }
                    GalleryScreenComposablesKt.showPhotoItem(photoDomainModel, selectHandler, (Function1) rememberedDismissHandler, 0L, composerImpl, 0);
                    composerImpl.endReplaceGroup(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
