/*
 * Shows the device's albums, plus Google Photos albums when connected, in a swipe-to-refresh grid.
 * onCreateView loads device albums from MediaManager, builds the AlbumListAdapter and the grid,
 * and makes header rows take two spans. A pull to refresh reloads the albums and rebuilds the
 * adapter's list. While attached, the fragment listens on the default EventBus for string keys
 * that trigger a full rebuild, a rebuild of only the Google section, or a retry of a failed Google
 * load.
 */
package com.quarera.android.homescreen.albums;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarera.android.googlephotos.GooglePhotosConnectManager;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.android.ui.SwipeRefreshRecyclerView;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Album;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlbumsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private AlbumListAdapter mAdapter;
    private SwipeRefreshRecyclerView mSwipeRefreshRecyclerView;

    public AlbumsFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        List<Album> albums = computeDataSet();

        mAdapter = new AlbumListAdapter(getActivity(), albums);

        mSwipeRefreshRecyclerView = new SwipeRefreshRecyclerView(getContext());

        mSwipeRefreshRecyclerView.fastInit(R.dimen.album_grid_min_width, 2, this, mAdapter, getString(R.string.no_photo), R.drawable.ic_no_photo);

        ItemOffsetDecoration mItemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);

        mSwipeRefreshRecyclerView.addItemDecoration(mItemDecoration);

        // 8 is converted through ScreenSizeManager's scaling and applied as left and right padding
        // only.
        int spacing = ScreenSizeManager.getScaledSize(8);
        mSwipeRefreshRecyclerView.setPadding(spacing,0,spacing, 0);

        // Banners span the full width of the grid
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                int type = mAdapter.getItemViewType(position);

                if(type== AlbumListAdapter.ITEM_BANNER) {
                    // 2 matches the value passed to fastInit above.
                    return 2;
                }

                return 1;
            }
        };

        mSwipeRefreshRecyclerView.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.white, null));

        // The cast assumes fastInit installed a GridLayoutManager, and the span lookup only takes
        // effect once it is set on that manager.
        GridLayoutManager layoutManger = (GridLayoutManager) mSwipeRefreshRecyclerView.getLayoutManager();
        layoutManger.setSpanSizeLookup(lookup);

        return mSwipeRefreshRecyclerView;
    }

    public List<Album> computeDataSet() {

        return MediaManager.getDeviceAlbums();
    }

    @Override
    public void onRefresh() {

        List<Album> albums = computeDataSet();

        // The spinner stops before the rebuild; the device albums were loaded on this thread just
        // above.
        mSwipeRefreshRecyclerView.setRefreshing(false);

        mAdapter.refreshDataset(getContext(), albums);
    }

    public void scrollToTop(){

        mSwipeRefreshRecyclerView.smoothScrollToPosition(0);
    }

    public interface ViewScrolledListener{

        void onViewScrolled(int scrollPosition);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registering in onAttach and unregistering in onDetach limits event delivery to the time
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted to the default bus, on the main thread; keys not listed below
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {

        if("recreate_dataset".equals(key)){

            List<Album> albums = computeDataSet();

            mAdapter.refreshDataset(getContext(), albums);
        }else if("refreshed_google_photos".equals(key)){

            mAdapter.refreshGooglePhotosAlbum(getContext());

        }else if("retry_google_photos".equals(key)){

            // A retry starts a new Google Photos load only when the previous one failed.
            if(GooglePhotosConnectManager.errorLoadingAlbums){

                GooglePhotosConnectManager.updateGooglePhotoData();
            }
        }
    }
}
