/*
 * Packs nineteen behaviors over a single MutableState into one Function0 class, picked by variant.
 * Some variants write a Boolean and return Unit, and one flips the Boolean. Others read the value
 * and return it directly, wrapped or after a call. The same invoke can return Unit, a Boolean, a
 * list or another object, so each caller has to know what its variant returns.
 */
package app.checkout3;

import android.webkit.WebView;

import java.util.List;

import k0.d0_2;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

// Small actions on a single state holder, picked by variant.
public final class ToggleStateAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final MutableState $state;

    public ToggleStateAction(MutableState state, int variant) {
        this.variant = variant;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // Variants 0, 2, 4 and 12 all write false, and 5, 8, 13 and 14 all write true.
                this.$state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                {
                    MutableState state = this.$state;
                    // Unboxing the current value means it has to be a non-null Boolean; for
                    // example, true becomes false.
                    state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                this.$state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 3:
                // Returns the held value cast to h1.e_2 and leaves the state unchanged.
                return (h1.e_2) this.$state.getValue();
            case 4:
                this.$state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.$state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 6:
                // Wraps the held Function1 in a new i0.i_2 on each call; variant 7 does the same
                // with j0.g_2.
                return new i0.i_2((Function1) this.$state.getValue());
            case 7:
                return new j0.g_2((Function1) this.$state.getValue());
            case 8:
                this.$state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 9:
                // Calls the held Function0 and returns its result cast to d0_2.
                return (d0_2) ((kotlin.jvm.functions.Function0) this.$state.getValue()).invoke();
            case 10:
                {
                    State state = this.$state;
                    // Only this branch allows a null $state, in which case it returns null.
                    return state != null ? (List) state.getValue() : null;
                }
            case 11:
                // Returns the held Boolean as it is, and a null value passes through.
                return (Boolean) this.$state.getValue();
            case 12:
                this.$state.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 13:
                this.$state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 14:
                this.$state.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 15:
                {
                    // Navigates back inside the web view when it has history.
                    WebView webView = (WebView) this.$state.getValue();
                    // The result is true only when a web view is held and it can go back; a null
                    // value or an empty history gives false.
                    boolean handled;
                    if (webView != null) {
                        boolean canGoBack = webView.canGoBack();
                        handled = true;
                        if (canGoBack) {
                            webView.goBack();
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                    // The boolean is boxed on return, so invoke yields a Boolean here instead of
                    // Unit.
                    return handled;
                }
            case 16:
                {
                    x2.d0_2 coordinates = (x2.d0_2) this.$state.getValue();
                    // Variants 16, 17 and any higher value read a required x2.d0_2. On null,
                    // f0.a_2.d is called with a message and, if it returns,
                    // KotlinNothingValueException is thrown.
                    if (coordinates == null) {
                        f0.a_2.d("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return coordinates;
                }
            case 17:
                {
                    x2.d0_2 coordinates = (x2.d0_2) this.$state.getValue();
                    if (coordinates == null) {
                        f0.a_2.d("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return coordinates;
                }
            default:
                {
                    x2.d0_2 coordinates = (x2.d0_2) this.$state.getValue();
                    if (coordinates == null) {
                        f0.a_2.d("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return coordinates;
                }
        }
    }
}
