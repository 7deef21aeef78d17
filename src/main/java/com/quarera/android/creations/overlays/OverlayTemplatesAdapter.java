/*
 * Shows a list of overlays as thumbnail cards whose width is derived from each card's laid-out
 * height and a shared width:height ratio, and reports a tapped overlay to the listener.
 * onCreateViewHolder inflates item_overlay. onBindViewHolder hides the category title and then
 * posts work to run after layout, so that the card's height can be read. That work resizes the
 * card and posts again, loading the thumbnail with Glide and wiring the click only once the new
 * size is applied. The ratio and listener are fixed at construction and shared by every row.
 */
package com.quarera.android.creations.overlays;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OverlayTemplatesAdapter extends RecyclerView.Adapter<OverlayTemplatesAdapter.ViewHolder> {

    final OnOverlaySelectedListener listener;
    /**
     * The card aspect as x (width) to y (height); it is also passed to getThumbUrl so the
     * thumbnail is requested for the same aspect.
     */
    final PointF ratio;
    private final List<Overlay> overlays;

    public interface OnOverlaySelectedListener {
        void onOverlaySelected(Overlay overlay);
    }

    public OverlayTemplatesAdapter(List<Overlay> overlays, OnOverlaySelectedListener listener, PointF ratio) {
        Intrinsics.checkNotNullParameter(overlays, "overlays");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(ratio, "ratio");
        this.overlays = overlays;
        this.listener = listener;
        this.ratio = ratio;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // The position indexes the list directly, so the list must not change size without the
        // adapter being notified.
        Overlay overlay = overlays.get(position);

        viewHolder.itemView.findViewById(R.id.itemCategoryTitle).setVisibility(View.GONE);
        // Deferred until after the item is laid out, because getHeight returns 0 on a view that
        // has not been measured yet.
        viewHolder.itemView.post(() -> {

            int height = viewHolder.itemView.findViewById(R.id.cardView).getHeight();
            // Keeps the height and derives the width, for example height 300 with ratio 4:3 gives
            // width 400.
            int width = (int) (height * ratio.x / ratio.y);

            View itemView = viewHolder.itemView.findViewById(R.id.cardView);
            // Fresh params replace the card's existing ones, so only this size and these margins
            // apply afterwards.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            int dimension = (int) ScreenSizeManager.getScaledSize(8.0f);
            params.setMargins(dimension, dimension, dimension, dimension);
            itemView.setLayoutParams(params);

            // Posting again lets the resized card be laid out before the image is loaded into it.
            viewHolder.itemView.findViewById(R.id.cardView).post(() -> {

                ImageView overlayThumbImage = viewHolder.itemView.findViewById(R.id.overlayThumbImage);
                Glide.with(overlayThumbImage.getContext())
                        .load(overlay.getThumbUrl(ratio.x, ratio.y))
                        .apply(new RequestOptions().centerCrop())
                        .into((ImageView) viewHolder.itemView.findViewById(R.id.overlayThumbImage));

                // Only the thumbnail image is clickable, and each bind replaces its listener so a
                // recycled view reports the overlay it was last bound to.
                viewHolder.itemView.findViewById(R.id.overlayThumbImage).setOnClickListener(v -> {
                    listener.onOverlaySelected(overlay);
                });
            });
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_overlay, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    public int getItemCount() {
        return this.overlays.size();
    }
}
