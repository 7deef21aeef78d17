package app.cart

data class CurrencyInfo(
    val acronym: String,
    val symbol: String
) {
    /**
     * Prints the name Currency, not CurrencyInfo.
     */
    override fun toString(): String {
        return "Currency(" +
            "acronym=$acronym, " +
            "symbol=$symbol)"
    }
}
