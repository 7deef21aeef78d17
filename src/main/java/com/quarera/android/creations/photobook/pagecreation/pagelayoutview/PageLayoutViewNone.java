package com.quarera.android.creations.photobook.pagecreation.pagelayoutview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.pelredor.R;

/**
 * Class that handles the "none" layout of a page in the page creation screen
 */
public class PageLayoutViewNone extends RelativeLayout implements PageLayoutViewInterface {

    private int mPageIndex;

    private View mWindowView;

    /**
     * Constructor
     * @param context the context for this layout
     */
    public PageLayoutViewNone(Context context)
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

        inflater.inflate(R.layout.view_pagecreation_pagelayoutnone, this, true);

        // mPageIndex is still 0 here, so the window always starts hidden; only a later
        // setPageIndex(-1) shows it.
        mWindowView = findViewById(R.id.imageview_pagelayoutnone_window);

        // Only show the window view for page index -1
        if (mPageIndex == -1)
            mWindowView.setVisibility(VISIBLE);
        else
            mWindowView.setVisibility(GONE);

    }

    /**
     * Method to set a different page index for the layout
     *
     * @param index the new page index for this layout
     */
    public void setPageIndex(int index)
    {
        mPageIndex = index;
        // The visibility check is repeated here because bindViews runs before any index is set.
        // Any value other than -1 hides the window.
        if (mPageIndex == -1)
            mWindowView.setVisibility(VISIBLE);
        else
            mWindowView.setVisibility(GONE);
    }


    /**
     * Ignored because this layout has no image or caption to tap.
     */
    public void setListener(PageFrameLayout.PageImageListener listener)
    {
        // Do nothing
    }

    @Override
    public void clear()
    {
        // Do nothing as there is no image in this layout.
    }

    @Override
    public void replace(int i, BookImage bookImage)
    {
        // Do nothing as there is no image in this layout.
    }

    @Override
    public void populate(int i)
    {
        // Do nothing as there is no image in this layout.
    }

}
