/*
 * Holds a filter's id, name, color matrix values and enabled flag as one immutable value, with
 * custom hashCode and toString but the generated equals.
 */
package app.editor.model

data class ImageFilterDomainModel(
    val id: String,
    val name: String,
    val matrix: List<Float>,
    val enabled: Boolean
) {
    // Hash and text follow the order enabled, id, matrix, name.
    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = result * 31 + id.hashCode()
        result = result * 31 + matrix.hashCode()
        return result * 31 + name.hashCode()
    }

    override fun toString(): String =
        "ImageFilterDomainModel(enabled=$enabled, id=$id, matrix=$matrix, name=$name)"
}
