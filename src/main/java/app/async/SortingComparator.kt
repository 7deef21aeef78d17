/*
 * Orders values in one of eleven ways chosen by kind. Each way casts both arguments to the type
 * that kind expects, so a kind paired with the wrong values throws ClassCastException.
 */
package app.async

import app.layout.IndexedItem
import app.layout.RankedEntry
import app.node.OrderedNode
import app.report.ReportAttribute
import app.storage.FileNames
import app.tree.TreeNode
import java.io.File

class SortingComparator(@JvmField val kind: Int) : Comparator<Any?> {
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int {
        return when (kind) {
            9 -> {
                val arrA = a as ByteArray
                val arrB = b as ByteArray
                // Shorter arrays sort first; at equal length the first differing signed byte
                // decides, e.g. [1, 5] vs [1, 2] returns 3, and -1 vs 1 returns -2.
                if (arrA.size != arrB.size) arrA.size - arrB.size
                else {
                    for (i in arrA.indices) {
                        val diff = arrA[i] - arrB[i]
                        if (diff != 0) return diff
                    }
                    0
                }
            }
            8 -> {
                a as OrderedNode
                b as OrderedNode
                compareValues(a.order, b.order)
            }
            7 -> {
                // Orders pairs by span (second minus first), narrowest first: (2, 10) vs (3, 5)
                // gives 8 - 2 = 6, so the wider pair sorts after.
                a as Pair<Number, Number>
                b as Pair<Number, Number>
                (a.second.toInt() - a.first.toInt()) - (b.second.toInt() - b.first.toInt())
            }
            6 -> {
                a as IndexedItem
                b as IndexedItem
                compareValues(a.index, b.index)
            }
            5 -> {
                a as RankedEntry
                b as RankedEntry
                // Arguments are swapped, so higher rank sorts first.
                compareValues(b.rank, a.rank)
            }
            4 -> {
                a as File
                b as File
                val prefixLength = FileNames.prefixLength
                // Compares only the first FileNames.prefixLength characters, so both names must be
                // at least that long, and files sharing that prefix count as equal.
                a.name.substring(0, prefixLength).compareTo(b.name.substring(0, prefixLength))
            }
            3 -> {
                a as File
                b as File
                // Reversed name order.
                b.name.compareTo(a.name)
            }
            2 -> {
                when {
                    a === b -> 0
                    // Nulls sort after every non-null value; two nulls are equal through the
                    // identity check.
                    a == null -> 1
                    b == null -> -1
                    else -> (a as Comparable<Any>).compareTo(b)
                }
            }
            1 -> {
                a as ReportAttribute
                b as ReportAttribute
                a.key.compareTo(b.key)
            }
            0 -> {
                a as File
                b as File
                // Arguments are swapped, so the newest file sorts first.
                b.lastModified().compareTo(a.lastModified())
            }
            else -> {
                a as TreeNode
                b as TreeNode
                val ap = a.chain.outer.elevation
                val bp = b.chain.outer.elevation
                // Lower outer-chain elevation sorts first, and equal elevations fall back to
                // placementOrder.
                if (ap == bp) compareValues(a.placementOrder(), b.placementOrder()) else ap.compareTo(bp)
            }
        }
    }
}
