/*
 * Keeps two in-memory sets of print stores. One is a favorites list, most recent first, saved to a
 * private file. The other is an id-keyed map filled from a bundled serialized asset plus a
 * downloaded delta file. loadFavoriteStores merges the saved favorites in the background, and
 * addFavoriteStore moves a store to the front and rewrites the file. getStore looks in the map,
 * then in the favorites, and otherwise loads the full map on a background thread and answers
 * through the callback. checkDeltaStores fetches updates at most daily, saves them and reloads the
 * map if it was already filled.
 */
package com.quarera.android.tools;

import android.content.Context;

import com.quarera.Config;
import com.quarera.android.Quarera;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Stores {

    private static final Logger LOG = LoggerFactory.getLogger(Stores.class);

    private static final String favStoresFileName = "favstores";
    private static final String deltaStoresFileName = "deltastores";

    /**
     * Index 0 is the most recently added favorite; writers and iterators synchronize on this list
     * itself.
     */
    private static final List<PrintStore> favoriteStores = new ArrayList<>();
    /**
     * Keyed by store id and filled from background threads while getStore reads it, hence the
     * concurrent map.
     */
    final static Map<String, PrintStore> storesMap = new ConcurrentHashMap<>();

    public static void loadFavoriteStores() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectInputStream is = null;
                try {
                    is = new ObjectInputStream(Quarera.getAppContext().openFileInput(favStoresFileName));
                    // Unchecked cast; the file holds the list written whole by
                    // persistFavoriteStores.
                    List<PrintStore> readStores = (List<PrintStore>) is.readObject();
                    if (readStores != null) {
                        synchronized (favoriteStores) {
                            for (PrintStore printStore : readStores) {
                                // Merges instead of replacing, so favorites added before this read
                                // finishes stay in front and saved entries already present (by
                                // equals) are skipped.
                                if (!favoriteStores.contains(printStore)) {
                                    favoriteStores.add(printStore);
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException fnfe) {
                    // A missing file is the normal state before any favorite was saved.
                    LOG.debug("no file " + favStoresFileName + " persisted");
                } catch (Throwable t) {
                    LOG.error(ToolException.stack2string(t));
                } finally {
                    IOUtils.closeQuietly(is);
                }
            }
        });
    }

    public static void checkDeltaStores() {
        final long lastDeltaStoresCheck = Utils.getLongProperty("lastDeltaStoresCheck");
        // at most one check per day
        if (System.currentTimeMillis() - lastDeltaStoresCheck > 86400000L) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The timestamp is stored before the call, so a failed fetch is not
                        // retried until a day later.
                        Utils.setLongProperty("lastDeltaStoresCheck", System.currentTimeMillis());
                        List<PrintStore> printStoresDelta = RPC.getRpcService().getPrintStoresDelta(Config.VERSION);
                        LOG.debug("printStoresDelta = " + printStoresDelta + " since " + ToolString.formatDuration(System.currentTimeMillis() - lastDeltaStoresCheck));
                        // A null or empty delta leaves the previously saved delta file in place.
                        if (printStoresDelta != null && !printStoresDelta.isEmpty()) {
                            ObjectOutputStream os = null;
                            try {
                                // Each non-empty delta overwrites the file, so loadStores only
                                // ever applies the latest one.
                                os = new ObjectOutputStream(Quarera.getAppContext().openFileOutput(deltaStoresFileName, Context.MODE_PRIVATE));
                                os.writeObject(printStoresDelta);
                            } catch (Throwable t) {
                                LOG.error(ToolException.stack2string(t));
                            } finally {
                                IOUtils.closeQuietly(os);
                            }
                            // Only an already filled map is rebuilt; clearing drops its size below
                            // 100 so loadStores rereads the asset and the new delta. An empty map
                            // stays empty until someone needs it.
                            if (!storesMap.isEmpty()) {
                                storesMap.clear();
                                loadStores();
                            }
                        }
                    } catch (Throwable t) {
                        LOG.error(ToolException.stack2string(t));
                    }
                }
            });
        }
    }


    public static void persistFavoriteStores() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ObjectOutputStream os = null;
                // The lock is held for the whole write so the list cannot change while it is being
                // serialized.
                synchronized (favoriteStores) {
                    try {
                        os = new ObjectOutputStream(Quarera.getAppContext().openFileOutput(favStoresFileName, Context.MODE_PRIVATE));
                        os.writeObject(favoriteStores);
                    } catch (Throwable t) {
                        LOG.error(ToolException.stack2string(t));
                    } finally {
                        IOUtils.closeQuietly(os);
                    }
                }
            }
        });
    }

    public static void addFavoriteStore(PrintStore printStore) {
        synchronized (favoriteStores) {
            // Removing any existing equal entry before inserting at 0 keeps each store once:
            // adding C to [A, B, C] gives [C, A, B].
            int idx = favoriteStores.indexOf(printStore);
            if (idx >= 0) {
                favoriteStores.remove(idx);
            }
            favoriteStores.add(0, printStore);
        }
        // Every add rewrites the whole favorites file asynchronously.
        persistFavoriteStores();
    }

    public static PrintStore getLastFavoriteStore() {
        // Null when there are no favorites; this read does not take the list lock.
        return favoriteStores.isEmpty() ? null : favoriteStores.get(0);
    }

    /**
     * Returns the store found synchronously, or null; a null id returns null without any lookup.
     * When the store is not found right away and a callback is given, loading continues in the
     * background.
     */
    public static PrintStore getStore(final String storeId, final Utils.Callback<PrintStore> callback) {
        PrintStore printStore = null;
        if (storeId != null) {
            if (storesMap.containsKey(storeId)) {
                printStore = storesMap.get(storeId);
            } else {
                synchronized (favoriteStores) {
                    for (PrintStore favorite : favoriteStores) {
                        if (favorite.getId().equals(storeId)) {
                            printStore = favorite;
                            // Caching a favorite adds one map entry; loadStores only treats the
                            // map as loaded at 100 entries, so such entries do not block a full
                            // load.
                            storesMap.put(storeId, printStore);
                            break;
                        }
                    }
                }
                // The callback fires only when the store turns up after loading, on the background
                // thread; an unknown id never triggers it, nor does a synchronous hit.
                if (printStore == null && callback != null) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadStores();
                            PrintStore loadedStore = storesMap.get(storeId);
                            if (loadedStore != null) {
                                callback.onResult(loadedStore);
                            }
                        }
                    });
                }
            }
        }
        return printStore;
    }


    /**
     * Synchronized on the class so concurrent callers do not both read the asset. A size under 100
     * serves as "not loaded yet", so a map holding only a few cached favorites still gets loaded,
     * while a filled map returns at once.
     */
    public static synchronized Map<String, PrintStore> loadStores() {
        if (storesMap.size() < 100) {
            long time = System.currentTimeMillis();
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(Quarera.getAppContext().getAssets().open("walgreens_stores.obj"));
                List<PrintStore> readStores = (List<PrintStore>) is.readObject();
                if (readStores != null) {
                    for (PrintStore printStore : readStores) {
                        // An entry with the same id replaces an earlier one.
                        storesMap.put(printStore.getId(), printStore);
                    }
                }
            } catch (Throwable t) {
                LOG.error(ToolException.stack2string(t));
            } finally {
                IOUtils.closeQuietly(is);
            }
            try {
                is = new ObjectInputStream(Quarera.getAppContext().openFileInput(deltaStoresFileName));
                List<PrintStore> deltaStores = (List<PrintStore>) is.readObject();
                if (deltaStores != null) {
                    for (PrintStore printStore : deltaStores) {
                        storesMap.put(printStore.getId(), printStore);
                    }
                    LOG.debug("deltaStores: " + deltaStores.size());
                }
            } catch (FileNotFoundException fnfe) {
                LOG.debug("no file " + deltaStoresFileName + " persisted");
            } catch (Throwable t) {
                LOG.error(ToolException.stack2string(t));
            } finally {
                IOUtils.closeQuietly(is);
            }
            LOG.debug(storesMap.size() + " stores loaded in " + (System.currentTimeMillis() - time) + " ms");
        }
        // Returns the shared live map, not a copy.
        return storesMap;
    }

    public static List<PrintStore> getFavoriteStores() {
        // Hands out the internal list itself, which background tasks mutate while holding its
        // monitor.
        return favoriteStores;
    }
}
