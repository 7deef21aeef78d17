/*
 * Supplies a node listener for an interaction source. The default opens and closes an empty
 * composer group and returns a no-op listener.
 */
package app.dispatch;

import interaction.InteractionSource;
import runtime.ComposerImpl;

public interface TransitionProvider {
    default LayoutNodeListener transitionFor(InteractionSource source, ComposerImpl composer) {
        // startGroup and endGroup must come in a pair to keep the composer's group structure
        // balanced.
        composer.startGroup(1257603829);
        composer.endGroup(false);
        return NoOpNodeListener.INSTANCE;
    }
}
