package textassets

import assetdata.TextAsset
import assetdata.TextElement
import progress.Outcome

/** Where the text assets and text elements of designs are kept. */
interface TextAssetStore {

    suspend fun getAll(): Outcome<List<TextAsset>>

    suspend fun save(asset: TextAsset)

    fun saveTextElements(elements: List<TextElement>)
}
