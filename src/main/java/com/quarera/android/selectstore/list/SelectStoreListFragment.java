/*
 * List view of the store picker. calledAfterInjection creates the adapter and must run before
 * afterViews, which picks the empty view and attaches the adapter to the RecyclerView. Location
 * updates are stored and passed to the adapter for re-sorting. New store lists replace the
 * adapter's contents and fade in over the loading view. Store clicks from the adapter are
 * forwarded to the parent listener.
 */
package com.quarera.android.selectstore.list;

import android.animation.Animator;
import android.content.res.TypedArray;
import android.location.Location;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.selectstore.SelectStoreFragment;
import com.quarera.android.widget.LoadingStoreListView;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolException;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.Utils;

import java.util.List;

import timber.log.Timber;

public class SelectStoreListFragment extends SelectStoreFragment implements SelectStoreListAdapter.StoreListListener {

   private SelectStoreListAdapter mAdapter;
   private Location mCurrentLocation;
   View mEmptyInitView;
   View mEmptyNoPlayServicesInitView;
   View mEmptyNoResultView;
   LoadingStoreListView mLoadingStoreListView;
   RecyclerView mRecyclerView;

   private void clearAdapter() {
      if (mAdapter != null) {
         mAdapter.clearAdapter();
      }

   }

   private int getItemBackgroundResource() {
      int[] attrs = new int[]{R.attr.selectableItemBackground};
      // Resolves the theme's selectableItemBackground to a resource id, or 0 if it is not found,
      // and needs an attached context. Recycling returns the TypedArray for reuse.
      TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs);
      int backgroundResource = typedArray.getResourceId(0, 0);
      typedArray.recycle();
      return backgroundResource;
   }

   protected void afterViews() {
      try {
         if (this.mAdapter != null) {
            // Chooses which empty view appears for an empty list, based on Play Services
            // availability. A failure here is only logged, and the adapter is still attached.
            if (Utils.isGooglePlayServiceAvailable()) {
               this.mAdapter.setEmptyView(this.mEmptyInitView);
            } else {
               this.mAdapter.setEmptyView(this.mEmptyNoPlayServicesInitView);
            }
         }
      } catch (Throwable throwable) {
         Timber.e(ToolException.stack2string(throwable));
      }

      this.mRecyclerView.setAdapter(this.mAdapter);
      this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
      // Replays a location that arrived before the views existed, so the adapter sorts by it.
      if (this.mCurrentLocation != null) {
         this.onLocationChanged(this.mCurrentLocation);
      }
   }

   void calledAfterInjection() {
      this.mAdapter = new SelectStoreListAdapter(
              this.getItemBackgroundResource(), this.getContext(), this);
   }

   protected void fadeInStoreList() {
      // Acts only while the loading view is visible, so later calls do nothing once the list is
      // shown. Both views animate over 300 ms.
      if (this.mLoadingStoreListView != null && this.mLoadingStoreListView.getVisibility() == View.VISIBLE) {
         this.mRecyclerView.setVisibility(View.VISIBLE);
         this.mRecyclerView.setAlpha(0.0F);
         this.mRecyclerView.animate().alpha(1.0F).setDuration(300L).start();
         this.mLoadingStoreListView.animate().alpha(0.0F).setDuration(300L).setListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
               if (mLoadingStoreListView != null) {
                  SelectStoreListFragment.this.mLoadingStoreListView.setVisibility(View.INVISIBLE);
                  // Opacity is restored after hiding so the loading view is fully visible the next
                  // time onAutoCompleteSelected shows it.
                  mLoadingStoreListView.setAlpha(1.0F);
               }

            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }
         }).start();
      }
   }

   public Location getCurrentLocation() {
      return this.mCurrentLocation;
   }

   /**
    * The chosen location is not used here. The list is hidden behind the loading view until
    * onFreshStores fades it back in.
    */
   public void onAutoCompleteSelected(com.quarera.common.datamodel.Location location) {
      this.mEmptyInitView.setVisibility(View.GONE);
      this.mRecyclerView.setVisibility(View.INVISIBLE);
      this.mLoadingStoreListView.setVisibility(View.VISIBLE);
   }

   public void onFreshStores(List<PrintStore> printStores) {
      // For a null or empty list, the no-result empty view is installed first. Clearing then
      // leaves only the selected store, if there is one.
      if (printStores != null && !printStores.isEmpty()) {
         this.setStores(printStores);
      } else {
         this.setNoResultView();
         this.setStores(null);
      }

      this.fadeInStoreList();
   }

   public void onLocationChanged(Location location) {
      this.mCurrentLocation = location;
      if (this.mAdapter != null) {
         this.mAdapter.sortStoreList(location);
      }

   }

   public void onStoreSelected(PrintStore store, boolean storeLocatorSelected) {
      // Relies on mListener having been set through setSelectStoreFragmentListener.
      mListener.onStoreSelected(store, storeLocatorSelected);
   }

   void setNoResultView() {
      if (this.mAdapter != null) {
         this.mAdapter.setEmptyView(this.mEmptyNoResultView);
      }
   }

   void setStores(List<PrintStore> printStores) {
      // A non-null list replaces the adapter's contents, and null clears it; both paths assume
      // calledAfterInjection has already created the adapter.
      if (printStores != null) {
         this.mAdapter.setStoreList(printStores);
      } else {
         this.clearAdapter();
      }

   }
}
