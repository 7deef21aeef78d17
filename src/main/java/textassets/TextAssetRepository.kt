package textassets

import assetdata.TextElement

/** Text typed into the designs of cart items. */
interface TextAssetRepository {

    fun saveTextElements(elements: List<TextElement>)
}
