/*
 * Declares a single method, label, which returns an item's label as a String.
 */
package ui.labels;

public interface NamedItem {
    String label();
}
