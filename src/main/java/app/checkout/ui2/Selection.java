/*
 * Abstract base type with no members, extended by StoreSelection.
 */
package app.checkout.ui2;

public abstract class Selection {
}
