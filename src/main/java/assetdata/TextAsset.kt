package assetdata

/** Stored content of a text layer's asset (by layer id), with the uri of its rendered file. */
data class TextAsset(
    val uri: String,
    val designInfoId: String,
    val layerId: String,
    val content: String?,
    val isEditable: Boolean
)
