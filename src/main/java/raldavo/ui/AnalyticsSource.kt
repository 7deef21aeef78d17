package raldavo.ui

/** The screen a quantity discount sheet is opened from, as its analytics name it. */
enum class AnalyticsSource {
    Cart,
    Catalog,
}
