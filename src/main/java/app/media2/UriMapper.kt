/*
 * Function object reading a URI's size pair through the owner repository's context.
 */
package app.media2

import android.net.Uri
import app.imaging.ImageSizeReader

class UriMapper(val owner: GalleryRepository, val mode: Int) :
  (Uri) -> Pair<Int, Int> {
  override operator fun invoke(uri: Uri) =
    ImageSizeReader.readSize(owner.context, uri)
}
