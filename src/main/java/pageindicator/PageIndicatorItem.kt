package pageindicator

/** One dot of the designer's page indicator: its page, whether it is the page shown, whether the page holds items. */
data class PageIndicatorItem(val pageId: String, val isSelected: Boolean, val hasContent: Boolean)
