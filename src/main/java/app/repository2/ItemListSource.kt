package app.repository2

import app.cart4.CartRepository as FeatureFetcher
import app.cart4.CartRepository as FeatureSource

class ItemListSource(private val source: FeatureSource): ItemsProvider {
    override suspend fun fetchItems(): List<Any> {
        // Throws if source is not a FeatureFetcher; a null result gives an empty list.
        return (source as FeatureFetcher).fetchFeatures().unwrap()?.map {
            it.value
        }.orEmpty()
    }
}
