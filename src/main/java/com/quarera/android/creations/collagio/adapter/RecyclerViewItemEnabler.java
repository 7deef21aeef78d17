/*
 * Lets a list report whether all items, or one given position, are enabled.
 */
package com.quarera.android.creations.collagio.adapter;

public interface RecyclerViewItemEnabler {
    boolean isAllItemsEnabled();
    boolean getItemEnabled(int position);
}
