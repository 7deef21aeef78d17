/*
 * Static factory methods that append Compose modifiers to a caller's modifier: backgrounds, click
 * and combined-click handlers, focus, hover and a scrolling container. Some overloads take an int
 * mask whose set bits replace arguments with defaults before building the element or delegating to
 * c. The c method chooses between a bare ClickableElement and one preceded by an indication
 * modifier from c_2. It makes that choice from the runtime type of transitionProvider and from
 * whether itemSource is null. The k method is a key-event predicate.
 */
package androidx.compose.foundation;

import app.dispatch.e0_2;
import app.dispatch.h0_2;
import app.dispatch.h1_2;
import app.dispatch.n1_2;
import app.dispatch.z0_2;

import android.view.KeyEvent;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.Modifier;

import app.actions.a1_2;
import app.actions.k2_2;

import e0.j_2;

import g2.b0_2;
import g2.j0_2;
import g2.n0_2;

import h3.h_2;

import kotlin.jvm.functions.Function0;

import app.database.d_2;

public abstract class a_2 {
    // Set bits in i5 mark arguments that take their default values.
    public static Modifier a(Modifier composeModifier, b0_2 brush, n0_2 textStyle, int i5) {
        // Only bit 2 is checked; brush is always used as passed.
        if ((i5 & 2) != 0) {
            textStyle = j0_2.a;
        }
        // No explicit color (0L) and last argument 1, whereas b passes a color, a null brush and
        // 2.
        return composeModifier.then(new BackgroundElement(0L, brush, textStyle, 1));
    }

    public static final Modifier b(Modifier composeModifier, long j, n0_2 textStyle) {
        return composeModifier.then(new BackgroundElement(j, null, textStyle, 2));
    }

    public static final Modifier c(Modifier composeModifier, j_2 itemSource, h1_2 transitionProvider, boolean z5, String str, h_2 role, Function0 actionCallback) {
        Modifier composeModifier2;
        // An n1_2 provider goes straight into ClickableElement, with no separate indication
        // modifier.
        if (transitionProvider instanceof n1_2) {
            composeModifier2 = new ClickableElement(itemSource, (n1_2) transitionProvider, false, z5, str, role, actionCallback);
        } else if (transitionProvider == null) {
            composeModifier2 = new ClickableElement(itemSource, null, false, z5, str, role, actionCallback);
        } else {
            Modifier.Companion companion = Modifier.Companion;
            // Any other provider needs the indication modifier from c_2.a chained before the
            // clickable, and both receive the same itemSource.
            if (itemSource != null) {
                composeModifier2 = c_2.a(itemSource, transitionProvider).then(new ClickableElement(itemSource, null, false, z5, str, role, actionCallback));
            } else {
                // Without an interaction source one is remembered inside the composed modifier.
                b_2 clickableModifierFactory = new b_2(transitionProvider, z5, str, role, actionCallback);
                composeModifier2 = z1.a_2.a(companion, clickableModifierFactory);
            }
        }
        return composeModifier.then(composeModifier2);
    }

    /**
     * Bit 4 defaults z5 to true and bit 16 clears role; for example i5 = 20 does both. The
     * description string passed to c is always null.
     */
    public static Modifier d(Modifier composeModifier, j_2 itemSource, h1_2 transitionProvider, boolean z5, h_2 role, Function0 actionCallback, int i5) {
        if ((i5 & 4) != 0) {
            z5 = true;
        }
        if ((i5 & 16) != 0) {
            role = null;
        }
        return c(composeModifier, itemSource, transitionProvider, z5, null, role, actionCallback);
    }

    /**
     * Bit 1 defaults z5 to true and bit 2 clears str; the click handling is built inside a
     * composed modifier around e0_2.
     */
    public static Modifier e(Modifier composeModifier, boolean z5, String str, Function0 actionCallback, int i5) {
        if ((i5 & 1) != 0) {
            z5 = true;
        }
        if ((i5 & 2) != 0) {
            str = null;
        }
        return z1.a_2.a(composeModifier, new e0_2(actionCallback, str, z5));
    }

    public static Modifier f(Modifier composeModifier, String str, Function0 actionCallback, int i5) {
        if ((i5 & 2) != 0) {
            str = null;
        }
        Function0 actionCallback2 = actionCallback;
        // Unlike c, the third ClickableElement flag is true and there is no itemSource, indication
        // or role.
        return composeModifier.then(new ClickableElement(null, null, true, true, str, null, actionCallback2));
    }

    public static final Modifier g(Modifier composeModifier, j_2 itemSource, Function0 actionCallback) {
        return composeModifier.then(new CombinedClickableElement(itemSource, actionCallback, null, false));
    }

    /**
     * Argument order swaps: the first callback goes into the third element slot and the second
     * into the second slot, with the flag true; g instead passes a null third argument and false.
     */
    public static Modifier h(Modifier composeModifier, Function0 actionCallback, Function0 actionCallback2) {
        return composeModifier.then(new CombinedClickableElement(null, actionCallback2, actionCallback, true));
    }

    public static final Modifier i(Modifier composeModifier, boolean z5, j_2 itemSource) {
        // When z5 is false the modifier is returned unchanged, because then-ing Modifier.Companion
        // adds nothing.
        return composeModifier.then(z5 ? new FocusableElement(itemSource) : Modifier.Companion);
    }

    public static Modifier j(Modifier composeModifier, j_2 itemSource) {
        return composeModifier.then(new HoverableElement(itemSource));
    }

    /**
     * Returns true when the event's key code equals any of r2.a_2.h, k, o or j; the nested
     * negations form an OR chain.
     */
    public static final boolean k(KeyEvent keyEvent) {
        long keyCodeOf = r2.c_2.p(keyEvent);
        int i5 = r2.a_2.p;
        if (!r2.a_2.a(keyCodeOf, r2.a_2.h)) {
            if (!r2.a_2.a(keyCodeOf, r2.a_2.k)) {
                if (!r2.a_2.a(keyCodeOf, r2.a_2.o)) {
                    if (r2.a_2.a(keyCodeOf, r2.a_2.j)) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Prepends an orientation-dependent modifier from d_2.o (z0_2.c for Vertical, z0_2.b for any
     * other orientation). It then adds the scrolling container element, which carries all the
     * remaining parameters.
     */
    public static final Modifier l(Modifier composeModifier, k2_2 scrollState, Orientation orientation, boolean z5, a1_2 scrollConfig, j_2 itemSource, boolean z6, a0.n nestedScrollConnection, l0.j_2 flingBehavior) {
        float ignored = h0_2.a;
        return composeModifier.then(orientation == Orientation.Vertical ? d_2.o(Modifier.Companion, z0_2.c) : d_2.o(Modifier.Companion, z0_2.b)).then(new ScrollingContainerElement(nestedScrollConnection, flingBehavior, scrollConfig, orientation, scrollState, itemSource, z5, z6));
    }
}
