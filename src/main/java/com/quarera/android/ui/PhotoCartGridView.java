/*
 * Grid of the photos in the cart's current order, reversed so the photo listed last comes first.
 * Tapping a photo toggles it through the cart popup. It only reads from the cart: fresh data is
 * rebuilt from the cart each time, there is no persisted source, and persisting does nothing.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarera.android.tools.Cart;
import com.quarera.android.tools.Utils;
import com.quarera.android.widget.CartPopup;
import com.quarera.android.widget.SimpleAdapter;
import com.quarera.android.widget.thumb.ThumbPhotoCart;
import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class PhotoCartGridView extends PhotosGridView {

    public PhotoCartGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected List<Photo> getFreshThumbables(boolean autoRefresh, Criteria criteria) {
        List<Photo> photos = new ArrayList<>();
        // No cart order yields an empty list rather than null.
        if (Cart.getPrintOrderMulti() != null) {
            photos.addAll(Cart.getPrintOrderMulti().getPrintItemPhotos());
        }
        // Reverses the cart's listing order, so the photo listed last is shown first.
        Collections.reverse(photos);
        return photos;
    }

    @Override protected Result<Photo> getPersistedThumbables(Criteria criteria) {
        // There is no stored copy of the cart, so null is returned.
        return null;
    }

    @Override protected void persistThumbables(List<Photo> freshCameraPhotos, Criteria criteria) {
        // do nothing, we're just iterating and rendering what's in cart
    }

    @Override protected int getRequestedThumbWidth() {
        // Thumbnails are requested at half the maximum photo thumbnail size.
        return Utils.getMaxPhotoThumbnailSize() / 2;
    }

    @Override protected int getContainerWidth() {
        // Lays out the grid in the screen width minus a scaled 90, leaving that strip out of the
        // thumbnail area.
        return Utils.getScreenSize().x - Utils.getScaledSize(90);
    }

    @Override SimpleAdapter<Photo> createAdapter() {
        return new PhotoSelectAdapter(thumbables);
    }

    @Override public void onClick(View v) {
        // Only views tagged with a photo react to a tap.
        if (v.getTag() instanceof Photo) {
            CartPopup.toggle((Photo)v.getTag());
        }
    }

    protected class PhotoSelectAdapter extends PhotoArrayAdapter {
        PhotoSelectAdapter(List<Photo> thumbables) {
            super(thumbables);
        }

        @Override protected View createThumbView(int viewType) {
            return new ThumbPhotoCart(thumbGridView);
        }

        @Override protected boolean showHeaders() {
            //no header in cart
            return false;
        }
    }

    @Override protected String getNoDataText() {
        return "Your selection of photos for printing is currently empty.\n\nSelect photos you want to print" +
                " from your device or your favorite photo service.";
    }
}
