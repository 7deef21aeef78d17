/*
 * RecyclerView adapter that lists a print product's overlay celebrations as cards, each titled
 * with the celebration name and showing its first template's thumbnail at the given aspect ratio.
 * The list comes from Overlays' filtered celebrations for the product. It is computed on first
 * access and then cached, so item count and binding see the same list. Binding defers work through
 * two nested posts. The first sizes the card's width from its laid-out height and the ratio. The
 * second loads the thumbnail with Glide and wires a click that reports the celebration to the
 * listener.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.List;

/**
 * RecyclerView Adapter for the Overlays screen
 */

public final class OverlayCelebrationAdapter extends RecyclerView.Adapter<OverlayCelebrationAdapter.ViewHolder> {

    public interface OnCelebrationSelectedListener {
        void onCelebrationSelected(OverlayCelebration celebration);
    }
    /**
     * Read as x over y, both to size each card and to request thumbnails of matching shape.
     */
    final PointF ratio;
    private final PrintProduct printProduct;
    final OverlayCelebrationAdapter.OnCelebrationSelectedListener listener;
    /**
     * Kotlin Lazy for the celebration list: evaluated on the first getCelebrations call and reused
     * afterwards, so later changes to Overlays' data do not reach this adapter.
     */
    private final Lazy celebrationsDelegate;

    public OverlayCelebrationAdapter(OverlayCelebrationAdapter.OnCelebrationSelectedListener listener, PointF ratio, PrintProduct printProduct) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(ratio, "ratio");
        Intrinsics.checkNotNullParameter(printProduct, "printProduct");

        this.listener = listener;
        this.ratio = ratio;
        this.printProduct = printProduct;
        // Zero-argument function the Lazy invokes once; it reads printProduct from the enclosing
        // adapter at that time.
        class CelebrationsSupplier extends Lambda<List<? extends OverlayCelebration>> implements Function0<List<? extends OverlayCelebration>> {
            @Override
            public final List<OverlayCelebration> invoke() {
                return Overlays.INSTANCE.getFilteredCelebrationList(OverlayCelebrationAdapter.this.printProduct);
            }

            CelebrationsSupplier() {
                super(0);
            }
        }

        this.celebrationsDelegate = LazyKt.lazy(new CelebrationsSupplier());
    }

    @Override
    public int getItemCount() {
        // The first call here or in binding triggers the lazy load of the list.
        return this.getCelebrations().size();
    }

    @Override
    public void onBindViewHolder(OverlayCelebrationAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The title view is made visible on every bind.
        holder.itemView.findViewById(R.id.itemCategoryTitle).setVisibility(View.VISIBLE);
        final OverlayCelebration celebration = this.getCelebrations().get(position);
        ((TextView) holder.itemView.findViewById(R.id.itemCategoryTitle)).setText(celebration.getName());
        // Size the card once it has been laid out, then load the thumbnail
        holder.itemView.post(new Runnable() {
            @Override
            public final void run() {
                FrameLayout cardView = ((CardView) holder.itemView.findViewById(R.id.cardView));
                // Height is only meaningful after layout, which is why this runs in a posted
                // Runnable rather than directly in the bind.
                int height = cardView.getHeight();
                // Width follows from height and ratio: a card 300 px high with a ratio of 4:3 gets
                // a width of 400.
                final int width = (int) ((float) height * OverlayCelebrationAdapter.this.ratio.x / OverlayCelebrationAdapter.this.ratio.y);
                FrameLayout cardView2 = ((CardView) holder.itemView.findViewById(R.id.cardView));
                // Replaces the card's layout params with the computed size plus the same scaled
                // margin on all four sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                final int margin = ScreenSizeManager.getScaledSize(8.0F);
                layoutParams.setMargins(margin, margin, margin, margin);
                cardView2.setLayoutParams(layoutParams);
                // Posted again so the thumbnail load is queued after the size change.
                holder.itemView.findViewById(R.id.cardView).post(new Runnable() {
                    @Override
                    public final void run() {
                        ImageView thumbView = holder.itemView.findViewById(R.id.overlayThumbImage);
                        // Only the first template's thumbnail is used, fetched for the same x and
                        // y as the card; get(0) requires the celebration to have at least one
                        // template.
                        com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(thumbView.getContext()).load(((Overlay) celebration.getTemplates().get(0)).getThumbUrl(OverlayCelebrationAdapter.this.ratio.x, OverlayCelebrationAdapter.this.ratio.y)).apply(new RequestOptions().centerCrop());
                        request.into((ImageView) holder.itemView.findViewById(R.id.overlayThumbImage));
                        // The click target is the thumbnail image, not the whole item.
                        holder.itemView.findViewById(R.id.overlayThumbImage).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                // Reports the celebration captured at bind time for this position.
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
        Intrinsics.checkNotNullParameter(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        View v = inflater.inflate(R.layout.item_overlay, parent, false);

        return new OverlayCelebrationAdapter.ViewHolder(v);
    }

    /**
     * Reads through the Lazy; the property looked up from delegatedProperties is not used in
     * getting the value.
     */
    private List<OverlayCelebration> getCelebrations() {
        Lazy delegate = celebrationsDelegate;
        KProperty property = delegatedProperties[0];
        return (List<OverlayCelebration>) delegate.getValue();
    }

    @SuppressWarnings("WeakerAccess")
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Metadata for the celebrations delegated property, built once in the static block below.
     */
    static final KProperty[] delegatedProperties;

    static {
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OverlayCelebrationAdapter.class), "celebrations", "getCelebrations()Ljava/util/List;");
        Reflection.property1(property);
        delegatedProperties = new KProperty[]{property};
    }
}
