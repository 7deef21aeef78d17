/*
 * Carries one image's crop settings: source size, crop corner coordinates, product size, bleed,
 * minimum DPI and per-side outer and inner borders. isSquare defaults to an exact float comparison
 * of productWidth and productHeight. getCroppedWidth combines the horizontal fields, and toString
 * lists every field in a wrapped form.
 */
package crop

/**
 * @param isSquare Whether the product itself is symmetrical (width == height).
 * This has nothing to do with the cropped image.
 */
data class ItemInfo(
    val imageUri: String,
    val imageWidth: Int,
    val imageHeight: Int,
    val isPortrait: Boolean,
    val cropMode: CropMode,
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
    val productWidth: Float,
    val productHeight: Float,
    val bleedSize: Float,
    val minDpi: Int,
    val outerBorderLeft: Float,
    val outerBorderRight: Float,
    val outerBorderTop: Float,
    val outerBorderBottom: Float,
    val innerBorderLeft: Float,
    val innerBorderRight: Float,
    val innerBorderTop: Float,
    val innerBorderBottom: Float,
    val supportedOrientations: List<*>? = null,
    val isSquare: Boolean = productWidth == productHeight,
) {
    // Product width plus outer borders and bleed on both sides, minus the inner borders
    fun getCroppedWidth(): Float {
        // Only horizontal fields are used: for example productWidth 100, outer borders 5 and 5,
        // bleed 3 and inner borders 2 and 2 give 100 + 5 + 5 + 6 - 2 - 2 = 112.
        return productWidth +
            outerBorderLeft +
            outerBorderRight +
            bleedSize * 2 -
            innerBorderLeft -
            innerBorderRight
    }

    /**
     * Builds the text by hand so each field appears as Name(value=...) instead of the default data
     * class form, while cropMode is printed with its own toString.
     */
    override fun toString(): String {
        // A null list prints as the bare word null rather than inside a wrapper.
        val orientations = if (supportedOrientations == null) {
            "null"
        } else {
            "SupportedOrientations(value=$supportedOrientations)"
        }
        return "ItemInfo(imageUri=ImageUri(value=$imageUri)" +
            ", imageWidth=ImageWidth(value=$imageWidth)" +
            ", imageHeight=ImageHeight(value=$imageHeight)" +
            ", isPortrait=IsPortrait(value=$isPortrait)" +
            ", cropMode=$cropMode" +
            ", x1=X1(value=$x1)" +
            ", y1=Y1(value=$y1)" +
            ", x2=X2(value=$x2)" +
            ", y2=Y2(value=$y2)" +
            ", productWidth=ProductWidth(value=$productWidth)" +
            ", productHeight=ProductHeight(value=$productHeight)" +
            ", bleedSize=BleedSize(value=$bleedSize)" +
            ", minDpi=MinDpi(value=$minDpi)" +
            ", outerBorderLeft=OuterBorderLeft(value=$outerBorderLeft)" +
            ", outerBorderRight=OuterBorderRight(value=$outerBorderRight)" +
            ", outerBorderTop=OuterBorderTop(value=$outerBorderTop)" +
            ", outerBorderBottom=OuterBorderBottom(value=$outerBorderBottom)" +
            ", innerBorderLeft=InnerBorderLeft(value=$innerBorderLeft)" +
            ", innerBorderRight=InnerBorderRight(value=$innerBorderRight)" +
            ", innerBorderTop=InnerBorderTop(value=$innerBorderTop)" +
            ", innerBorderBottom=InnerBorderBottom(value=$innerBorderBottom)" +
            ", supportedOrientations=$orientations" +
            ", isSquare=$isSquare)"
    }
}
