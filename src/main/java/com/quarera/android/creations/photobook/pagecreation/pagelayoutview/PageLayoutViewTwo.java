/*
 * Shows two photo slots and an optional caption for a page. The slot views are kept in a list in
 * layout order, so photo one is slot 0 and photo two is slot 1, and each gets a click listener
 * bound to its slot. populate fills the caption and both slots from BookManager for the given
 * page, clearing any slot with no image. Taps go to the listener with the page index from
 * setPageIndex, the slot index, whether the slot is empty, and size ratios against the parent.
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
 * Class that handles the "two" layout of a page in the page creation screen
 */
public class PageLayoutViewTwo extends RelativeLayout implements PageLayoutViewInterface {

    private PageFrameLayout.PageImageListener mListener;

    /**
     * List order defines the slot indices and matches the keys in the page's image map.
     */
    private List<PageImageView> mImageViews;

    /**
     * Page reported on taps; populate does not change it, so setPageIndex must be given the same
     * page.
     */
    private int mPageIndex;

    private BookTextView mTextView;


    /**
     * Constructor
     * @param context the context for this layout
     */
    public PageLayoutViewTwo(Context context)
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

        inflater.inflate(R.layout.view_pagecreation_pagelayouttwo, this, true);

        PageImageView imageViewOne = findViewById(R.id.imageview_pagelayouttwo_photoone);
        PageImageView imageViewTwo = findViewById(R.id.imageview_pagelayouttwo_phototwo);

        //Add the two views to the image view list
        mImageViews.add(imageViewOne);
        mImageViews.add(imageViewTwo);

        // Binds each slot's listener to its list position, so photo one reports 0 and photo two
        // reports 1.
        for (int i = 0; i < mImageViews.size(); i++) {
            PageImageView pageImageView = mImageViews.get(i);
            pageImageView.setOnClickListener(getOnClickListener(pageImageView, i));
        }

        mTextView = findViewById(R.id.textview_pagelayout_caption);
    }

    /**
     * Captures the slot and its index once; the listener and page index are read when the tap
     * happens.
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
                    // E.g. a 400 px wide slot in a 1000 px parent gives 11 * 400 / 1000 = 4.4;
                    // height uses 8.5 likewise.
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

    /**
     * Leaves the slots as they are; populate clears unused slots itself.
     */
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

        // Hides the caption view for an empty caption; otherwise shows it, sizes it and routes its
        // taps to the listener.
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


        // Only keys 0 and 1 are read in this layout; any other keys are ignored.
        Map<Integer, BookImage> bookImages = BookManager.getSelectedBookImages(pageIndex);

        for (PageImageView pageImageView : mImageViews)
        {
            int indexOfImageView = mImageViews.indexOf(pageImageView);

            //Set the image pageImageView for the corresponding bookImage
            if (bookImages.containsKey(indexOfImageView)) {
                BookImage bookImage = bookImages.get(indexOfImageView);
                ImageLoaderManager.loadPagePhoto(pageImageView, bookImage);

            } else {
                // Clears a slot with no image so it does not keep one from an earlier populate
                // call.
                pageImageView.clear();
            }
        }
    }

}
