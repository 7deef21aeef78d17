/*
 * A collapsible order receipt: a header with the item count and the total charged, plus a detail
 * table that slides open and shut when the details button is tapped. setUpView is the entry point.
 * It fills the header, wires the toggle button, then builds the detail table: one row per product
 * with prints, followed by the subtotal, coupon, shipping and total. The detail layout's height is
 * captured on the first layout pass and the layout is then hidden, so the slide animations know
 * how far to move. A caller-supplied view below the receipt is shifted by that height so it moves
 * in step with the detail layout.
 */
package com.quarera.android.orderdetail;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quarera.android.PickupPartnerManager;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.tools.ViewUtils;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.tool.ToolString;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;

public class OrderDetailsReceiptView extends FrameLayout {

	//*********************
	//CLASS ATTRIBUTES
	//*********************	
	private TableLayout mTableContainer;
	/**
	 * Expandable part of the receipt. It is measured once while visible, then toggled between GONE
	 * and VISIBLE by the slide animations.
	 */
	private View mDetailLayout;
	private TextView mItemsCount;
	private TextView mOrderTotal;
	private Button mViewDetails;
	private View mHeaderSeparator;
	/**
	 * Supplied by the caller in setUpView and must be set before either slide method runs. It is
	 * translated vertically so that the content below the receipt follows the detail layout.
	 */
	private View mScrollDownAnimatedView;

	/**
	 * Measured height of mDetailLayout in pixels. It stays 0 until the first global layout pass
	 * after setUpView, so a tap before then animates over a distance of 0.
	 */
	private int mDetailLayoutHeight;
	private PrintOrderMulti mPrintOrderMulti;
	private TextView mSubTotalPrice;
	private TextView mCouponPrice;
	private TableRow mCouponRow;
	private TableRow mShippingRow;
	private TextView mTotalPrice;
	private TextView mShippingPrice;
	private TextView mTaxesLabel;


	//*********************
	//CONSTRUCTORS
	//*********************
	public OrderDetailsReceiptView(Context context) {
		super(context);
		init(context);
	}

	public OrderDetailsReceiptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OrderDetailsReceiptView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	//*********************
	//CLASS METHODS
	//*********************	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this (the third argument true) is what lets the findViewById calls below
		// resolve the inflated children.
		inflater.inflate(R.layout.view_order_receipt, this, true);

		mItemsCount = findViewById(R.id.status_items_count);
		mOrderTotal = findViewById(R.id.status_order_total);
		mViewDetails = findViewById(R.id.status_view_details);
		mHeaderSeparator = findViewById(R.id.header_separator);
		mTableContainer = findViewById(R.id.table_container);
		mDetailLayout = findViewById(R.id.detail_layout);
		mSubTotalPrice = findViewById(R.id.sub_total_price);
		mCouponRow = findViewById(R.id.reduction_row);
		mCouponPrice = findViewById(R.id.coupon_price);
		mShippingRow = findViewById(R.id.shipping_row);
		mTotalPrice = findViewById(R.id.total_price);
		mShippingPrice = findViewById(R.id.shipping_price);
		mTaxesLabel = findViewById(R.id.taxes_label);

		// The coupon row is hidden for good when the pickup partner has no coupon support.
		// computeTotal still writes its text, but it is never shown.
		if (!PickupPartnerManager.supportsCoupons()) {
			mCouponRow.setVisibility(GONE);
		}
	}

	/**
	 * The listener unregisters itself after its first call, so the height is read only once. The
	 * layout is hidden only after being measured, because a GONE view would report a height of 0.
	 */
	private void setUpDetailLayoutGlobalLayout(){
		mDetailLayoutHeight = 0;
		mDetailLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				mDetailLayoutHeight = mDetailLayout.getHeight();
				ViewUtils.removeGlobalLayout(mDetailLayout, this);
				mDetailLayout.setVisibility(GONE);
			}
		});
		computeReceiptPrices();
	}

	/**
	 * Product rows are inserted directly after the separator row, in the order PrintProductManager
	 * returns them. The offset grows with each inserted row to keep that order. For example, with
	 * the separator at index 2, the first product goes to 3 and the next to 4. Products with no
	 * prints are inflated and filled but never added.
	 */
	private void computeReceiptPrices(){
		int indexOfQuantity = mTableContainer.indexOfChild(mTableContainer.findViewById(R.id.order_detail_item_separator));
		int indexOffset = 1;

		for (PrintProduct printProduct : PrintProductManager.getAllPrintProducts()) {
			final View productItem = View.inflate(getContext(), R.layout.item_orderproductdetail, null);

			int printsCount = mPrintOrderMulti.getTotalProductPrintsCount(printProduct);
			// The line price is the print count times the unit price. For example, 3 prints at
			// 0.50 gives 1.50.
			double price = printsCount * printProduct.getPrice();

			TextView printSizeValue = productItem.findViewById(R.id.print_size_title);
			String displaySize = printProduct.getDisplaySize();
			if (printProduct.getType() != null) {
				if (printProduct.getType().isCanvas()) {
					displaySize = "Canvas " + displaySize;
				} else if (printProduct.getType().isPoster() ) {
					displaySize = "Poster " + displaySize;
				}
			}
			printSizeValue.setText(displaySize);

			TextView quantityValue = productItem.findViewById(R.id.quantity);
			quantityValue.setText(String.valueOf(printsCount));

			TextView totalValue = productItem.findViewById(R.id.total_price);
			totalValue.setText(ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), price));

			if(printsCount > 0) {
				mTableContainer.addView(productItem, indexOfQuantity + indexOffset);
				indexOffset++;
			}
		}
		computeTotal();
	}

	/**
	 * Both animations run for 300 ms in parallel. The detail layout grows from scale 0 to 1,
	 * anchored at its top, while the following view starts layoutHeight pixels higher and slides
	 * back to its resting place. The result is that the content below appears to be pushed down.
	 */
	private void slideInLayout(final View viewToSlideIn, int layoutHeight){
	    //viewToSlideIn is scaled in vertically from its top edge
        viewToSlideIn.setVisibility(VISIBLE);
		viewToSlideIn.setPivotY(0f);
		viewToSlideIn.setScaleY(0f);
		viewToSlideIn.animate().setDuration(300).scaleY(1f).start();

		//mScrollDownAnimatedView starts shifted up by the layout height and slides back down
        mScrollDownAnimatedView.setTranslationY(-layoutHeight);
		mScrollDownAnimatedView.animate().setDuration(300).translationY(0f).start();
    }

    /**
     * This mirrors slideInLayout: the layout shrinks to scale 0 while the following view slides up
     * by layoutHeight.
     */
    private void slideOutLayout(final View viewToSlideOut, int layoutHeight){
        viewToSlideOut.animate().setDuration(300).scaleY(0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the layout is GONE its space collapses, so the following view's translation
                // is reset to 0 to keep it where the animation left it.
                viewToSlideOut.setVisibility(GONE);
                mScrollDownAnimatedView.setTranslationY(0f);
                // The listener is cleared because the view's animator is reused by slideInLayout,
                // which would otherwise fire this end handler again.
                viewToSlideOut.animate().setListener(null);
                mHeaderSeparator.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        }).start();

        mScrollDownAnimatedView.animate().setDuration(300).translationY(-layoutHeight).start();
    }

    /**
     * The subtotal is the order total, and the coupon line shows -0 unless a paid total exists, in
     * which case it shows the difference. For example, a total of 20.00 with 15.00 paid gives a
     * coupon of -5.00 and a total of 15.00. Shipping cost is added to the displayed total only for
     * home delivery.
     */
    void computeTotal() {
		double total = mPrintOrderMulti.getTotal();
		double coupon = 0.0;
		String couponText = "-" + ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), coupon);
		mSubTotalPrice.setText(ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), total));
		if (mPrintOrderMulti.getPaidTotal() != null) {
			total = mPrintOrderMulti.getPaidTotal();
			coupon = mPrintOrderMulti.getTotal() - total;
			couponText = "-" + ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), coupon);
		}
		mCouponPrice.setText(couponText);
		if (mPrintOrderMulti.isHomeDelivery()) {
			total += mPrintOrderMulti.getShippingCost();
		}
		mTotalPrice.setText(ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), total));
	}

	//*********************
	//PUBLIC METHODS
	//*********************
	public void setUpView(PrintOrderMulti printOrderMulti, View scrollDownAnimatedView) {
		mScrollDownAnimatedView = scrollDownAnimatedView;
		mPrintOrderMulti = printOrderMulti;
		boolean isHomeDelivery = mPrintOrderMulti.isHomeDelivery();

		int productsCount = mPrintOrderMulti.getTotalPrintsCount();
		// The plural string is chosen only when there are more than one print, so both 0 and 1 use
		// the singular form.
		mItemsCount.setText(getResources().getString(productsCount > 1 ? R.string.order_contact_prints_argument : R.string.order_contact_print_argument, productsCount));
		Double paidTotal = mPrintOrderMulti.getPaidTotal();
		// The header total follows the same rule as computeTotal: the paid total if present,
		// otherwise the order total, plus shipping for home delivery.
		if (paidTotal != null) {
			double total = paidTotal;
			if (isHomeDelivery) {
				total += mPrintOrderMulti.getShippingCost();
			}
			mOrderTotal.setText(ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), total));
		} else {
			double total = mPrintOrderMulti.getTotal();
			if (isHomeDelivery) {
				total += mPrintOrderMulti.getShippingCost();
			}
			mOrderTotal.setText(ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), total));
		}
		// For pickup orders the taxes label and shipping row keep whatever visibility the layout
		// file gives them.
		if (isHomeDelivery) {
			mTaxesLabel.setVisibility(GONE);
			mShippingRow.setVisibility(VISIBLE);
			String shippingPrice = "+" + ToolString.getCurrencyPrice(mPrintOrderMulti.getCountry(), mPrintOrderMulti.getShippingCost());
			mShippingPrice.setText(shippingPrice);
		}
		mViewDetails.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				// The check is on visibility, so a tap while collapsed (GONE) opens the layout.
				// The header separator is hidden while the layout is open and restored by
				// slideOutLayout's end handler.
				if (mDetailLayout.getVisibility() != VISIBLE){
					AppAnalytics.trackButtonTapped("orderdetail_view_details");
					slideInLayout(mDetailLayout, mDetailLayoutHeight);
					mHeaderSeparator.setVisibility(INVISIBLE);
					mViewDetails.setText(R.string.order_status_view_detail_title);
				} else {
					AppAnalytics.trackButtonTapped("orderdetail_hide_details");
					slideOutLayout(mDetailLayout, mDetailLayoutHeight);
					mViewDetails.setText(R.string.order_contact_view_detail_title);
				}
			}
		});
		// This must come after mPrintOrderMulti is set, since it builds the product rows and
		// totals from it.
		setUpDetailLayoutGlobalLayout();
	}
}
