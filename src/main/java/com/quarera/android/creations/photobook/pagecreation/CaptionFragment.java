/*
 * Shows the caption of one photobook page and switches between an "add caption" panel and an "edit
 * caption" panel depending on whether that caption is empty. The page index travels through the
 * fragment arguments into onCreate, which reads the caption from BookManager, and onCreateView
 * builds the panels from that cached text. Taps on the add button, the caption text or the edit
 * button all go to the host's onEditCaptionButtonTapped, and the delete button goes to
 * onDeleteCaptionButtonTapped. When the string "update_caption" is posted on the default EventBus,
 * the fragment re-reads BookManager and refreshes itself.
 */
package com.quarera.android.creations.photobook.pagecreation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.pelredor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CaptionFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the page index and onCreate reads it back.
     */
    private static final String PAGE_INDEX = "page_index";

    /**
     * Host context cast in onAttach and cleared in onDetach; the click handlers skip the call
     * while it is null.
     */
    private CaptionListener mListener;

    private int mPageIndex;

    private View mAddCaptionLayout;
    private View mEditCaptionLayout;

    /**
     * Last caption read from BookManager; the event handler compares it with the fresh value to
     * detect a change between empty and non-empty.
     */
    private String mCaption;
    private TextView mCaptionTextView;

    public CaptionFragment() {
    }

    /**
     * Passing the index through arguments rather than a constructor lets the framework recreate
     * the fragment for the same page.
     */
    public static CaptionFragment newInstance(int pageIndex) {
        final CaptionFragment fragment = new CaptionFragment();

        final Bundle args = new Bundle();
        args.putInt(PAGE_INDEX, pageIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Fails at attach time, so a host without CaptionListener is caught before any button can
        // be tapped.
        if (context instanceof CaptionListener) {
            mListener = (CaptionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPageIndex = getArguments().getInt(PAGE_INDEX);
            mCaption = BookManager.getCaption(mPageIndex);
        }

        // Registration lasts from onCreate until the unregister in onDestroy; EventBus finds the
        // handler through its @Subscribe annotation.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_caption, container, false);

        // One listener is shared by three views, so all of them start the same edit flow.
        final View.OnClickListener editCaptionButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEditCaptionButtonTapped();
                }
            }
        };

        final Button addCaptionButton = view.findViewById(R.id.button_captionfragment_addcaption);
        addCaptionButton.setOnClickListener(editCaptionButtonOnClickListener);

        mCaptionTextView = view.findViewById(R.id.textview_captionfragment_editcaption);
        mCaptionTextView.setText(mCaption);
        mCaptionTextView.setOnClickListener(editCaptionButtonOnClickListener);

        final Button editCaptionButton = view.findViewById(R.id.button_captionfragment_editcaption);
        editCaptionButton.setOnClickListener(editCaptionButtonOnClickListener);

        mAddCaptionLayout = view.findViewById(R.id.relativelayout_captionfragment_addcaption);
        mEditCaptionLayout = view.findViewById(R.id.relativelayout_captionfragment_editcaption);

        // Only the non-empty case changes visibility here; for an empty caption both panels keep
        // the visibility declared in the layout file.
        if (!mCaption.isEmpty()) {
            mAddCaptionLayout.setVisibility(View.GONE);
            mEditCaptionLayout.setVisibility(View.VISIBLE);
        }

        final Button deleteCaptionButton = view.findViewById(R.id.button_captionfragment_deletecaption);
        deleteCaptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteCaptionButtonTapped();
                }
            }
        });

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

    public interface CaptionListener {

        void onEditCaptionButtonTapped();

        void onDeleteCaptionButtonTapped();
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the view changes below are allowed even when
     * the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final String eventName) {
        if ("update_caption".equals(eventName)) {
            final String caption = BookManager.getCaption(mPageIndex);

            // Visibility flips only on a transition: "" to "Trip" shows the edit panel, "Trip" to
            // "" shows the add panel, and "Trip" to "Beach" leaves both panels alone and only
            // updates the text.
            if (mCaption.isEmpty() && !caption.isEmpty()) {
                mAddCaptionLayout.setVisibility(View.GONE);
                mEditCaptionLayout.setVisibility(View.VISIBLE);
            } else if (!mCaption.isEmpty() && caption.isEmpty()) {
                mAddCaptionLayout.setVisibility(View.VISIBLE);
                mEditCaptionLayout.setVisibility(View.GONE);
            }

            // Cached so that the next event compares against this value.
            mCaption = caption;
            mCaptionTextView.setText(mCaption);
        }
    }
}
