package app.repository2

import app.cart4.CartRepository

class ItemListSource(private val source: CartRepository): ItemsProvider {
    override suspend fun fetchItems(): List<Any> {
        // A null result gives an empty list.
        return source.fetchFeatures().unwrap()?.map {
            it.value
        }.orEmpty()
    }
}
