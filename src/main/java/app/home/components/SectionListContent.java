/*
 * Draws one entry of a lazy list of CustomizableProductCategory values. For the given item scope
 * and index it fetches the entry, keeps a CategorySelectHandler remembered in the composer until
 * its inputs change, and passes that handler to HomeComponents.renderCategoryItem. Both kinds
 * follow identical steps. They differ only in the key given to X and in the kind, 0 or 1, given to
 * CategorySelectHandler, so the handler's kind is what tells the two lists apart. Arguments arrive
 * as scope, index, composer and changed flags, in that order.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class SectionListContent implements Function4 {
    public final int kind;

    public final List items;

    public final Function2 content;

    public final String title;

    /**
     * Parameter names do not match the fields: homeDataState becomes items, onEvent becomes
     * content and viewModel becomes title. These three are also the inputs the remembered handler
     * depends on.
     */
    public SectionListContent(List homeDataState, Function2 onEvent, String viewModel, int kind) {
        super();
        this.kind = kind;
        this.items = homeDataState;
        this.content = onEvent;
        this.title = viewModel;
    }

    // Lazy list item content; the click handler is remembered until its inputs change
    @Override
    public Object invoke(Object p0, Object p1, Object p2, Object p3) {
        // Any kind other than 0 takes the default branch.
        switch (kind) {
            case 0: {
                i0.b_2 itemScope = (i0.b_2) p0;
                int index = ((Number) p1).intValue();
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                int dirty;
                // Only when the caller left the scope bits (mask 6) clear is the scope compared: 4
                // if it changed, 2 if not, OR-ed with the incoming flags. Otherwise the caller's
                // bits stand.
                if ((changed & 6) == 0) {
                    dirty = (((ComposerImpl) composer).changed(itemScope) ? 4 : 2) | changed;
                } else {
                    dirty = changed;
                }
                // The same is done for the index in the 0x30 bits: 32 if it changed, 16 if not.
                if ((changed & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(index) ? 32 : 16;
                }
                // The body may be skipped only when the masked bits equal 146 (0x92). For example,
                // scope unchanged (2), index unchanged (16) and bit 0x80 set with bit 1 clear
                // gives 146. A changed index sets 32 instead, giving 130, so the body must run.
                boolean notSkippable = (dirty & 0x93) != 146;
                int skipBit = dirty & 1;
                ComposerImpl currentCompositeKeyHash = (ComposerImpl) composer;
                // The body runs when O returns true. Otherwise skipToGroupEnd leaves this item's
                // earlier output in place.
                if (currentCompositeKeyHash.O(skipBit, notSkippable)) {
                    // items.get throws IndexOutOfBoundsException for an index outside the list.
                    // Each element must be a CustomizableProductCategory or the cast fails.
                    CustomizableProductCategory sizeItem = (CustomizableProductCategory) items.get(index);
                    currentCompositeKeyHash.X(-1563299750);
                    // The non-short-circuit | makes changed run for all three inputs, so each one
                    // is recorded with the composer even when an earlier one already differs.
                    boolean invalid = currentCompositeKeyHash.changed(content) | currentCompositeKeyHash.changed(title)
                            | currentCompositeKeyHash.changed(sizeItem);
                    Object state = currentCompositeKeyHash.rememberedValue();
                    // A new handler is built when any input changed or the remembered value is
                    // n1.l_2.a. Otherwise the stored one is reused, so renderCategoryItem keeps
                    // getting the same callback object across recompositions.
                    if (invalid || state == n1.l_2.a) {
                        state = new CategorySelectHandler(content, title, sizeItem, 0);
                        currentCompositeKeyHash.updateRememberedValue(state);
                    }
                    // Passes the handler as a Function1 with fixed flags of 0.
                    HomeComponents.renderCategoryItem(sizeItem, (Function1) state, currentCompositeKeyHash, 0);
                    currentCompositeKeyHash.q(false);
                } else {
                    currentCompositeKeyHash.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // From here on the steps repeat kind 0 exactly.
                i0.b_2 itemScope = (i0.b_2) p0;
                int index = ((Number) p1).intValue();
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                int dirty;
                if ((changed & 6) == 0) {
                    dirty = (((ComposerImpl) composer).changed(itemScope) ? 4 : 2) | changed;
                } else {
                    dirty = changed;
                }
                if ((changed & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(index) ? 32 : 16;
                }
                boolean notSkippable = (dirty & 0x93) != 146;
                int skipBit = dirty & 1;
                ComposerImpl currentCompositeKeyHash2 = (ComposerImpl) composer;
                if (currentCompositeKeyHash2.O(skipBit, notSkippable)) {
                    CustomizableProductCategory sizeItem2 = (CustomizableProductCategory) items.get(index);
                    // Only this key and the handler kind of 1 below differ from the kind 0 branch.
                    currentCompositeKeyHash2.X(-580229640);
                    boolean invalid = currentCompositeKeyHash2.changed(content) | currentCompositeKeyHash2.changed(title)
                            | currentCompositeKeyHash2.changed(sizeItem2);
                    Object homeDataState = currentCompositeKeyHash2.rememberedValue();
                    if (invalid || homeDataState == n1.l_2.a) {
                        // A handler of kind 1 here, against kind 0 in the branch above. The same
                        // three inputs decide when it is rebuilt.
                        homeDataState = new CategorySelectHandler(content, title, sizeItem2, 1);
                        currentCompositeKeyHash2.updateRememberedValue(homeDataState);
                    }
                    HomeComponents.renderCategoryItem(sizeItem2, (Function1) homeDataState, currentCompositeKeyHash2, 0);
                    currentCompositeKeyHash2.q(false);
                } else {
                    currentCompositeKeyHash2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
