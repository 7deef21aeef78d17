/*
 * Wraps one string in a final field, stored exactly as passed.
 */
package app.device;

public final class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
