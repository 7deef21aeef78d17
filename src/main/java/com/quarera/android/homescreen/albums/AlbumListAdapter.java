/*
 * Feeds the album grid from one mixed list: String entries are section headers, GAlbumModel
 * entries are Google Photos albums and Album entries are device albums, and getItemViewType picks
 * the row kind by the entry's class. When Google Photos is connected the list starts with a
 * "Google Photos albums" header, then those albums, then a "Local albums" header; device albums
 * always follow, sorted largest first. refreshDataset rebuilds everything and stores the device
 * albums, which refreshGooglePhotosAlbum reuses to rebuild only the Google section. Tapping a row
 * opens the album screen for its kind.
 */
package com.quarera.android.homescreen.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.googlephotos.GAlbumModel;
import com.quarera.android.googlephotos.GooglePhotosAlbumActivity;
import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.PhotosAlbumActivity_;
import com.quarera.android.widget.ImageView;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Album;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.android.tools.cache.MemoryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int ITEM_ALBUM = 0;
    private static final int ITEM_GOOGLE_ALBUM = 1;
    /**
     * Public so the fragment's span lookup can recognize header rows.
     */
    public static final int ITEM_BANNER = 3;

    /**
     * Holds headers, Google albums and device albums in display order; every position the adapter
     * reports indexes into it.
     */
    private ArrayList<Object> mDataset;
    private Activity mActivity;
    /**
     * The last device album list passed to refreshDataset, kept so refreshGooglePhotosAlbum can
     * append it again without reloading.
     */
    private List<Album> mAlbums;

    public AlbumListAdapter(Activity activity, List<Album> albums) {

        this.mActivity = activity;

        refreshDataset(activity, albums);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public ImageView mImageView;
        public TextView size;

        public ViewHolder(View v) {
            super(v);

            mImageView = v.findViewById(R.id.thumb_img);
            titleTextView = v.findViewById(R.id.title);
            size = v.findViewById(R.id.size);
        }
    }

    public class ConnectViewHolder extends RecyclerView.ViewHolder {

        public ConnectViewHolder(View v) {
            super(v);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView button;
        View overQuotaBanner;
        View networkError;

        public BannerViewHolder(View v) {
            super(v);

            title = v.findViewById(R.id.title);
            button = v.findViewById(R.id.action_button);
            overQuotaBanner = v.findViewById(R.id.overLimitCardView);
            networkError = v.findViewById(R.id.networkError);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view

        if(viewType == ITEM_BANNER){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_banner, parent, false);

            return new BannerViewHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album_thumb, parent, false);

        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    private void addGooglePhotosAlbums(Context context) {

        // When not connected nothing is added here, so the list holds only device albums and has
        // no headers.
        if(GooglePhotosConnectManager.isConnected()) {

            List<GAlbumModel> googlePhotosAlbums = GooglePhotosConnectManager.getAlbums();

            mDataset.add("Google Photos albums");
            mDataset.addAll(googlePhotosAlbums);
            mDataset.add("Local albums");
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {

        Object item = mDataset.get(position);

        if(item instanceof Album)
            return ITEM_ALBUM;
        if(item instanceof GAlbumModel)
            return ITEM_GOOGLE_ALBUM;
        if(item instanceof String)
            return ITEM_BANNER;

        // Entries of any other class fall back to the device album kind.
        return ITEM_ALBUM;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if(viewType==ITEM_BANNER){

            BannerViewHolder bvh = (BannerViewHolder) holder;

            String item = (String) mDataset.get(position);
            bvh.title.setText(item);
            // The button and its listener are cleared first because holders are recycled and an
            // earlier bind may have shown them.
            bvh.button.setVisibility(View.GONE);
            bvh.button.setOnClickListener(null);

            // Position 0 is a header only when Google Photos is connected, and then it is the
            // Google Photos header, so only that header gets the disconnect button and the
            // over-quota and network-error banners.
            if(position==0){

                bvh.button.setVisibility(View.VISIBLE);
                bvh.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GooglePhotosConnectManager.disconnect(mActivity);
                    }
                });

                if(GooglePhotosConnectManager.isOverQuotaLimit){
                    bvh.overQuotaBanner.setVisibility(View.VISIBLE);
                }else{
                    bvh.overQuotaBanner.setVisibility(View.GONE);
                }

                if(GooglePhotosConnectManager.errorLoadingAlbums){
                    bvh.networkError.setVisibility(View.VISIBLE);
                }else{
                    bvh.networkError.setVisibility(View.GONE);
                }
            }else{

                // Other headers, such as "Local albums", hide both banners in case the recycled
                // view had them showing.
                bvh.overQuotaBanner.setVisibility(View.GONE);
                bvh.networkError.setVisibility(View.GONE);
            }

            return;
        }

        // The column count is the screen width divided by the scaled 200 size, with a minimum of
        // 2; for a 1080 px screen and a scaled size of 500 that is 2 columns, so each thumbnail is
        // requested at 540 by 540.
        int spanCount = Math.max(2, ScreenSizeManager.getScreenSize().x / ScreenSizeManager.getScaledSize(200));
        final int thumbSize = ScreenSizeManager.getScreenSize().x / spanCount;

        final ViewHolder vh = (ViewHolder) holder;

        switch (viewType){

            case ITEM_ALBUM:

                Album album = (Album) mDataset.get(position);

                if(album!=null){

                    String title = MediaManager.cleanAlbumTitle(album, true);
                    vh.titleTextView.setText(title);
                    vh.titleTextView.setVisibility(View.VISIBLE);

                    String sizeS = String.valueOf(album.getSize());
                    // Adds "s" only when the count is above 1, so 1 gives "1 item" and 4 gives "4
                    // items".
                    sizeS+= " item" + (album.getSize()>1 ? "s" : "");

                    vh.size.setText(sizeS);
                    ImageLoaderManager.loadSplashAlbumPhoto(vh.mImageView, album, thumbSize, thumbSize);
                }

                break;
            case ITEM_GOOGLE_ALBUM:

                GAlbumModel gAlbum = (GAlbumModel) mDataset.get(position);

                if(gAlbum!=null){

                    String title = gAlbum.getTitle();
                    // A blank Google album title shows as "Untitled album", and the count row is
                    // hidden because these albums show no size.
                    vh.titleTextView.setText(ToolString.isBlank(title) ? "Untitled album" : title);
                    vh.titleTextView.setVisibility(View.VISIBLE);
                    vh.size.setVisibility(View.GONE);
                    ImageLoaderManager.loadSplashAlbumPhoto(vh.mImageView, gAlbum, thumbSize, thumbSize);

                }

                break;
        }

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time because the bound position can be out of date
                // after the list changes; a negative value means the row is no longer in the
                // adapter.
                int position = vh.getAdapterPosition();

                if(position>=0) {

                    int type = getItemViewType(position);

                    switch (type){

                        case ITEM_ALBUM:

                            Album album = (Album) mDataset.get(position);

                            if(album !=null) {

                                // The album object is left in MemoryCache under its full app id,
                                // and only that id travels in the intent.
                                MemoryCache.get().putObject(album.getFullAppId(), album);

                                Intent intent = PhotosAlbumActivity_
                                        .intent(mActivity)
                                        .albumFullAppId(album.getFullAppId())
                                        .get();

                                // Started for a result with request code 0, so the hosting
                                // activity receives the outcome in onActivityResult.
                                mActivity.startActivityForResult(intent, 0);
                            }

                            break;
                        case ITEM_GOOGLE_ALBUM:

                            GAlbumModel gAlbum = (GAlbumModel) mDataset.get(position);

                            if(gAlbum!=null){

                                GooglePhotosAlbumActivity.start(mActivity, gAlbum, "albumList");
                            }

                            break;
                    }
                }else{

                    ToastManager.toast("Error opening album");
                }

            }
        });
    }

    public void refreshDataset(Context context, List<Album> albums) {

        if (mDataset == null) {
            mDataset = new ArrayList<>();
        } else {
            mDataset.clear();
        }

        // Google entries and their headers go in first so that device albums come after them.
        addGooglePhotosAlbums(context);

        // Largest albums first
        Collections.sort(albums, new Comparator<Album>() {
            @Override
            public int compare(Album lhs, Album rhs) {

                if(lhs.getSize()<rhs.getSize()){

                    return 1;
                }else if (lhs.getSize()>rhs.getSize()){

                    return -1;
                }else{

                    return 0;
                }
            }
        });

        this.mAlbums =albums;
        mDataset.addAll(albums);

        // A full refresh is used because headers and albums may shift position.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the Google section from the current connection state and re-appends the stored
     * device albums without reloading or re-sorting them; it depends on refreshDataset having
     * stored mAlbums first, which the constructor does.
     */
    public void refreshGooglePhotosAlbum(Context context){

        if (mDataset == null) {
            mDataset = new ArrayList<>();
        } else {
            mDataset.clear();
        }

        addGooglePhotosAlbums(context);

        mDataset.addAll(mAlbums);

        notifyDataSetChanged();
    }
}
