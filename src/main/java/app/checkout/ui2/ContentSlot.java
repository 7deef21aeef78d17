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

import n1.b1_2;

/**
 * The six fields hold different types depending on which constructor ran. variant records that
 * constructor, and invoke casts each field back by it. Changing what a constructor stores in a
 * field without changing the matching branch fails with ClassCastException.
 */
public final class ContentSlot implements qu.m {
    public final int variant;
    public final Object $subject;
    public final Object $action;
    public final Object $state;
    public final Object $item;
    public final Object $extra;
    public final bu.e_2 $callback;

    /**
     * Variant 2 stores the view model in $subject and a callback in every other field.
     */
    public ContentSlot(CheckoutCustomerInfoViewModel viewModel, qu.a_2 action, qu.a_2 state, qu.a_2 item, qu.a_2 extra, qu.a_2 callback, int changed) {
        this.variant = 2;
        this.$subject = viewModel;
        this.$action = action;
        this.$state = state;
        this.$item = item;
        this.$extra = extra;
        this.$callback = callback;
    }

    /**
     * Variant 3 stores the modifier and four strings. state, item, extra and action reach
     * ContactDetails in that order.
     */
    public ContentSlot(z1.q_2 modifier, String state, String item, String extra, String action, Function1 callback, int changed) {
        this.variant = 3;
        this.$subject = modifier;
        this.$state = state;
        this.$item = item;
        this.$extra = extra;
        this.$action = action;
        this.$callback = callback;
    }

    /**
     * Variant 0 puts onNoneOfTheseClick in $action, onStoreClick in $callback, and the store list
     * in $extra.
     */
    public ContentSlot(z1.q_2 modifier, b1_2 state, AvailableStoreDomainModel initialSelectedStore, List availableStores, Function1 onStoreClick, qu.a_2 onNoneOfTheseClick, int changed) {
        this.variant = 0;
        this.$subject = modifier;
        this.$state = state;
        this.$item = initialSelectedStore;
        this.$extra = availableStores;
        this.$callback = onStoreClick;
        this.$action = onNoneOfTheseClick;
    }

    /**
     * Variant 1 puts the PermissionManager in $state.
     */
    public ContentSlot(ItemList itemList, PermissionManager permissionManager, Function1 callback, qu.a_2 action, qu.a_2 item, qu.a_2 extra, int changed) {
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
        // o1 is never read. Each branch passes its own fixed G value.
        switch (variant) {
            case 0:
                {
                    z1.q_2 themed = (z1.q_2) this.$subject;
                    b1_2 state = (b1_2) this.$state;
                    AvailableStoreDomainModel initialSelectedStore = (AvailableStoreDomainModel) this.$item;
                    List availableStores = (List) this.$extra;
                    Function1 onStoreClick = (Function1) this.$callback;
                    qu.a_2 onNoneOfTheseClick = (qu.a_2) this.$action;
                    n1.m composer = (n1.m) o;
                    StoreSelectionComposables.StoreResults(themed, state, initialSelectedStore, availableStores, onStoreClick, onNoneOfTheseClick, composer, n1.b_2.G(24625));
                    break;
                }
            case 1:
                {
                    ItemList itemList = (ItemList) this.$subject;
                    PermissionManager permissionManager = (PermissionManager) this.$state;
                    Function1 callback = (Function1) this.$callback;
                    qu.a_2 action = (qu.a_2) this.$action;
                    qu.a_2 item = (qu.a_2) this.$item;
                    qu.a_2 extra = (qu.a_2) this.$extra;
                    n1.m composer = (n1.m) o;
                    HomeComponents.HomeContent(itemList, permissionManager, callback, action, item, extra, composer, n1.b_2.G(1));
                    break;
                }
            case 2:
                {
                    CheckoutCustomerInfoViewModel viewModel = (CheckoutCustomerInfoViewModel) this.$subject;
                    qu.a_2 action = (qu.a_2) this.$action;
                    qu.a_2 state = (qu.a_2) this.$state;
                    qu.a_2 item = (qu.a_2) this.$item;
                    qu.a_2 extra = (qu.a_2) this.$extra;
                    qu.a_2 callback = (qu.a_2) this.$callback;
                    n1.m composer = (n1.m) o;
                    CheckoutConfirmComposables.CheckoutConfirmScreen(viewModel, action, state, item, extra, callback, composer, n1.b_2.G(1));
                    break;
                }
            // Every variant that is not 0, 1 or 2 lands here, so only a variant 3 instance should.
            default:
                {
                    z1.q_2 modifier = (z1.q_2) this.$subject;
                    String state = (String) this.$state;
                    String item = (String) this.$item;
                    String extra = (String) this.$extra;
                    String action = (String) this.$action;
                    Function1 callback = (Function1) this.$callback;
                    n1.m composer = (n1.m) o;
                    ContactDetailsComposables.ContactDetails(modifier, state, item, extra, action, callback, composer, n1.b_2.G(7));
                    break;
                }
        }
        return bu.a0_2.a;
    }
}
