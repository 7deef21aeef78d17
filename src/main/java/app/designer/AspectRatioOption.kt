package app.designer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quarera.pelredor.R

/**
 * The formats a product page offers, in the order the page lists them. [format] is the format key
 * of the page's media and products (the backend's `format`); [info] gives the format's selling
 * points, each a label string id with its icon drawable id; [ratioId] names the format's premium
 * product, which the designer offers as an upgrade when the page sells it.
 */
enum class AspectRatioOption(
    val format: String,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int,
    val kind: FormatKind,
    val info: FormatInfo,
    val ratioId: String? = null,
) {
    Classic("4x6", R.string.catalog_format_4x6, R.drawable.ic_format_print, FormatKind.Print, FormatInfo.PRINT),
    Portrait("5x7", R.string.catalog_format_5x7, R.drawable.ic_format_print, FormatKind.Print, FormatInfo.PRINT),
    Large("8x10", R.string.catalog_format_8x10, R.drawable.ic_format_print, FormatKind.Print, FormatInfo.WALL),
    FoldedCard("5x7-card", R.string.catalog_format_folded_card, R.drawable.ic_format_card, FormatKind.Card, FormatInfo.CARD, "card_5x7_premium");

    /** A format's selling points: label string id to icon drawable id, shown in this order. */
    class FormatInfo(val features: Map<Int, Int>) {
        companion object {
            val PRINT = FormatInfo(linkedMapOf(R.string.catalog_feature_glossy to R.drawable.ic_feature_paper, R.string.catalog_feature_fast to R.drawable.ic_feature_time))
            val WALL = FormatInfo(linkedMapOf(R.string.catalog_feature_wall to R.drawable.ic_feature_wall, R.string.catalog_feature_fast to R.drawable.ic_feature_time))
            val CARD = FormatInfo(linkedMapOf(R.string.catalog_feature_envelope to R.drawable.ic_feature_paper, R.string.catalog_feature_fast to R.drawable.ic_feature_time))
        }
    }
}
