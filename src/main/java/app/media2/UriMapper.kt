package app.media2

import android.net.Uri
import my.ImageHelper

class UriMapper(val owner: GalleryRepository, val mode: Int) :
  (Uri) -> Pair<Int, Int> {
  /**
   * Returns the width and height pair for the uri, using the owner's context.
   */
  override operator fun invoke(uri: Uri) =
    ImageHelper.getImageSize(owner.context, uri)
}
