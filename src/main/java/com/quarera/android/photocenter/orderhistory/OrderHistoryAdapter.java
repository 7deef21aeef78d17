/*
 * Lists the user's print orders from OrderManager in a RecyclerView, in the reverse of
 * OrderManager's order comparator. Each row shows a print count that includes failed items, a
 * price, a status title and icon chosen by delivery type and status, and a thumbnail of the first
 * print item. Taps on the image or status pass the order id to the OrderAdapterListener, and the
 * reorder button passes the whole order. load() re-reads and re-sorts the orders and redraws every
 * row.
 */
package com.quarera.android.photocenter.orderhistory;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.ReorderManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Replaced as a whole by load(). Bound positions and click-time positions index into it, so it
	 * must match what the RecyclerView was last notified of.
	 */
	List<PrintOrderMulti> mOrders;
	private final OrderAdapterListener mListener;
	/**
	 * Taken from the constructor's context for the singular and plural string lookup in
	 * renderOrderInfo.
	 */
	private Resources mResources;

	public OrderHistoryAdapter(Context context, OrderAdapterListener listener) {
		mOrders = OrderManager.getOrders();
		// Sorts in place the list that getOrders returns. reverseOrder flips the comparator, so
		// the order it ranks greatest shows first.
		Collections.sort(mOrders, Collections.reverseOrder(OrderManager.printOrderMultiComparator));
		mListener = listener;
		mResources = context.getResources();
	}

	@Override
	public int getItemCount() {
		return mOrders.size();
	}

	public void load() {
		mOrders = OrderManager.getOrders();
		Collections.sort(mOrders, Collections.reverseOrder(OrderManager.printOrderMultiComparator));
		// The whole list was replaced, so every row is redrawn rather than individual items being
		// notified.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final ViewHolder holder = (ViewHolder) viewHolder;
		final PrintOrderMulti order = mOrders.get(position);
		List<PrintItem> printItems = order.getPrintItems();
		// Failed items are counted on top of the order's total. Example: a total of 5 plus failed
		// items with quantities 2 and 1 shows 8 prints.
		int printsCount = order.getTotalPrintsCount();
		List<PrintItem> failedPrintItems = order.getFailedPrintItems();
		if (failedPrintItems != null) {
			for (PrintItem printItem : failedPrintItems) {
				printsCount += printItem.getQuantity();
			}
			// Copied before addAll so the order's own print item list is not extended with the
			// failed items.
			printItems = new ArrayList<PrintItem>(printItems);
			printItems.addAll(failedPrintItems);
		}

		renderOrderInfo(order, printsCount, holder);
		// The status is drawn first so the missing-prints check further down can overwrite its
		// title, icon and button.
		renderStatus(order.getStatus(), holder, order.isHomeDelivery(), order.isCanceled());

		// A thumbnail is only requested when the combined list has at least one item, and it uses
		// the first item's photo, which may be a failed one if the order had no other items.
		if (!printItems.isEmpty()) {
			Photo photo = printItems.get(0).getPhoto();
			int screenWidth = ScreenSizeManager.getScreenSize().x;
			int size = ScreenSizeManager.getScaledSize(200);
			ImageLoaderManager.loadHistoryPhoto(holder.mImageView, photo, screenWidth, size);
		}

		// The order is read once at bind time and captured by the three click listeners below,
		// which all report its id and differ only in the button name sent to analytics.
		final PrintOrderMulti printOrderMulti = mOrders.get(holder.getAdapterPosition());

		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppAnalytics.trackButtonTapped("history_image");
				if (mListener != null) {
					mListener.onOrderClicked(printOrderMulti.getId());
				}
			}
		});
		holder.mStatusTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppAnalytics.trackButtonTapped("history_statustitle");
				if (mListener != null) {
					mListener.onOrderClicked(printOrderMulti.getId());
				}
			}
		});
		holder.mStatusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppAnalytics.trackButtonTapped("history_statusimage");
				if (mListener != null) {
					mListener.onOrderClicked(printOrderMulti.getId());
				}
			}
		});


		// ReOrder Manager
		boolean canReorder = ReorderManager.canReorder(printOrderMulti);
		holder.reorderButton.setVisibility(View.VISIBLE);
		holder.reorderButton.setEnabled(canReorder);

		// The reorder button and its separator are shown or hidden together according to
		// canReorder.
		int visibility = canReorder ? View.VISIBLE : View.GONE;
		holder.reorderButton.setVisibility(visibility);
		holder.reorderSeparator.setVisibility(visibility);

		// A click listener is only attached when the button is shown.
		if (canReorder) {
			holder.reorderButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppAnalytics.trackReorderPrints("orderdetail_history");

					// Find Order from Adapter position
					int position = holder.getAdapterPosition();
					// The position is read again at click time because the row may have moved
					// since binding. NO_POSITION means the row is no longer bound to an item, so
					// the tap is ignored.
					if (position == RecyclerView.NO_POSITION) {
						return;
					}
					PrintOrderMulti order = mOrders.get(position);

					if (mListener != null) {
						mListener.onReorderClicked(order);
					}
				}
			});
		}

		if (OrderManager.shouldShowMissingPrintsWarning(order)) {
			// INVISIBLE keeps the button's space in the row, unlike the GONE used for orders that
			// cannot be reordered.
			holder.reorderButton.setVisibility(View.INVISIBLE);
			holder.mStatusTitle.setText("Partially failed");
			holder.mStatusImage.setImageResource(R.drawable.all_lowquality);
		}

		holder.itemView.setVisibility(View.VISIBLE);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_history, viewGroup, false);
		return new ViewHolder(v);
	}

	private void renderOrderInfo(PrintOrderMulti printOrderMulti, int printsCount, ViewHolder holder) {
		// The plural resource is used only above 1, so both 0 and 1 take the singular one.
		holder.mPrintsCount.setText(mResources.getString(printsCount > 1 ? R.string.order_contact_prints_argument : R.string.order_contact_print_argument, printsCount));
		double buyTotal;
		// A discounted total takes precedence, and home delivery adds shipping. Example: total
		// 10.0, discounted 8.0, shipping 3.0 with home delivery gives 11.0.
		if (printOrderMulti.getDiscountedTotal() != null) {
			buyTotal = printOrderMulti.getDiscountedTotal();
		} else {
			buyTotal = printOrderMulti.getTotal();
		}
		if (printOrderMulti.isHomeDelivery()) {
			buyTotal = buyTotal + printOrderMulti.getShippingCost();
		}
		holder.mPrice.setText(ToolString.getCurrencyPrice(printOrderMulti.getCountry(), buyTotal));
	}

	private void renderPickupStoreStatus(ORDER_STATUS orderStatus, ViewHolder holder, boolean isCanceled) {
		// Canceled is checked before status, so a canceled pickup order always shows the cancelled
		// state whatever its status is.
		if (isCanceled) {
			holder.mStatusTitle.setText(R.string.status_cancelled_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_red);
			holder.mStatusImage.setImageResource(R.drawable.ic_cancel);
		} else if (orderStatus.ordinal() < ORDER_STATUS.posted.ordinal()) {
			holder.mStatusTitle.setText("Uploading your photos");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_upload);
		} else if (orderStatus.ordinal() < ORDER_STATUS.downloaded.ordinal()) {
			holder.mStatusTitle.setText("Warming up the printer");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_printing);
		} else if (orderStatus.ordinal() < ORDER_STATUS.ready_for_pickup.ordinal()) {
			holder.mStatusTitle.setText(R.string.status_printing_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_printing);
		} else if (orderStatus == ORDER_STATUS.ready_for_pickup) {
			holder.mStatusTitle.setText("Ready to be picked up");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_green_light);
			holder.mStatusImage.setImageResource(R.drawable.ic_ready);
		} else if (orderStatus == ORDER_STATUS.paid) {
			holder.mStatusTitle.setText(R.string.status_pickedup_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_green_light);
			holder.mStatusImage.setImageResource(R.drawable.ic_paid);
		} else if (orderStatus == ORDER_STATUS.failed_permanently || orderStatus == ORDER_STATUS.failed) {
			holder.mStatusTitle.setText(R.string.status_failed_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_red);
			holder.mStatusImage.setImageResource(R.drawable.ic_error);
		}
	}

	/**
	 * Takes no canceled flag, so a home-delivery row reflects only its status. The ranges are
	 * compared by ordinal, up to ready_for_shipping.
	 */
	private void renderShippingStatus(ORDER_STATUS orderStatus, ViewHolder holder) {
		if (orderStatus.ordinal() < ORDER_STATUS.posted.ordinal()) {
			holder.mStatusTitle.setText("Uploading your photos");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_upload);
		} else if (orderStatus.ordinal() < ORDER_STATUS.ready_for_shipping.ordinal()) {
			holder.mStatusTitle.setText("Warming up the printer");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_printing);
		} else if (orderStatus == ORDER_STATUS.ready_for_shipping) {
			holder.mStatusTitle.setText(R.string.status_printing_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_printing);
		} else if (orderStatus == ORDER_STATUS.shipped || orderStatus == ORDER_STATUS.shipping_transferred) {
			holder.mStatusTitle.setText(R.string.status_shipped_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_blue);
			holder.mStatusImage.setImageResource(R.drawable.ic_shipping);
		} else if (orderStatus == ORDER_STATUS.shipping_received) {
			holder.mStatusTitle.setText("Received");
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_green_light);
			holder.mStatusImage.setImageResource(R.drawable.ic_received);
		} else if (orderStatus == ORDER_STATUS.failed_permanently || orderStatus == ORDER_STATUS.failed) {
			holder.mStatusTitle.setText(R.string.status_failed_title);
			holder.mStatusImage.setBackgroundResource(R.drawable.circle_red);
			holder.mStatusImage.setImageResource(R.drawable.ic_error);
		}
	}

	/**
	 * Delivery type picks which status table applies, and only the pickup table looks at the
	 * canceled flag.
	 */
	private void renderStatus(ORDER_STATUS orderStatus, ViewHolder holder, boolean isHomeDelivery, boolean isCanceled) {
		if (isHomeDelivery) {
			renderShippingStatus(orderStatus, holder);
		} else {
			renderPickupStoreStatus(orderStatus, holder, isCanceled);
		}
	}

	/**
	 * Receives taps from a row: an order id for the image and status views, and the whole order
	 * for reorder.
	 */
	public interface OrderAdapterListener {
		void onOrderClicked(String orderId);

		void onReorderClicked(PrintOrderMulti order);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mPrintsCount;
		public TextView mPrice;
		public TextView mStatusTitle;
		public ImageView mImageView;
		public ImageView mStatusImage;
		public View reorderButton;
		public View reorderSeparator;

		public ViewHolder(View view) {
			super(view);
			mPrintsCount = view.findViewById(R.id.history_items_count);
			mPrice = view.findViewById(R.id.history_price);
			mStatusTitle = view.findViewById(R.id.history_status_title);
			mStatusImage = view.findViewById(R.id.history_status_image);
			mImageView = view.findViewById(R.id.history_photo);
			reorderButton = view.findViewById(R.id.order_reorder_button);
			reorderSeparator = view.findViewById(R.id.order_reorder_separator);
		}
	}
}
