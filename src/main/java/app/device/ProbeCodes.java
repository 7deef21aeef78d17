/*
 * Singleton of ButtonComposable that adds no members of its own.
 */
package app.device;

import app.image.network.ButtonComposable;

public final class ProbeCodes extends ButtonComposable {
    public static final ProbeCodes INSTANCE = new ProbeCodes();
}
