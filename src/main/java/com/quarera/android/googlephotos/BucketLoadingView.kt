/*
 * Fills a vertical layout with one inflated placeholder row for every three of a bucket's
 * remaining media items, rounding up. Each setBucket call first removes the previous rows, so the
 * view can be reused when the bucket changes.
 */
package com.quarera.android.googlephotos

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.quarera.pelredor.R

class BucketLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    init {
        init(attrs, defStyle)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        orientation = VERTICAL
    }

    fun setBucket(bucket: GBucket) {
        removeAllViews()
        val nb = bucket.remainingMediaItemsCount
        // Ceiling division: 7 remaining items give 2 + 1 = 3 rows, 6 give 2, and 0 give no rows at
        // all.
        val nbRows = nb / 3 + if (nb % 3 == 0) 0 else 1
        for (i in 0 until nbRows) {
            val placeholderView = LayoutInflater.from(context).inflate(R.layout.item_bucket_placeholder, this, false)
            addView(placeholderView)
            val offset = resources.getDimensionPixelSize(R.dimen.item_offset)
            // Middle rows get both margins, the first row only a top margin and the last only a
            // bottom one; a single row gets neither.
            if (i > 0) {
                val params = placeholderView.layoutParams as LayoutParams
                params.bottomMargin = offset
            }
            if (i < nbRows - 1) {
                val params = placeholderView.layoutParams as LayoutParams
                params.topMargin = offset
            }
        }
    }
}
