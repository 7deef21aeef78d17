package com.quarera.android.creations.overlays;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b;
import com.bumptech.glide.r.h_2;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import i.v.d.i_2;

import java.util.List;

/**
 * Shows one card per overlay, each card as wide as its height times ratio.x / ratio.y, so every
 * thumbnail keeps the print's aspect ratio.
 */
public final class OverlayTemplatesAdapter extends RecyclerView.g_2<OverlayTemplatesAdapter.ViewHolder> {

    final OnOverlaySelectedListener listener;
    final PointF ratio;
    private final List<Overlay> overlays;

    public interface OnOverlaySelectedListener {
        void onOverlaySelected(Overlay overlay);
    }

    public OverlayTemplatesAdapter(List<Overlay> overlays, OnOverlaySelectedListener listener, PointF ratio) {
        i_2.b(overlays, "overlays");
        i_2.b(listener, "listener");
        i_2.b(ratio, "ratio");
        this.overlays = overlays;
        this.listener = listener;
        this.ratio = ratio;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        i_2.b(viewHolder, "holder");
        Overlay overlay = overlays.get(position);

        viewHolder.itemView.findViewById(R.id.itemCategoryTitle).setVisibility(View.GONE);
        // The card's height is only known after layout (it is 0 before), so sizing waits until the
        // view has been laid out.
        viewHolder.itemView.post(() -> {

            int height = viewHolder.itemView.findViewById(R.id.cardView).getHeight();
            // For example, a height of 300 with a 4:3 ratio gives a width of 400; ratio.y must not
            // be zero.
            int width = (int) (height * ratio.x / ratio.y);

            View itemView = viewHolder.itemView.findViewById(R.id.cardView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The same scaled margin of 8 goes on all four sides of the card.
            int dimension = (int) ScreenSizeManager.getScaledSize(8.0f);
            params.setMargins(dimension, dimension, dimension, dimension);
            itemView.setLayoutParams(params);

            // Posted again so the thumbnail is requested only after the new card size has been
            // applied.
            viewHolder.itemView.findViewById(R.id.cardView).post(() -> {

                ImageView overlayThumbImage = viewHolder.itemView.findViewById(R.id.overlayThumbImage);
                b.d(overlayThumbImage.getContext())
                        .a(overlay.getThumbUrl(ratio.x, ratio.y))
                        .a(new h_2().b())
                        .a((ImageView) viewHolder.itemView.findViewById(R.id.overlayThumbImage));

                // This listener is set on every bind, so a recycled view reports the overlay it
                // was bound to last.
                viewHolder.itemView.findViewById(R.id.overlayThumbImage).setOnClickListener(v -> {
                    listener.onOverlaySelected(overlay);
                });
            });
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        i_2.b(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_overlay, parent, false);
        i_2.a((Object) v, "v");
        return new ViewHolder(v);
    }

    public static final class ViewHolder extends RecyclerView.d0 {
        public ViewHolder(View itemView) {
            super(itemView);
            i_2.b(itemView, "itemView");
        }
    }

    /**
     * The list is kept by reference, so the count follows whatever the caller's list holds.
     */
    public int getItemCount() {
        return this.overlays.size();
    }
}
