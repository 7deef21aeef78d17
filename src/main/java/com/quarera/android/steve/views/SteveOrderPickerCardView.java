/*
 * Fills an order summary card from a PrintOrderMulti: the item count, a short creation date, the
 * price paid and a photo of the first item. The constructors inflate the card layout and bind its
 * four views. init then writes the values, so it must be called after construction, and calling it
 * again rebinds the card.
 */
package com.quarera.android.steve.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarera.android.tools.DateManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public class SteveOrderPickerCardView extends FrameLayout {

    private TextView mCostTextView;
    private ImageView mImageView;
    private TextView mOrderSizeTextView;
    private TextView mTimeTextView;

    public SteveOrderPickerCardView(Context context) {
        super(context);
        inflate(context);
    }

    public SteveOrderPickerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public SteveOrderPickerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_steve_order_picker, this, true);

        mOrderSizeTextView = findViewById(R.id.textview_order_size);
        mTimeTextView = findViewById(R.id.textview_order_time);
        mCostTextView = findViewById(R.id.textview_order_price);
        mImageView = findViewById(R.id.last_order_photo);
    }

    public void init(PrintOrderMulti latestOrder) {
        int itemCount = latestOrder.getPrintItems().size();
        // The plural is used only for counts above 1: 3 gives "3 items", 1 gives "1 item" and 0
        // gives "0 item".
        String sizeStr = itemCount > 1 ? itemCount + " items" : itemCount + " item";
        mOrderSizeTextView.setText(sizeStr);

        mTimeTextView.setText(DateManager.getShortDate(latestOrder.getDateCreation()));

        double cost = 0.0;
        // A discounted total, when present, replaces the total; home delivery then adds shipping.
        // For example, a discounted 20.0 with 5.0 shipping shows 25.0 in the order country's
        // currency format.
        if (latestOrder.getDiscountedTotal() != null) {
            cost = latestOrder.getDiscountedTotal();
        } else {
            cost = latestOrder.getTotal();
        }
        if (latestOrder.isHomeDelivery()) {
            cost += latestOrder.getShippingCost();
        }
        String costStr = ToolString.getCurrencyPrice(latestOrder.getCountry(), cost);
        mCostTextView.setText(costStr);

        // The photo box is the full screen width and half that height, so a 1080-pixel-wide screen
        // requests 1080 by 540.
        int WINDOW_WIDTH = ScreenSizeManager.getScreenSize().x;
        int WINDOW_HEIGHT = WINDOW_WIDTH / 2;

        // The order needs at least one print item, and the first must be Thumbable; otherwise
        // get(0) or the cast throws.
        ImageLoaderManager.loadRatingDialogPhoto(mImageView, (Thumbable) latestOrder.getPrintItems().get(0), WINDOW_WIDTH,
                WINDOW_HEIGHT);
    }
}
