/*
 * Two-argument callback that replays one ChoiceButtons call. It casts its first argument to n1.m
 * and passes it to ComposeHelpers.ChoiceButtons with the kind, three ints and callback captured at
 * construction, then returns a0_2.a.
 */
package app.media;

import app.ui.support2.ComposeHelpers;

import bu.a0_2;

import qu.m;

public final class DelegatedCall implements m {
    public final int kind;
    public final int first;
    public final int second;
    public final int third;
    public final qu.a_2 callback;
    public final int flags;

    public DelegatedCall(int kind, int first, int second, int third, qu.a_2 callback, int flags) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        n1.m composer = (n1.m) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the stored flags before they pass through n1.b_2.G.
        int changed = n1.b_2.G(this.flags | 1);
        ComposeHelpers.ChoiceButtons(this.kind, this.first, this.second, this.third, this.callback, composer, changed);
        return a0_2.a;
    }
}
