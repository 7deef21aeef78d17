/*
 * Immutable pair of ints with value equality over both fields and a text form that names each
 * field.
 */
package app.checkout5;

public final class TopBarScreenTitle {
    public final int screenIndex;
    public final int value;

    public TopBarScreenTitle(int screenIndex, int value) {
        this.screenIndex = screenIndex;
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return this == other ? true : other instanceof TopBarScreenTitle && this.screenIndex == ((TopBarScreenTitle)other).screenIndex && this.value == ((TopBarScreenTitle)other).value;
    }

    @Override
    public int hashCode() {
        // Both fields feed the hash: value plus 31 times screenIndex, so (2, 5) hashes to 5 + 62 =
        // 67.
        return Integer.hashCode(this.value) + Integer.hashCode(this.screenIndex) * 0x1F;
    }

    @Override
    public String toString() {
        return "TopBarScreenTitle(screenIndex=" + this.screenIndex + ", value=" + this.value + ")";
    }
}
