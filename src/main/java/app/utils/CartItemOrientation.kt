package app.utils

import cart.CartItemBase

/**
 * Whether the item's crop is portrait (taller than wide on the photo): the crop's width and height
 * are fractions of the photo, so they are compared against the photo's sides cross-multiplied,
 * as ItemInfo.isPortrait is built.
 */
val CartItemBase.isPortraitMode: Boolean
    get() = cropInfo.width * imageWidth < cropInfo.height * imageHeight
