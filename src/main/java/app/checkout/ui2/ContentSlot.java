/*
 * Packs the arguments of one of four composable screens into six shared Object fields, so a single
 * Function2 class can replay any of them later with a Composer. Each constructor fixes the variant
 * and which field each argument lands in. invoke casts the fields back to the types that
 * constructor stored and calls the matching composable. The same field holds different types in
 * different variants, so a change to a constructor's field mapping needs the matching case in
 * invoke changed too.
 */
package app.checkout.ui2;

import java.util.List;

import app.checkout4.CheckoutCustomerInfoViewModel;
import app.contact.ContactDetailsComposables;
import app.home.components.HomeComponents;
import app.items.ItemList;
import app.permissions.PermissionManager;
import app.store.model.AvailableStoreDomainModel;

import checkout.confirm.CheckoutConfirmComposables;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableIntState;

public final class ContentSlot implements kotlin.jvm.functions.Function2 {
    /**
     * Set only by the constructors, to 2, 3, 0 and 1 in the order they appear; any value other
     * than 0, 1 or 2 reaches the ContactDetails branch.
     */
    public final int variant;
    /**
     * The first constructor argument: a Modifier for variants 0 and 3, an ItemList for 1, and a
     * CheckoutCustomerInfoViewModel for 2.
     */
    public final Object $subject;
    /**
     * A Function0 for variants 0, 1 and 2 (onNoneOfTheseClick in variant 0), and a String for
     * variant 3.
     */
    public final Object $action;
    /**
     * A MutableIntState in variant 0, a PermissionManager in 1, a Function0 in 2 and a String in
     * 3.
     */
    public final Object $state;
    /**
     * The initially selected store in variant 0, a Function0 in 1 and 2, and a String in 3.
     */
    public final Object $item;
    /**
     * The available store list in variant 0, a Function0 in 1 and 2, and a String in 3.
     */
    public final Object $extra;
    /**
     * A Function1 in variants 0, 1 and 3, and a Function0 in variant 2.
     */
    public final Object $callback;

    public ContentSlot(CheckoutCustomerInfoViewModel viewModel, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 state, kotlin.jvm.functions.Function0 item, kotlin.jvm.functions.Function0 extra, kotlin.jvm.functions.Function0 callback, int changed) {
        this.variant = 2;
        this.$subject = viewModel;
        this.$action = action;
        this.$state = state;
        this.$item = item;
        this.$extra = extra;
        this.$callback = callback;
    }

    /**
     * Arguments are stored by name rather than by position: the fifth String goes to $action,
     * after state, item and extra.
     */
    public ContentSlot(androidx.compose.ui.Modifier modifier, String state, String item, String extra, String action, Function1 callback, int changed) {
        this.variant = 3;
        this.$subject = modifier;
        this.$state = state;
        this.$item = item;
        this.$extra = extra;
        this.$action = action;
        this.$callback = callback;
    }

    /**
     * onNoneOfTheseClick goes to $action and onStoreClick goes to $callback, and invoke reads them
     * back in that pairing.
     */
    public ContentSlot(androidx.compose.ui.Modifier modifier, MutableIntState state, AvailableStoreDomainModel initialSelectedStore, List availableStores, Function1 onStoreClick, kotlin.jvm.functions.Function0 onNoneOfTheseClick, int changed) {
        this.variant = 0;
        this.$subject = modifier;
        this.$state = state;
        this.$item = initialSelectedStore;
        this.$extra = availableStores;
        this.$callback = onStoreClick;
        this.$action = onNoneOfTheseClick;
    }

    /**
     * The second argument goes to $state and the third to $callback, which matches the casts in
     * case 1.
     */
    public ContentSlot(ItemList itemList, PermissionManager permissionManager, Function1 callback, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 item, kotlin.jvm.functions.Function0 extra, int changed) {
        this.variant = 1;
        this.$subject = itemList;
        this.$state = permissionManager;
        this.$callback = callback;
        this.$action = action;
        this.$item = item;
        this.$extra = extra;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    // Named themed here, but it is the same Modifier the third constructor stored.
                    androidx.compose.ui.Modifier themed = (androidx.compose.ui.Modifier) this.$subject;
                    MutableIntState state = (MutableIntState) this.$state;
                    AvailableStoreDomainModel initialSelectedStore = (AvailableStoreDomainModel) this.$item;
                    List availableStores = (List) this.$extra;
                    Function1 onStoreClick = (Function1) this.$callback;
                    kotlin.jvm.functions.Function0 onNoneOfTheseClick = (kotlin.jvm.functions.Function0) this.$action;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // This case alone derives its flags from 24625; the others use 1 or 7.
                    StoreSelectionComposables.StoreResults(themed, state, initialSelectedStore, availableStores, onStoreClick, onNoneOfTheseClick, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(24625));
                    break;
                }
            case 1:
                {
                    ItemList itemList = (ItemList) this.$subject;
                    PermissionManager permissionManager = (PermissionManager) this.$state;
                    Function1 callback = (Function1) this.$callback;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.$action;
                    kotlin.jvm.functions.Function0 item = (kotlin.jvm.functions.Function0) this.$item;
                    kotlin.jvm.functions.Function0 extra = (kotlin.jvm.functions.Function0) this.$extra;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    HomeComponents.HomeContent(itemList, permissionManager, callback, action, item, extra, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                    break;
                }
            case 2:
                {
                    CheckoutCustomerInfoViewModel viewModel = (CheckoutCustomerInfoViewModel) this.$subject;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.$action;
                    kotlin.jvm.functions.Function0 state = (kotlin.jvm.functions.Function0) this.$state;
                    kotlin.jvm.functions.Function0 item = (kotlin.jvm.functions.Function0) this.$item;
                    kotlin.jvm.functions.Function0 extra = (kotlin.jvm.functions.Function0) this.$extra;
                    kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.$callback;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // Passes the five Function0 values on in the constructor's argument order.
                    CheckoutConfirmComposables.CheckoutConfirmScreen(viewModel, action, state, item, extra, callback, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                    break;
                }
            default:
                {
                    // Every field except $subject and $callback is cast to String, so only the
                    // constructor that takes a Modifier and Strings fits this branch.
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) this.$subject;
                    String state = (String) this.$state;
                    String item = (String) this.$item;
                    String extra = (String) this.$extra;
                    String action = (String) this.$action;
                    Function1 callback = (Function1) this.$callback;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    ContactDetailsComposables.ContactDetails(modifier, state, item, extra, action, callback, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
