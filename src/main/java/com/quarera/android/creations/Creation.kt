package com.quarera.android.creations

import android.app.Activity
import android.content.Intent
import com.quarera.android.creations.babystickers.StickersActivity
import com.quarera.android.creations.babystickers.StickersPhotoPickerActivity
import com.quarera.android.creations.canvas.CanvasCropActivity
import com.quarera.android.creations.canvas.CanvasPhotoPickerActivity
import com.quarera.android.creations.cardprint.activities.CardSelectionActivity_
import com.quarera.android.creations.collagio.CollageCreationActivity_
import com.quarera.android.creations.magnet.MagnetCropActivity
import com.quarera.android.creations.magnet.MagnetPhotoPickerActivity
import com.quarera.android.creations.overlays.OverlaysPhotoPickerActivity
import com.quarera.android.creations.overlays.OverlaysSizePickerActivity
import com.quarera.android.creations.photobook.bookcreation.BookCreationActivity_
import com.quarera.android.creations.posters.PosterCropActivity
import com.quarera.android.creations.posters.PosterPhotoPickerActivity
import com.quarera.android.creations.printbooks.PrintBooksSizeSelectionActivity
import com.quarera.android.creations.removebg.RemoveBackgroundActivity
import com.quarera.android.creations.selfietunning.SelfieTunningActivity
import com.quarera.android.creations.woodhangers.WoodHangerCropActivity
import com.quarera.android.creations.woodhangers.WoodHangerPhotoPickerActivity
import com.quarera.android.homescreen.creations.CreationsAnalytics
import com.quarera.android.tools.Cart
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintProduct
import com.quarera.common.enums.COUNTRY
import com.quarera.common.tool.ToolString
import com.quarera.conf.PrintProductManager
import com.quarera.pelredor.R

/**
 * The creations listed on the creations screen, in list order. Each one opens its own flow: the
 * photo picker of the product, or straight to its crop screen when a photo is already chosen.
 * identifier is the key the remote config uses for a creation (creatives, upsale).
 */
enum class Creation(
    val identifier: String,
    val title: String,
    val bottomText: String,
    val drawableId: Int,
    private val productTypes: List<PrintProduct.TYPE>,
    val isWalgreensOnly: Boolean
) {
    PHOTOBOOK("photobook", "Photo Book", "Your best moments, page after page", R.drawable.creation_photobook, listOf(PrintProduct.TYPE.book), false),
    PRINT_BOOKS("printbooks", "Print Book", "A little book of your prints", R.drawable.creation_printbooks, listOf(PrintProduct.TYPE.book), true),
    COLLAGE("collage", "Collage", "Several photos on one print", R.drawable.creation_collage, listOf(PrintProduct.TYPE.print), false),
    CARD("card", "Cards", "Cards for every celebration", R.drawable.creation_card, listOf(PrintProduct.TYPE.card), true),
    POSTERS("posters", "Posters", "Your photo, big", R.drawable.creation_posters, listOf(PrintProduct.TYPE.poster), true),
    CANVAS("canvas", "Canvas", "Your photo on canvas, ready to hang", R.drawable.creation_canvas, listOf(PrintProduct.TYPE.canvas), true),
    MAGNET("magnet", "Magnets", "Your photos on the fridge", R.drawable.creation_magnet, listOf(PrintProduct.TYPE.magnet), true),
    WOOD_HANGER("woodhanger", "Wood Hanger", "A print on a wooden hanger", R.drawable.creation_woodhanger, listOf(PrintProduct.TYPE.woodhanger), true),
    STICKERS("stickers", "Baby Stickers", "Milestone stickers on your photo", R.drawable.creation_stickers, listOf(PrintProduct.TYPE.print), false),
    OVERLAYS("overlays", "Overlays", "Frames and words over your photo", R.drawable.creation_overlays, listOf(PrintProduct.TYPE.print), false),
    SELFIE_TUNING("selfietuning", "Selfie Tuning", "Touch up your selfie", R.drawable.creation_selfietuning, emptyList(), false),
    REMOVE_BACKGROUND("removebackground", "Remove Background", "Keep the subject, lose the background", R.drawable.creation_removebackground, emptyList(), false);

    private val products: List<PrintProduct>
        get() = if (productTypes.isEmpty()) emptyList() else PrintProductManager.getAllPrintProducts(productTypes)

    /**
     * A creation sold as products is available while the pickup partner offers one of them; the
     * photo tools sell nothing and are always available.
     */
    val isAvailable: Boolean
        get() = productTypes.isEmpty() || products.isNotEmpty()

    /**
     * "From" the cheapest product of the creation; empty for the photo tools and when no product
     * is offered.
     */
    val priceText: String
        get() {
            val cheapest = products.minOfOrNull { it.price } ?: return ""
            return "From " + ToolString.getCurrencyPrice(COUNTRY.get("us"), cheapest)
        }

    /**
     * Print books are limited in the cart; every other creation can always be added.
     */
    fun canBeAddedToCart(): Boolean = when (this) {
        PRINT_BOOKS -> !Cart.containsMaxPrintBooks()
        else -> true
    }

    fun open(activity: Activity, origin: String) {
        open(activity, origin, null)
    }

    /**
     * With a photo, the creations made from one photo open on it directly; the others (and every
     * creation without a photo) open their first screen.
     */
    fun open(activity: Activity, origin: String, photo: Photo?) {
        CreationsAnalytics.INSTANCE.trackCreationOpened(this, origin)
        when (this) {
            PHOTOBOOK -> BookCreationActivity_.intent(activity).start()
            PRINT_BOOKS -> activity.startActivity(Intent(activity, PrintBooksSizeSelectionActivity::class.java))
            COLLAGE -> CollageCreationActivity_.intent(activity).start()
            CARD -> CardSelectionActivity_.intent(activity).start()
            POSTERS -> if (photo != null) PosterCropActivity.start(activity, photo) else start(activity, PosterPhotoPickerActivity::class.java)
            CANVAS -> if (photo != null) CanvasCropActivity.start(activity, photo) else start(activity, CanvasPhotoPickerActivity::class.java)
            MAGNET -> if (photo != null) MagnetCropActivity.start(activity, photo) else start(activity, MagnetPhotoPickerActivity::class.java)
            WOOD_HANGER -> if (photo != null) WoodHangerCropActivity.start(activity, photo) else start(activity, WoodHangerPhotoPickerActivity::class.java)
            STICKERS -> if (photo != null) StickersActivity.start(activity, photo) else start(activity, StickersPhotoPickerActivity::class.java)
            OVERLAYS -> if (photo != null) OverlaysSizePickerActivity.start(activity, photo) else start(activity, OverlaysPhotoPickerActivity::class.java)
            SELFIE_TUNING -> start(activity, SelfieTunningActivity::class.java)
            REMOVE_BACKGROUND -> start(activity, RemoveBackgroundActivity::class.java)
        }
    }

    private fun start(activity: Activity, screen: Class<out Activity>) {
        activity.startActivity(Intent(activity, screen))
    }

    companion object {

        /**
         * The creations the list shows: the available ones, in declaration order.
         */
        @JvmStatic
        fun getCreations(): List<Creation> = values().filter { it.isAvailable }
    }
}
