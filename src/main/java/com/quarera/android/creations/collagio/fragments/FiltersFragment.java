/*
 * Shows four filter tiles, numbered 0 black, 1 sepia, 2 vignette and 3 blue, each paired with a
 * selected overlay, and reports taps to a FilterListener. The starting filter is written to the
 * arguments Bundle by newInstance and read back in onCreateView, which makes its overlay visible.
 * Tapping a tile calls onFilterAdded with its number and leaves only that tile's overlay visible.
 * Tapping a visible overlay calls onFilterRemoved and hides it. Every handler does nothing while
 * no listener is set, so setFilterListener must be called for taps to have any effect.
 */
package com.quarera.android.creations.collagio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.pelredor.R;

public class FiltersFragment
        extends Fragment {

    /**
     * Held only in this field and not in the arguments, so a fragment recreated by the system has
     * no listener until setFilterListener is called again.
     */
    private FilterListener mListener;


    /**
     * Use this factory rather than the constructor, because the arguments Bundle is what carries
     * filterId across recreation.
     */
    public static FiltersFragment newInstance(int filterId){

        FiltersFragment fragment = new FiltersFragment();
        Bundle args = new Bundle();
        args.putInt("filterId", filterId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {

        View view = pInflater.inflate(R.layout.fragment_filters_layout, pContainer, false);

        // The overlays are final locals so that every click handler below can toggle them;
        // clicking an overlay removes its own filter.
        final ForegroundImageView filterBlackSelectedButton = view.findViewById(R.id.filter_black_selected);
        filterBlackSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                // With no listener the tap is ignored entirely, including the visibility change,
                // so the overlays never show a state the listener did not receive.
                if(mListener != null){
                    mListener.onFilterRemoved(0);
                    filterBlackSelectedButton.setVisibility(View.GONE);
                }
            }
        });

        final ForegroundImageView filterSepiaSelectedButton = view.findViewById(R.id.filter_sepia_selected);
        filterSepiaSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterRemoved(1);
                    filterSepiaSelectedButton.setVisibility(View.GONE);
                }
            }
        });

        final ForegroundImageView filterVignetteSelectedButton = view.findViewById(R.id.filter_vignette_selected);
        filterVignetteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterRemoved(2);
                    filterVignetteSelectedButton.setVisibility(View.GONE);
                }
            }
        });

        final ForegroundImageView filterBlueSelectedButton = view.findViewById(R.id.filter_blue_selected);
        filterBlueSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterRemoved(3);
                    filterBlueSelectedButton.setVisibility(View.GONE);
                }
            }
        });

        // Selecting a tile hides the other three overlays before showing its own, so after any
        // tile tap exactly one overlay is visible.
        view.findViewById(R.id.filter_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterAdded(0);
                    filterBlueSelectedButton.setVisibility(View.GONE);
                    filterSepiaSelectedButton.setVisibility(View.GONE);
                    filterVignetteSelectedButton.setVisibility(View.GONE);
                    filterBlackSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        view.findViewById(R.id.filter_sepia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterAdded(1);
                    filterBlackSelectedButton.setVisibility(View.GONE);
                    filterBlueSelectedButton.setVisibility(View.GONE);
                    filterVignetteSelectedButton.setVisibility(View.GONE);
                    filterSepiaSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        view.findViewById(R.id.filter_vignette).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterAdded(2);
                    filterBlackSelectedButton.setVisibility(View.GONE);
                    filterSepiaSelectedButton.setVisibility(View.GONE);
                    filterBlueSelectedButton.setVisibility(View.GONE);
                    filterVignetteSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        view.findViewById(R.id.filter_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onFilterAdded(3);
                    filterBlackSelectedButton.setVisibility(View.GONE);
                    filterSepiaSelectedButton.setVisibility(View.GONE);
                    filterVignetteSelectedButton.setVisibility(View.GONE);
                    filterBlueSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // A missing key defaults to 0, so black is shown as selected. An id outside 0 to 3 matches
        // no case and leaves the overlays as the layout defines them.
        int filterId = getArguments().getInt("filterId", 0);
        switch (filterId){
            case 0:
                filterBlackSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                filterSepiaSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                filterVignetteSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                filterBlueSelectedButton.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }

    public void setFilterListener(FilterListener pListener){
        mListener = pListener;
    }


    /**
     * Both methods receive the same 0 to 3 numbering that newInstance takes as filterId.
     */
    public interface FilterListener{

        void onFilterAdded(int pIndex);
        void onFilterRemoved(int pIndex);
    }
}
