package app.slider

/** Layout ids of the custom slider's children, read by [SliderMeasurePolicy]. */
enum class SliderComponent {
    LABEL,
    THUMB,
    INDICATOR,
    SLIDER,
}
