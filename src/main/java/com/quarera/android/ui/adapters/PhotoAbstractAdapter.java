package com.quarera.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.DateManager;
import com.quarera.android.ui.fastscroll.FastScroller;
import com.quarera.pelredor.R;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base for photo lists that mix date headers and photos in one flat mObjects list. Subclasses fill
 * mObjects and map between list positions and photo indexes.
 */
public abstract class PhotoAbstractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements FastScroller.SectionTitleProvider {

    static final int VIEW_NORMAL = 1;
    static final int VIEW_HEADER = 0;
    List<Object> mObjects;
    PhotoListSelectionInterface mPhotoListSelectionInterface;

    public PhotoAbstractAdapter(PhotoListSelectionInterface photoListSelectionInterface) {
        mPhotoListSelectionInterface = photoListSelectionInterface;
    }

    public abstract int getIndexAtPosition(int position);

    @Override
    public int getItemCount() {
        // mObjects must be assigned by the subclass before the list is laid out, or this throws.
        return mObjects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any HeaderData entry renders as a header. Every other object renders as a normal photo
        // cell.
        if (mObjects.get(position) instanceof HeaderData) {
            return VIEW_HEADER;
        } else {
            return VIEW_NORMAL;
        }
    }

    @Override
    public String getSectionTitle(int position) {
        // The fast-scroll label is the month and year of the element's date, in the device locale,
        // and empty when the element has no date.
        Date date = getElementDate((position));
        return date == null ? "" : new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
    }

    /**
     * Refresh an item which has been modified externally but that doesn't have change its position in the list.
     * The position is the global position of the item (i.e. between 0 and number of items mObjects.size())
     * @param position Position of the item in the list
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public static class HeaderData {
        private Date mDate;

        public HeaderData(Date date) {
            mDate = date;
        }

        public Date getDate() {
            return mDate;
        }

        public void setDate(Date date) {
            mDate = date;
        }

        public String getDayDateString() {
            // The year is appended only when isDifferentYear reports the header date and the
            // current date apart, so this year's headers stay short.
            return (DateManager.isDifferentYear(mDate, new Date()) ?
                    new SimpleDateFormat("EEEE, d MMM yyyy", Locale.getDefault()) :
                    new SimpleDateFormat("EEEE, d MMM", Locale.getDefault())).format(mDate);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView count;

        public HeaderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    public interface PhotoListSelectionInterface {
        void showResolutionWarning(int type, MaterialDialog.SingleButtonCallback parent);
    }

    public abstract void recreateDataSet(List<?> photos);

    public abstract Date getElementDate(int position);

    public abstract int getPositionAtIndex(int index);
}
