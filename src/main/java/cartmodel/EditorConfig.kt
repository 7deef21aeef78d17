package cartmodel

/** The designer's editing state of a cart item, kept by the cart while the item is edited. */
class EditorConfig
