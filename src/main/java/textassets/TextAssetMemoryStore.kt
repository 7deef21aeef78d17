package textassets

import assetdata.TextAsset
import assetdata.TextElement
import progress.Outcome
import progress.Success

/** Text assets and text elements of designs, kept in memory. */
class TextAssetMemoryStore : TextAssetStore {

    private val assets = ArrayList<TextAsset>()
    private val elements = ArrayList<TextElement>()

    override suspend fun getAll(): Outcome<List<TextAsset>> = synchronized(assets) { Success(assets.toList()) }

    override suspend fun save(asset: TextAsset) {
        synchronized(assets) { assets.add(asset) }
    }

    override fun saveTextElements(elements: List<TextElement>) {
        synchronized(this.elements) {
            // An element typed again replaces the earlier text of the same key
            this.elements.removeAll { old -> elements.any { it.designInfoId == old.designInfoId && it.key == old.key } }
            this.elements.addAll(elements)
        }
    }
}
