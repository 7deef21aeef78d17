/*
 * Builds a modifier that animates size using a spring spec, and tests a packed long against the
 * constant a.
 */
package androidx.compose.animation;

import androidx.compose.ui.Modifier;

import y.b1_2;
import y.d_2;

import y3.l_2;

public abstract class b_2 {
    public static final long a;

    // Packs the same 32-bit value into both halves of the size.
    static {
        long j = 2147483648L;
        // 2147483648 is 0x80000000, so a = 0x8000000080000000.
        a = (j & 4294967295L) | (j << 32);
    }

    public static Modifier a(Modifier composeModifier) {
        long j = 1;
        // Packs 1 into both 32-bit halves: (1 & 0xFFFFFFFF) | (1 << 32) = 0x0000000100000001.
        b1_2 spring = d_2.t(1, new l_2((j & 4294967295L) | (j << 32)));
        return lp.d_2.p(composeModifier).then(new SizeAnimationModifierElement(spring));
    }

    public static final boolean b(long j) {
        // True when j differs from a under l_2.b.
        return !l_2.b(j, a);
    }
}
