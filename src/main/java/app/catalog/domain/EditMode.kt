package app.catalog.domain

/**
 * How a product is edited before it goes to the cart: the photo is cropped into the product's
 * frame, or the product is composed in the designer. Read from the catalog by constant name,
 * ignoring case.
 */
enum class EditMode {
    CROP,
    DESIGN,
}
