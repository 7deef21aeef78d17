/*
 * Collects context menu entries in an observable list and renders them in insertion order. addItem
 * wraps a label, an optional icon and a click action in a ContextMenuItem inside a v1.b_2. Content
 * invokes every stored block with the shared colors and composer, then gives the composer's scope
 * a DispatchLambda holding this, the original flags and colors.
 */
package app.ui.contextmenu;

import functions.ActionCallback;
import functions.ComposableBlock;
import functions.ComposableFunction2;

import app.checkout.ui.DispatchLambda;

import n1.m;
import n1.r;

import runtime.ComposerScope2;

import state.ObservableList;

public final class ContextMenuScope {
    public final ObservableList content = new ObservableList();

    /**
     * Static form taking the scope explicitly; when bit 8 of i is set, the icon argument is
     * replaced by null whatever was passed, e.g. i = 8 stores no icon.
     */
    public static void addItem(ContextMenuScope contextMenuScope, ComposableFunction2 label, v1.b_2 icon, ActionCallback onClick, int i) {
        v1.b_2 composableLambda = icon;
        if ((i & 8) != 0) {
            composableLambda = null;
        }
        contextMenuScope.content.add(new v1.b_2(new ContextMenuItem(label, composableLambda, onClick), 424163756, true));
    }

    public final void Content(ContextMenuColors colors, m composer, int i) {
        ((r) composer).Z(1320309496);
        // ORs onto the caller's flags 4 or 2 for colors and 32 or 16 for this, depending on g's
        // result for each.
        int i2 = i | (((r) composer).g(colors) ? 4 : 2) | (((r) composer).g(this) ? 32 : 16);
        if (((r) composer).O(i2 & 1, (i2 & 19) != 18)) {
            ObservableList items = this.content;
            int size = items.size();
            // Each item gets only bits 1-3 (mask 14) of the combined flags.
            for (int i3 = 0; i3 < size; i3++) {
                ((ComposableBlock) items.get(i3)).invoke(colors, composer, i2 & 14);
            }
        } else {
            ((r) composer).R();
        }
        ComposerScope2 s2 = ((r) composer).s();
        // When s returns null, no update block is registered.
        if (s2 != null) {
            s2.updateBlock = new DispatchLambda(this, i, 2, colors);
        }
    }
}
