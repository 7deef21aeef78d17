/*
 * Exposes an enum's entries array as a read-only, serializable list. It relies on each entry
 * sitting at its ordinal index, so membership is an identity check at one position.
 */
package app.enums

import java.io.Serializable

private class EnumEntriesList<E : Enum<E>>(
    private val entries: Array<out E>
) : AbstractList<E>(), EnumEntries<E>, Serializable {
    public override val size: Int get() = entries.size

    public override fun get(index: Int): E {
        val entriesSize = entries.size
        if (index < 0 || index >= entriesSize) {
            // Negative or too-large indexes fail, with both numbers in the message.
            throw IndexOutOfBoundsException("index: $index, size: $entriesSize")
        }
        return entries[index]
    }

    // Entries are stored by ordinal, so lookups need no search
    public override fun contains(element: E): Boolean {
        return entries.getOrNull(element.ordinal) === element
    }

    public override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Each entry occurs once, so its last index equals its first.
     */
    public override fun lastIndexOf(element: E): Int = indexOf(element)
}
