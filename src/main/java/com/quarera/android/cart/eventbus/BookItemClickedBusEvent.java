/*
 * Event-bus message that carries the print item of a clicked book item to its subscribers.
 */
package com.quarera.android.cart.eventbus;

import com.quarera.common.datamodel.PrintItem;

public class BookItemClickedBusEvent {

    private PrintItem mPrintItem;

    public BookItemClickedBusEvent(PrintItem printItem) {
        mPrintItem = printItem;
    }

    public PrintItem getPrintItem() {
        return mPrintItem;
    }
}
