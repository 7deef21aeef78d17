/*
 * Recycler adapter that shows the creations from Creation.getCreations, one card per item. Each
 * bind fills in the title, price and bottom text. It takes the image from the remote creatives
 * config when an entry exists and wires the whole card to report clicks to the listener given at
 * construction. refresh reads the list again and redraws every row, so changes to the creations
 * appear only after it is called.
 */
package com.quarera.android.creations;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.conf.RemoteConfigManager;
import com.quarera.pelredor.R;

import java.util.List;

public class CreationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives each card click with the bound creation; it is never null-checked, so it must be
     * non-null by the time a card is tapped.
     */
    private final CreationAdapterListener mListener;
    private Resources mResources;
    private List<Creation> creations;

    public interface CreationAdapterListener {
        void onCreationClicked(Creation creation);
    }

    public CreationsAdapter(Context context, CreationAdapterListener mListener) {
        this.creations = Creation.getCreations();
        this.mListener = mListener;
        mResources = context.getResources();
    }

    private void setViewHolder(final ViewHolder holder, final Creation creation) {
        holder.mTitle.setText(creation.getTitle());
        holder.mPrice.setText(creation.getPriceText());
        holder.mText.setText(creation.getBottomText());
        RemoteConfigManager.CreativesRemoteConfigItem creativeConfigItem =
            RemoteConfigManager.INSTANCE.getCreativesRemoteConfigItem(creation);

        // With a remote config entry the image is loaded from its URL, and the local drawable id
        // is handed to ImageLoaderManager as well; without one the local drawable is set directly.
        if (creativeConfigItem != null) {
            ImageLoaderManager.loadCreativeImage(holder.mImageView, creativeConfigItem.getImageUrl(),
                creation.getDrawableId());

        } else {
            holder.mImageView.setImageResource(creation.getDrawableId());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCreationClicked(creation);
            }
        });

        // Visibility is set in both branches because recycled holders keep their previous state;
        // setting only VISIBLE would leave the banner on every later card bound to that holder.
        if (creation.isWalgreensOnly()) {
            holder.walgreens_banner.setVisibility(View.VISIBLE);
        } else {
            holder.walgreens_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return creations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this class's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        setViewHolder(viewHolder, creations.get(position));
        viewHolder.itemView.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_creation, viewGroup, false);

        return new ViewHolder(v);
    }

    public void refresh() {
        creations = Creation.getCreations();
        // notifyDataSetChanged rebinds every row, since the new list may differ from the old one
        // in size and order.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView mCardView;
        public TextView mTitle, mPrice;
        public TextView mText;
        public ImageView mImageView;
        public View walgreens_banner;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_creation is cast to CardView, so any other root view type throws
            // ClassCastException here.
            mCardView = (CardView) itemView;
            mTitle = itemView.findViewById(R.id.creation_title);
            mPrice = itemView.findViewById(R.id.creation_price);
            mText = itemView.findViewById(R.id.creation_text);
            mImageView = itemView.findViewById(R.id.creation_img);
            walgreens_banner = itemView.findViewById(R.id.walgreens_banner);
        }
    }
}
