/*
 * Shows the user's print orders in a pull-to-refresh grid and routes taps on an order to the
 * detail screen or to a reorder. onCreateView inflates the layout and stores the list view, then
 * renderViews builds the adapter, grid layout manager and spacing decoration, and registers the
 * fragment on the default EventBus. After that, the list reloads in two ways: a pull gesture calls
 * onRefresh, and a posted "refresh_orders" string calls onEventMainThread. Both reload paths use
 * mAdapter and mSwipeRefreshRecyclerView, so they only work after onCreateView has run. The
 * EventBus registration is dropped again in onDetach.
 */
package com.quarera.android.photocenter.orderhistory;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarera.android.orderdetail.OrderDetailActivity_;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.ReorderManager;
import com.quarera.android.ui.SwipeRefreshRecyclerView;
import com.quarera.android.ui.VarColumnGridLayoutManager;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderHistoryAdapter.OrderAdapterListener {

  /**
   * Created in renderViews and reloaded by both refresh paths; it reports clicks back through this
   * fragment's OrderAdapterListener methods.
   */
  private OrderHistoryAdapter mAdapter;
  private SwipeRefreshRecyclerView mSwipeRefreshRecyclerView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    final View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);

    // Must be assigned before renderViews, which configures this view.
    mSwipeRefreshRecyclerView = rootView.findViewById(R.id.listview);

    renderViews();

    return rootView;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Undoes the registration made in renderViews, so events posted after detach no longer reach
    // this fragment.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread because it touches views. Every String posted on the default bus
   * arrives here, but only "refresh_orders" is acted on, and only when OrderManager holds at least
   * one order; otherwise the spinner state is left untouched.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(String event) {
    if ("refresh_orders".equals(event)) {
      if (!OrderManager.getOrders().isEmpty()) {
        mAdapter.load();
        mSwipeRefreshRecyclerView.setRefreshing(false);
      }
    }
  }

  @Override
  public void onOrderClicked(String orderGuid) {
    // The order guid travels to the detail activity as its printOrderMultiId extra.
    OrderDetailActivity_.intent(this).printOrderMultiId(orderGuid).start();
  }

  @Override
  public void onRefresh() {
    // The spinner is turned off straight after load() returns.
    mAdapter.load();
    mSwipeRefreshRecyclerView.setRefreshing(false);
  }

  @Override
  public void onReorderClicked(PrintOrderMulti order) {
    ReorderManager.reorder(getActivity(), order, false);
  }

  void renderViews() {
    mAdapter = new OrderHistoryAdapter(getActivity(), this);
    // Minimum column width in pixels; the layout manager derives its column count from it.
    int mColumnWidth = (int) getResources().getDimension(R.dimen.order_history_grid_min_width);
    // 1 = vertical orientation
    VarColumnGridLayoutManager glm = new VarColumnGridLayoutManager(getContext(), mColumnWidth, 1);
    mSwipeRefreshRecyclerView.setAdapter(mAdapter);
    mSwipeRefreshRecyclerView.setOnRefreshListener(this);
    mSwipeRefreshRecyclerView.setColorSchemeResources(R.color.colorPrimary, R.color.white, R.color.colorPrimary, R.color.white);
    mSwipeRefreshRecyclerView.setEmptyViewText(getString(R.string.order_history_no_data));
    mSwipeRefreshRecyclerView.setLayoutManager(glm);
    mSwipeRefreshRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
    // The decoration gets the span count computed for the full screen width, so its first-row test
    // matches the grid's columns; with 3 columns, positions 0 to 2 form the first row.
    mSwipeRefreshRecyclerView.addItemDecoration(new SpacesItemDecoration(glm.getSpanCount(ScreenSizeManager.getScreenSize().x)));
    // The guard avoids a second registration when the view is recreated while the fragment stays
    // attached, since EventBus rejects registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public void scrollToTop() {
    mSwipeRefreshRecyclerView.smoothScrollToPosition(0);
  }

  private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 16 dp converted to pixels with the display density; at density 2.0 this is 32 px.
     */
    private int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    private int nbItems = 0;

    public SpacesItemDecoration(int nbItems) {
      this.nbItems = nbItems;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // The first row gets a top margin; every item gets a bottom margin.
      if (parent.getChildAdapterPosition(view) < nbItems) {
        // With nbItems 3, positions 0, 1 and 2 get the gap both above and below, so the first row
        // is spaced from the top edge.
        outRect.top = outRect.bottom = space;
      } else if (parent.getChildAdapterPosition(view) >= state.getItemCount() - (state.getItemCount() % nbItems)) {
        // Items after the first row get only a bottom gap, so consecutive rows are separated by a
        // single gap.
        outRect.top = 0;
        outRect.bottom = space;
      } else {
        outRect.top = 0;
        outRect.bottom = space;
      }
    }
  }

  /**
   * Implemented by activities that contain this fragment to receive interactions from it.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }
}
