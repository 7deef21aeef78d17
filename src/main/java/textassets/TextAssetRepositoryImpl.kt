package textassets

import assetdata.TextElement

class TextAssetRepositoryImpl(val assetStore: TextAssetStore) : TextAssetRepository {

    override fun saveTextElements(elements: List<TextElement>) {
        assetStore.saveTextElements(elements)
    }
}
