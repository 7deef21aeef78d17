/*
 * Two-argument callback that draws one of two components from the same captured fields, chosen by
 * kind. Kind 0 treats argument as a String and calls ImageHelper.ImageItem. Any other kind treats
 * argument as a qu.a_2 and calls ComponentsKt.toggleProgressButton, with name as the label. Both
 * branches cast the first invoke argument to n1.m and return a0_2.a.
 */
package app.media;

import app.slider.ComponentsKt;
import app.ui.image.ImageHelper;

import bu.a0_2;

import qu.m;

import z1.q_2;

public final class SwitchedCall implements m {
    public final int kind;
    public final q_2 config;
    public final String name;
    /**
     * Holds a String for kind 0 and a qu.a_2 otherwise; a mismatch throws ClassCastException in
     * invoke.
     */
    public final Object argument;
    public final boolean enabled;
    public final boolean visible;

    public SwitchedCall(q_2 config, String name, Object argument, boolean visible, boolean enabled, int changed, int kind) {
        this.kind = kind;
        this.config = config;
        this.name = name;
        this.argument = argument;
        this.visible = visible;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        a0_2 unit;
        switch (this.kind) {
            case 0:
                String text = (String) this.argument;
                n1.m composer = (n1.m) obj;
                ((Integer) obj2).intValue();
                // Kind 0 passes the fixed value 1 through n1.b_2.G, while the other branch uses
                // 391.
                int changed = n1.b_2.G(1);
                ImageHelper.ImageItem(this.config, this.name, text, this.visible, this.enabled, composer, changed);
                unit = a0_2.a;
                break;
            default:
                qu.a_2 action = (qu.a_2) this.argument;
                n1.m composer2 = (n1.m) obj;
                ((Integer) obj2).intValue();
                int changed2 = n1.b_2.G(391);
                String label = this.name;
                ComponentsKt.toggleProgressButton(this.config, label, action, this.visible, this.enabled, composer2, changed2);
                unit = a0_2.a;
                break;
        }
        return unit;
    }
}
