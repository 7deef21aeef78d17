/*
 * Failed FontSelectorState wrapping the error; fontSelectorScreen reacts to it by calling onClose.
 */
package app.fonts

class LoadFailure(val throwable: Throwable) : FontSelectorState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoadFailure) {
            return false
        }
        // Throwable itself does not override equals, so unless the wrapped subtype does, two
        // failures are equal only when they hold the same instance.
        if (this.throwable != other.throwable) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = throwable.hashCode()

    override fun toString(): String = "Failure(throwable=" + throwable + ')'
}
