/*
 * Renders one store row of a lazy list in Compose. It marks the row selected by comparing its
 * position with a shared MutableIntState and attaches a click action that writes that state and
 * calls onSelect. invoke folds the scope and index checks into the incoming flags and skips the
 * row when the composer allows it. Otherwise it reads the AvailableStoreDomainModel at the index,
 * remembers a SelectAndInvokeAction keyed on the state, position, callback and store, and passes
 * the store, the selection flag and the action to CropCalculator.StoreItem inside a replace group.
 * The two branches differ only in index base and in how a change of position is checked.
 */
package app.checkout.ui2;

import java.util.List;

import app.frame.CropCalculator;
import app.store.model.AvailableStoreDomainModel;
import kotlin.jvm.functions.Function1;

/**
 * kind is fixed by the constructor: the four-argument one picks branch 0 and the
 * three-argument one picks branch 1.
 */
public final class ItemListContent implements kotlin.jvm.functions.Function4 {

    public final int kind;

    /**
     * Must hold AvailableStoreDomainModel values, since invoke casts each element it reads.
     */
    public final List items;

    /**
     * Shared with every SelectAndInvokeAction this class creates. Rows read it to decide
     * isSelected, and a click writes the row's position into it.
     */
    public final androidx.compose.runtime.MutableIntState selectedIndex;

    public final Function1 onSelect;

    public ItemListContent(List list, AvailableStoreDomainModel availableStoreModel, androidx.compose.runtime.MutableIntState selectedIndex, Function1 onSelect) {
        kind = 0;
        items = list;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    public ItemListContent(List list, androidx.compose.runtime.MutableIntState selectedIndex, Function1 onSelect) {
        kind = 1;
        items = list;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object scope, Object indexArg, Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                androidx.compose.foundation.lazy.LazyItemScope lazyItemScope = (androidx.compose.foundation.lazy.LazyItemScope) scope;
                int itemIndex = ((Number) indexArg).intValue();
                int dirty = ((Number) changedArg).intValue();
                // Compose change flags: 4/2 for the scope, 32/16 for the index.
                if ((dirty & 6) == 0) {
                    dirty |= ((androidx.compose.runtime.ComposerImpl) composerArg).changed(lazyItemScope) ? 4 : 2;
                }
                if ((dirty & 48) == 0) {
                    dirty |= ((androidx.compose.runtime.ComposerImpl) composerArg).changed(itemIndex) ? 32 : 16;
                }
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composerArg;
                // Mask 0x93 is 1+2+16+128. Only the pattern 146 (bit 1 clear with bits 2, 16 and
                // 128 set) may skip, and only while the composer is skipping.
                if (!((dirty & 0x93) != 146 || !composerImpl.getSkipping())) {
                    composerImpl.skipToGroupEnd();
                    break;
                } else {
                    AvailableStoreDomainModel availableStoreModel = (AvailableStoreDomainModel) this.items.get(itemIndex);
                    composerImpl.startReplaceGroup(1029033092);
                    // This branch uses 1-based positions. Item 0 counts as selected when getIntValue()
                    // returns 1, and nextIndex is also the value SelectAndInvokeAction later
                    // passes to setIntValue().
                    int nextIndex = itemIndex + 1;
                    androidx.compose.runtime.MutableIntState selectedIndex = this.selectedIndex;
                    boolean isSelected = nextIndex == selectedIndex.getIntValue();
                    // With itemIndex 2, this branch compares against and remembers 3. The |
                    // operator is used so every changed and changedInstance call runs, even after
                    // one returns true.
                    boolean changed = composerImpl.changed(selectedIndex) | composerImpl.changed(nextIndex);
                    Function1 onSelect = this.onSelect;
                    changed = changed | composerImpl.changed(onSelect) | composerImpl.changedInstance(availableStoreModel);
                    // The action is rebuilt when any key changed or nothing is remembered yet, so
                    // a click does not act on an older state, position, callback or store.
                    Object lambdaOrInvokable = composerImpl.rememberedValue();
                    if (changed || lambdaOrInvokable == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        lambdaOrInvokable = new SelectAndInvokeAction(selectedIndex, nextIndex, onSelect, availableStoreModel, 0);
                        composerImpl.updateRememberedValue(lambdaOrInvokable);
                    }
                    // isSelected is recomputed from getIntValue on each pass, even when the
                    // remembered action is reused, so the highlight follows changes to the state's
                    // value.
                    CropCalculator.StoreItem(null, availableStoreModel, isSelected, false, (kotlin.jvm.functions.Function0) lambdaOrInvokable, composerImpl, 0, 9);
                    composerImpl.endReplaceGroup();
                    break;
                }
            default:
                androidx.compose.foundation.lazy.LazyItemScope lazyItemScope2 = (androidx.compose.foundation.lazy.LazyItemScope) scope;
                int itemIndex2 = ((Number) indexArg).intValue();
                int dirty2 = ((Number) changedArg).intValue();
                if ((dirty2 & 6) == 0) {
                    dirty2 |= ((androidx.compose.runtime.ComposerImpl) composerArg).changed(lazyItemScope2) ? 4 : 2;
                }
                if ((dirty2 & 48) == 0) {
                    dirty2 |= ((androidx.compose.runtime.ComposerImpl) composerArg).changed(itemIndex2) ? 32 : 16;
                }
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composerArg;
                if (!((dirty2 & 0x93) != 146 || !composerImpl2.getSkipping())) {
                    composerImpl2.skipToGroupEnd();
                    break;
                } else {
                    AvailableStoreDomainModel availableStoreModel2 = (AvailableStoreDomainModel) this.items.get(itemIndex2);
                    composerImpl2.startReplaceGroup(-158360608);
                    androidx.compose.runtime.MutableIntState selectedIndex2 = this.selectedIndex;
                    // This branch is 0-based. Item 0 is selected when getIntValue() returns 0, and itemIndex
                    // itself goes to SelectAndInvokeAction.
                    boolean isSelected2 = itemIndex2 == selectedIndex2.getIntValue();
                    // The index is compared again only when bit 64 is set. With flag 16 alone, 16
                    // ^ 0x30 is 32, not above 32, and the index counts as unchanged. With flag 32,
                    // (dirty2 & 0x30) == 32 marks it changed without a call. With 64|16, 0x50 ^
                    // 0x30 is 96, and changed(itemIndex2) decides.
                    boolean changed2 = composerImpl2.changed(selectedIndex2)
                            | ((((dirty2 & 0x70) ^ 0x30) > 32 && composerImpl2.changed(itemIndex2)) || (dirty2 & 0x30) == 32);
                    Function1 onSelect2 = this.onSelect;
                    changed2 = changed2 | composerImpl2.changed(onSelect2) | composerImpl2.changedInstance(availableStoreModel2);
                    Object lambdaOrInvokable2 = composerImpl2.rememberedValue();
                    if (changed2 || lambdaOrInvokable2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        lambdaOrInvokable2 = new SelectAndInvokeAction(selectedIndex2, itemIndex2, onSelect2, availableStoreModel2, 1);
                        composerImpl2.updateRememberedValue(lambdaOrInvokable2);
                    }
                    CropCalculator.StoreItem(null, availableStoreModel2, isSelected2, false, (kotlin.jvm.functions.Function0) lambdaOrInvokable2, composerImpl2, 0, 9);
                    composerImpl2.endReplaceGroup();
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
