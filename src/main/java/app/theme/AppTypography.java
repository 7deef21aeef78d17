/*
 * Defines shared typography: a font family from R.font.inter, a Typography built from it once in
 * the static initializer, and a composition local of Typography named appShapes with a
 * CrossingState default.
 */
package app.theme;

import com.quarera.pelredor.R;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class AppTypography {
    public static final StaticProvidableCompositionLocal<Typography> appShapes = new StaticProvidableCompositionLocal(new CrossingState(1));
    /**
     * Static fields initialize in source order, so fontFamily must stay above the static block
     * that reads it.
     */
    public static final FontFamily fontFamily = FontsKt.fontFamilyOf(R.font.inter);
    public static final Typography typography;

    static {
        // Eleven text styles from 10 to 60, all sharing the same font family and weight
        FontWeight fontWeight = FontWeight.Companion.getNormal();
        // The last argument is not always the size: 14 pairs with 16, while 18 and 20 both pair
        // with 24.
        typography = new Typography(FontsKt.textStyleOf(10, fontWeight, fontFamily, 10), FontsKt.textStyleOf(12, fontWeight, fontFamily, 12), FontsKt.textStyleOf(14, fontWeight, fontFamily, 16), FontsKt.textStyleOf(16, fontWeight, fontFamily, 20), FontsKt.textStyleOf(18, fontWeight, fontFamily, 24), FontsKt.textStyleOf(20, fontWeight, fontFamily, 24), FontsKt.textStyleOf(24, fontWeight, fontFamily, 28), FontsKt.textStyleOf(30, fontWeight, fontFamily, 32), FontsKt.textStyleOf(36, fontWeight, fontFamily, 36), FontsKt.textStyleOf(48, fontWeight, fontFamily, 48), FontsKt.textStyleOf(60, fontWeight, fontFamily, 60));
    }
}
