package popup

/** How a CustomPopupMenu opens: below its anchor (DROPDOWN) or over it (DEFAULT). */
enum class MenuStyle {
    DEFAULT,
    DROPDOWN,
}
