/*
 * Serializable book model with ten sheets, each holding a front and a back photo slot, plus an
 * ordered quantity and at most one selected sheet. Photos go either into the first free slot in
 * sheet order or into a given sheet and side, and removal clears the first slot holding an equal
 * photo. The selected-photo count is kept by hand in each add and remove method, so setting photos
 * directly on sheets from getSheet or getSheetList does not update it.
 */
package com.quarera.android.creations.photobook.bookpreview.model;

import com.quarera.common.datamodel.Photo;

import java.io.Serializable;
import java.util.ArrayList;

public class BookPreview implements Serializable {

    public static final float WIDTH_IN_INCHES = 11f;
    public static final float HEIGHT_IN_INCHES = 8.5f;
    public static final float BOOK_RATIO = 0.38636363f;
    public static final float MARGIN_IN_INCHES = 0.25f;
    public static final int BOOK_PHOTO_COUNT = 20;
    public static final int BOOK_SHEET_COUNT = 10;
    public static final int EDITION_EMPTY_VALUE = -1;
    private static final float SHEET_RATIO = 0.77272725f;
    static final long serialVersionUID = -6935497324983020250L;
    private ArrayList<Sheet> mListSheets = new ArrayList<>();
    private int mQtyOrdered;
    private int mNbPhotoSelected;
    /**
     * -1 means no sheet is selected, as tested by isSheetSelected.
     */
    private int mSelectedSheetIndex;

    public BookPreview() {
        for (int i = 0; i < BOOK_SHEET_COUNT; ++i) {
            mListSheets.add(new Sheet());
        }
        mQtyOrdered = 1;
        mNbPhotoSelected = 0;
        mSelectedSheetIndex = -1;
    }

    public void addPhoto(Photo photo) {
        // Fill order is sheet 0 front, sheet 0 back, sheet 1 front, and so on; when all 20 slots
        // are full the loop ends without placing the photo and the count is unchanged.
        for (Sheet sheet : mListSheets) {
            if (sheet.getPhotoFront() == null) {
                sheet.setPhotoFront(photo);
                ++mNbPhotoSelected;
                break;
            } else if (sheet.getPhotoBack() == null) {
                sheet.setPhotoBack(photo);
                ++mNbPhotoSelected;
                break;
            }
        }
    }

    public boolean containsPhoto(Photo photo) {
        return objectIndex(photo) != -1;
    }

    public int getNbPhotoSelected() {
        return mNbPhotoSelected;
    }

    public int getQtyOrdered() {
        return mQtyOrdered;
    }

    public int getSelectedSheetIndex() {
        return mSelectedSheetIndex;
    }

    public Sheet getSheet(int sheetIndex) {
        return mListSheets.get(sheetIndex);
    }

    public ArrayList<Sheet> getSheetList() {
        return mListSheets;
    }

    public boolean isSheetSelected() {
        return mSelectedSheetIndex != -1;
    }

    public int objectIndex(Photo photo) {
        for (Sheet sheet : mListSheets) {
            Photo photoFront = sheet.getPhotoFront();
            Photo photoBack = sheet.getPhotoBack();
            if ((photoFront != null && photoFront.equals(photo))
                    || (photoBack != null && photoBack.equals(photo))) {
                // Sheet does not override equals, so indexOf finds this exact sheet instance and
                // returns its position.
                return mListSheets.indexOf(sheet);
            }
        }
        return -1;
    }

    public void removePhoto(Photo photo) {
        // Only the first matching slot is cleared, front before back within each sheet, so a photo
        // placed twice needs two calls to disappear.
        for (Sheet sheet : mListSheets) {
            Photo photoFront = sheet.getPhotoFront();
            Photo photoBack = sheet.getPhotoBack();
            if (photoFront != null && photoFront.equals(photo)) {
                sheet.setPhotoFront(null);
                --mNbPhotoSelected;
                break;
            } else if (photoBack != null && photoBack.equals(photo)) {
                sheet.setPhotoBack(null);
                --mNbPhotoSelected;
                break;
            }
        }
    }

    public void removeSelection() {
        // The old sheet's side must be reset before the index is forgotten, otherwise that sheet
        // would keep reporting a selected side.
        if (mSelectedSheetIndex != -1) {
            getSheet(mSelectedSheetIndex).setSelectedSide(Sheet.SIDE_SELECTED_NONE);
        }
        mSelectedSheetIndex = -1;
    }

    public void setQtyOrdered(int qtyOrdered) {
        this.mQtyOrdered = qtyOrdered;
    }

    public void setSelectedSheetIndex(int sheetIndex, int selectedSide) {
        // Clearing first also resets the old sheet when the new index is a different sheet,
        // leaving only one sheet with a selected side.
        removeSelection();
        mSelectedSheetIndex = sheetIndex;
        getSheet(sheetIndex).setSelectedSide(selectedSide);
    }

    public void addPhoto(Photo photo, int sheetIndex, int side) {
        Sheet sheet = getSheet(sheetIndex);
        // The count rises only when the slot was empty, so replacing a photo keeps it; a side
        // other than front or back changes nothing.
        if (side == Sheet.SIDE_FRONT) {
            if (sheet.getPhotoFront() == null) {
                mNbPhotoSelected++;
            }
            sheet.setPhotoFront(photo);
        } else if (side == Sheet.SIDE_BACK) {
            if (sheet.getPhotoBack() == null) {
                mNbPhotoSelected++;
            }
            sheet.setPhotoBack(photo);
        }
    }
}
