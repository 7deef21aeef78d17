/*
 * Shows a list of print products in a RecyclerView, with one PrintSizeSelectionView per row, and
 * reports the product of a tapped row to a SizeSelectionListener. The list and the listener are
 * fixed at construction. Binding sets each row's product and a click handler that calls back
 * through the listener.
 */
package com.quarera.android.cart.sizepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.common.datamodel.PrintProduct;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SizesAdapter extends RecyclerView.Adapter<SizesAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final PrintSizeSelectionView selectionView;

        public ViewHolder(PrintSizeSelectionView printSizeSelectionView) {
            super(printSizeSelectionView);
            this.selectionView = printSizeSelectionView;
        }

        public final PrintSizeSelectionView getSelectionView() {
            return this.selectionView;
        }
    }

    public interface SizeSelectionListener {

        void onSizeSelected(PrintProduct printProduct);
    }

    private final List<PrintProduct> availableProducts;
    private final SizeSelectionListener listener;

    public SizesAdapter(List<? extends PrintProduct> availableProducts, SizeSelectionListener sizeSelectionListener) {
        // Kotlin's Intrinsics check throws on a null argument, so neither the list nor the
        // listener can be null.
        Intrinsics.checkNotNullParameter(availableProducts, "availableProducts");
        Intrinsics.checkNotNullParameter(sizeSelectionListener, "listener");
        // The list reference is kept as passed, not copied, so later changes to that list are seen
        // by getItemCount and by binding.
        this.availableProducts = (List<PrintProduct>)availableProducts;
        this.listener = sizeSelectionListener;
    }

    public final List<PrintProduct> getAvailableProducts() {
        return this.availableProducts;
    }

    @Override
    public int getItemCount() {
        return this.availableProducts.size();
    }

    public final SizeSelectionListener getListener() {
        return this.listener;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.getSelectionView().setSize(this.availableProducts.get(position));
        // Each bind replaces the row's previous click listener. The handler reads the product back
        // from the view when tapped, so a recycled row reports the product it was last bound to.
        holder.getSelectionView().setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                SizesAdapter.this.getListener().onSizeSelected(holder.getSelectionView().getPrintProduct());
            }
        });
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        // The view is created without layout params, and viewType is ignored because every row
        // uses the default view type.
        return new ViewHolder(new PrintSizeSelectionView(context));
    }

}
