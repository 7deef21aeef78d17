package com.quarera.android.creations.photobook.bookpreview.model;

import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.conf.PrintProductManager;

import java.util.List;

/**
 * BookPreviewManager
 */
public class BookPreviewManager {

    /**
     * Resolved once, when the class loads.
     */
    private static PrintProduct mPrintProduct = PrintProductManager.getDefault(PrintProduct.TYPE.book);
    /**
     * Stays null until loadBook runs. getNbSelected, isSelected and select need loadBook called
     * first.
     */
    private static BookPreview mBook;

    /**
     * Gets book.
     *
     * @return the book
     */
    public static BookPreview getBook() {
        return mBook;
    }

    /**
     * Gets nb selected.
     *
     * @return the nb selected
     */
    public static int getNbSelected() {
        return mBook.getNbPhotoSelected();
    }

    /**
     * Gets print product.
     *
     * @return the print product
     */
    public static PrintProduct getPrintProduct() {
        return mPrintProduct;
    }

    /**
     * Is selected boolean.
     *
     * @param photo the photo
     * @return true if the photo is selected else false
     */
    public static boolean isSelected(Photo photo) {
        return mBook.containsPhoto(photo);
    }

    /**
     * Load book.
     *
     * @param parent the parent
     */
    public static void loadBook(PrintItem parent) {
        // An existing book is reused. Slots already filled are overwritten without raising the
        // photo count.
        if (mBook == null) {
            mBook = new BookPreview();
        }
        Photo parentPhoto = parent.getPhoto();
        select(parentPhoto, 0, Sheet.SIDE_FRONT);
        List<PrintItem> children = parent.getOtherItems();
        for (int i = 0; i < children.size(); i++) {
            // The parent fills sheet 0 front, and the children continue in reading order. Child 0
            // goes to sheet 0 back, child 1 to sheet 1 front, and child 2 to sheet 1 back. With 10
            // sheets, a 20th child would hit index 10 and throw.
            int sheetIndex = (i + 1) / 2;
            int side = ((i + 1) % 2 == 0) ? Sheet.SIDE_FRONT : Sheet.SIDE_BACK;
            select(children.get(i).getPhoto(), sheetIndex, side);
        }
    }

    /**
     * Select.
     *
     * @param photo      the photo
     * @param sheetIndex the sheet index
     * @param side       the side
     */
    public static void select(Photo photo, int sheetIndex, int side) {
        mBook.addPhoto(photo, sheetIndex, side);
    }
}
