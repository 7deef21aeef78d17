package names

/** A fully qualified package or class name, compared by its text. */
data class FqName(val name: String) {
    override fun toString(): String = name
}
