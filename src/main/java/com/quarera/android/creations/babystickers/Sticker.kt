/*
 * Describes one sticker placed on an image, with size and position stored as fractions rather than
 * pixels, and supplies the sticker picker's catalogue. On construction, a sticker derives its
 * height from its width, its drawable's own height/width ratio and the image ratio it is given,
 * then centres itself vertically. The companion object keeps the drawable ids in four fixed groups
 * and flattens them once into a cached list, with a text header before each group. The class
 * implements Serializable, so a placed sticker can travel through Java serialization; the
 * companion's lists are not part of that state.
 */
package com.quarera.android.creations.babystickers

import com.quarera.pelredor.R
import java.io.Serializable

/**
 * All constructor values stay mutable, but height and y are computed only once, here at
 * construction. Changing width, resId or imageRatio later leaves height and y unchanged until the
 * caller sets them again. Rotation defaults to 0 when it is omitted.
 */
class Sticker (var resId : Int, var width: Float, var x: Float, var imageRatio: Float, var rotation : Float = 0F) : Serializable {

    /**
     * Multiplies the width by the drawable's height/width ratio and by imageRatio. For example,
     * baby_sticker6 has ratio 1.26/2 = 0.63, so width 0.5 with imageRatio 1 gives height 0.315.
     */
    var height: Float = width * ratio(resId) * imageRatio
    /**
     * Places the sticker's top so that it is centred in a 0 to 1 range: with height 0.315, y = (1
     * - 0.315) / 2 = 0.3425. A height greater than 1 makes y negative.
     */
    var y: Float = (1 - height) / 2

    /**
     * Returns the drawable's resource entry name for each of the 49 known sticker ids. Any other
     * id falls back to Object's default string of class name and hash code, so that result is not
     * a readable name.
     */
    override fun toString(): String {
        return when(resId) {
            R.drawable.baby_sticker1 ->  "baby_sticker1"
            R.drawable.baby_sticker2 ->  "baby_sticker2"
            R.drawable.baby_sticker3 ->  "baby_sticker3"
            R.drawable.baby_sticker4 ->  "baby_sticker4"
            R.drawable.baby_sticker5 ->  "baby_sticker5"
            R.drawable.baby_sticker6 ->  "baby_sticker6"
            R.drawable.baby_sticker7 ->  "baby_sticker7"
            R.drawable.baby_sticker8 ->  "baby_sticker8"
            R.drawable.baby_sticker9 ->  "baby_sticker9"
            R.drawable.baby_sticker10 -> "baby_sticker10"
            R.drawable.month_sticker1 ->  "month_sticker1"
            R.drawable.month_sticker2 ->  "month_sticker2"
            R.drawable.month_sticker3 ->  "month_sticker3"
            R.drawable.month_sticker4 ->  "month_sticker4"
            R.drawable.month_sticker5 ->  "month_sticker5"
            R.drawable.month_sticker6 ->  "month_sticker6"
            R.drawable.month_sticker7 ->  "month_sticker7"
            R.drawable.month_sticker8 ->  "month_sticker8"
            R.drawable.month_sticker9 ->  "month_sticker9"
            R.drawable.month_sticker10 ->  "month_sticker10"
            R.drawable.month_sticker11 ->  "month_sticker11"
            R.drawable.month_sticker12 ->  "month_sticker12"
            R.drawable.month_white_sticker1 ->  "month_white_sticker1"
            R.drawable.month_white_sticker2 ->  "month_white_sticker2"
            R.drawable.month_white_sticker3 ->  "month_white_sticker3"
            R.drawable.month_white_sticker4 ->  "month_white_sticker4"
            R.drawable.month_white_sticker5 ->  "month_white_sticker5"
            R.drawable.month_white_sticker6 ->  "month_white_sticker6"
            R.drawable.month_white_sticker7 ->  "month_white_sticker7"
            R.drawable.month_white_sticker8 ->  "month_white_sticker8"
            R.drawable.month_white_sticker9 ->  "month_white_sticker9"
            R.drawable.month_white_sticker10 ->  "month_white_sticker10"
            R.drawable.month_white_sticker11 ->  "month_white_sticker11"
            R.drawable.month_white_sticker12 ->  "month_white_sticker12"
            R.drawable.milestone_sticker1 ->  "milestone_sticker1"
            R.drawable.milestone_sticker2 ->  "milestone_sticker2"
            R.drawable.milestone_sticker3 ->  "milestone_sticker3"
            R.drawable.milestone_sticker4 ->  "milestone_sticker4"
            R.drawable.milestone_sticker5 ->  "milestone_sticker5"
            R.drawable.milestone_sticker6 ->  "milestone_sticker6"
            R.drawable.milestone_sticker7 ->  "milestone_sticker7"
            R.drawable.milestone_sticker8 ->  "milestone_sticker8"
            R.drawable.milestone_sticker9 ->  "milestone_sticker9"
            R.drawable.milestone_sticker10 ->  "milestone_sticker10"
            R.drawable.milestone_sticker11 ->  "milestone_sticker11"
            R.drawable.milestone_sticker12 ->  "milestone_sticker12"
            R.drawable.milestone_sticker13 ->  "milestone_sticker13"
            R.drawable.milestone_sticker14 ->  "milestone_sticker14"
            R.drawable.milestone_sticker15 -> "milestone_sticker15"
            else -> super.toString()
        }
    }

    // Height/width ratio of the sticker drawable
    private fun ratio(resource: Int): Float {
        // Each dark month sticker and its white twin share one ratio, because both map to the same
        // value. Milestone stickers 3 to 15 and every unrecognised id yield 1, so the sticker is
        // treated as square and its height is width times imageRatio.
        return when (resource) {
            R.drawable.baby_sticker1 -> 1.06f/1.5f
            R.drawable.baby_sticker2 -> 0.6325f
            R.drawable.baby_sticker3 -> 0.66f/1.6f
            R.drawable.baby_sticker4 -> 0.75f/2.4f
            R.drawable.baby_sticker5 -> 0.7633333f
            R.drawable.baby_sticker6 -> 1.26f/2f
            R.drawable.baby_sticker7, R.drawable.baby_sticker8 -> 1.16f/2f
            R.drawable.baby_sticker9 -> 1.82f/4f
            R.drawable.baby_sticker10 -> 1.57f/4f
            R.drawable.month_sticker1, R.drawable.month_white_sticker1 -> 0.7266187f
            R.drawable.month_sticker2, R.drawable.month_white_sticker2 -> 0.7015644f
            R.drawable.month_sticker3, R.drawable.month_white_sticker3 -> 0.70288116f
            R.drawable.month_sticker4, R.drawable.month_white_sticker4 -> 0.7352587f
            R.drawable.month_sticker5, R.drawable.month_white_sticker5 -> 0.727758f
            R.drawable.month_sticker6, R.drawable.month_white_sticker6 -> 0.7278178f
            R.drawable.month_sticker7, R.drawable.month_white_sticker7 -> 0.7026379f
            R.drawable.month_sticker8, R.drawable.month_white_sticker8 -> 0.7280385f
            R.drawable.month_sticker9, R.drawable.month_white_sticker9 -> 0.72732735f
            R.drawable.month_sticker10, R.drawable.month_white_sticker10 -> 0.716094f
            R.drawable.month_sticker11, R.drawable.month_white_sticker11 -> 0.7009627f
            R.drawable.month_sticker12, R.drawable.month_white_sticker12 -> 0.72875226f
            R.drawable.milestone_sticker1 -> 1.0585715f
            R.drawable.milestone_sticker2 -> 0.9435104f
            R.drawable.milestone_sticker3, R.drawable.milestone_sticker9,
                R.drawable.milestone_sticker10, R.drawable.milestone_sticker11,
                R.drawable.milestone_sticker12, R.drawable.milestone_sticker13,
                R.drawable.milestone_sticker14, R.drawable.milestone_sticker15,
                R.drawable.milestone_sticker5, R.drawable.milestone_sticker6,
                R.drawable.milestone_sticker7, R.drawable.milestone_sticker8,
                R.drawable.milestone_sticker4 -> 1f
            else -> 1f
        }
    }

    /**
     * State here is shared by every Sticker instance and lives for the whole process, independent
     * of any serialized sticker.
     */
    companion object {

        /**
         * List order sets the order in which stickers appear within their group in the flattened
         * catalogue.
         */
        private val babyStickerResIds = listOf(
            R.drawable.baby_sticker1, R.drawable.baby_sticker2, R.drawable.baby_sticker3,
            R.drawable.baby_sticker4, R.drawable.baby_sticker5, R.drawable.baby_sticker6,
            R.drawable.baby_sticker7, R.drawable.baby_sticker8, R.drawable.baby_sticker9,
            R.drawable.baby_sticker10
        )

        /**
         * These are the same twelve months as the white list, in the same order, so an index in
         * one list points to the same month in the other.
         */
        private val monthStickerDarkResIds = listOf(
            R.drawable.month_sticker1, R.drawable.month_sticker2, R.drawable.month_sticker3,
            R.drawable.month_sticker4, R.drawable.month_sticker5, R.drawable.month_sticker6,
            R.drawable.month_sticker7, R.drawable.month_sticker8, R.drawable.month_sticker9,
            R.drawable.month_sticker10, R.drawable.month_sticker11, R.drawable.month_sticker12
        )

        private val monthStickerLightResIds = listOf(
            R.drawable.month_white_sticker1, R.drawable.month_white_sticker2, R.drawable.month_white_sticker3,
            R.drawable.month_white_sticker4, R.drawable.month_white_sticker5, R.drawable.month_white_sticker6,
            R.drawable.month_white_sticker7, R.drawable.month_white_sticker8, R.drawable.month_white_sticker9,
            R.drawable.month_white_sticker10, R.drawable.month_white_sticker11, R.drawable.month_white_sticker12
        )

        private val milestonesStickerResIds = listOf(
            R.drawable.milestone_sticker1, R.drawable.milestone_sticker2, R.drawable.milestone_sticker3,
            R.drawable.milestone_sticker4, R.drawable.milestone_sticker5, R.drawable.milestone_sticker6,
            R.drawable.milestone_sticker7, R.drawable.milestone_sticker8, R.drawable.milestone_sticker9,
            R.drawable.milestone_sticker10, R.drawable.milestone_sticker11, R.drawable.milestone_sticker12,
            R.drawable.milestone_sticker13, R.drawable.milestone_sticker14, R.drawable.milestone_sticker15
        )

        /**
         * Stays null until the first call to getStickersCategories, which fills it once and then
         * reuses it.
         */
        private var stickerCategories: MutableList<kotlin.Any>? = null

        /**
         * Builds the catalogue as one flat list mixing String headers and Int drawable ids. The
         * order is each header followed by its group: 4 headers plus 10 + 12 + 12 + 15 ids, 53
         * entries in all. Callers must tell headers from stickers by element type. Later calls
         * return the same list instance without rebuilding it.
         */
        fun getStickersCategories(): List<kotlin.Any> {

            // The null check means the list is built only on the first call; if it were removed,
            // every call would append another full copy of the groups.
            if (stickerCategories == null) {
                stickerCategories = mutableListOf()
                stickerCategories?.add("Baby fun")
                stickerCategories?.addAll(babyStickerResIds)
                stickerCategories?.add("Milestone arrows black")
                stickerCategories?.addAll(monthStickerDarkResIds)
                stickerCategories?.add("Milestone arrows white")
                stickerCategories?.addAll(monthStickerLightResIds)
                stickerCategories?.add("Milestone wreaths")
                stickerCategories?.addAll(milestonesStickerResIds)
            }
            // The cast cannot fail here, because the field is always assigned before this point on
            // the first call. The caller receives the cached mutable list typed as a read-only
            // List.
            return stickerCategories as List<kotlin.Any>
        }
    }
}
