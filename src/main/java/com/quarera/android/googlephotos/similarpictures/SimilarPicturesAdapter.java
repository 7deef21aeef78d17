/*
 * Shows a row of photos, each drawn at a fixed height and a width that keeps its aspect ratio, and
 * lets the user pick one by tapping it. A tap removes the photo from photoList, animates the
 * removal with notifyItemRemoved, and passes the photo to the listener along with a flag that is
 * true once no photos are left. The constructor keeps the list it is given rather than a copy, so
 * the caller and the adapter see the same removals.
 */
package com.quarera.android.googlephotos.similarpictures;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SimilarPicturesAdapter extends RecyclerView.Adapter<SimilarPicturesAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Called once for each tap, after the photo has been removed. The flag lets the caller tell
     * when every similar photo has been handled.
     */
    public interface SimilarPicturesAdapterListener {
        void onSimilarPictureSelected(Photo photo, boolean allSimilarPicturesDecided);
    }

    public final SimilarPicturesAdapterListener getListener() {
        return listener;
    }

    public final ArrayList<Photo> getPhotoList() {
        return photoList;
    }

    private final ArrayList<Photo> photoList;

    private final SimilarPicturesAdapterListener listener;

    public SimilarPicturesAdapter(ArrayList<Photo> photoList, SimilarPicturesAdapterListener listener) {
        super();
        Intrinsics.checkNotNullParameter(photoList, "photoList");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.photoList = photoList;
        this.listener = listener;
    }

    public int getItemCount() {
        return photoList.size();
    }

    /**
     * Each bind replaces the click listener on the recycled image view. The listener reads the
     * holder's position when the tap happens, because the position from bind time can be out of
     * date after earlier removals.
     */
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Photo photo = photoList.get(position);
        Intrinsics.checkNotNullExpressionValue(photo, "photoList[position]");
        ((ImageView) holder.itemView.findViewById(R.id.image)).setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The holder has no position while its removal is still pending
                if (holder.getAdapterPosition() < 0) {
                    return;
                }
                // The photo is removed before notifying, and the listener is called last, so
                // isEmpty already reflects the removal. For example, removing the only photo
                // reports true.
                Object removed = SimilarPicturesAdapter.this.getPhotoList().remove(holder.getAdapterPosition());
                Photo removedPhoto = (Photo) removed;
                SimilarPicturesAdapter.this.notifyItemRemoved(holder.getAdapterPosition());
                SimilarPicturesAdapter.this.getListener().onSimilarPictureSelected(removedPhoto, SimilarPicturesAdapter.this.getPhotoList().isEmpty());
            }
        });
        // The height is fixed at the scaled value of 120. The width follows the photo's x/y ratio
        // in float arithmetic and is truncated by the int cast, so a 4000x3000 photo at a height
        // of 240 gets 240*4000/3000 = 320.
        int scaledSize = ScreenSizeManager.getScaledSize(120.0f);
        Point photoSize = PhotoManager.getPhotoSize(photo);
        int scaledWidth = (int) ((((float) scaledSize) * photoSize.x) / photoSize.y);
        ((ImageView) holder.itemView.findViewById(R.id.image)).getLayoutParams().height = scaledSize;
        ((ImageView) holder.itemView.findViewById(R.id.image)).getLayoutParams().width = scaledWidth;
        ((ImageView) holder.itemView.findViewById(R.id.image)).requestLayout();
        // The loader receives the same width and height the view was sized to.
        ImageLoaderManager.loadSplashGalleryPhoto(holder.itemView.findViewById(R.id.image), photo, scaledWidth, scaledSize);
    }

    /**
     * The view is inflated with attachToRoot set to false because RecyclerView attaches item views
     * itself.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_similar_picture, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ViewHolder(itemView);
    }
}
