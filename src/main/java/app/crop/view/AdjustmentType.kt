package app.crop.view

/** The photo adjustments a crop view applies on its colour filter (ColorFilterImageView.applyAdjustment). */
enum class AdjustmentType {
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
}
