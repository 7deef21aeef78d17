/*
 * Shared composable block that reads colors, a composer and bit flags from its three untyped
 * arguments. It either hands g0.n.a a modifier built from ContextMenuDimens padding and width and
 * tinted with iconColor, or calls R instead, then returns the unit value.
 */
package app.ui.contextmenu;

import functions.ComposableBlock;

import graphics.BorderStrokeDefaults;

import n1.m;
import n1.r;

import app.textlayer.ModifierCompanion;

public final class ContextMenuContent implements ComposableBlock {
    public static final ContextMenuContent INSTANCE = new ContextMenuContent();

    public ContextMenuContent() {
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        ContextMenuColors cp1 = (ContextMenuColors) p1;
        m p12 = (m) p2;
        int i = ((Number) p3).intValue();
        // When the caller left bits 1-2 (mask 6) clear, they are filled from g's result: 4 if
        // true, 2 if false.
        if ((i & 6) == 0) {
            i |= ((r) p12).g(cp1) ? 4 : 2;
        }
        // The second argument is false only when bits 0x13 equal exactly 18; for example i = 18
        // gives 18 & 19 = 18, so it is false.
        if (((r) p12).O(i & 1, (i & 0x13) != 18)) {
            g0.n.a(androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.d_2.e(androidx.compose.foundation.layout.d_2.d(androidx.compose.foundation.layout.a_2.n(ModifierCompanion.INSTANCE, 0.0f, ContextMenuDimens.dividerPadding, 1), 1.0f), ContextMenuDimens.dividerWidth), cp1.iconColor, BorderStrokeDefaults.DEFAULT), (r) p12, 0);
        } else {
            ((r) p12).R();
        }
        return bu.a0_2.a;
    }
}
