package com.quarera.android.creations.photobook.bookpreview.model;

import com.quarera.common.datamodel.Photo;

import java.io.Serializable;

/**
 * Sheet.
 */
public class Sheet implements Serializable {

    /**
     * These values are also stored as a sheet's selected side, with SIDE_SELECTED_NONE meaning
     * neither side.
     */
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_SELECTED_NONE = -1;
    private Photo mPhotoFront;
    private Photo mPhotoBack;
    /**
     * A new sheet starts with neither side selected; BookPreview.removeSelection restores this.
     */
    private int mSelectedSide = SIDE_SELECTED_NONE;

    /**
     * Gets photo back.
     *
     * @return photoBack
     */
    public Photo getPhotoBack() {
        return mPhotoBack;
    }

    /**
     * Sets photo back.
     *
     * @param photo the photo
     */
    public void setPhotoBack(Photo photo) {
        mPhotoBack = photo;
    }

    /**
     * Gets photo front.
     *
     * @return photoFront
     */
    public Photo getPhotoFront() {
        return mPhotoFront;
    }

    /**
     * Sets photo front.
     *
     * @param photo the photo
     */
    public void setPhotoFront(Photo photo) {
        mPhotoFront = photo;
    }

    /**
     * Gets selected side.
     *
     * @return selected side
     */
    public int getSelectedSide() {
        return mSelectedSide;
    }

    /**
     * Sets selected side.
     *
     * @param side the side
     */
    public void setSelectedSide(int side) {
        mSelectedSide = side;
    }

    /**
     * Gets the side of the sheet holding the given photo.
     *
     * @param photo the photo
     * @return SIDE_FRONT, SIDE_BACK or SIDE_SELECTED_NONE if the photo is not on this sheet.
     */
    public int getSide(Photo photo) {
        // The front is checked first, so a photo placed on both sides reports SIDE_FRONT. Matching
        // uses equals, not identity.
        if (mPhotoFront != null && mPhotoFront.equals(photo)) {
            return SIDE_FRONT;
        } else if (mPhotoBack != null && mPhotoBack.equals(photo)) {
            return SIDE_BACK;
        }
        return SIDE_SELECTED_NONE;
    }
}
