/*
 * An immutable value holding two flags for a close action, with field-by-field equality, a
 * matching hash, and a readable string form.
 */
package app.cart5;

public final class CloseEvent
{

    public final boolean showPhotoPicker;
    public final boolean fromEmptyScreen;

    public CloseEvent(boolean showPhotoPicker, boolean fromEmptyScreen) {
        this.showPhotoPicker = showPhotoPicker;
        this.fromEmptyScreen = fromEmptyScreen;
    }

    /**
     * Equal only to another CloseEvent whose two flags both match; since the class is final, no
     * subclass instance can compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other instanceof CloseEvent) {
            CloseEvent close = (CloseEvent) other;
            return this.showPhotoPicker == close.showPhotoPicker
                && this.fromEmptyScreen == close.fromEmptyScreen;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // showPhotoPicker.hashCode() * 31 + fromEmptyScreen.hashCode()
        int result = Boolean.hashCode(this.showPhotoPicker);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so (true, false) yields 1231 *
        // 31 + 1237 = 39398.
        return result * 31 + Boolean.hashCode(this.fromEmptyScreen);
    }

    @Override
    public String toString() {
        // The printed label is Close, not the class name.
        return "Close(showPhotoPicker=" + this.showPhotoPicker
             + ", fromEmptyScreen="     + this.fromEmptyScreen
             + ")";
    }
}
