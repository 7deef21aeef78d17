package com.quarera.android.steve.orderpicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.steve.views.SteveOrderPickerCardView;
import com.quarera.android.tools.OrderManager;
import com.quarera.common.datamodel.PrintOrderMulti;

import java.util.Collections;
import java.util.List;

public class ChatbotOrderPickerAdapter extends RecyclerView.Adapter {
    private List<PrintOrderMulti> orders;
    private OrderPickedListener mListener;
    private String mAction;

    public interface OrderPickedListener {
        void onOrderPicked(PrintOrderMulti order, String action);
    }

    public ChatbotOrderPickerAdapter(OrderPickedListener listener, String action) {
        this.orders = OrderManager.getOrders();
        // Orders are listed in the reverse of printOrderMultiComparator's order.
        Collections.sort(this.orders, Collections.reverseOrder(OrderManager.printOrderMultiComparator));
        mListener = listener;
        mAction = action;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PrintOrderMulti printOrderMulti = orders.get(position);

        // The listener is set on every bind, so a recycled holder reports the order it currently
        // shows. When mListener is null, clicks do nothing. mAction is passed through unchanged.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOrderPicked(printOrderMulti, mAction);
                }
            }
        });

        viewHolder.mCardView.init(printOrderMulti);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SteveOrderPickerCardView orderView = new SteveOrderPickerCardView(parent.getContext());

        return new ViewHolder(orderView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SteveOrderPickerCardView mCardView;

        /**
         * itemView is cast to SteveOrderPickerCardView, so only that view type may be passed in.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            mCardView = (SteveOrderPickerCardView) itemView;
        }
    }
}
