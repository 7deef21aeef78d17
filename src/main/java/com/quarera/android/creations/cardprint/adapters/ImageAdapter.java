/*
 * Lists the device photos in a grid and marks a single selected photo with an overlay and a check
 * mark. The selection lives in a static field, so every instance shares it and each constructor
 * call overwrites it. setSelectedPhoto stores in mAnimates whether each affected photo should
 * animate, then notifies both the old and the new positions. The rebind that follows runs
 * setChecked, which reads and clears that flag to pick a 300 ms or an instant scale of the
 * overlay. A click marks its own holder checked at once and passes the photo to the listener.
 */
package com.quarera.android.creations.cardprint.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quarera.android.creations.cardprint.listeners.OnPhotoSelectedListener;
import com.quarera.android.widget.ImageView;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * The photo list is fetched once, when the adapter is created, and bind and click positions
     * index into it.
     */
    private List<Photo> mPhotos = MediaManager.getDevicePhotos(null, null, "Cardiccino");
    /**
     * Because this field is static, it is shared by all adapters and outlives any one of them.
     */
    private static Photo mSelectedPhoto;
    private OnPhotoSelectedListener mListener;
    // Photos whose next check state change should be animated
    private HashMap<Photo, Boolean> mAnimates;

    public ImageAdapter(OnPhotoSelectedListener listener, Photo selectedPhotoId) {
        mListener = listener;
        mSelectedPhoto = selectedPhotoId;
        mAnimates = new HashMap<>();
    }

    private static boolean isPhotoSelected(Photo photo) {
        return (mSelectedPhoto != null && mSelectedPhoto.equals(photo));
    }

    /**
     * The overlay grows from 1x to 20x on both axes together; with a duration of 0 it jumps
     * straight to the final scale.
     */
    private void scaleOverlay(ViewHolder holder, int duration) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(holder.mThumbOverlay, "scaleX", 1f, 20f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(holder.mThumbOverlay, "scaleY", 1f, 20f);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.setDuration(duration);
        scaleUp.playTogether(anim1, anim2);
        scaleUp.start();
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    public void setChecked(ViewHolder vh, Photo p, boolean checked) {
        // A missing entry or false gives 0 ms, and true gives 300 ms. For example, after
        // setSelectedPhoto(B) replaces A, A maps to false and B to true, so B's rebind animates
        // and A's does not.
        int duration = (mAnimates.get(p) == null) ? 0 : mAnimates.get(p)? 300:0;
        // Removing the flag limits the animation to one bind; later rebinds, such as when
        // scrolling, show the state without animating.
        mAnimates.remove(p);
        vh.mThumbOverlay.setVisibility(checked ? View.VISIBLE : View.GONE);
        vh.mThumbSelectedCheck.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked)
            scaleOverlay(vh, duration);
    }

    public void setSelectedPhoto(Photo photo) {
        // photo must not be null, since equals is called on it. Choosing the already selected
        // photo does nothing.
        if (!photo.equals(mSelectedPhoto)) {
            int oldSelectedPosition = mPhotos.indexOf(mSelectedPhoto);
            // The old selection may be null when nothing was selected before; HashMap accepts a
            // null key.
            mAnimates.put(mSelectedPhoto, false);
            mSelectedPhoto = photo;
            mAnimates.put(mSelectedPhoto, true);
            // Both positions are notified, so the old item loses its overlay and the new one gains
            // it when each is rebound.
            this.notifyItemChanged(oldSelectedPosition);
            int newSelectedPosition = mPhotos.indexOf(mSelectedPhoto);
            this.notifyItemChanged(newSelectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        Photo photo = mPhotos.get(position);
        String photoUrl = PhotoManager.getPhotoUrl(photo);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(vh.mImageView.getContext()).asBitmap();
        requestBuilder.load(photoUrl);
        requestBuilder.into(vh.mImageView);
        // Selection state is reapplied on every bind because recycled holders may still show a
        // previous photo's overlay.
        boolean isSelected = isPhotoSelected(photo);
        setChecked(vh, photo, isSelected);
        // Clears any color filter left on the drawable the recycled view currently holds.
        if (!isSelected && vh.mImageView.getDrawable() != null) {
            vh.mImageView.getDrawable().clearColorFilter();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_photo_gallery, parent, false);

        final ViewHolder vh = new ViewHolder(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = vh.getAdapterPosition();
                // NO_POSITION means the holder is no longer bound to an item, so the click is
                // ignored.
                if (position != RecyclerView.NO_POSITION) {
                    Photo p = mPhotos.get(position);
                    // The overlay appears here without animation unless a pending true flag
                    // exists, and the previously selected item keeps its overlay until
                    // setSelectedPhoto notifies it.
                    setChecked(vh, p, true);
                    if (mListener != null)
                        mListener.onPhotoClicked(p);
                }
            }
        });
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        private View mThumbOverlay;
        private View mThumbSelectedCheck;

        public ViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.image);
            mThumbOverlay = v.findViewById(R.id.thumb_overlay);
            mThumbSelectedCheck = v.findViewById(R.id.thumb_selected_check);
        }
    }
}
