/*
 * Hosts the horizontal layout picker for one photobook page. The page index arrives through the
 * fragment arguments, onCreate reads the page's current layout id from BookManager, and
 * onCreateView hands that id and the host's LayoutsListener to a new LayoutsAdapter. When
 * "update_layout_selection" is posted on the default EventBus, it reads the layout id from
 * BookManager again.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.pelredor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutsFragment extends Fragment{

    /**
     * Argument key written by newInstance and read in onCreate.
     */
    private static final String PAGE_INDEX = "page_index";

    private LayoutsListener mListener;

    private int mPageIndex;
    private int mSelectedLayoutId;

    public LayoutsFragment() {
    }

    public static LayoutsFragment newInstance(int pageIndex) {
        final LayoutsFragment fragment = new LayoutsFragment();

        final Bundle args = new Bundle();
        args.putInt(PAGE_INDEX, pageIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Because onAttach runs before onCreateView, throwing here means any LayoutsAdapter
        // created in onCreateView receives a non-null listener.
        if (context instanceof LayoutsListener) {
            mListener = (LayoutsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPageIndex = getArguments().getInt(PAGE_INDEX);
            // Set in onCreate so it is ready before onCreateView passes it to the adapter; without
            // arguments it stays 0.
            mSelectedLayoutId = BookManager.getLayoutId(mPageIndex);
        }

        // Registration lasts from here until the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_layouts, container, false);

        final RecyclerView layoutsRecyclerView = view.findViewById(R.id.recyclerview_layoutsfragment_layouts);
        layoutsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        layoutsRecyclerView.setAdapter(new LayoutsAdapter(mSelectedLayoutId, mListener));
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface LayoutsListener {

        void onLayoutSelected(final int layoutId);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String event) {
        if ("update_layout_selection".equals(event)) {
            mSelectedLayoutId = BookManager.getLayoutId(mPageIndex);
        }
    }
}
