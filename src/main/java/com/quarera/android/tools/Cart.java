/*
 * Keeps one process-wide print order and a map of crop arrays in static fields, and lets the UI
 * add, remove, toggle and query photos in it. Every public method that changes the order or the
 * crop data posts the "refresh_selection" string on the default EventBus, but only when something
 * actually changed. Once loadCart has restored both from app-private files and registered
 * eventListener, each of those posts writes both back to disk on a background thread. The upload
 * queue is kept in step: togglePhoto enqueues the photo, remove and removeAll dequeue it, and a
 * restored order is handed to UploadGaeService.
 */
package com.quarera.android.tools;


import com.quarera.android.Quarera;
import com.quarera.android.service.UploadGaeService;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.CartPopup;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.common.datamodel.PrintItem;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintProduct;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class Cart {
    public static final int NB_MAX_PRINTS_COPY = 20;
    /**
     * Caps the number of print items, not copies; only selectAll and togglePhoto check it, the
     * select overloads do not.
     */
    public static final int NB_MAX_PRINTS = 100;

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(CartPopup.class);

    /**
     * Both names are opened with openFileOutput/openFileInput in mode 0, so they live in
     * app-private storage and each write replaces the whole file.
     */
    private static final String cartPhotosFileName = "currentPrintOrderMulti";
    private static final String cropInfosFileName = "cropInfos";

    /**
     * Null means there is no cart: ensurePrintOrderMulti creates it lazily and clear sets it back
     * to null.
     */
    private static PrintOrderMulti printOrderMulti;
    /**
     * Keys have the form fullAppId + "-" + productId; clear does not touch this map, so crop data
     * outlives the order it was set for.
     */
    private static Map<String, float[]> cropInfos = new HashMap<String, float[]>();

    /**
     * Serializes the whole map while holding the Cart.class lock, the same lock setCropInfo takes
     * when it puts an entry. Any error is logged and swallowed, leaving the previous file content
     * or a partial one.
     */
    private static void persistCropInfos() {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(Quarera.getAppContext().openFileOutput(cropInfosFileName, 0));
            synchronized (Cart.class) {
                oos.writeObject(cropInfos);
            }
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        } finally {
            IOUtils.closeQuietly(oos);
        }
    }

    /**
     * A null order deletes the file instead of writing it, so a cleared cart is not restored by
     * the next loadCart.
     */
    public static void persistCart() {
        ObjectOutputStream oos = null;
        try {
            if (printOrderMulti == null) {
                Quarera.getAppContext().deleteFile(cartPhotosFileName);
            } else {
                oos = new ObjectOutputStream(Quarera.getAppContext().openFileOutput(cartPhotosFileName, 0));
                oos.writeObject(printOrderMulti);
            }
        } catch (Throwable e) {
            LOG.error(ToolException.stack2string(e));
        } finally {
            IOUtils.closeQuietly(oos);
        }
    }

    /**
     * Reads the two files independently, so a failure on the first does not prevent the crop map
     * from loading. A missing file is the normal first-run case and is logged only at debug level.
     * A restored order is passed to UploadGaeService.ensureQueuedOrUploaded so its photos get
     * queued again.
     */
    public static void loadCart() {
        ObjectInputStream ois = null;

        try {
            ois = new ObjectInputStream(Quarera.getAppContext().openFileInput(cartPhotosFileName));
            PrintOrderMulti poh = (PrintOrderMulti) ois.readObject();

            if (poh != null) {
                printOrderMulti = poh;
                UploadGaeService.ensureQueuedOrUploaded(printOrderMulti);
            }
        } catch (final FileNotFoundException e) {
            LOG.debug("no file " + cartPhotosFileName + " persisted");
        } catch (final Throwable e) {
            LOG.error(ToolException.stack2string(e));
        } finally {
            IOUtils.closeQuietly(ois);
        }

        try {
            ois = new ObjectInputStream(Quarera.getAppContext().openFileInput(cropInfosFileName));
            Map<String, float[]> cropInfos1 = (Map<String, float[]>) ois.readObject();

            if (cropInfos1 != null) {
                cropInfos = cropInfos1;
            }
        } catch (final FileNotFoundException e) {
            LOG.debug("no file " + cartPhotosFileName + " persisted");
        } catch (final Throwable e) {
            LOG.error(ToolException.stack2string(e));
        } finally {
            IOUtils.closeQuietly(ois);
        }

        // The post comes before register, so this refresh reaches the UI subscribers but not
        // eventListener, and loading does not immediately rewrite the files it just read.
        EventBus.getDefault().post("refresh_selection");
        EventBus.getDefault().register(eventListener);
    }

    /**
     * EventBus finds onEventBackgroundThread by its name and runs it off the main thread, so file
     * writes do not block the UI. It receives every String event but acts only on
     * "refresh_selection".
     */
    static final Object eventListener = new Object() {
        public void onEventBackgroundThread(final String event) {
            if ("refresh_selection".equals(event)) {
                LOG.debug("persisting cart");
                persistCart();

                persistCropInfos();
            }
        }
    };

    /**
     * Counts distinct print items, not the sum of their quantities.
     */
    public static int getNbSelected() {
        return (printOrderMulti != null ? printOrderMulti.getPrintItems().size() : 0);
    }

    public static void select(Photo photo, PrintProduct printProduct, Integer nb) {
        ensurePrintOrderMulti();
        printOrderMulti.addPrintItem(photo, printProduct, nb);
        EventBus.getDefault().post("refresh_selection");
    }

    public static void select(Photo photo, PrintProduct printProduct) {
        select(photo, printProduct, null);
    }

    public static void select(Photo photo, int nb) {
        select(photo, null, nb);
    }

    /**
     * Each element is cast while building the copy, so a non-Photo element fails with
     * ClassCastException before any item is added. The limit is checked before each add: with 98
     * items and five new photos, two are added, the third triggers the message and the loop stops.
     */
    public static void selectAll(Collection<?> photos) {
        ensurePrintOrderMulti();

        // copy collection
        Collection<Photo> finalPhotos = new ArrayList<>();
        for (Object o : photos) {
            finalPhotos.add((Photo) o);
        }

        // construct print items list
        for (Photo photo : finalPhotos) {
            if (printOrderMulti.getPrintItems().size() >= NB_MAX_PRINTS) {
                showMaxSizeMessage();
                break;
            }
            PrintProduct printProduct = Cart.getDefaultPrintProduct(photo);
            printOrderMulti.addPrintItem(photo, printProduct, 1);
        }
        EventBus.getDefault().post("refresh_selection");
    }

    /**
     * Rebuilds items from another set of print items on clones of their photos. For version URLs
     * containing "x1=", it removes the x1, y1, x2 and y2 query parameters and passes the remaining
     * ones to ToolString.toUrl. A URL that fails to parse is left unchanged and the loop goes on.
     * No item limit is checked here.
     */
    public static void selectAllPrints(Collection<PrintItem> printItems) {
        ensurePrintOrderMulti();

        for (PrintItem printItem : printItems) {
            Photo photo = printItem.getPhoto().clone();
            for (PhotoVersion photoVersion : photo.getVersionSet()) {
                if (photoVersion.getUrl().contains("x1=")) {
                    try {
                        URL uu = new URL(photoVersion.getUrl());
                        String query = uu.getQuery();
                        Map<String, String> params = ToolString.getQueryMap(query);
                        if (params.containsKey("x1")) {
                            params.remove("x1");
                            params.remove("y1");
                            params.remove("x2");
                            params.remove("y2");
                            String photoUrl = uu.toString().replace("?" + query, "");
                            photoVersion.setUrl(ToolString.toUrl(photoUrl, params));
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }

            // The product is resolved from the stored id and the quantity is copied unchanged.
            PrintProduct printProduct = PrintProduct.getFromId(printItem.getProductId());
            printOrderMulti.addPrintItem(photo, printProduct, printItem.getQuantity());
        }
        EventBus.getDefault().post("refresh_selection");
    }

    /**
     * Falls back to 4x6 whenever the largest version's height is null, so isSquare is only
     * consulted when the height is known.
     */
    public static PrintProduct getDefaultPrintProduct(Photo photo) {
        PrintProduct printProduct = PrintProduct._4x6; // default product
        PhotoVersion maxPhotoVersion = photo.getVersionMax();
        if (maxPhotoVersion.getHeight() != null && Utils.isSquare(maxPhotoVersion.getWidth(), maxPhotoVersion.getHeight())) {
            printProduct = PrintProduct._4x4; // we select a 4x4 for square images
        }

        return printProduct;
    }

    /**
     * Dequeues the upload and posts the refresh only when an item was really removed; with no cart
     * it does nothing.
     */
    public static void remove(Photo photo) {
        if (printOrderMulti != null) {
            boolean removed = printOrderMulti.removePrintItem(photo);
            if (removed) {
                UploadGaeService.dequeue(photo);
                EventBus.getDefault().post("refresh_selection");
            }
        }
    }

    /**
     * Posts at most one refresh for the whole batch, and only if at least one photo was removed.
     */
    public static void removeAll(Collection<?> photos) {
        if (printOrderMulti != null) {
            boolean change = false;
            for (Object o : photos) {
                Photo photo = (Photo) o;
                boolean removed = printOrderMulti.removePrintItem(photo);
                if (removed) {
                    UploadGaeService.dequeue(photo);
                    change = true;
                }

            }
            if (change) {
                EventBus.getDefault().post("refresh_selection");
            }
        }
    }

    /**
     * With a null product, the default is derived from the photo's shape. The upload is enqueued
     * only after select has added the item, and at the limit only the message is shown.
     */
    public static void togglePhoto(Photo photo, PrintProduct defaultPrintProduct) {
        if (printOrderMulti != null && printOrderMulti.containsPrintItem(photo)) {
            Cart.remove(photo);
        } else {
            ensurePrintOrderMulti();

            if (printOrderMulti.getPrintItems().size() < NB_MAX_PRINTS) {
                if (defaultPrintProduct == null) {
                    defaultPrintProduct = getDefaultPrintProduct(photo);
                }
                select(photo, defaultPrintProduct, 1);
                UploadGaeService.enqueue(photo);
            } else {
                showMaxSizeMessage();
            }
        }
    }

    /**
     * The id has the form deviceId + "_" + current milliseconds; it is created once and kept until
     * clear.
     */
    private static void ensurePrintOrderMulti() {
        if (printOrderMulti == null) {
            printOrderMulti = new PrintOrderMulti(Utils.getDeviceId() + "_" + System.currentTimeMillis());
        }
    }

    /**
     * Dialogs.showMessage posts its work to the UI thread, so this can be called from any thread.
     */
    private static void showMaxSizeMessage() {
        Dialogs.showMessage(AbstractActivity.getCurrentActivity(), "The number of prints per order is limited to " + NB_MAX_PRINTS + " photos.");
    }

    public static boolean isSelected(Photo photo) {
        return (printOrderMulti != null ? printOrderMulti.containsPrintItem(photo) : false);
    }

    public static boolean isSelected(Collection<?> photos) {
        // An empty cart reports false for any collection.
        return (printOrderMulti != null ? printOrderMulti.containsAllPrintItems(photos) : false);
    }

    /**
     * Leaves cropInfos untouched; the refresh event makes persistCart delete the cart file.
     */
    public static void clear() {
        printOrderMulti = null;
        EventBus.getDefault().post("refresh_selection");
    }

    /**
     * A photo that is not in the cart reports 4x6 regardless of its shape, and quantity 0 below.
     */
    public static PrintProduct getPrintProduct(Photo photo) {
        if (printOrderMulti != null) {
            PrintItem printItem = printOrderMulti.getPrintItem(photo);
            if (printItem != null) {
                return PrintProduct.getFromId(printItem.getProductId());
            }
        }
        return PrintProduct._4x6;
    }

    public static int getPrintQuantity(Photo photo) {
        if (printOrderMulti != null) {
            PrintItem printItem = printOrderMulti.getPrintItem(photo);
            if (printItem != null) {
                return printItem.getQuantity();
            }
        }
        return 0;
    }

    /**
     * Stores crop data only for photos already in the cart, keyed by their current product. If the
     * product is changed later, getCropInfo looks under a different key and finds nothing.
     */
    public static void setCropInfo(Photo photo, float[] cropInfo) {
        if (printOrderMulti != null) {
            PrintItem printItem = printOrderMulti.getPrintItem(photo);
            if (printItem != null) {
                synchronized (Cart.class) {
                    cropInfos.put(photo.getFullAppId() + "-" + printItem.getProductId(), cropInfo);
                }
                EventBus.getDefault().post("refresh_selection");
            }
        }
    }

    /**
     * Returns null for a null argument or when no crop was stored under that photo and product
     * pair.
     */
    public static float[] getCropInfo(Photo photo, PrintProduct printProduct) {
        if (photo == null || printProduct == null) {
            return null;
        }
        return cropInfos.get(photo.getFullAppId() + "-" + printProduct.getId());
    }

    /**
     * Ignored when there is no cart.
     */
    public static void setSizeQuantity(PrintProduct printProduct, Integer quantity) {
        if (printOrderMulti != null) {
            printOrderMulti.setSizeQuantity(printProduct, quantity);
            EventBus.getDefault().post("refresh_selection");
        }
    }

    public static PrintOrderMulti getPrintOrderMulti() {
        return printOrderMulti;
    }

    /**
     * The argument must be non-null because setStoreId is called on it. The posted refresh then
     * persists the replaced order.
     */
    public static void setPrintOrderMulti(PrintOrderMulti printOrderMulti) {
        Cart.printOrderMulti = printOrderMulti;
        Cart.printOrderMulti.setStoreId(null);
        EventBus.getDefault().post("refresh_selection");
    }

}
