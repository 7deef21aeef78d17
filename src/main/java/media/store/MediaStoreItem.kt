/*
 * Holds one media store entry as its id, Uri and a Long date.
 */
package media.store

import android.net.Uri

internal data class MediaStoreItem(val id: Long, val uri: Uri, val date: Long)
