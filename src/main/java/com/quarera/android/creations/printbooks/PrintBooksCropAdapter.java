/*
 * Shows a print book as a scrolling list of crop pages. Position 0 is the main PrintItem and each
 * later position is one of its other items, labelled with a 1-based page number. Each page loads
 * its image into a TouchImageView, aligns a decoration view with the crop selection, and shows an
 * icon when the crop resolution is too low. A touch inside the selection pauses outer scrolling
 * through ScrollToggleInterface until release, and a finished crop is written back to that page's
 * PrintItem. Selection geometry and the warning flag are shared by all pages.
 */
package com.quarera.android.creations.printbooks;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.cart.ScrollToggleInterface;
import com.quarera.android.cart.touchimageview.BaseTouchImageView;
import com.quarera.android.cart.touchimageview.TouchImageView;
import com.quarera.android.cart.touchimageview.TouchImageViewManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.conf.PrintProductManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

public final class PrintBooksCropAdapter extends RecyclerView.Adapter<PrintBooksCropAdapter.ViewHolder> {

    final ScrollToggleInterface scrollToggleInterface;
    private final PrintItem printItem;
    /**
     * Set once the resolution warning has been requested. It is never reset here, so once true no
     * further dialog is requested.
     */
    boolean hasShownQualityWarning;
    /**
     * The selection fields keep the largest value seen over all loaded pages. A value of -1 means
     * no page has loaded yet.
     */
    private int selectionTop;
    private int selectionLeft;
    private int selectionBottom;
    private int selectionHeight;
    /**
     * Horizontal offset shared by the decoration views. It is computed the first time it is needed
     * and reused while it stays non-negative, so later pages line up with earlier ones.
     */
    private float translationX;

    public PrintBooksCropAdapter(PrintItem printItem, ScrollToggleInterface scrollToggleInterface) {
        this.printItem = printItem;
        this.scrollToggleInterface = scrollToggleInterface;
        selectionTop = -1;
        selectionLeft = -1;
        selectionBottom = -1;
        selectionHeight = -1;
        translationX = -1;
    }

    @Override
    public int getItemCount() {
        // For example, 3 other items give 4 pages.
        return printItem.getOtherItems().size() + 1; // 1 for printItem
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position n maps to getOtherItems().get(n - 1), so position 1 shows the first other item.
        final PrintItem currentPrintItem = position == 0 ? printItem : printItem.getOtherItems().get(position - 1);

        TouchImageView touchImageView = holder.itemView.findViewById(R.id.touchImageView);
        ImageView decorationView = holder.itemView.findViewById(R.id.decorationView);
        ImageView lowQualityIcon = holder.itemView.findViewById(R.id.low_quality);
        setTouchImageView(touchImageView, currentPrintItem, decorationView, lowQualityIcon);

        // Labels are 1-based: position 0 shows "1".
        final String pageNumber = String.valueOf(position + 1);
        TextView pageCount = holder.itemView.findViewById(R.id.pageCount);
        pageCount.setText(pageNumber);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_printbook_crop, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Returns false and shows the icon only when the cropped pixel size is positive and the
     * product's PrintProductManager entry judges it too low. Otherwise it hides the icon and
     * returns true, except for early returns, which leave the icon as it was.
     */
    final boolean checkCropResolution(TouchImageView touchImageView, PrintItem printItem, View lowQualityIcon) {
        // A zero height skips the check entirely.
        if (printItem.getHeight() == 0)
            return true;

        float[] cropInfos = touchImageView.getCropInfos();
        if (cropInfos == null)
            return true;

        // Indices 0 and 2 bound the crop horizontally and 1 and 3 vertically, used as fractions of
        // the image size. For example, width 4000 with bounds 0.1 and 0.6 gives (int)(4000 * 0.5)
        // = 2000.
        int realWidth = (int) (printItem.getWidth() * (cropInfos[2] - cropInfos[0]));
        int realHeight = (int) (printItem.getHeight() * (cropInfos[3] - cropInfos[1]));

        // A zero or negative size falls through to hiding the icon.
        if (realWidth > 0 && realHeight > 0) {
            final String productName = printItem.getProductId();

            if (PrintProductManager.get(productName).isResolutionTooLow(realWidth, realHeight)) {
                lowQualityIcon.setVisibility(View.VISIBLE);
                return false;
            }
        }

        lowQualityIcon.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Returns false except for an ACTION_DOWN outside the selection, so the TouchImageView still
     * gets the other events for its own panning and zooming.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchImageListener(final TouchImageView touchImageView, final PrintItem printItem, final View lowQualityIcon) {
        touchImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        /*
                            A touch outside the selection is consumed.
                            Otherwise, scrolling is disabled while cropping.
                         */
                        boolean isOutside = TouchImageViewManager.isOutsideSelection(event, touchImageView.getSelection());
                        // Consuming the down event stops a touch outside the selection from
                        // starting a crop gesture.
                        if (isOutside)
                            return true;
                        else
                            scrollToggleInterface.setScroll(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Scrolling comes back when any finger lifts, including a second pointer
                        // during a pinch.
                        scrollToggleInterface.setScroll(true);
                        if (! checkCropResolution(touchImageView, printItem, lowQualityIcon) && ! hasShownQualityWarning) {
                            // If the view is idle, the dialog shows now. Otherwise it is deferred
                            // to the view's action-finished callback, so the warning comes after
                            // movement stops.
                            if (touchImageView.isStateNone()) {
                                hasShownQualityWarning = true;
                                DialogManager.showInfoResolutionWarningCropDialog(AbstractActivity.getCurrentActivity());
                            } else {
                                // The flag is set only inside the callback, so another release
                                // before it fires registers the listener again.
                                touchImageView.setActionFinishedListener(new BaseTouchImageView.ActionFinishedListener() {
                                    @Override
                                    public void onActionFinished() {
                                        hasShownQualityWarning = true;
                                        DialogManager.showInfoResolutionWarningCropDialog(AbstractActivity.getCurrentActivity());
                                    }
                                });
                            }
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Does nothing until a loaded page has given a positive selectionLeft. The bottom padding is
     * view height minus selection bottom, for example 600 - 500 = 100.
     */
    private void setDecorView(View decorationView) {
        if (selectionLeft > 0) {
            decorationView.setPadding(0, selectionTop, 0, selectionHeight - selectionBottom);

            if (translationX < 0)
                translationX = selectionLeft - decorationView.getWidth() / 2;

            decorationView.setTranslationX(translationX);
        }
    }

    /**
     * Wires one page in order: touch handling, then an image load sized to the screen width by
     * three quarters of it (1080 gives 810), with resolution checks on load and on each move.
     */
    private void setTouchImageView(final TouchImageView touchImageView, final PrintItem printItem, final View decorationView, final View lowQualityIcon) {
        initTouchImageListener(touchImageView, printItem, lowQualityIcon);
        int screenWidth = ScreenSizeManager.getScreenSize().x;
        TouchImageViewManager.loadPrintItemIntoTouchImageView(touchImageView, printItem, screenWidth, screenWidth * 3 / 4, new TouchImageViewManager.TouchImageLoadedListener() {
            @Override
            public void onTouchImageLoaded(int drawableWidth, int drawableHeight) {
                // Math.max keeps the largest geometry across pages so every decoration uses one
                // layout. Starting at -1 means the first load always sets these fields.
                selectionTop = Math.max(selectionTop, touchImageView.getSelection().top);
                selectionLeft = Math.max(selectionLeft, touchImageView.getSelection().left);
                selectionBottom = Math.max(selectionBottom, touchImageView.getSelection().bottom);
                selectionHeight = Math.max(selectionHeight, touchImageView.getHeight());

                setDecorView(decorationView);
                checkCropResolution(touchImageView, printItem, lowQualityIcon);
            }
        });

        touchImageView.setOnTouchImageViewListener(new BaseTouchImageView.OnTouchImageViewListener() {
            @Override
            public void onMove() {
                checkCropResolution(touchImageView, printItem, lowQualityIcon);
            }
        });

        touchImageView.setOnCropFinishedListener(new BaseTouchImageView.OnCropFinishedListener() {
            @Override
            public void onCropFinished(float[] cropInfo) {
                // Saves the crop on this page's own item, which is the main item only on page 1.
                printItem.setCropInfo(cropInfo);
            }

        });
    }

    /**
     * Holds only the item view, so bind looks up each child with findViewById every time.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
       public ViewHolder(View itemView) {
            super(itemView);
       }
    }
}
