/*
 * Keeps one book in static state and offers the operations to edit it, check its progress,
 * generate its pages, persist it and send it to the cart. loadBook must run before most other
 * methods, since mBook starts null; it restores the serialized book and drops images and generated
 * pages whose files no longer decode. Several edits lock on the class, the same monitor
 * persistBook holds while writing, so those edits and a background save do not interleave. Once
 * every page is generated, fillCart hands the pages to the cart and starts a fresh book.
 */
package com.quarera.android.creations.photobook.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;

import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.creations.photobook.pagecreation.PageLayout;
import com.quarera.android.creations.photobook.pagegeneration.GeneratePageService;
import com.quarera.android.tools.Cart;
import com.quarera.android.upload.UploadManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.tool.ToolException;
import com.quarera.conf.PrintProductManager;
import com.quarera.pixel.Quarera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;

public class BookManager {

    public static final float               HEIGHT_IN_INCHES                = 8.5f;
    public static final float               WIDTH_IN_INCHES                 = 11f;
    /**
     * Height over width of a sheet: 8.5 / 11 ≈ 0.773, a landscape page.
     */
    public static final float               SHEET_RATIO                     = HEIGHT_IN_INCHES / WIDTH_IN_INCHES;

    /**
     * At this density an 11 × 8.5 inch sheet comes to 2200 × 1700 pixels.
     */
    public static final int GENERATION_PIXEL_PER_INCH = 200;

    /**
     * The single book every method works on; null until loadBook or resetBook runs.
     */
    private static Book                     mBook;
    /**
     * Filled lazily by getPrintProduct on its first call.
     */
    private static PrintProduct             mPrintProduct;

    /**
     * Save file name in app-private storage; persistBook first writes a sibling with a .tmp
     * suffix.
     */
    private static final String             mBookFileName                   = "bookiccino_due";

    /**
     * Page 0's generated item becomes the cart entry and every later page's item is attached to
     * it, so with 20 pages the entry carries 19 others. Page 0 must have a generated item, or this
     * throws.
     */
    public static boolean fillCart() {
        PrintItem pi = getBook().getPage(0).getGeneratedPagePrintItem();
        List<PrintItem> pis = new ArrayList<PrintItem>();
        for (int i = 1; i < getBook().getPages().size(); i++) {
            pis.add(getBook().getPage(i).getGeneratedPagePrintItem());
        }

        pi.setOtherItems(pis);
        boolean done = Cart.INSTANCE.select(pi, 1);
        // Only a successful selection is tracked and replaces the book with an empty one, which is
        // also saved; on failure the book stays as it was.
        if (done) {
        	AppAnalytics.trackAddItemToCart("book");
            resetBook();
        }

        return done;
    }

    /**
     * Starts one generation request per page that has no generated item yet, passing the page
     * index; pages already generated are skipped.
     */
    public static void generateMissingPages(Context activity) {
        for (Page page : mBook.getPages()) {
            if (page.getGeneratedPagePrintItem() == null) {
                GeneratePageService.startPageGeneration(activity, page.getIndex());
            }
        }
    }

    /**
     * Decodes only the bounds of the photo's file, so no pixel memory is allocated; hasBeenRemoved
     * reads the size fields it fills.
     */
    private static BitmapFactory.Options getBitmapOptions(Photo photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PhotoManager.getPhotoUrl(photo), options);

        return options;
    }

    private static Point getBitmapSize(Photo photo) {
        return PhotoManager.getPhotoSize(photo);
    }

    public static Book getBook() {
        return mBook;
    }

    public static String getCaption(int index) {
        return getBook().getCaption(index);
    }

    public static PrintItem getGeneratedPagePrintItem(int index) {
        return getBook().getGeneratedPagePrintItem(index);
    }

    /**
     * Size of one image slot in the page's current layout, looked up through the layout id.
     */
    public static PointF getImageSizeInInches(int pageIndex, int imageIndex) {
        return PageLayout.getLayout(mBook.getPage(pageIndex).getLayoutId()).getImageSize(imageIndex);
    }

    public static int getLayoutId(int index) {
        return mBook.getLayout(index);
    }

    /**
     * Counts filled slots over all pages; a slot the current layout no longer uses still counts if
     * it holds an image.
     */
    public static int getNbSelectedBookImages() {
        int count = 0;
        for (Page page : getBook().getPages()) {
            count += page.getSelectedBookImages().size();
        }
        return count;
    }

    public static int getPageCount() {
        return mBook.getPages().size();
    }

    private static PrintProduct getPrintProduct() {
        if (mPrintProduct == null) {
            mPrintProduct = PrintProductManager.getDefault(PrintProduct.TYPE.book);
        }
        return mPrintProduct;
    }

    public static BookImage getSelectedBookImage(int pageIndex, int imageIndex) {
        return mBook.getPage(pageIndex).getBookImage(imageIndex);
    }

    public static Map<Integer, BookImage> getSelectedBookImages(int index) {
        return getBook().getPage(index).getSelectedBookImages();
    }

    private static boolean hasBeenRemoved(BookImage elementImage) {
        return hasBeenRemoved(elementImage.getPhoto());
    }

    /**
     * Returns true at the first page that either has no generated item or whose generated photo
     * reports a zero width or height. Only the zero-size case also clears, across the whole book,
     * the generated items whose photos are gone, which makes those pages report missing again.
     */
    public static boolean hasDeletedPhotos() {
        for (Page page : mBook.getPages()) {
            PrintItem generatedPagePrintItem = page.getGeneratedPagePrintItem();
            if (generatedPagePrintItem != null) {
                Point size = getBitmapSize(generatedPagePrintItem.getPhoto());
                if (size.x == 0 || size.y == 0) {
                    removeDeletedGeneratedPhotos(mBook);
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first incomplete page; each page is checked twice per pass, once for the log
     * line.
     */
    public static boolean isBookEditingDone() {
        for (Page page : mBook.getPages()) {
            Timber.d("isPageEditingDone: " + page.getIndex() + "  isDone=" + isPageEditingDone(page));
            if (!isPageEditingDone(page)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isBookGenerationDone() {
        for (Page page : mBook.getPages()) {
            if (page.getGeneratedPagePrintItem() == null) {
                Timber.d("isBookGenerationDone: page missing :" + page.getIndex());
                return false;
            }
        }
        return true;
    }

    /**
     * A null value stored under the key also counts as empty.
     */
    public static boolean isEmpty(int index, int imageIndex) {
        return getBook().getPage(index).getBookImage(imageIndex) == null;
    }

    /**
     * Every slot index from 0 up to the layout's image count must have a key. Example: a layout
     * with 3 slots and keys {0, 2} fails at 1; keys {0, 1, 2, 5} pass, since keys beyond the
     * layout are not checked.
     */
    private static boolean isPageEditingDone(Page page) {

        Map<Integer, BookImage> imageSelectedMap = page.getSelectedBookImages();

        int nbImages = PageLayout.getLayout(page.getLayoutId()).getImagesAvailableCount();
        for (int i = 0; i < nbImages; i++) {
            if (!imageSelectedMap.containsKey(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing file, as on first run, is only logged; any other failure, such as a cast or stream
     * error, is logged too. A book that loads is pruned at once of images and generated pages
     * whose files no longer decode.
     */
    public static void loadBook() {
        ObjectInputStream ois = null;
        try {
            try {
                ois = new ObjectInputStream(Quarera.getAppContext().openFileInput(mBookFileName));
                Object object = ois.readObject();
                Book deserializedBook = (Book) object;
                if (deserializedBook != null) {
                    mBook = deserializedBook;
                    removeDeletedBookImages(mBook);
                    removeDeletedGeneratedPhotos(mBook);
                }
            } catch (FileNotFoundException e) {
                Timber.d("no file " + mBookFileName + " persisted");
            } catch (Throwable t) {
                Timber.e(ToolException.stack2string(t));
            }


        } finally {
            IOUtils.closeQuietly(ois);

            // Runs whether or not loading worked: if nothing was loaded and no book existed
            // before, a new empty book is used, so mBook is set afterwards. A book already in
            // memory is kept when the file cannot be read.
            if (mBook == null) {
                mBook = new Book();
            }
        }

    }

    /**
     * Writes through the AndroidAnnotations background executor, so it returns before the file is
     * written; a null book deletes the save file instead.
     */
    public static void persistBook() {
        org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ObjectOutputStream oos = null;
                try {
                    if (mBook == null) {                                // delete file if there is no book
                        Quarera.getAppContext().deleteFile(mBookFileName);
                    } else {                                            // write book in file

                        File file = new File(Quarera.getAppContext().getFilesDir(), mBookFileName + ".tmp");

						// first write serialization to temp file
                        oos = new ObjectOutputStream(new FileOutputStream(file));
                        // Holds the class lock during serialization so the synchronized edits
                        // cannot change the book mid-write.
                        synchronized (BookManager.class) {
                            oos.writeObject(mBook);
                        }

						// if serialization succeeded, rename to actual filename
                        File perFile = new File(Quarera.getAppContext().getFilesDir(), mBookFileName);
                        // Reached only when writeObject did not throw, so a failed write leaves
                        // the previous save file in place.
                        file.renameTo(perFile);

                        Timber.i("persisted cart file: " + perFile);
                    }
                } catch (Throwable t) {
                    Timber.e(ToolException.stack2string((t)));
                } finally {
                    IOUtils.closeQuietly(oos);
                }
            }
        }, "id", "cart");
    }

    /**
     * Synchronized so the removal does not overlap a save or another edit that locks on the class.
     */
    private static synchronized void remove(BookImage bookImage) {
        mBook.remove(bookImage);
    }

    public static void removeDeletedBookImages(Book book) {
        for (Page page : book.getPages()) {
            Map<Integer, BookImage> selectedBookImages = page.getSelectedBookImages();
            // iterate over a copy of the keys, removal modifies the map
            for (Integer key : new ArrayList<Integer>(selectedBookImages.keySet())) {
                BookImage bookImage = selectedBookImages.get(key);
                // An image whose photo file no longer decodes is removed through Book.remove,
                // which also drops equal images on other pages.
                removeIfDeleted(bookImage);
            }
        }
    }

    /**
     * Clearing a page's generated item makes it count as ungenerated again; this method does not
     * take the class lock.
     */
    public static void removeDeletedGeneratedPhotos(Book book) {
        for (Page page : book.getPages()) {
            if (page.getGeneratedPagePrintItem() != null) {
                Photo photo = page.getGeneratedPagePrintItem().getPhoto();
                if (photo != null) {
                    if (hasBeenRemoved(photo)) {
                        page.setGeneratedPagePrintItem(null);
                    }
                }
            }
        }
    }

    private static void removeIfDeleted(BookImage bookImage) {
        if (bookImage != null) {
            if (hasBeenRemoved(bookImage)) {
                remove(bookImage);
            }
        }
    }

    public static synchronized void removeImage(int pageIndex, int imageIndex) {
        getBook().getPage(pageIndex).removeImageAtIndex(imageIndex);
    }

    /**
     * The scheduled save overwrites the previous file with the empty book.
     */
    public static void resetBook() {
        mBook = new Book();
        persistBook();
    }

    /**
     * Replaces whatever the slot held before.
     */
    public static synchronized void select(int pageIndex, int imageIndex, BookImage bookImageSelectedMap) {
        mBook.addBookImage(pageIndex, imageIndex, bookImageSelectedMap);
    }

    public static void setCaption(int index, String caption) {
        synchronized (BookManager.class) {
            mBook.setCaption(index, caption);
        }
    	// Posted after the lock is released, so listeners read the updated caption.
    	EventBus.getDefault().post("update_caption");
    }

    public static void setGeneratedPagePhoto(int index, Photo photo) {
        PrintItem oldPrintItem = getBook().getGeneratedPagePrintItem(index);
        if (oldPrintItem != null) {
            // Deletes the previous generated image file from disk before replacing it, so each
            // page keeps only its newest file.
            File photoFile = new File(PhotoManager.getPhotoUrl(oldPrintItem.getPhoto()));
            photoFile.delete();
        }

        PrintItem newPrintItem;
        synchronized (BookManager.class) {
            newPrintItem = mBook.setGeneratedPagePhoto(index, photo);
        }
        // A null photo clears the page and yields null, so nothing is uploaded; otherwise the new
        // item is queued for upload.
        if (newPrintItem != null) {
            uploadPrintItem(newPrintItem);
        }
    }

    public static void setLayout(int index, int layoutId) {
        synchronized (BookManager.class) {
            mBook.setLayout(index, layoutId);
        }
    	// By now a layout change has already cleared the crops of the page's images (see
    	// Page.setLayoutId).
    	EventBus.getDefault().post("update_layout_selection");
    }

    public static void uploadPrintItem(PrintItem printItem) {
        UploadManager.enqueue(printItem);
    }

    private static boolean hasBeenRemoved(Photo photo) {
        BitmapFactory.Options options = getBitmapOptions(photo);
        // Treats the photo as removed only when both decoded bounds are zero; any other reading
        // counts as present.
        return options.outHeight == 0 && options.outWidth == 0;
    }

    public static boolean isPageEditingDone(int pageIndex) {
        return isPageEditingDone(getBook().getPage(pageIndex));
    }
}
