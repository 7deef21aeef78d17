package nl

import app.photo.PhotoDomainModel

/**
 * Usable as a plain function, always forwarding its stored item.
 */
class ItemClickHandler(
    val action: (PhotoDomainModel) -> Unit,
    val item: PhotoDomainModel,
) : (PhotoDomainModel) -> Unit {
    // The received value is ignored; the captured item is passed on instead.
    override fun invoke(it: PhotoDomainModel) {
        action(item)
    }
}
