/*
 * Holds one media item's identifiers, URLs, MIME type, metadata and file name, and builds a sized
 * image URL from them.
 */
package com.quarera.android.googlephotos

class GMediaItem(
        val id: String,
        val productUrl: String,
        val baseUrl: String,
        val mimeType: String,
        val mediaMetadata: GMediaMetadata,
        val filename: String
) {
    /**
     * Appends the item's own width and height, e.g. width 4000 and height 3000 give base +
     * "=w4000-h3000", plus the enhance option when asked.
     */
    fun getUrl(autoEnhance: Boolean = false) =
            baseUrl + "=w" + mediaMetadata.width + "-h" + mediaMetadata.height + (if (autoEnhance) "-fPhotosApiAutoEnhanceFilter=2,1,0" else "")
}
