/*
 * Shows the suggestion grid in a fragment and keeps it current by listening for string events on
 * the default EventBus. It registers in onAttach and unregisters in onDetach, so events reach it
 * only while it is attached. The recreate and refreshed events, and pull-to-refresh, all reload
 * the adapter from GooglePhotosConnectManager. The retry event asks the manager to fetch its data
 * again, but only after a failed suggestions load.
 */
package com.quarera.android.googlephotos.suggestions;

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
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SuggestionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    
    public interface ViewScrolledListener {
        void onViewScrolled(int dy);
    }

    private SuggestionListAdapter mAdapter;
    private SwipeRefreshRecyclerView mSwipeRefreshRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mAdapter = new SuggestionListAdapter(getActivity());
        this.mSwipeRefreshRecyclerView = new SwipeRefreshRecyclerView(getContext());
        this.mSwipeRefreshRecyclerView.fastInit(R.dimen.album_grid_min_width, 2, this, this.mAdapter, getString(R.string.no_photo), R.drawable.ic_no_photo);
        this.mSwipeRefreshRecyclerView.addItemDecoration(new ItemOffsetDecoration(getContext(), R.dimen.item_offset));
        // The left and right padding equal the scaled value of 8, with no top or bottom padding.
        int scaledSize = ScreenSizeManager.getScaledSize(8.0f);
        this.mSwipeRefreshRecyclerView.setPadding(scaledSize, 0, scaledSize, 0);
        // Every position takes a single span, so each suggestion fills exactly one grid cell.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        this.mSwipeRefreshRecyclerView.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.white, null));
        // setSpanSizeLookup belongs to GridLayoutManager, so this recycler view's layout manager
        // is a grid.
        this.mSwipeRefreshRecyclerView.getLayoutManager().setSpanSizeLookup(spanSizeLookup);
        return this.mSwipeRefreshRecyclerView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the adapter can be changed directly
     * here. Strings that match none of the cases are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("recreate_dataset".equals(event)) {
            this.mAdapter.refreshDataset();
        } else if ("refreshed_google_photos_suggestions".equals(event)) {
            this.mAdapter.refreshDataset();
        } else if ("retry_google_photos".equals(event) && GooglePhotosConnectManager.errorLoadingSuggestions) {
            GooglePhotosConnectManager.updateGooglePhotoData();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, and refreshDataset runs here without waiting on any
        // callback.
        this.mSwipeRefreshRecyclerView.setRefreshing(false);
        this.mAdapter.refreshDataset();
    }

    public void scrollToTop() {
        // Scrolls back to the first cell with animation instead of jumping.
        this.mSwipeRefreshRecyclerView.smoothScrollToPosition(0);
    }
}
