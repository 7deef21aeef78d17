/*
 * Mutable Int holder starting at 0; toString appends the hexadecimal hash code.
 */
package app.compose

public class IntBox {
    public var value: Int = 0

    override fun toString(): String {
        return "IntRef(element = " + value + ")@" + hashCode().toString(16)
    }
}
