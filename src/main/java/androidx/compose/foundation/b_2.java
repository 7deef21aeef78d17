/*
 * Composable factory that a_2.c uses when itemSource is null. When composition invokes it with a
 * modifier, a Composer and a changed mask, it obtains a remembered itemSource. It returns the
 * indication modifier from c_2.a followed by a ClickableElement built from the stored fields.
 */
package androidx.compose.foundation;

import app.dispatch.h1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import e0.j_2;

import h3.h_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import n1.l_2;

public final class b_2 implements Function3 {
    public final h1_2 a;
    public final boolean b;
    public final String c;
    public final h_2 d;
    public final Function0 y;

    public b_2(h1_2 indicationNode, boolean z5, String str, h_2 role, Function0 actionCallback) {
        this.a = indicationNode;
        this.b = z5;
        this.c = str;
        this.d = role;
        this.y = actionCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier composeModifier = (Modifier) obj;
        ComposerImpl composerImpl = (ComposerImpl) ((Composer) obj2);
        ((Number) obj3).intValue();
        // The X call and the q(false) call bracket the body; keep any new composer work between
        // them, and keep q(false) before the return.
        composerImpl.X(-1525724089);
        Object rememberedValue = composerImpl.L();
        // A fresh interaction source is created only on the first composition.
        j_2 itemSource = (j_2) (rememberedValue == l_2.a ? a0.r.e(composerImpl) : rememberedValue);
        // The same itemSource is passed to both the indication modifier and the ClickableElement.
        Modifier composeModifier2 = c_2.a(itemSource, this.a);
        h_2 role = this.d;
        Function0 actionCallback = this.y;
        boolean z5 = this.b;
        String str = this.c;
        Modifier then = composeModifier2.then(new ClickableElement(itemSource, null, false, z5, str, role, actionCallback));
        composerImpl.q(false);
        return then;
    }
}
