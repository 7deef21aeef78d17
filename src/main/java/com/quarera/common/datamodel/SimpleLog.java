/*
 * Records a text value with a millisecond timestamp, taken from the clock at creation or given by
 * the caller. The timestamp can later be shifted by an offset.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;

public class SimpleLog implements Serializable {
    static final long serialVersionUID = -3730468743808071349L;

    private long timestamp;
    private String value;

    public SimpleLog(final String value) {
        timestamp = System.currentTimeMillis();
        this.value = value;
    }

    public SimpleLog(final long timestamp, final String value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    /**
     * Adds the offset in the timestamp's unit; a negative offset moves the entry earlier.
     */
    public void addTimestampOffset(final long offset) {
        if (offset != 0)
            timestamp += offset;
    }

    @Override
    public boolean equals(final Object o) {
        // Equal when both timestamp and value match; value must be non-null.
        return (o instanceof SimpleLog) ? (timestamp == ((SimpleLog) o).timestamp && value.equals(((SimpleLog) o).value)) : super.equals(o);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Sums the timestamp and the value's hash in long arithmetic, then keeps the low 32 bits.
        return (int) (timestamp + value.hashCode());
    }

    @Override
    public String toString() {
        return "" + timestamp + " : " + value;
    }
}
