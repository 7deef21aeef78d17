/*
 * Fills a RecyclerView with one preview cell per print item of a multi-item order, then pads it
 * with empty placeholder cells. getItemCount picks the larger of the item count and the number of
 * 190-unit slots across the screen plus one. onBindViewHolder draws either an item (image,
 * optional book cover or print-book decoration, colour filter, size and quantity) or, past the end
 * of the item list, an empty cell with a randomly placed clothespin. Holders are recycled, so each
 * bind resets the visibility of every view it may change.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.datamodel.ProductId;
import com.quarera.common.tool.ImageSettings;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.List;

public class OrderDetailPreviewAdapter extends RecyclerView.Adapter<OrderDetailPreviewAdapter.ViewHolder> {

    private PrintOrderMulti printOrderMulti;
    private List<PrintItem> mPrintItemList;

    public OrderDetailPreviewAdapter(PrintOrderMulti printOrderMulti) {
        super();
        this.printOrderMulti = printOrderMulti;
        // The item list is read once, here; nothing in this adapter re-reads it or notifies the
        // view of changes.
        this.mPrintItemList = this.printOrderMulti.getPrintItems();
    }



    @Override
    public int getItemCount() {
        // Counts the slots that fit across the screen, plus one. For example, a 1080-pixel-wide
        // screen where 190 scales to 380 gives 1080 / 380 = 2 by integer division, so 3 slots.
        int numberMaxOfIcons = ((ScreenSizeManager.getScreenSize().x / ScreenSizeManager.getScaledSize(190.F)) + 1);
        // Returns the larger of the item count and the slot count. With 2 items and 3 slots it
        // returns 3, and position 2 becomes an empty placeholder.
        return (mPrintItemList.size() < numberMaxOfIcons ? numberMaxOfIcons : mPrintItemList.size());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions at or past the item list size are the padding slots added by getItemCount.
        if (position < mPrintItemList.size()) {
            PrintItem printItem = mPrintItemList.get(position);
            // This product is looked up by id only for the size label further down; the image
            // branches use printItem.getPrintProduct() instead.
            PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
            // The extras are reset first because a recycled holder may still show the cover or
            // decoration of a previously bound item.
            holder.mImageView.setVisibility(View.VISIBLE);
            holder.mBookCover.setVisibility(View.GONE);
            holder.mPrintBookDecoration.setVisibility(View.GONE);

            if (printItem.getPrintProduct().isCard()) {
                ImageLoaderManager.loadOrderDetailCard(holder.mImageView,printItem);
            } else {
                ImageLoaderManager.loadOrderDetailPhoto(holder.mImageView,printItem);
                // Only the plain book product gets the cover frame. Other items flagged as print
                // books fall through to the side decoration.
                if (printItem.getPrintProduct().isBook() && printItem.getPrintProduct().getId().equals(ProductId.BOOK.getId())) {
                    holder.mBookCover.setVisibility(View.VISIBLE);
                    holder.mBookCover.setCoverLayout();
                } else if (printItem.isPrintBook()) {
                    holder.mPrintBookDecoration.setVisibility(View.VISIBLE);
                    // Shifts the decoration left by half its own width, so a 60 px wide view gets
                    // translationX -30. The width is 0 until the view has been laid out.
                    if (holder.mPrintBookDecoration.getWidth() > 0) {
                        holder.mPrintBookDecoration.setTranslationX(- holder.mPrintBookDecoration.getWidth() / 2.F);
                    } else {
                        // wait for layout to have been made to retrieve width
                        holder.mPrintBookDecoration.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (holder.mPrintBookDecoration.getWidth() > 0) {
                                    // The listener removes itself on the first layout with a
                                    // positive width, so the shift is applied once and not on
                                    // later layouts.
                                    holder.mPrintBookDecoration.removeOnLayoutChangeListener(this);
                                    holder.mPrintBookDecoration.setTranslationX(- holder.mPrintBookDecoration.getWidth() / 2.F);
                                }
                            }
                        });
                    }
                }
            }
            // Set for every bound item, which replaces any filter left from the item this holder
            // showed before.
            holder.mImageView.setColorFilter(ImageSettings.getColorMatrixColorFilter(printItem));
            holder.mImageViewShadow.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the pin's space in the layout while hiding it.
            holder.mEmptyImageClothePin.setVisibility(View.INVISIBLE);
            holder.mSizeLabel.setText(printProduct.getDisplaySize());
            holder.mQtyLabel.setText(String.valueOf(printItem.getQuantity()));
        } else {
            // Empty position
            holder.mImageView.setVisibility(View.INVISIBLE);
            holder.mImageViewShadow.setVisibility(View.INVISIBLE);
            holder.mBookCover.setVisibility(View.GONE);
            holder.mPrintBookDecoration.setVisibility(View.GONE);
            // Clothespin random position
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mEmptyImageClothePin.getLayoutParams();
            // The cast requires the pin to sit in a RelativeLayout, and its params are changed in
            // place. The left margin is a scaled random value in [40, 140), drawn again on every
            // bind, so a rebound empty cell moves its pin.
            params.setMargins(ScreenSizeManager.getScaledSize((float) (Math.random() * 100.0 + 40)), 0, 0, 0);
            holder.mEmptyImageClothePin.setVisibility(View.VISIBLE);
            // Empty text
            holder.mSizeLabel.setText("");
            // Both labels are blanked so text from an item previously bound to this holder does
            // not linger.
            holder.mQtyLabel.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout params are built for it.
        View photoView = inflater.inflate(R.layout.item_orderdetail_preview, parent, false);
        ViewHolder viewHolder = new ViewHolder(photoView);
        return viewHolder;
    }

    /**
     * Looks up each cell's child views once so later binds reuse them without searching the
     * hierarchy.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mSizeLabel;
        public TextView mQtyLabel;
        public View mEmptyImageClothePin;
        public View mImageViewShadow;
        public PageFrameLayout mBookCover;
        public View mPrintBookDecoration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.image_view);
            mSizeLabel = itemView.findViewById(R.id.size_preview_label);
            mQtyLabel = itemView.findViewById(R.id.qty_preview_label);
            mEmptyImageClothePin = itemView.findViewById(R.id.empty_image_clothe_pin);
            mImageViewShadow = itemView.findViewById(R.id.image_view_shadow);
            mBookCover = itemView.findViewById(R.id.book_cover);
            mPrintBookDecoration = itemView.findViewById(R.id.printbook_decoration);
        }
    }
}
