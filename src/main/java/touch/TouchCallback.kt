package touch

/**
 * What a [TouchHelper] runs on a tap outside its content: [action] reacts to it and tells whether
 * the content is now collapsed. [kind] is the touch callback's variant; the gallery's hint uses 4.
 */
class TouchCallback(
    private val action: () -> Any,
    val kind: Int,
) : () -> Boolean {

    override fun invoke(): Boolean = action() as Boolean
}
