package app.theme;

import com.quarera.pelredor.R;

import k3.x0_2;

import n1.u2_2;

import o3.l_2;
import o3.s_2;

public abstract class AppTypography {
    public static final u2_2 appShapes = new u2_2(new CrossingState(1));
    /**
     * Every style below reads this one family, so changing it here changes the face of all eleven
     * styles.
     */
    public static final l_2 fontFamily = fe.b_2.f(h8.g_2.a(R.font.inter, null, 0, 14));
    public static final Typography typography;

    static {
        // Eleven text styles from 10 to 60, all sharing the same font family and weight
        s_2 fontWeight = s_2.G;
        // The second size in each style is never below the first: equal at 10, 12, 36, 48 and 60,
        // larger in between (14 on 16, 30 on 32), and 18 and 20 both use 24.
        typography = new Typography(new x0_2(0L, h8.g_2.D(10), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(10), 0, 16646105), new x0_2(0L, h8.g_2.D(12), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(12), 0, 16646105), new x0_2(0L, h8.g_2.D(14), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(16), 0, 16646105), new x0_2(0L, h8.g_2.D(16), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(20), 0, 16646105), new x0_2(0L, h8.g_2.D(18), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(24), 0, 16646105), new x0_2(0L, h8.g_2.D(20), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(24), 0, 16646105), new x0_2(0L, h8.g_2.D(24), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(28), 0, 16646105), new x0_2(0L, h8.g_2.D(30), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(32), 0, 16646105), new x0_2(0L, h8.g_2.D(36), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(36), 0, 16646105), new x0_2(0L, h8.g_2.D(48), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(48), 0, 16646105), new x0_2(0L, h8.g_2.D(60), fontWeight, null, fontFamily, null, 0L, null, null, 0, h8.g_2.D(60), 0, 16646105));
    }
}
