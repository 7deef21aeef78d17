package app.cart

data class Currency2(
    val acronym: String,
    val symbol: String
) {
    /**
     * Prints the name Currency, not Currency2.
     */
    override fun toString(): String {
        return "Currency(" +
            "acronym=$acronym, " +
            "symbol=$symbol)"
    }
}
