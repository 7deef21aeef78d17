/*
 * Deferred call that stores up to five arguments and a flags int, then forwards them to one of
 * nine targets chosen by kind when invoked with a composer and an Integer. The constructors fill
 * arg0 to arg4 in differing slot orders, and each branch of invoke reads the slots back in the
 * order its matching constructor wrote them. Kind 0 draws a ContextMenuItemRow, kinds 1 to 6 call
 * into link account, sign-up, wallet, update-payment-method and payment-method-row composables,
 * kind 7 calls c on a v1.b_2, and every other kind binds through ViewHolderBinding. Kinds 0, 7 and
 * the default return the unit value; the rest return their target's result.
 */
package app.ui.contextmenu;

import bu.a0_2;

import com.stripe.android.link.model.LinkAccount;
import com.stripe.android.link.ui.LinkContentKt;
import com.stripe.android.link.ui.signup.SignUpScreenKt;
import com.stripe.android.link.ui.signup.SignUpScreenState;
import com.stripe.android.link.ui.wallet.WalletScreenKt;
import com.stripe.android.link.ui.wallet.WalletUiState;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.ui.UpdatePaymentMethodUIKt;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt;
import com.stripe.android.uicore.elements.PhoneNumberController;
import com.stripe.android.uicore.elements.TextFieldController;

import functions.ActionCallback;
import functions.ComposableBlock;
import functions.ComposableFunction2;

import g0.s0_2;

import kotlin.jvm.functions.Function1;

import n1.m;

import app.textlayer.ComposeModifier;

import views.AnimationSpec2;
import views.ViewHolderBinder;
import views.ViewHolderBinding;
import views.ViewHolderFactory;

public final class DeferredComposable implements ComposableFunction2 {
    /**
     * Chooses the branch in invoke; the typed constructors fix it at 1, 3 or 4, and the two
     * generic constructors take it from their last argument.
     */
    public final int kind;
    /**
     * The slots are untyped, so a value of the wrong type only fails with ClassCastException when
     * invoke casts it, not at construction.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    /**
     * Passed unchanged to kinds 1 to 6, and through n1.b_2.G for kinds 0, 7 and the default.
     */
    public final int flags;

    public DeferredComposable(LinkAccount linkAccount, Function1 function1, ActionCallback actionCallback, ActionCallback actionCallback2, Function1 function12, int i) {
        this.kind = 1;
        this.arg0 = linkAccount;
        this.arg1 = function1;
        this.arg2 = actionCallback;
        this.arg3 = actionCallback2;
        this.arg4 = function12;
        this.flags = i;
    }

    /**
     * The first Function1 goes to arg1 and the second to arg3, while the callbacks go to arg2 and
     * arg4; case 3 reads them back in that layout.
     */
    public DeferredComposable(WalletUiState walletUiState, Function1 function1, Function1 function12, ActionCallback actionCallback, ActionCallback actionCallback2, int i) {
        this.kind = 3;
        this.arg0 = walletUiState;
        this.arg1 = function1;
        this.arg3 = function12;
        this.arg2 = actionCallback;
        this.arg4 = actionCallback2;
        this.flags = i;
    }

    /**
     * Slot order differs from argument order: composableBlock goes to arg4, the modifier to arg3,
     * obj to arg1 and composableBlock2 to arg2, which is the layout cases 5 and 6 read.
     */
    public DeferredComposable(s0_2 paddingValues, ComposableBlock composableBlock, ComposeModifier composeModifier, Object obj, ComposableBlock composableBlock2, int i, int i2) {
        this.kind = i2;
        this.arg0 = paddingValues;
        this.arg4 = composableBlock;
        this.arg3 = composeModifier;
        this.arg1 = obj;
        this.arg2 = composableBlock2;
        this.flags = i;
    }

    /**
     * obj3 lands in arg3 and obj5 in arg2, so the third and fifth arguments are not stored in
     * positional order; cases 0, 2, 7 and the default rely on this.
     */
    public DeferredComposable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i, int i2) {
        this.kind = i2;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.arg3 = obj3;
        this.arg4 = obj4;
        this.arg2 = obj5;
        this.flags = i;
    }

    /**
     * The third string goes to arg4 and the fourth to arg2, matching how case 4 reads them back.
     */
    public DeferredComposable(String str, String str2, String str3, String str4, ComposeModifier composeModifier, int i) {
        this.kind = 4;
        this.arg0 = str;
        this.arg1 = str2;
        this.arg4 = str3;
        this.arg2 = str4;
        this.arg3 = composeModifier;
        this.flags = i;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                // The Integer argument is only cast-checked and its value is ignored; a null
                // throws NullPointerException and a non-Integer throws ClassCastException.
                m oldLeft = (m) p1;
                ((Integer) p2).getClass();
                String content = (String) this.arg0;
                ContextMenuColors contextMenuColors = (ContextMenuColors) this.arg1;
                ComposeModifier occurrence = (ComposeModifier) this.arg3;
                ComposableBlock block = (ComposableBlock) this.arg4;
                ActionCallback onClick = (ActionCallback) this.arg2;
                int i = this.flags;
                // The stored flags, with bit 0 set first, go through n1.b_2.G rather than being
                // passed raw as in kinds 1 to 6.
                ContextMenuItemRow.draw(content, contextMenuColors, occurrence, block, onClick, oldLeft, n1.b_2.G(i | 1));
                return a0_2.a;
            }
            case 1: {
                LinkAccount nodeData = (LinkAccount) this.arg0;
                Function1 oldLeft2 = (Function1) this.arg1;
                ActionCallback oldRight = (ActionCallback) this.arg2;
                ActionCallback oldLeft = (ActionCallback) this.arg3;
                Function1 oldRight2 = (Function1) this.arg4;
                m composer = (m) p1;
                // Unboxing throws NullPointerException if p2 is null; the value is passed through
                // together with the stored flags.
                int i2 = (Integer) p2;
                return LinkContentKt.b(nodeData, oldLeft2, oldRight, oldLeft, oldRight2, this.flags, composer, i2);
            }
            // No typed constructor sets kind 2, so this branch is reached only through a generic
            // constructor whose slots hold these types.
            case 2: {
                TextFieldController leftRight = (TextFieldController) this.arg0;
                PhoneNumberController activityCallback = (PhoneNumberController) this.arg1;
                TextFieldController partClass = (TextFieldController) this.arg3;
                SignUpScreenState resultCode = (SignUpScreenState) this.arg4;
                ActionCallback callbackBinding = (ActionCallback) this.arg2;
                m composer2 = (m) p1;
                int i3 = (Integer) p2;
                return SignUpScreenKt.k(leftRight, activityCallback, partClass, resultCode, callbackBinding, this.flags, composer2, i3);
            }
            case 3: {
                WalletUiState nodeData2 = (WalletUiState) this.arg0;
                Function1 oldLeft3 = (Function1) this.arg1;
                Function1 activityCallback3 = (Function1) this.arg3;
                ActionCallback resultCode2 = (ActionCallback) this.arg2;
                ActionCallback activityCallback4 = (ActionCallback) this.arg4;
                m scope = (m) p1;
                int i4 = (Integer) p2;
                return WalletScreenKt.g(nodeData2, oldLeft3, activityCallback3, resultCode2, activityCallback4, this.flags, scope, i4);
            }
            case 4: {
                String leftRight2 = (String) this.arg0;
                String content2 = (String) this.arg1;
                String score = (String) this.arg4;
                String nodeData3 = (String) this.arg2;
                ComposeModifier activityCallback6 = (ComposeModifier) this.arg3;
                m scope2 = (m) p1;
                int i5 = (Integer) p2;
                return UpdatePaymentMethodUIKt.i(leftRight2, content2, score, nodeData3, activityCallback6, this.flags, scope2, i5);
            }
            // Kinds 5 and 6 share the padding constructor layout but read arg1 differently: a row
            // style here, a composable icon in kind 6.
            case 5: {
                s0_2 contentPadding = (s0_2) this.arg0;
                ComposableBlock text = (ComposableBlock) this.arg4;
                ComposeModifier modifier = (ComposeModifier) this.arg3;
                PaymentSheet.Appearance.Embedded.RowStyle.FlatWithDisclosure rowStyle = (PaymentSheet.Appearance.Embedded.RowStyle.FlatWithDisclosure) this.arg1;
                ComposableBlock icon = (ComposableBlock) this.arg2;
                m scope3 = (m) p1;
                int i6 = (Integer) p2;
                return PaymentMethodRowButtonKt.j(contentPadding, text, modifier, rowStyle, icon, this.flags, scope3, i6);
            }
            case 6: {
                s0_2 contentPadding2 = (s0_2) this.arg0;
                ComposableBlock text2 = (ComposableBlock) this.arg4;
                ComposeModifier modifier2 = (ComposeModifier) this.arg3;
                ComposableBlock icon2 = (ComposableBlock) this.arg1;
                ComposableBlock optionSwitch = (ComposableBlock) this.arg2;
                m scope4 = (m) p1;
                int i7 = (Integer) p2;
                return PaymentMethodRowButtonKt.a(contentPadding2, text2, modifier2, icon2, optionSwitch, this.flags, scope4, i7);
            }
            case 7: {
                // The v1.b_2 in arg0 receives the other four slots in the order arg1, arg3, arg4,
                // arg2.
                v1.b_2 loadedMethod = (v1.b_2) this.arg0;
                m composer = (m) p1;
                ((Integer) p2).intValue();
                // Here bit 0 is set on G's result, whereas kind 0 and the default set it on flags
                // before calling G.
                int i8 = n1.b_2.G(this.flags) | 1;
                loadedMethod.c(this.arg1, this.arg3, this.arg4, this.arg2, composer, i8);
                return a0_2.a;
            }
            default: {
                // Any kind outside 0 to 7 lands here; arg3 and arg4 are passed on untyped.
                ViewHolderFactory classLoader2 = (ViewHolderFactory) this.arg0;
                ViewHolderBinder classLoader = (ViewHolderBinder) this.arg1;
                AnimationSpec2 binder = (AnimationSpec2) this.arg2;
                m composer3 = (m) p1;
                ((Integer) p2).intValue();
                int i9 = n1.b_2.G(this.flags | 1);
                ViewHolderBinding.bind(classLoader2, classLoader, this.arg3, this.arg4, binder, composer3, i9);
                return a0_2.a;
            }
        }
    }
}
