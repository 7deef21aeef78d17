/*
 * RecyclerView adapter that lists print stores sorted by distance, with the selected store pinned
 * to the top and highlighted. The owning fragment supplies the current location and receives
 * clicks through StoreListListener. setStoreList and sortStoreList(Location) both end in
 * sortStoreList, which sorts, moves the selected store to index 0 and notifies. Each bind uses
 * StoreManager to choose between normal and error rendering, then fills in the distance and the
 * background. An optional empty view is shown while the list has no items.
 */
package com.quarera.android.selectstore.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.selectstore.StoreError;
import com.quarera.android.selectstore.StoreManager;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectStoreListAdapter extends RecyclerView.Adapter<SelectStoreListAdapter.StoreViewHolder> {

    private final Drawable mAlarmPickupDrawable;
    private final StoreListListener mListener;
    private final Drawable mPhotoServiceClosedDrawable;
    private final int mStoreSelectedColor;
    /**
     * Index 0 holds the selected store once one is set; the rest are kept in distance order.
     */
    List<PrintStore> mPrintStores;
    private View mEmptyView;
    private int mItemBackgroundResource;
    private PrintStore mSelectedStore;
    /**
     * Keeps two decimals, so a distance of 1.5 is shown as "1.50 miles".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    public SelectStoreListAdapter(int itemBackgroundResource, Context context, StoreListListener listener) {
        mListener = listener;
        mPrintStores = new ArrayList<>();
        mItemBackgroundResource = itemBackgroundResource;

        mStoreSelectedColor = ContextCompat.getColor(context, R.color.storeListStoreSelectedColor);
        mPhotoServiceClosedDrawable = ContextCompat.getDrawable(context, R.drawable.selectstore_photoserviceclosed);
        mAlarmPickupDrawable = ContextCompat.getDrawable(context, R.drawable.selectstore_alarmpickup);
    }

    /**
     * Removes the first entry equal to the store, then inserts the store at index 0, so it appears
     * once at the top instead of twice. With null, only a redraw is triggered.
     */
    private void insertSelectedStoreOnTop(PrintStore printStore) {
        if (printStore != null) {
            if (mPrintStores.contains(printStore)) {
                mPrintStores.remove(printStore);
            }
            mPrintStores.add(0, printStore);
        }

        notifyDataSetChanged();
    }

    /**
     * Dims the row and drops its click listener, so a store with an error cannot be picked.
     * renderStore restores both on holders that are reused later.
     */
    private void renderErrorMessage(StoreViewHolder holder, String erroMessage) {
        holder.itemView.setAlpha(0.5f);
        holder.mStoreDetailIcon.setBackgroundResource(R.drawable.all_circlebackground_graymidlite);
        holder.itemView.setOnClickListener(null);

        holder.mStoreDetailPickup.setText(erroMessage);
        if (mPhotoServiceClosedDrawable != null) {
            holder.mStoreDetailPickup.setCompoundDrawablesWithIntrinsicBounds(mPhotoServiceClosedDrawable, null, null, null);
        }
    }

    private void renderStore(final StoreViewHolder holder, final PrintStore printStore) {
        holder.itemView.setAlpha(1.0f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, because rows
                // move when the list is re-sorted. A negative value means the holder is no longer
                // bound, so the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= 0) {
                    mSelectedStore = mPrintStores.get(adapterPosition);
                    if (mSelectedStore != null) {
                        mListener.onStoreSelected(mSelectedStore, false);
                        // A full refresh is needed so the previously highlighted row also loses
                        // the selected background.
                        notifyDataSetChanged();
                    }
                }
            }
        });

        if (StoreManager.INSTANCE.isInMaintenance(printStore)) {
            holder.mStoreDetailPickup.setText("Ready within 48h");
        } else {
            // The promise time is computed only when no estimate exists, before the display text
            // is read.
            if (ToolString.isBlank(printStore.getEstimatedPickupTime())) {
                printStore.computePromiseTime();
            }
            String text = "Anytime after " + printStore.getPickupTimeDisplay();
            holder.mStoreDetailPickup.setText(text);
        }

        if (mAlarmPickupDrawable != null) {
            holder.mStoreDetailPickup.setCompoundDrawablesWithIntrinsicBounds(mAlarmPickupDrawable, null, null, null);
        }
    }

    private void renderStoreLocation(StoreViewHolder holder, PrintStore printStore) {
        // The distance is recomputed on every bind from the listener's location and written back
        // into the store, so later sorts use the new value.
        if (mListener.getCurrentLocation() != null) {
            printStore.setDistance(StoreManager.INSTANCE.getDistanceMiles(mListener.getCurrentLocation(), printStore));
            String text = df.format(printStore.getDistance()) + " miles";
            holder.mStoreDetailDistance.setText(text);
        } else {
            holder.mStoreDetailDistance.setText("Waiting for location...");
        }
    }

    private void renderViewBackground(StoreViewHolder holder, PrintStore printStore) {
        // Stores are matched by id rather than by reference, so a fresh copy of the selected store
        // from a new list is still highlighted.
        if (mSelectedStore != null && printStore.getId().equals(mSelectedStore.getId())) {
            holder.itemView.setBackgroundColor(mStoreSelectedColor);
        } else {
            // Unselected rows get their background reset because holders are reused and may still
            // carry the selected color from another row.
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.itemView.setBackgroundResource(mItemBackgroundResource);
        }
    }

    private void setEmptyViewVisibility() {
        if (mEmptyView != null) {
            // INVISIBLE rather than GONE keeps the empty view's layout space.
            if (getItemCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearAdapter() {
        mPrintStores.clear();

        // The selected store survives clearing and stays as the only row.
        if (mSelectedStore != null) {
            mPrintStores.add(mSelectedStore);
        }
        notifyDataSetChanged();
        setEmptyViewVisibility();
    }

    @Override
    public int getItemCount() {
        return mPrintStores.size();
    }

    public void setEmptyView(View emptyView) {
        // The previous empty view is hidden before the swap, so only the new one can show.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
        mEmptyView = emptyView;
        setEmptyViewVisibility();
    }

    public void setSelectedStore(PrintStore printStore) {
        insertSelectedStoreOnTop(printStore);
    }

    /**
     * printStores must not be null. Its items are copied into the adapter's own list, and the
     * selected store ends up on top even if the new list lacks it.
     */
    public void setStoreList(List<PrintStore> printStores) {
        mPrintStores.clear();
        mPrintStores.addAll(printStores);
        sortStoreList();
        setEmptyViewVisibility();
    }

    public void sortStoreList() {
        // Stores without a distance sort first, and the rest sort ascending; for example, null,
        // 2.0 and 0.5 become null, 0.5, 2.0.
        Collections.sort(mPrintStores, new Comparator<PrintStore>() {
            @Override
            public int compare(PrintStore o1, PrintStore o2) {
                if (o1.getDistance() == null) {
                    if (o2.getDistance() == null) {
                        return 0;
                    } else {
                        return -1;
                    }
                } else {
                    if (o2.getDistance() == null) {
                        return 1;
                    } else {
                        return o1.getDistance().compareTo(o2.getDistance());
                    }
                }
            }
        });
        // Runs after the sort so the selected store overrides distance order; this is also the
        // step that notifies the RecyclerView.
        insertSelectedStoreOnTop(mSelectedStore);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        PrintStore printStore = mPrintStores.get(position);

        holder.mStoreDetailIcon.setBackgroundResource(printStore.isDuane() ? R.drawable.all_circlebackground_black : R.drawable.all_circle_red);
        holder.mStoreDetailIcon.setImageResource(printStore.isDuane() ? R.drawable.all_duanereadelogo : R.drawable.partner_logo_white);
        holder.mStoreDetailAddress.setText(ToolString.capitalizeFully(printStore.getAddress()));

        // A null error means the store is usable; otherwise the error message replaces the pickup
        // text.
        StoreError storeError = StoreManager.INSTANCE.getStoreError(printStore);
        if (storeError == null) {
            renderStore(holder, printStore);
        } else {
            renderErrorMessage(holder, storeError.getErrorMessage());
        }
        renderStoreLocation(holder, printStore);
        renderViewBackground(holder, printStore);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_list, parent, false);
        return new StoreViewHolder(view);
    }

    public void sortStoreList(Location location) {
        // Stamps every store with its distance from the given location before sorting, so the
        // comparator sees fresh values.
        for (PrintStore printStore : mPrintStores) {
            printStore.setDistance(StoreManager.INSTANCE.getDistanceMiles(location, printStore));
        }
        sortStoreList();
    }

    /**
     * Implemented by the list fragment. getCurrentLocation returns null until the first location
     * arrives, and each row then shows the waiting text.
     */
    interface StoreListListener {
        Location getCurrentLocation();

        void onStoreSelected(PrintStore printStores, boolean isLocationNearby);
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView mStoreDetailAddress;
        private final TextView mStoreDetailDistance;
        private final ImageView mStoreDetailIcon;
        private final TextView mStoreDetailPickup;

        public StoreViewHolder(View view) {
            super(view);
            mStoreDetailIcon = view.findViewById(R.id.store_detail_icon);
            mStoreDetailAddress = view.findViewById(R.id.store_detail_address);
            mStoreDetailPickup = view.findViewById(R.id.store_detail_estimated_pickup);
            mStoreDetailDistance = view.findViewById(R.id.store_detail_distance);
        }
    }
}
