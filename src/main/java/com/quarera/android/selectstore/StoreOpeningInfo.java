/*
 * Holds a readable text for a store's next opening event and whether the store is open now. Both
 * values are set only in the constructor and have no setters.
 */
package com.quarera.android.selectstore;

public class StoreOpeningInfo {

    private String nextEventReadable;
    private boolean isStoreOpen;

    public StoreOpeningInfo(String nextEventReadable, boolean isStoreOpen) {
        this.nextEventReadable = nextEventReadable;
        this.isStoreOpen = isStoreOpen;
    }

    public String getNextEventReadable() {
        return nextEventReadable;
    }

    public boolean isStoreOpen() {
        return isStoreOpen;
    }
}
