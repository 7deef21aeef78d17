/*
 * Lays out print items in rows for a RecyclerView, each row holding one to three photos that share
 * one height and are sized from their print aspect ratios. The constructor derives size limits
 * from the screen and the item margin, then recreateDataSet turns the item list into PrintItemRow
 * objects through createDataSet, computeRowsInDataSet and computeRows. Row building is greedy:
 * computeRow tries a three-photo row, then a two-photo row, then falls back to a single photo.
 * getPrintItemSize supplies each photo's aspect from its print product and crop orientation.
 * onBindViewHolder then sizes the row's image slots from the stored widths and height and loads
 * each image.
 */
package com.quarera.android.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PhotoArrayRatioCroppedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds only PrintItemRow objects built by computeRows; onBindViewHolder casts every entry to
     * PrintItemRow.
     */
    private List<Object> mObjects;

    /**
     * Twice the item offset, rounded up; it is taken off the screen size here and off each image's
     * load size in onBindViewHolder.
     */
    private int doubleImageMarginInPixel;
    private int screenWidthInPixel;
    private int minHeightInPixel;
    private int maxHeightInPixel;
    private int minWidthInPixel;

    public PhotoArrayRatioCroppedAdapter(List<PrintItem> photos, Context context) {
        // Double image margin in pixel
        doubleImageMarginInPixel = (int) Math.ceil(context.getResources().getDimension(R.dimen.item_offset) * 2);

        // Get display size
        Point displaySize = ScreenSizeManager.getScreenSize();
        // Usable row width; both the fitted row heights and the remainder widths are computed
        // against this value.
        screenWidthInPixel = displaySize.x - doubleImageMarginInPixel;
        int screenHeightInPixel = displaySize.y - doubleImageMarginInPixel;

        Timber.d("PhotoArrayRatioAdapter: screenWidthInPixel : " + screenWidthInPixel);
        int screenMinSizeInPixel = Math.min(screenWidthInPixel, screenHeightInPixel);

        // The limits come from the smaller screen side. For example with 1080 usable: minimum
        // height 360, maximum height 900, minimum width 216.
        minHeightInPixel = screenMinSizeInPixel / 3;
        maxHeightInPixel = screenMinSizeInPixel * 5 / 6;
        minWidthInPixel = screenMinSizeInPixel / 5;

        // Compute dataset

        if (photos == null) {
            // A null list is treated as empty, so the adapter starts with no rows instead of
            // failing while copying the list in createDataSet.
            photos = new ArrayList<>();
        }

        recreateDataSet(photos);
    }

    /**
     * The list must not be empty. A three-photo row is preferred, then two; the single-photo row
     * never returns null, so every call yields a row of one to three photos taken from the front
     * of the list.
     */
    private PrintItemRow computeRow(List<Object> photos) {
        // Test for 3 pictures rows
        if (photos.size() >= 3) {
            PrintItemRow row = get3PhotosPhotoRow(photos);
            if (row != null) {
                // The current object is a row contains three photos
                return row;
            }
        }

        if (photos.size() >= 2) {
            PrintItemRow row = get2PhotosPhotoRow(photos);
            if (row != null) {
                // The current object is a row contains two photos
                return row;
            }
        }

        PrintItemRow row = get1PhotoPhotoRow(photos);
        return row;
    }

    /**
     * Starts at the maximum height and derives width from the aspect. With ratio 4:6 and height
     * 900, width is 600; with 6:4 the width 1350 exceeds a 1060 screen, so width becomes 1060 and
     * height 1060*4/6 = 706.
     */
    private PrintItemRow get1PhotoPhotoRow(List<Object> photos) {
        int rowHeight = maxHeightInPixel;

        Object o = photos.get(0);

        PointF ratioSize = getPrintItemSize(photos.get(0));
        float ratioWidth = ratioSize.x;
        float ratioHeight = ratioSize.y;

        int rowWidth = (int) (rowHeight * ratioWidth / ratioHeight);

        if (rowWidth > screenWidthInPixel) {
            rowWidth = screenWidthInPixel;
            rowHeight = (int) (rowWidth * ratioHeight / ratioWidth);

        } else if (photos.size() > 1 || rowWidth + minWidthInPixel > screenWidthInPixel) {
            rowWidth = screenWidthInPixel;
        }

        // Width and height are then pushed back into their ranges, each clamp recomputing the
        // other side from the aspect and bounding it too.
        if (rowWidth < minWidthInPixel) {
            rowWidth = minWidthInPixel;

            int computedHeight = (int) (rowWidth * ratioSize.y / ratioSize.x);
            computedHeight = Math.max(computedHeight, minHeightInPixel);
            rowHeight = Math.min(maxHeightInPixel, computedHeight);
        }

        if (rowHeight < minHeightInPixel) {
            rowHeight = minHeightInPixel;

            int computedWidth = (int) (rowHeight * ratioSize.x / ratioSize.y);
            computedWidth = Math.max(computedWidth, minWidthInPixel);
            rowWidth = Math.min(screenWidthInPixel, computedWidth);
        }

        PrintItemRow row = new PrintItemRow(rowHeight);
        row.addPrintItem(o, rowWidth);
        return row;
    }

    /**
     * The height is chosen so that both photos at their aspect exactly fill the width: W / (a1 +
     * a2). With W = 1060 and two 4:6 photos, height is 1060 / 1.333 = 795, widths 530 and 530. Two
     * 6:4 photos give 353, below the 360 minimum, so null is returned.
     */
    private PrintItemRow get2PhotosPhotoRow(List<Object> photos) {
        PointF ratio1Size = getPrintItemSize(photos.get(0));
        PointF ratio2Size = getPrintItemSize(photos.get(1));

        float ratioWidth = screenWidthInPixel;
        int rowHeight;
        // A zero ratio height would divide by zero; such pairs return null so computeRow falls
        // back to one photo.
        if (ratio1Size.y != 0 && ratio2Size.y != 0) {
            rowHeight = (int) (ratioWidth / ((ratio1Size.x / ratio1Size.y) +
                    (ratio2Size.x / ratio2Size.y)));

            if (rowHeight <= maxHeightInPixel && rowHeight > minHeightInPixel) {
                // rowHeight is correct
                // Compute image 1 and image 2 width
                int image1Width = (int) (rowHeight * ratio1Size.x / ratio1Size.y);
                // The second width is the remainder of the row, so rounding down the first width
                // leaves no gap at the row end.
                int image2Width = (int) (screenWidthInPixel - image1Width);

                if (image1Width > minWidthInPixel && image2Width > minWidthInPixel) {
                    // Those images size are correct, use them
                    PrintItemRow row = new PrintItemRow(rowHeight);
                    row.addPrintItem(photos.get(0), image1Width);
                    row.addPrintItem(photos.get(1), image2Width);
                    return row;
                }
            }

            // Only when these are the last two photos and the fitted height is too tall: the
            // height is capped and each width follows its aspect, so the row is narrower than the
            // screen.
            if (photos.size() == 2 && rowHeight > maxHeightInPixel) {
                // There is only two photos -> answer whatever the result is
                rowHeight = maxHeightInPixel;

                int image1Width = (int) (ratio1Size.x * rowHeight / ratio1Size.y);
                int image2Width = (int) (ratio2Size.x * rowHeight / ratio2Size.y);

                if (image1Width > minWidthInPixel && image2Width > minWidthInPixel) {
                    // Those images size are correct, use them
                    PrintItemRow row = new PrintItemRow(rowHeight);
                    row.addPrintItem(photos.get(0), image1Width);
                    row.addPrintItem(photos.get(1), image2Width);
                    return row;
                }
            }
        }

        // Not able to compute the size
        return null;
    }

    /**
     * Same fitting as the two-photo case with three aspects: three 4:6 photos on 1060 give height
     * 530 and widths 353, 353 and the remainder 354.
     */
    private PrintItemRow get3PhotosPhotoRow(List<Object> photos) {
        PointF ratio1Size = getPrintItemSize(photos.get(0));
        PointF ratio2Size = getPrintItemSize(photos.get(1));
        PointF ratio3Size = getPrintItemSize(photos.get(2));

        float ratioWidth = screenWidthInPixel;
        int rowHeight;
        if (ratio1Size.y != 0 && ratio2Size.y != 0 && ratio3Size.y != 0) {
            rowHeight = (int) (ratioWidth / ((ratio1Size.x / ratio1Size.y) +
                    (ratio2Size.x / ratio2Size.y) +
                    (ratio3Size.x / ratio3Size.y)));

            if (rowHeight <= maxHeightInPixel && rowHeight > minHeightInPixel) {
                // rowHeight is correct
                // Compute width of the three images
                int image1Width = (int) (rowHeight * ratio1Size.x / ratio1Size.y);
                int image2Width = (int) (rowHeight * ratio2Size.x / ratio2Size.y);
                // The third width takes whatever the first two leave, absorbing rounding.
                int image3Width = (int) (ratioWidth - (image1Width + image2Width));

                if (image1Width > minWidthInPixel && image2Width > minWidthInPixel && image3Width > minWidthInPixel) {
                    // Those images size are correct, use them
                    PrintItemRow row = new PrintItemRow(rowHeight);
                    row.addPrintItem(photos.get(0), image1Width);
                    row.addPrintItem(photos.get(1), image2Width);
                    row.addPrintItem(photos.get(2), image3Width);
                    return row;
                }
            }

            // Applies only when exactly three photos remain and the fitted height exceeds the
            // maximum.
            if (photos.size() == 3 && rowHeight > maxHeightInPixel) {
                // There is only three photos -> answer whatever the result is
                rowHeight = maxHeightInPixel;

                int image1Width = (int) (ratio1Size.x * rowHeight / ratio1Size.y);
                int image2Width = (int) (ratio2Size.x * rowHeight / ratio2Size.y);
                int image3Width = (int) (ratio3Size.x * rowHeight / ratio3Size.y);

                if (image1Width > minWidthInPixel && image2Width > minWidthInPixel && image3Width > minWidthInPixel) {
                    // Those images size are correct, use them
                    PrintItemRow row = new PrintItemRow(rowHeight);
                    row.addPrintItem(photos.get(0), image1Width);
                    row.addPrintItem(photos.get(1), image2Width);
                    row.addPrintItem(photos.get(2), image3Width);
                    return row;
                }
            }
        }

        // Not able to compute the size
        return null;
    }

    /*
    Splits the given photos into rows. The given list is consumed: the photos
    placed in each row are removed from it.
     */
    protected List<PrintItemRow> computeRows(List<Object> photos) {

        if (photos.isEmpty()) {
            return new ArrayList<>();
        }

        List<PrintItemRow> result = new ArrayList<>();
        // Each pass removes at least one photo, since every row holds one or more, so the loop
        // ends.
        while (!photos.isEmpty())

        {
            // There are several elements in the queue, find the best option for this one
            PrintItemRow row = computeRow(photos);

            // Removes the first nbPhotos entries, which are the ones computeRow placed in the row;
            // going from the highest index down keeps the lower indexes unchanged while removing.
            for (int i = row.nbPhotos; i > 0; i--) {
                photos.remove(i - 1);
            }
            result.

                    add(row);
        }
        return result;
    }

    /**
     * Copies the accepted entries into tmp because computeRows empties the list it gets; the given
     * data set is left untouched. A List entry stays one element and is laid out as one photo.
     */
    protected List<Object> computeRowsInDataSet(List<Object> dataSet) {
        List<Object> photoSets = new ArrayList<>();

        List<Object> tmp = new ArrayList<>();

        // Elements which are neither a PrintItem nor a List are skipped
        for (int i = 0; i < dataSet.size(); i++) {
            if (dataSet.get(i) instanceof PrintItem) {
                tmp.add((PrintItem) dataSet.get(i));
            } else if (dataSet.get(i) instanceof List) {
                tmp.add(dataSet.get(i));

            }
        }

        // Flush tmp at the end
        if (!tmp.isEmpty()) {
            photoSets.addAll(computeRows(tmp));
            tmp.clear();
        }
        return photoSets;
    }

    /**
     * Builds the rows to display from the given print items
     *
     * @param objects print items to lay out
     */
    protected List<Object> createDataSet(List<PrintItem> objects) {
        // The copy keeps the caller's list intact, since row building removes elements from the
        // list it works on.
        List<Object> dataSet = new ArrayList<>();
        dataSet.addAll(objects);
        return computeRowsInDataSet(dataSet);
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every entry is a PrintItemRow, so the cast holds for any position.
        PrintItemRow row = (PrintItemRow) mObjects.get(position);
        RowViewHolder printItemRowHolder = (RowViewHolder) holder;
        // associate row with item view
        printItemRowHolder.itemView.setTag(row);

        List<Object> data = row.getRowData();
        List<Integer> widths = row.getWidths();

        // Reset the viewHolders
        for (PhotoView photoView : printItemRowHolder.mImages) {
            // All four slots are hidden first, so a recycled holder that showed more photos for an
            // earlier row shows no stale images.
            photoView.itemView.setVisibility(View.GONE);
        }

        // A row holds at most three entries, so indexing the four slots cannot go out of range.
        for (int i = 0; i < data.size(); i++) {
            PhotoView photoView = printItemRowHolder.mImages.get(i);
            // List entries are not drawn; their slot stays hidden after the reset above.
            if (data.get(i) instanceof PrintItem) {
                PrintItem printItem = (PrintItem) data.get(i);

                // Prepare img tag
                photoView.itemView.setVisibility(View.VISIBLE);

                //region Reset imageView sizes
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(widths.get(i), row.height);
                // Each slot gets the row height and its own computed width, so the images of a row
                // line up at one height.
                photoView.itemView.setLayoutParams(layoutParams);
                photoView.itemView.setTag(printItem);
                //endregion

                //region Show image
                photoView.mImageView.setVisibility(View.VISIBLE);
                //endregion

                //region Load with adapter size
                int width = widths.get(i) - doubleImageMarginInPixel;
                // The image is loaded at the slot size minus the margins, matching the area left
                // inside the slot.
                int height = row.height - doubleImageMarginInPixel;

                ImageLoaderManager.loadOrderConfirmPhoto(photoView.mImageView, width, height, printItem);
                //endregion
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photorow, parent, false);
        return new RowViewHolder(v);
    }

    /**
     * Returns the print product's sides as long by short for a landscape crop and short by long
     * otherwise; callers use only the ratio. Entries with no item or no photo count as square.
     */
    private static PointF getPrintItemSize(Object object) {
        PrintItem printItem = null;
        if (object instanceof PrintItem) {
            printItem = (PrintItem) object;

        } else if (object instanceof List) {
            // A group is sized by its first item.
            printItem = ((List<PrintItem>) object).get(0);
        }

        if (printItem == null) {
            return new PointF(1, 1);
        }

        if (printItem.getPhoto() == null) {
            return new PointF(1, 1);
        }

        // Stored item dimensions are used when both are set; otherwise the size is read from the
        // photo itself.
        int height = printItem.getHeight();
        int width = printItem.getWidth();
        if (width == 0 || height == 0) {
            Point size = PhotoManager.getPhotoSize(printItem.getPhoto());
            width = size.x;
            height = size.y;
        }

        PrintProduct printProduct = PrintProductManager.get(printItem.getProductId());
        float minSide = printProduct.getMin();
        float maxSide = printProduct.getMax();

        float[] ratios = printItem.getCropInfo();
        // Indexes 0 and 2 bound the crop horizontally and 1 and 3 vertically, as fractions of the
        // photo size. A crop of 0, 0, 1, 0.5 on a 4000 by 3000 photo gives 4000 by 1500, so the
        // landscape orientation is returned.
        int cropAreaWidth = (int) ((ratios[2] - ratios[0]) * width);
        int cropAreaHeight = (int) ((ratios[3] - ratios[1]) * height);

        // A wider cropped area gives a landscape ratio, otherwise portrait
        if (cropAreaWidth > cropAreaHeight) {
            // An equal crop width and height falls to the portrait branch.
            return new PointF(maxSide, minSide);
        } else {
            return new PointF(minSide, maxSide);
        }
    }

    /**
     * Wraps one image slot of a row layout; onBindViewHolder drives its visibility, size and tag.
     */
    public class PhotoView extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        public PhotoView(View v) {
            super(v);
            mImageView = v.findViewById(R.id.image);
        }
    }

    /**
     * Holds the four image slots of the row layout in order; slot i shows the row's entry i.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder {

        private List<PhotoView> mImages = new ArrayList<>();

        public RowViewHolder(View v) {
            super(v);
            mImages.add(new PhotoView(v.findViewById(R.id.img_1)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_2)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_3)));
            mImages.add(new PhotoView(v.findViewById(R.id.img_4)));
        }
    }

    /**
     * Rebuilds all rows from the given items, reusing the backing list, and tells the view that
     * every item may have changed.
     */
    public void recreateDataSet(List<PrintItem> photos) {

        if (mObjects == null) {
            mObjects = new ArrayList<>();
        } else {
            mObjects.clear();
        }

        List<Object> dataSet = createDataSet(photos);
        mObjects.addAll(dataSet);
        notifyDataSetChanged();
    }


    /**
     * Entries and widths are parallel lists filled by addPrintItem, with nbPhotos counting them;
     * computeRows relies on that count to remove the photos the row used. One height applies to
     * every entry.
     */
    public static class PrintItemRow {
        protected int nbPhotos;
        private int height;
        private List<Object> data;
        private List<Integer> widths;

        protected PrintItemRow(int height) {
            this.height = height;
            this.nbPhotos = 0;
            this.data = new ArrayList<>();
            this.widths = new ArrayList<>();
        }

        public void addPrintItem(Object printItem, int width) {
            data.add(printItem);
            widths.add(width);
            nbPhotos++;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Flattens the row, expanding group entries into their items and dropping anything else.
         */
        public List<PrintItem> getPrintItems() {
            List<PrintItem> printItemArray = new ArrayList<>();
            for (Object o : data){
                if (o instanceof PrintItem){
                    printItemArray.add((PrintItem) o);
                }else if (o instanceof List){
                    printItemArray.addAll((List<PrintItem>)o);
                }
            }
            return printItemArray;
        }

        public List<Object> getRowData() {
            return data;
        }

        public List<Integer> getWidths() {
            return widths;
        }


    }
}
