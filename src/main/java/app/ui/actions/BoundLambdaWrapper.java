/*
 * Two-argument callback that stores the arguments of one of two rendering calls and replays them
 * when invoked. Each constructor fixes kind: the first sets 0 and captures values for
 * ControlsKt.StyledControl, the second sets 1 and captures values for k_2.e. invoke casts the
 * shared Object fields back to the types that kind needs. Both branches cast the first argument to
 * n1.m, pass flags with bit 0 set through n1.b_2.G, and return a0_2.a.
 */
package app.ui.actions;

import app.ui.controls.ControlsKt;

import bu.a0_2;

import kotlin.jvm.functions.Function1;

import qu.m;

import x2.p_2;

import y7.k_2;

import z1.e_2;
import z1.q_2;

public final class BoundLambdaWrapper implements m {
    public final int kind;
    /**
     * first, second, third and callback are typed Object because their types differ by kind. For
     * kind 0 they are qu.a_2, ComponentStyle, ComponentColors and Function1. For kind 1 they are
     * y7.t_2, l2.c_2, z1.e_2 and x2.p_2, and a wrong type throws ClassCastException in invoke.
     */
    public final Object first;
    public final String tag;
    public final q_2 style;
    public final Object second;
    public final Object third;
    public final float scale;
    public final boolean enabled;
    public final Object callback;
    public final int flags;

    public BoundLambdaWrapper(qu.a_2 first, String tag, q_2 style, ComponentStyle second, ComponentColors third, float scale, boolean enabled, Function1 callback, int flags) {
        this.kind = 0;
        this.first = first;
        this.tag = tag;
        this.style = style;
        this.second = second;
        this.third = third;
        this.scale = scale;
        this.enabled = enabled;
        this.callback = callback;
        this.flags = flags;
    }

    /**
     * Parameter order differs from the kind 0 constructor: style comes second, tag fourth, and
     * callback before scale.
     */
    public BoundLambdaWrapper(y7.t_2 first, q_2 style, l2.c_2 second, String tag, e_2 third, p_2 callback, float scale, boolean enabled, int flags) {
        this.kind = 1;
        this.first = first;
        this.style = style;
        this.second = second;
        this.tag = tag;
        this.third = third;
        this.callback = callback;
        this.scale = scale;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                qu.a_2 first = (qu.a_2) this.first;
                ComponentStyle second = (ComponentStyle) this.second;
                ComponentColors third = (ComponentColors) this.third;
                Function1 callback = (Function1) this.callback;
                n1.m composer = (n1.m) obj;
                ((Integer) obj2).intValue();
                int changed = n1.b_2.G(this.flags | 1);
                ControlsKt.StyledControl(first, this.tag, this.style, second, third, this.scale, this.enabled, callback, composer, changed);
                return a0_2.a;
            // Any kind other than 0 takes this branch, and only the second constructor produces
            // such a kind.
            default:
                y7.t_2 first2 = (y7.t_2) this.first;
                l2.c_2 second2 = (l2.c_2) this.second;
                e_2 third2 = (e_2) this.third;
                p_2 callback2 = (p_2) this.callback;
                n1.m composer2 = (n1.m) obj;
                ((Integer) obj2).intValue();
                int changed2 = n1.b_2.G(this.flags | 1);
                k_2.e(first2, this.style, second2, this.tag, third2, callback2, this.scale, this.enabled, composer2, changed2);
                return a0_2.a;
        }
    }
}
