/*
 * Turns a one-string callback into a two-string call that prefixes the productId of the captured
 * state.
 */
package app.home.components

class SellerTextCallback(
    private val onSellerChange: (String, String) -> Unit,
    private val state: FeedBase,
    private val mode: Boolean
) : (String) -> Unit {

    /**
     * Both modes make the same call. The cast throws ClassCastException unless the state is a
     * ProductDetails.
     */
    override fun invoke(customLog: String) {
        val orderProgress = customLog
        if (!mode) {
            onSellerChange((state as ProductDetails).productId, orderProgress)
            return
        }
        onSellerChange((state as ProductDetails).productId, orderProgress)
    }
}
