package products

/** The designer's product families; [value] names the family in the up-sale sheet's texts. */
enum class ProductCategory(val value: String) {
    CARDS("card"),
    POSTERS("poster")
}
