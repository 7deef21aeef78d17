/*
 * Supplies a two-column grid with a fixed 23 positions: the front cover at 0, pages 1 to 20, the
 * back cover at 21 and the add-to-cart button at 22. The item type is worked out from the position
 * alone. Covers and pages share one page layout and holder, which reads each page's layout id and
 * selected images from BookManager. Image taps go to the page listener, and the button reports to
 * the adapter listener.
 */
package com.quarera.android.creations.photobook.bookcreation;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.creations.photobook.model.BookImage;
import com.quarera.android.creations.photobook.model.BookManager;
import com.quarera.android.creations.photobook.widgets.PageFrameLayout;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.Map;

public class BookCreationAdapter extends RecyclerView.Adapter {
    //region member var
    private Resources mResources;
    private BookCreationAdapterListener mAdapterListener;
    private PageFrameLayout.PageImageListener mPageListener;
    /**
     * These type values only need to differ from one another; nothing relies on their order.
     */
    private static final int VIEW_FIRST_PAGE = -1;
    private static final int VIEW_LAST_PAGE = 1;
    private static final int VIEW_BUTTON = 2;
    private static final int VIEW_NORMAL = 0;
    //endregion

    public BookCreationAdapter(Resources resources, BookCreationAdapterListener adapterListener, PageFrameLayout.PageImageListener pageListener) {
        this.mResources = resources;
        this.mAdapterListener = adapterListener;
        this.mPageListener = pageListener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 23 items, position 21 gives VIEW_LAST_PAGE and position 22 gives VIEW_BUTTON.
        if(position == 0)
        {
            return VIEW_FIRST_PAGE;
        }
        else if(position == getItemCount()-2)
        {
            return VIEW_LAST_PAGE;
        }
        else if(position == getItemCount()-1)
        {
            return VIEW_BUTTON;
        }

        return VIEW_NORMAL;
    }

    public boolean isFullRow(int position)
    {
        // Only the button spans both columns, so covers and pages fill rows two at a time. The
        // front cover and page 1 share the first row.
        return getItemViewType(position) == VIEW_BUTTON;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The button holder needs no binding because its click handler is attached in its
        // constructor.
        if(getItemViewType(position) != VIEW_BUTTON)
        {
            PageViewHolder pageViewHolder = (PageViewHolder) holder;
            int margin = ScreenSizeManager.getScaledSize(16);
            // No full-width row comes before position 22, so even positions sit in the left column
            // and odd ones in the right. Only the outer side of each cell gets padding.
            if(position % 2 == 0)
                pageViewHolder.itemView.setPadding(margin,0,0,0);
            else
                pageViewHolder.itemView.setPadding(0,0,margin,0);

            pageViewHolder.setViewHolder(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == VIEW_BUTTON)
        {
            View pageView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_add_book_to_cart_button, parent, false);
            return new ButtonViewHolder(pageView);
        }

        View pageView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bookcreation_page, parent, false);
        return new PageViewHolder(pageView);
    }

    @Override
    public int getItemCount() {
        //front cover, 20 pages, back cover and the add to cart button
        return 23;
    }

    //region View Holders
    public class PageViewHolder extends RecyclerView.ViewHolder {
        private PageFrameLayout page;
        private TextView pageTitle;

        public PageViewHolder(View itemView) {
            super(itemView);
            this.pageTitle = itemView.findViewById(R.id.textview_bookcreation_pagetitle);
            this.page = itemView.findViewById(R.id.pageframelayout_bookcreation);
        }

        public void setBackCover()
        {
            page.setBackgroundColor(mResources.getColor(R.color.book_cover_color));
            this.pageTitle.setText("Back cover");

            // The back cover uses page index 1 and the front cover -1; both replace the position
            // set earlier in setViewHolder.
            page.setPageIndex(1);
            page.setNoPageLayout();
        }

        public void setFrontCover()
        {
            page.setBackgroundColor(mResources.getColor(R.color.book_cover_color));
            this.pageTitle.setText("Front cover");

            page.setPageIndex(-1);
            page.setNoPageLayout();
        }

        public void setPage(int pageNumber)
        {
            page.setBackgroundColor(Color.WHITE);
            this.pageTitle.setText("Page "+String.valueOf(pageNumber));

            // The page number equals the adapter position, so position 5 is shown as "Page 5" and
            // reads book data at index 4.
            int pageIndex = pageNumber-1;

            page.setPageIndex(pageIndex);

            int layoutId = BookManager.getLayoutId(pageIndex);
            Map<Integer, BookImage> bookImages = BookManager.getSelectedBookImages(pageIndex);
            page.setBookImages(bookImages);
            page.setPageLayout(layoutId);
            // The tag holds the page index, not the adapter position.
            page.setTag(pageIndex);
        }

        public void setViewHolder(int position)
        {
            page.setListener(mPageListener);
            // update margins
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getLayoutParams();
            // Even positions (left column) get the 4-unit margin on the left and the 1-unit margin
            // on the right, and odd positions the reverse. The two pages of a row therefore sit
            // close together in the middle.
            int vertical = ScreenSizeManager.getScaledSize(4);
            int horizontal = ScreenSizeManager.getScaledSize(1);

            int left = horizontal;
            int right = vertical;
            if(position % 2 == 0)
            {
                left = vertical;
                right = horizontal;
            }
            params.setMargins(left, vertical, right, vertical);
            page.setLayoutParams(params);

            //update content
            page.setPageIndex(position);
            if(position == 0)
            {
                setFrontCover();
            }
            else if(position == getItemCount()-2)
            {
                setBackCover();
            }
            else {
                setPage(position);
            }
        }

    }

    public interface BookCreationAdapterListener
    {
        public void onAddToCartTapped();
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public ButtonViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.textview_bookcreation_checkout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is passed on unchanged; whether the book can go to the cart is
                    // decided by the listener.
                    mAdapterListener.onAddToCartTapped();
                }
            });
        }

    }
    //endregion
}
