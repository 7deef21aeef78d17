/*
 * A single composable callback class covering thirty call shapes: kind picks the branch, and each
 * branch casts the three Object slots to what its callee takes. A slot holding the wrong type
 * therefore fails with ClassCastException only when invoked. Invoke expects a Composer and an
 * Integer. Most kinds only check the Integer, set bit 0 of flags, pass it through
 * updateChangedFlags and return Unit. Kinds 6 to 15 instead hand over flags and the Integer's
 * value raw and return the callee's result. Kinds 2, 17, 24 and 28 pass updateChangedFlags(1) plus
 * raw flags, and the default branch sets bit 0 after the update.
 */
package app.checkout.ui;

import app.actions2.PlaceholderState;
import app.albums.AlbumsScreenKt;
import app.catalog.CatalogComposables;
import app.catalog.events.CatalogSuccess;
import app.checkout3.OrderDetailsKt;
import app.compose.ComposableLambda;
import app.core.ScreenContentHolder;
import app.gallery.memorydetails.MemoriesViewModel;
import app.install.AttributionReporter;
import app.palette.ColorSelectionViewModel;
import app.slider.ComponentsKt;
import app.ui.contextmenu.ButtonContent;
import app.ui.contextmenu.ContextMenuColors;
import app.ui.util.UiHelpers;
import app.upload.state.ConfigState;
import data.DataSource;
import images.ImageHelper;
import items.ItemState;
import labels.TextHelper;
import lazylayout.LazyListUtils;
import maps.delegate.ResourceLookup;
import pricing.PriceCalculator;
import tabs.TabState;
import tooltip.TooltipHelper;
import app.textlayer.ComposeModifier;

import com.google.android.gms.internal.measurement.a4_2;
import com.google.android.gms.internal.measurement.e5;
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState$Success;
import com.quarera.pelredor.features.gallery.screens.albums.AlbumsState$Success;
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsState$Success;
import com.stripe.android.link.LinkScreen;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.paymentelement.embedded.manage.ManageActivity;
import com.stripe.android.paymentelement.embedded.manage.ManageNavigator;
import com.stripe.android.paymentsheet.addresselement.AddressElementActivity;
import com.stripe.android.paymentsheet.addresselement.AddressElementNavigator;
import com.stripe.android.paymentsheet.addresselement.AutocompleteScreenKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountEmittersKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormArguments;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormKt;
import com.stripe.android.paymentsheet.paymentdatacollection.ach.USBankAccountFormViewModel;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonKt;
import com.stripe.android.paymentsheet.paymentdatacollection.bacs.BacsMandateButtonType;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;
import com.stripe.android.uicore.elements.bottomsheet.StripeBottomSheetState;

import kotlin.jvm.functions.Function1;

public final class ComposeContentLambda implements functions.ComposableFunction2 {
    /**
     * Values 0 to 28 each have a case; any other value, such as the 29 that one constructor sets,
     * takes the default branch.
     */
    public final int kind;
    /**
     * Depending on kind, flags is either merged into the changed-flags value or passed as its own
     * argument.
     */
    public final int flags;
    /**
     * Each case reads the slots in its own order, so a caller must fill them to match the kind it
     * sets.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind comes from the last argument and flags from the first; the second slot is typed
     * Function1 for callers that put one there.
     */
    public ComposeContentLambda(int i, Object obj, Function1 function, Object obj2, int i2, int i3) {
        this.kind = i3;
        this.flags = i;
        this.first = obj;
        this.second = function;
        this.third = obj2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            // Kind 0: a LayoutSize, SelectionColors and a ComposableLambda go to e5.d in slot
            // order.
            case 0:
                LayoutSize layoutSize = (LayoutSize) this.first;
                app.textlayer.SelectionColors selectionColors = (app.textlayer.SelectionColors) this.second;
                ComposableLambda lambda = (ComposableLambda) this.third;
                runtime.Composer composer = (runtime.Composer) object;
                ((Integer) object2).getClass();
                // Bit 0 is set before the update, e.g. flags 2 reaches updateChangedFlags as 3.
                e5.d(layoutSize, selectionColors, lambda, composer, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 1: the colors come from the first slot and the modifier from the second,
            // followed by the content lambda, for ButtonContent.render.
            case 1:
                ContextMenuColors colors1 = (ContextMenuColors) this.first;
                ComposeModifier modifier1 = (ComposeModifier) this.second;
                ComposableLambda lambda1 = (ComposableLambda) this.third;
                runtime.Composer composer1 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                ButtonContent.render(colors1, modifier1, lambda1, composer1, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 2 reverses that order: modifier first, colors second and a Function1 third.
            case 2:
                ComposeModifier modifier2 = (ComposeModifier) this.first;
                ContextMenuColors colors2 = (ContextMenuColors) this.second;
                Function1 function2 = (Function1) this.third;
                runtime.Composer composer2 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                // The changed value here is updateChangedFlags(1), and flags travels separately as
                // the last argument.
                ButtonContent.renderWithClick(modifier2, colors2, function2, composer2, runtime.ComposerKt.updateChangedFlags(1), this.flags);
                return base.Unit.INSTANCE;
            // Kind 3: a ScreenContentHolder, a modifier and a ComposableBlock are passed to
            // ImageHelper.display.
            case 3:
                ScreenContentHolder screenContentHolder = (ScreenContentHolder) this.first;
                ComposeModifier modifier3 = (ComposeModifier) this.second;
                functions.ComposableBlock block3 = (functions.ComposableBlock) this.third;
                runtime.Composer composer3 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                ImageHelper.display(screenContentHolder, modifier3, block3, composer3, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 4: the ComposableBlock comes first, then the modifier and a Function1, for
            // TextHelper.showText.
            case 4:
                functions.ComposableBlock block4 = (functions.ComposableBlock) this.first;
                ComposeModifier modifier4 = (ComposeModifier) this.second;
                Function1 function4 = (Function1) this.third;
                runtime.Composer composer4 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                TextHelper.showText(block4, modifier4, function4, composer4, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 5: the modifier, then the label from the second slot and the value from the
            // third, for renderInfoRow.
            case 5:
                ComposeModifier modifier5 = (ComposeModifier) this.first;
                String label5 = (String) this.second;
                String value5 = (String) this.third;
                runtime.Composer composer5 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                OrderDetailsKt.renderInfoRow(modifier5, label5, value5, composer5, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kinds 6 to 15 read the Integer's value and pass it, with raw flags, straight to the
            // callee, whose result is returned instead of Unit.
            case 6:
                String string6 = (String) this.first;
                LinkScreen.UpdateCard.BillingDetailsUpdateFlow billingDetailsUpdateFlow = (LinkScreen.UpdateCard.BillingDetailsUpdateFlow) this.second;
                Function1 function6 = (Function1) this.third;
                runtime.Composer composer6 = (runtime.Composer) object;
                int intValue6 = ((Integer) object2).intValue();
                return LinkContentKt.h(string6, billingDetailsUpdateFlow, function6, this.flags, composer6, intValue6);
            // Kind 7: three Function1 values in slot order for LinkContentKt.d.
            case 7:
                Function1 firstFunction7 = (Function1) this.first;
                Function1 secondFunction7 = (Function1) this.second;
                Function1 thirdFunction7 = (Function1) this.third;
                runtime.Composer composer7 = (runtime.Composer) object;
                int intValue7 = ((Integer) object2).intValue();
                return LinkContentKt.d(firstFunction7, secondFunction7, thirdFunction7, this.flags, composer7, intValue7);
            // Kind 8: phone and text field controllers in the first two slots, then the sign-up
            // state.
            case 8:
                PhoneNumberController phoneNumberController = (PhoneNumberController) this.first;
                TextFieldController textFieldController = (TextFieldController) this.second;
                SignUpScreenState signUpScreenState = (SignUpScreenState) this.third;
                runtime.Composer composer8 = (runtime.Composer) object;
                int intValue8 = ((Integer) object2).intValue();
                return SignUpScreenKt.h(phoneNumberController, textFieldController, signUpScreenState, this.flags, composer8, intValue8);
            // Kind 9: the wallet state in the first slot and two callbacks in the second and
            // third.
            case 9:
                WalletUiState walletUiState = (WalletUiState) this.first;
                functions.ActionCallback firstAction9 = (functions.ActionCallback) this.second;
                functions.ActionCallback secondAction9 = (functions.ActionCallback) this.third;
                runtime.Composer composer9 = (runtime.Composer) object;
                int intValue9 = ((Integer) object2).intValue();
                return WalletScreenKt.d(walletUiState, firstAction9, secondAction9, this.flags, composer9, intValue9);
            // Kind 10 calls a static helper on ManageActivity with the activity, its navigator and
            // a ManageNavigator.Screen.
            case 10:
                ManageActivity manageActivity = (ManageActivity) this.first;
                ManageNavigator manageNavigator = (ManageNavigator) this.second;
                ManageNavigator.Screen screen = (ManageNavigator.Screen) this.third;
                runtime.Composer composer10 = (runtime.Composer) object;
                int intValue10 = ((Integer) object2).intValue();
                return ManageActivity.i(manageActivity, manageNavigator, screen, this.flags, composer10, intValue10);
            // Kind 11: the activity, the bottom sheet state and an ItemList, for
            // AddressElementActivity.h.
            case 11:
                AddressElementActivity addressElementActivity = (AddressElementActivity) this.first;
                StripeBottomSheetState stripeBottomSheetState = (StripeBottomSheetState) this.second;
                navigation.ItemList itemList = (navigation.ItemList) this.third;
                runtime.Composer composer11 = (runtime.Composer) object;
                int intValue11 = ((Integer) object2).intValue();
                return AddressElementActivity.h(addressElementActivity, stripeBottomSheetState, itemList, this.flags, composer11, intValue11);
            // Kind 12: the search state, the navigator and a String from the third slot.
            case 12:
                autocomplete.SearchState searchState = (autocomplete.SearchState) this.first;
                AddressElementNavigator addressElementNavigator = (AddressElementNavigator) this.second;
                String string12 = (String) this.third;
                runtime.Composer composer12 = (runtime.Composer) object;
                int intValue12 = ((Integer) object2).intValue();
                return AutocompleteScreenKt.f(searchState, addressElementNavigator, string12, this.flags, composer12, intValue12);
            // Kind 13: the view model, the form arguments and one callback, in slot order.
            case 13:
                USBankAccountFormViewModel viewModel = (USBankAccountFormViewModel) this.first;
                USBankAccountFormArguments usBankAccountFormArguments = (USBankAccountFormArguments) this.second;
                functions.ActionCallback action13 = (functions.ActionCallback) this.third;
                runtime.Composer composer13 = (runtime.Composer) object;
                int intValue13 = ((Integer) object2).intValue();
                return USBankAccountEmittersKt.b(viewModel, usBankAccountFormArguments, action13, this.flags, composer13, intValue13);
            // Kind 14 reads the third slot first: the String there becomes the callee's first
            // argument, ahead of the callbacks from the first and second slots.
            case 14:
                String string14 = (String) this.third;
                functions.ActionCallback firstAction14 = (functions.ActionCallback) this.first;
                functions.ActionCallback secondAction14 = (functions.ActionCallback) this.second;
                runtime.Composer composer14 = (runtime.Composer) object;
                int intValue14 = ((Integer) object2).intValue();
                return USBankAccountFormKt.h(string14, firstAction14, secondAction14, this.flags, composer14, intValue14);
            // Kind 15: the button type, a String and a callback, in slot order.
            case 15:
                BacsMandateButtonType bacsMandateButtonType = (BacsMandateButtonType) this.first;
                String string15 = (String) this.second;
                functions.ActionCallback action15 = (functions.ActionCallback) this.third;
                runtime.Composer composer15 = (runtime.Composer) object;
                int intValue15 = ((Integer) object2).intValue();
                return BacsMandateButtonKt.a(bacsMandateButtonType, string15, action15, this.flags, composer15, intValue15);
            // Kind 16 goes back to the merged-flags form, with a modifier, a ConfigState and a
            // callback.
            case 16:
                ComposeModifier modifier16 = (ComposeModifier) this.first;
                ConfigState configState = (ConfigState) this.second;
                functions.ActionCallback action16 = (functions.ActionCallback) this.third;
                runtime.Composer composer16 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                ResourceLookup.lookup(modifier16, configState, action16, composer16, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 17 casts only the first slot. The second and third slots go through as Object
            // with raw flags between them, and the changed value is updateChangedFlags(1).
            case 17:
                lazylayout.LazyListState listState = (lazylayout.LazyListState) this.first;
                runtime.Composer composer17 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                LazyListUtils.renderItems(listState, this.second, this.flags, this.third, composer17, runtime.ComposerKt.updateChangedFlags(1));
                return base.Unit.INSTANCE;
            // Kind 18 calls pageContent on the PagerState itself, with the uncast second slot and
            // the lambda from the third.
            case 18:
                lazylayout.PagerState pagerState = (lazylayout.PagerState) this.first;
                ComposableLambda lambda18 = (ComposableLambda) this.third;
                runtime.Composer composer18 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                pagerState.pageContent(this.second, lambda18, composer18, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 19: the success state and two Function1 values go to a4_2.c. intValue()
            // discards its result but, like getClass(), still throws on null.
            case 19:
                AlbumDetailsState$Success albumDetails = (AlbumDetailsState$Success) this.first;
                Function1 firstFunction19 = (Function1) this.second;
                Function1 secondFunction19 = (Function1) this.third;
                runtime.Composer composer19 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                a4_2.c(albumDetails, firstFunction19, secondFunction19, composer19, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 20: a modifier, a String and a DataSource for leadingIconLabel.
            case 20:
                ComposeModifier modifier20 = (ComposeModifier) this.first;
                String string20 = (String) this.second;
                DataSource dataSource = (DataSource) this.third;
                runtime.Composer composer20 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                ComponentsKt.leadingIconLabel(modifier20, string20, dataSource, composer20, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 21: a modifier, a String and a callback for actionButton.
            case 21:
                ComposeModifier modifier21 = (ComposeModifier) this.first;
                String string21 = (String) this.second;
                functions.ActionCallback action21 = (functions.ActionCallback) this.third;
                runtime.Composer composer21 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                ComponentsKt.actionButton(modifier21, string21, action21, composer21, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 22: a modifier, the albums success state and a Function1 for albumsContent.
            case 22:
                ComposeModifier modifier22 = (ComposeModifier) this.first;
                AlbumsState$Success albums = (AlbumsState$Success) this.second;
                Function1 function22 = (Function1) this.third;
                runtime.Composer composer22 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                AlbumsScreenKt.albumsContent(modifier22, albums, function22, composer22, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 23: the memory details success state and two Function1 values for
            // renderMemoryDetails.
            case 23:
                MemoryDetailsState$Success memoryDetails = (MemoryDetailsState$Success) this.first;
                Function1 firstFunction23 = (Function1) this.second;
                Function1 secondFunction23 = (Function1) this.third;
                runtime.Composer composer23 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                PriceCalculator.renderMemoryDetails(memoryDetails, firstFunction23, secondFunction23, composer23, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 24: raw flags is the first argument, ahead of the reporter, the Function1 and
            // the view model, and the changed value is updateChangedFlags(1).
            case 24:
                AttributionReporter attributionReporter = (AttributionReporter) this.first;
                Function1 function24 = (Function1) this.second;
                MemoriesViewModel memoriesViewModel = (MemoriesViewModel) this.third;
                runtime.Composer composer24 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                PriceCalculator.renderAttribution(this.flags, attributionReporter, function24, memoriesViewModel, composer24, runtime.ComposerKt.updateChangedFlags(1));
                return base.Unit.INSTANCE;
            // Kind 25 calls showPlaceholder on the PlaceholderState with an Object[] from the
            // second slot and a Function1.
            case 25:
                PlaceholderState placeholderState = (PlaceholderState) this.first;
                Object[] values25 = (Object[]) this.second;
                Function1 function25 = (Function1) this.third;
                runtime.Composer composer25 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                placeholderState.showPlaceholder(values25, function25, composer25, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 26: the catalog success state, a String and a Function1 for ProductItem.
            case 26:
                CatalogSuccess catalogSuccess = (CatalogSuccess) this.first;
                String string26 = (String) this.second;
                Function1 function26 = (Function1) this.third;
                runtime.Composer composer26 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                CatalogComposables.ProductItem(catalogSuccess, string26, function26, composer26, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 27: the tab state, the item state and a callback for TooltipHelper.show.
            case 27:
                TabState tabState = (TabState) this.first;
                ItemState itemState = (ItemState) this.second;
                functions.ActionCallback action27 = (functions.ActionCallback) this.third;
                runtime.Composer composer27 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                TooltipHelper.show(tabState, itemState, action27, composer27, runtime.ComposerKt.updateChangedFlags(this.flags | 1));
                return base.Unit.INSTANCE;
            // Kind 28 works like kind 24: raw flags comes first and updateChangedFlags(1) is the
            // changed value.
            case 28:
                ColorSelectionViewModel colorSelectionViewModel = (ColorSelectionViewModel) this.first;
                Function1 function28 = (Function1) this.second;
                functions.ActionCallback action28 = (functions.ActionCallback) this.third;
                runtime.Composer composer28 = (runtime.Composer) object;
                ((Integer) object2).getClass();
                UiHelpers.showFramedPanel(this.flags, colorSelectionViewModel, function28, action28, composer28, runtime.ComposerKt.updateChangedFlags(1));
                return base.Unit.INSTANCE;
            // The default branch, which includes kind 29, renders the lambda from the third slot
            // with the first and second slots as its arguments.
            default:
                ComposableLambda lambda29 = (ComposableLambda) this.third;
                runtime.Composer composer29 = (runtime.Composer) object;
                ((Integer) object2).intValue();
                // Bit 0 is set after updateChangedFlags here, not before as in the merged-flags
                // kinds.
                int i = runtime.ComposerKt.updateChangedFlags(this.flags) | 1;
                lambda29.render(this.first, this.second, composer29, i);
                return base.Unit.INSTANCE;
        }
    }

    /**
     * General form with flags fourth and kind last; no types are checked until invoke casts the
     * slots.
     */
    public ComposeContentLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.flags = i;
    }

    /**
     * Fixes kind 17; the second and third slots stay Object because renderItems receives them
     * uncast.
     */
    public ComposeContentLambda(lazylayout.LazyListState listState, Object second, int flags, Object third, int i) {
        this.kind = 17;
        this.first = listState;
        this.second = second;
        this.flags = flags;
        this.third = third;
    }

    /**
     * Fixes kind 29, which falls to the default branch: the lambda sits in the third slot and is
     * rendered with the first and second slots as its arguments.
     */
    public ComposeContentLambda(ComposableLambda lambda, Object first, Object second, int flags) {
        this.kind = 29;
        this.third = lambda;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    /**
     * Fixes kind 2 and stores its last argument as flags.
     */
    public ComposeContentLambda(ComposeModifier modifier, ContextMenuColors colors, Function1 function, int i, int flags) {
        this.kind = 2;
        this.first = modifier;
        this.second = colors;
        this.third = function;
        this.flags = flags;
    }
}
