/*
 * Builds the order-placed analytics event by scanning every print item of an order and counting
 * those whose crop runs against the photo's orientation. The order id and the counts are held in
 * Gson-named fields. shouldBePushed lets CartAnalytics drop the event when the rotated count is
 * zero.
 */
package com.quarera.android.cart.analytics;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.analytics.AnalyticEvent;

import java.util.List;

class OrderPlacedWithRotatedCropAnalyticEvent extends AnalyticEvent {

    @SerializedName("orderId")
    private String mOrderId;
    @SerializedName("nbPrintItems")
    private Integer mNbPrintItems;
    @SerializedName("nbPrintItemsRotated")
    private Integer mNbPrintItemsRotated;

    public OrderPlacedWithRotatedCropAnalyticEvent(PrintOrderMulti printOrder) {
        super(CartAnalytics.EVENT_ORDER_PLACED_WITH_ROTATED_CROP);
        mOrderId = printOrder.getId();
        List<PrintItem> printItems = printOrder.getPrintItems();
        // This is the total number of items, rotated or not; the rotated count starts at zero and
        // only grows in the loop below.
        mNbPrintItems = printItems.size();
        mNbPrintItemsRotated = 0;

        /*
         * Counts the items whose crop is rotated compared to the photo :
         *
         *        - Landscape or square photo => rotated crop = crop taller than wide
         *        - Portrait photo => rotated crop = crop wider than tall
         */
        for (PrintItem printItem : printItems) {
            PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
            float[] cropInfo = printItem.getCropInfo();
            // Only formats with different min and max sides can be rotated
            if (printProduct.getMin() != printProduct.getMax() && cropInfo != null) {
                Point photoSize = PhotoManager.getPhotoSize(printItem.getPhoto());
                int photoWidth = photoSize.x;
                int photoHeight = photoSize.y;

                // Crop info is read as fractions of the photo: indices 2 and 0 bound the width and
                // indices 3 and 1 the height. For a 4000x3000 photo and crop {0.25, 0, 0.75, 1}
                // this gives 2000 by 3000, so the item counts as rotated. The int casts truncate
                // to whole pixels.
                int cropWidth = (int) (photoWidth * (cropInfo[2] - cropInfo[0]));
                int cropHeight = (int) (photoHeight * (cropInfo[3] - cropInfo[1]));

                // A square photo counts as landscape, so its crop is counted as rotated only when
                // the crop is taller than wide.
                boolean isLandscape = photoWidth >= photoHeight;

                if ((isLandscape && cropWidth < cropHeight) || (!isLandscape && cropWidth > cropHeight)) {
                    mNbPrintItemsRotated++;
                }
            }
        }
    }

    public boolean shouldBePushed() {
        return mNbPrintItemsRotated > 0;
    }

}
