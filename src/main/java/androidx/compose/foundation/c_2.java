/*
 * Chooses how an indication is attached for a source: nothing for a null provider, an
 * IndicationModifierElement for an n1_2 provider, and a composed modifier around k1_2 for any
 * other.
 */
package androidx.compose.foundation;

import app.dispatch.h1_2;
import app.dispatch.j1_2;
import app.dispatch.k1_2;
import app.dispatch.n1_2;

import androidx.compose.ui.Modifier;

import e0.j_2;

import n1.c0_2;

public abstract class c_2 {
    public static final c0_2 a = new c0_2(new j1_2(0));

    public static final Modifier a(j_2 itemSource, h1_2 transitionProvider) {
        Modifier.Companion composeModifier = Modifier.Companion;
        if (transitionProvider == null) {
            // Modifier.Companion is the empty modifier, so chaining it adds nothing.
            return composeModifier;
        }
        if (transitionProvider instanceof n1_2) {
            return new IndicationModifierElement(itemSource, (n1_2) transitionProvider);
        }
        return z1.a_2.a(composeModifier, new k1_2(0, transitionProvider, itemSource));
    }
}
