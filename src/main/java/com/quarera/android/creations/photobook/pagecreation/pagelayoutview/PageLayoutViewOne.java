/*
 * Shows one photo slot and an optional caption for a page. populate reads the caption and the
 * slot-0 image from BookManager for the given page, then shows or hides the caption and loads or
 * clears the photo. Taps on the photo go to the listener with the stored page index, slot 0,
 * whether the slot is empty, and size ratios against the parent; caption taps go to the same
 * listener. setPageIndex and populate take the page separately, so both must be given the same
 * page for taps to report the page shown.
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

import java.util.Map;

/**
 * Class that handles the "one" layout of a page in the page creation screen
 */
public class PageLayoutViewOne extends RelativeLayout implements PageLayoutViewInterface {

    /**
     * Receives photo and caption taps; photo taps are dropped while it is null.
     */
    private PageFrameLayout.PageImageListener mListener;

    private PageImageView mImageView;

    private BookTextView mTextView;

    /**
     * Page reported on taps; only setPageIndex sets it, populate does not.
     */
    private int mPageIndex;

    /**
     * Constructor
     * @param context the context for this layout
     */
    public PageLayoutViewOne(Context context)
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_pagecreation_pagelayoutone, this, true);

        mImageView = findViewById(R.id.imageview_pagelayoutone_firstphoto);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (mListener != null) {
                    View parent = (View) getParent();
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();
                    // Scales the image size against the parent, e.g. an image 300 px wide in a 600
                    // px parent gives 11 * 300 / 600 = 5.5; height uses 8.5 the same way.
                    float xRatio = (11F * mImageView.getWidth()) / parentWidth;
                    float yRatio = (8.5F * mImageView.getHeight()) / parentHeight;
                    // Slot 0 is the only slot here, matching the only map key read in populate.
                    mListener.onPageImageTapped(mPageIndex, 0, mImageView.isEmpty(), xRatio, yRatio);
                }
            }
        });

        mTextView = findViewById(R.id.textview_pagelayout_caption);
    }

    @Override
    public void setPageIndex(int index)
    {
        mPageIndex = index;
    }

    public void setListener(PageFrameLayout.PageImageListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Removes the shown photo by setting resource id 0; populate uses the slot's own clear when
     * the page has no image.
     */
    @Override
    public void clear()
    {
        //Clear the image from the image view
        mImageView.setImageResource(0);
    }

    @Override
    public void replace(int i, BookImage bookImage)
    {
        // Do nothing as there is only one image in this (PageOne) layout.
    }

    @Override
    public void populate(final int pageIndex)
    {
        String caption = BookManager.getCaption(pageIndex);

        // An empty caption hides the text view, so it takes no space and cannot be tapped.
        if(!caption.isEmpty())
        {
            mTextView.setVisibility(VISIBLE);
            mTextView.setText(caption);
            mTextView.setSize();
            // Set again on each populate with a caption; the new listener replaces the previous
            // one.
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

        // Keys are slot positions; this layout reads only key 0 and ignores any others.
        Map<Integer, BookImage> bookImages = BookManager.getSelectedBookImages(pageIndex);

        //Set the image view for the corresponding bookImage
        if (bookImages.containsKey(0)) {
            BookImage bookImage = bookImages.get(0);
            ImageLoaderManager.loadPagePhoto(mImageView, bookImage);
        }else{
            mImageView.clear();
        }
    }
}
