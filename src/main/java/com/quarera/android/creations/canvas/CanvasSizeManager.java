/*
 * Computes canvas geometry for a print product looked up by id, adding a fixed 1.75-inch margin on
 * each side of the product's min and max dimensions. getBorderRatio turns that margin into a
 * fraction of each padded dimension. getCanvasZensaTixInfo uses those fractions to shrink a crop
 * rectangle inward, and getRealCanvasSize gives the padded size itself.
 */
package com.quarera.android.creations.canvas;

import android.graphics.PointF;

import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CanvasSizeManager {

    private static final float marginInInches = 1.75f;

    public static final Companion Companion = new Companion(null);

    public static final PointF getBorderRatio(String productId) {
        return Companion.getBorderRatio(productId);
    }

    public static final float[] getCanvasZensaTixInfo(float[] cropInfo, String productId, boolean rotated) {
        return Companion.getCanvasZensaTixInfo(cropInfo, productId, rotated);
    }

    public static final PointF getRealCanvasSize(String productId) {
        return Companion.getRealCanvasSize(productId);
    }

    public static final class Companion {

        private Companion() {
        }
        public final android.graphics.PointF getBorderRatio(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            PrintProduct product = PrintProductManager.get(productId);
            // For a product with min 8 and max 10 the padded sizes are 11.5 and 13.5, giving x =
            // 1.75/11.5 ≈ 0.152 and y = 1.75/13.5 ≈ 0.130.
            return new PointF(marginInInches / (product.getMin() + (2 * marginInInches)), marginInInches / (product.getMax() + (2 * marginInInches)));
        }

        public final float[] getCanvasZensaTixInfo(float[] cropInfo, String productId, boolean rotated) {
            Intrinsics.checkNotNullParameter(cropInfo, "cropInfo");
            Intrinsics.checkNotNullParameter(productId, "productId");
            PointF borderRatio = getBorderRatio(productId);
            float verticalRatio;
            // When rotated, the min-side ratio applies vertically and the max-side ratio
            // horizontally; otherwise it is the reverse.
            if (rotated) {
                verticalRatio = borderRatio.x;
            } else {
                verticalRatio = borderRatio.y;
            }

            float horizontalRatio;
            if (rotated) {
                horizontalRatio = borderRatio.y;
            } else {
                horizontalRatio = borderRatio.x;
            }

            // cropInfo is read as left, top, right, bottom and needs at least four entries. With
            // the ratios above and no rotation, [0, 0, 100, 200] becomes [15.2, 25.9, 84.8,
            // 174.1].
            float verticalMargin = (cropInfo[3] - cropInfo[1]) * verticalRatio;
            float horizontalMargin = (cropInfo[2] - cropInfo[0]) * horizontalRatio;
            return new float[]{cropInfo[0] + horizontalMargin, cropInfo[1] + verticalMargin, cropInfo[2] - horizontalMargin, cropInfo[3] - verticalMargin};
        }

        public final PointF getRealCanvasSize(String productId) {
            Intrinsics.checkNotNullParameter(productId, "productId");
            PrintProduct product = PrintProductManager.get(productId);
            return new PointF(product.getMin() + (2 * marginInInches), product.getMax() + (2 * marginInInches));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
