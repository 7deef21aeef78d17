/*
 * Shows three photo slots and an optional caption for a page. bindViews collects the slots into a
 * list whose order sets each slot's index, 0 to 2, and gives each slot a click listener carrying
 * that index. populate reads the page's caption and slot map from BookManager, loading each slot
 * whose index is a key and clearing the rest. Taps report the page stored by setPageIndex, not the
 * one last passed to populate. clear and replace leave the view unchanged.
 */
package com.quarera.android.creations.photobook.pagecreation.pagelayoutview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarera.android.creations.photobook.ImageLoaderManager;
import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.widgets.BookTextView;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.android.creations.photobook.widgets.PageImageView;
import com.quarera.pelredor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class that handles the "three" layout of a page in the page creation screen
 */
public class PageLayoutViewThree extends RelativeLayout implements PageLayoutViewInterface {

    private PageFrameLayout.PageImageListener mListener;

    private int mPageIndex;

    private BookTextView mTextView;

    /**
     * Slots in layout order; a slot's position here is both its tap index and its key in the
     * page's image map.
     */
    private List<PageImageView> mImageViews;

    /**
     * Constructor
     * @param context the context for this layout
     */
    public PageLayoutViewThree(Context context)
    {
        super(context);

        bindViews(context);
    }

    /**
     * Method that handles the creation of the view
     *
     * @param context the context of this method
     */
    private void bindViews(Context context)
    {
        mImageViews = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_pagecreation_pagelayoutthree, this, true);

        PageImageView imageViewOne = findViewById(R.id.imageview_pagelayoutthree_photoone);
        PageImageView imageViewTwo = findViewById(R.id.imageview_pagelayoutthree_phototwo);
        PageImageView imageViewThree = findViewById(R.id.imageview_pagelayoutthree_photothree);

        //Add the three views to the image view list
        mImageViews.add(imageViewOne);
        mImageViews.add(imageViewTwo);
        mImageViews.add(imageViewThree);

        // The adding order above fixes the indices: photo one is 0, photo two is 1, photo three is
        // 2.
        for (int i = 0; i < mImageViews.size(); i++) {
            PageImageView pageImageView = mImageViews.get(i);
            pageImageView.setOnClickListener(getOnClickListener(pageImageView, i));
        }

        mTextView = findViewById(R.id.textview_pagelayout_caption);
    }

    /**
     * Builds a tap handler bound to one slot and its index; these are captured here, while the
     * page index and listener are read at tap time, so later setPageIndex or setListener calls
     * take effect.
     */
    private OnClickListener getOnClickListener(final PageImageView pageImageView,
                                               final int index)
    {
        return new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mListener != null) {
                    View parent = (View) getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    // Slot size against parent size, scaled by 11 and 8.5, e.g. a 200 by 300 px
                    // slot in an 800 by 600 px parent gives 11 * 200 / 800 = 2.75 and 8.5 * 300 /
                    // 600 = 4.25.
                    float xRatio = (11F * pageImageView.getWidth()) / parentWidth;
                    float yRatio = (8.5F * pageImageView.getHeight()) / parentHeight;
                    mListener.onPageImageTapped(mPageIndex, index, pageImageView.isEmpty(), xRatio, yRatio);
                }
            }
        };
    }


    public void setPageIndex(int index)
    {
        mPageIndex = index;
    }

    public void setListener(PageFrameLayout.PageImageListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public void clear()
    {
        // Do nothing
    }

    @Override
    public void replace(int i, BookImage bookImage)
    {
        // Do nothing
    }

    @Override
    public void populate(int pageIndex)
    {
        String caption = BookManager.getCaption(pageIndex);

        // An empty caption hides the text view; otherwise it is shown, sized and wired to the
        // listener.
        if(!caption.isEmpty())
        {
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(caption);
            mTextView.setSize();
            mTextView.setOnClickListener(new OnClickListener()
                                         {
                                             @Override
                                             public void onClick(View view)
                                             {
                                                 mListener.onPageCaptionTapped();
                                             }
                                         }
            );
        }else{
            mTextView.setVisibility(GONE);
        }

        // Keys are slot indices; a missing key means that slot has no image for this page.
        Map<Integer, BookImage> bookImages = BookManager.getSelectedBookImages(pageIndex);

        for (PageImageView pageImageView : mImageViews)
        {
            // List position gives the slot index, the same index that slot's click listener
            // reports.
            int indexOfImageView = mImageViews.indexOf(pageImageView);

            //Set the image pageImageView for the corresponding bookImage
            if (bookImages.containsKey(indexOfImageView)) {
                BookImage bookImage = bookImages.get(indexOfImageView);
                ImageLoaderManager.loadPagePhoto(pageImageView, bookImage);

            } else {
                // Clearing empty slots keeps a slot filled by an earlier populate call from
                // showing its old image.
                pageImageView.clear();
            }
        }
    }
}
