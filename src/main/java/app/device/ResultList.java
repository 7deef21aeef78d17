/*
 * Subclass of ButtonComposable that adds no fields or methods of its own.
 */
package app.device;

import app.image.network.ButtonComposable;

public final class ResultList extends ButtonComposable {
}
