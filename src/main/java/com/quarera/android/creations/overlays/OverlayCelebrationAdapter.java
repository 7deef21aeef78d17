package com.quarera.android.creations.overlays;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b;
import com.bumptech.glide.r.h_2;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import i.d_2;
import i.e_2;
import i.v.c.a;
import i.v.d.i_2;
import i.v.d.j_2;
import i.v.d.l_2;
import i.v.d.o;
import i.y.g_2;

import java.util.List;

/**
 * RecyclerView Adapter for the Overlays screen
 */

public final class OverlayCelebrationAdapter extends RecyclerView.g_2<OverlayCelebrationAdapter.ViewHolder> {

    public interface OnCelebrationSelectedListener {
        void onCelebrationSelected(OverlayCelebration celebration);
    }
    final PointF ratio;
    private final PrintProduct printProduct;
    final OverlayCelebrationAdapter.OnCelebrationSelectedListener listener;
    private final d_2 celebrationsDelegate;

    public OverlayCelebrationAdapter(OverlayCelebrationAdapter.OnCelebrationSelectedListener listener, PointF ratio, PrintProduct printProduct) {
        i_2.b(listener, "listener");
        i_2.b(ratio, "ratio");
        i_2.b(printProduct, "printProduct");

        super();

        this.listener = listener;
        this.ratio = ratio;
        this.printProduct = printProduct;
        class CelebrationsSupplier extends j_2<List<? extends OverlayCelebration>> implements a<List<? extends OverlayCelebration>> {
            @Override
            public final List<OverlayCelebration> invoke() {
                // Only celebrations matching this adapter's print product are listed.
                return Overlays.INSTANCE.getFilteredCelebrationList(OverlayCelebrationAdapter.this.printProduct);
            }

            CelebrationsSupplier() {
                super(0);
            }
        }

        this.celebrationsDelegate = e_2.a(new CelebrationsSupplier());
    }

    @Override
    public int getItemCount() {
        // The item count always equals the size of the filtered celebration list.
        return this.getCelebrations().size();
    }

    @Override
    public void onBindViewHolder(OverlayCelebrationAdapter.ViewHolder holder, int position) {
        i_2.b(holder, "holder");

        final View itemView = holder.itemView;
        i_2.a(itemView, "holder.itemView");
        TextView titleView = itemView.findViewById(R.id.itemCategoryTitle);
        i_2.a(titleView, "holder.itemView.itemCategoryTitle");
        titleView.setVisibility(View.VISIBLE);
        final OverlayCelebration celebration = this.getCelebrations().get(position);
        final View itemView2 = holder.itemView;
        i_2.a(itemView2, "holder.itemView");
        TextView titleView2 = itemView2.findViewById(R.id.itemCategoryTitle);
        i_2.a(titleView2, "holder.itemView.itemCategoryTitle");
        titleView2.setText(celebration.getName());
        // Size the card once it has been laid out, then load the thumbnail
        holder.itemView.post(new Runnable() {
            @Override
            public final void run() {
                final View cardItemView = holder.itemView;
                i_2.a(cardItemView, "holder.itemView");
                FrameLayout cardView = ((CardView) cardItemView.findViewById(R.id.cardView));
                i_2.a(cardView, "holder.itemView.cardView");
                // The height comes from layout, and the width follows the overlay ratio, truncated
                // to int. Example: height 300 with ratio 2:3 gives width 200. A card not yet laid
                // out has height 0, so the width is 0 too.
                int height = cardView.getHeight();
                final int width = (int) ((float) height * OverlayCelebrationAdapter.this.ratio.x / OverlayCelebrationAdapter.this.ratio.y);
                View cardItemView2 = holder.itemView;
                i_2.a(cardItemView2, "holder.itemView");
                FrameLayout cardView2 = ((CardView) cardItemView2.findViewById(R.id.cardView));
                i_2.a(cardView2, "holder.itemView.cardView");
                // New LinearLayout params replace the existing ones, so any size or margins from
                // the item layout are overridden by the scaled 8 margin on every side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                final int margin = ScreenSizeManager.getScaledSize(8.0F);
                layoutParams.setMargins(margin, margin, margin, margin);
                cardView2.setLayoutParams(layoutParams);
                final View cardItemView3 = holder.itemView;
                i_2.a(cardItemView3, "holder.itemView");
                ((CardView) cardItemView3.findViewById(R.id.cardView)).post(new Runnable() {
                    @Override
                    public final void run() {
                        View thumbItemView = holder.itemView;
                        i_2.a(thumbItemView, "holder.itemView");
                        ImageView thumbView = (ImageView) thumbItemView.findViewById(R.id.overlayThumbImage);
                        i_2.a(thumbView, "holder.itemView.overlayThumbImage");
                        // Only the first template's thumbnail is shown, requested at the adapter's
                        // ratio. A celebration with no templates throws here.
                        com.bumptech.glide.j_2<Drawable> request = b.d(thumbView.getContext()).a(((Overlay) celebration.getTemplates().get(0)).getThumbUrl(OverlayCelebrationAdapter.this.ratio.x, OverlayCelebrationAdapter.this.ratio.y)).a(new h_2().b());
                        View thumbItemView2 = holder.itemView;
                        i_2.a(thumbItemView2, "holder.itemView");
                        request.a((ImageView) thumbItemView2.findViewById(R.id.overlayThumbImage));
                        thumbItemView = holder.itemView;
                        i_2.a(thumbItemView, "holder.itemView");
                        ((ImageView) thumbItemView.findViewById(R.id.overlayThumbImage)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                OverlayCelebrationAdapter.this.listener.onCelebrationSelected(celebration);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public OverlayCelebrationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        i_2.b(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, but the view is not attached; RecyclerView attaches
        // it itself.
        View v = inflater.inflate(R.layout.item_overlay, parent, false);
        i_2.a(v, "v");

        return new OverlayCelebrationAdapter.ViewHolder(v);
    }

    private List<OverlayCelebration> getCelebrations() {
        d_2 delegate = celebrationsDelegate;
        g_2 property = delegatedProperties[0];
        return (List<OverlayCelebration>) delegate.getValue();
    }

    @SuppressWarnings("WeakerAccess")
    public static final class ViewHolder extends RecyclerView.d0 {
        public ViewHolder(View itemView) {
            i_2.b(itemView, "itemView");

            super(itemView);
        }
    }

    static final g_2[] delegatedProperties;

    static {
        l_2 property = new l_2(o.a(OverlayCelebrationAdapter.class), "celebrations", "getCelebrations()Ljava/util/List;");
        o.a(property);
        delegatedProperties = new g_2[]{property};
    }
}
