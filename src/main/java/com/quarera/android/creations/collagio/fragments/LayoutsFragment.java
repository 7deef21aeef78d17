/*
 * Shows four collage layout tiles, numbered 0 four square, 1 four bars, 2 side bar and 3 banner,
 * each with a selected marker, and reports taps to a LayoutListener. newInstance stores the
 * starting layout in the arguments Bundle, and onCreateView reads it back to show that tile's
 * marker. A tile tap calls onLayoutClicked with its number and leaves only that tile's marker
 * visible. The markers have no click handlers, so a chosen layout cannot be cleared, only
 * replaced.
 */
package com.quarera.android.creations.collagio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quarera.android.widget.foreground.ForegroundImageView;
import com.quarera.pelredor.R;

public class LayoutsFragment
        extends Fragment {

    /**
     * Kept only in this field, so after the system recreates the fragment, taps do nothing until
     * setLayoutListener is called again.
     */
    private LayoutListener mListener;

    /**
     * Use this factory rather than the constructor, because the arguments Bundle is what carries
     * layoutId across recreation.
     */
    public static LayoutsFragment newInstance(int layoutId){

        LayoutsFragment fragment = new LayoutsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View view = pInflater.inflate(R.layout.fragment_layouts_layout, pContainer, false);

        // The markers are looked up once as final locals so that every tile handler can switch all
        // four of them.
        final View layoutFourSquareSelectedButton = view.findViewById(R.id.layout_four_square_selected);
        final View layoutFourBarsSelectedButton = view.findViewById(R.id.layout_four_bars_selected);
        final View layoutSideBarSelectedButton = view.findViewById(R.id.layout_side_bar_selected);
        final View layoutBannerSelectedButton = view.findViewById(R.id.layout_banner_selected);

        ForegroundImageView layoutFourSquareButton = view.findViewById(R.id.layout_four_square);
        layoutFourSquareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                // Ignored while no listener is set, so the marker only moves when the choice has
                // actually been reported.
                if(mListener != null){
                    mListener.onLayoutClicked(0);
                    // The other three markers are hidden first and then this one is shown, which
                    // keeps exactly one marker visible after any tile tap.
                    layoutFourBarsSelectedButton.setVisibility(View.GONE);
                    layoutSideBarSelectedButton.setVisibility(View.GONE);
                    layoutBannerSelectedButton.setVisibility(View.GONE);
                    layoutFourSquareSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        ForegroundImageView layoutFourBarsButton = view.findViewById(R.id.layout_four_bars);
        layoutFourBarsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onLayoutClicked(1);
                    layoutFourSquareSelectedButton.setVisibility(View.GONE);
                    layoutSideBarSelectedButton.setVisibility(View.GONE);
                    layoutBannerSelectedButton.setVisibility(View.GONE);
                    layoutFourBarsSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        ForegroundImageView layoutSideBarButton = view.findViewById(R.id.layout_side_bar);
        layoutSideBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onLayoutClicked(2);
                    layoutFourSquareSelectedButton.setVisibility(View.GONE);
                    layoutFourBarsSelectedButton.setVisibility(View.GONE);
                    layoutBannerSelectedButton.setVisibility(View.GONE);
                    layoutSideBarSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        ForegroundImageView layoutBannerButton = view.findViewById(R.id.layout_banner);
        layoutBannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(mListener != null){
                    mListener.onLayoutClicked(3);
                    layoutFourSquareSelectedButton.setVisibility(View.GONE);
                    layoutFourBarsSelectedButton.setVisibility(View.GONE);
                    layoutSideBarSelectedButton.setVisibility(View.GONE);
                    layoutBannerSelectedButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // A missing key defaults to 0, which marks four square. Values outside 0 to 3 leave the
        // markers as the layout defines them.
        int layoutId = getArguments().getInt("layoutId", 0);
        switch (layoutId){
            case 0:
                layoutFourSquareSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                layoutFourBarsSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                layoutSideBarSelectedButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                layoutBannerSelectedButton.setVisibility(View.VISIBLE);
                break;
        }

        return view;
    }

    public void setLayoutListener(LayoutListener pListener){
        mListener = pListener;
    }


    /**
     * The index uses the same 0 to 3 numbering that newInstance takes as layoutId.
     */
    public interface LayoutListener{

        void onLayoutClicked(int pIndex);
    }
}
