/*
 * Composable body that shows the stored content inside an animated container whose visibility
 * follows enabled. Both variants build enter and exit values and wrap the content in a remembered
 * AnimatedVisibilityLambda. They then pass these to either a slide container or a centered box.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerImpl;

import painting.DataSource;

import function.ActionCallback;

import app.compose.ComposableLambda;
import lambda.ComposeHelpers;

import transition.EnterTransition;
import transition.ExitTransition;

import app.ui.support.AppSupport;

import layout.Alignment;

import function.ComposableFunction2;

public final class ScaffoldLambda implements ComposableFunction2 {
    public final int switchIndex;
    public final boolean enabled;
    public final ActionCallback content;
    public final DataSource textStyle;
    /**
     * A long handed unchanged to AnimatedVisibilityLambda.
     */
    public final long contentPadding;

    public ScaffoldLambda(boolean enabled, ActionCallback content, DataSource textStyle, long contentPadding, int switchIndex) {
        this.switchIndex = switchIndex;
        this.enabled = enabled;
        this.content = content;
        this.textStyle = textStyle;
        this.contentPadding = contentPadding;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // switchIndex picks which animated container wraps the content
        switch (switchIndex) {
            case 0: {
                Composer composer = (Composer) $composer;
                int i = ((Integer) $changed).intValue();
                // With $changed = 2 the check is false and the composer may skip the whole
                // container. Any other value of the low two bits runs it.
                boolean changed = (i & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(i & 1, changed)) {
                    // Both branches build enter and exit with the same calls; only the container
                    // differs.
                    EnterTransition enter = androidx.compose.animation.c_2.d(null, 3);
                    ExitTransition exit = androidx.compose.animation.c_2.e(null, 3);
                    // The remembered lambda is keyed by a fixed integer per branch, so the two
                    // branches never share a cached instance. Variant 1 of
                    // AnimatedVisibilityLambda pairs with the slide container.
                    ComposableLambda composable = ComposeHelpers.rememberCachedLambda(325327799, new AnimatedVisibilityLambda(this.content, this.textStyle, this.contentPadding, 1), composerImpl);
                    AppSupport.AnimatedVisibilitySlide(this.enabled, null, enter, exit, null, composable, composerImpl, 200064, 18);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) $composer;
                int i = ((Integer) $changed).intValue();
                boolean changed = (i & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(i & 1, changed)) {
                    EnterTransition enter = androidx.compose.animation.c_2.d(null, 3);
                    ExitTransition exit = androidx.compose.animation.c_2.e(null, 3);
                    // Variant 0 of AnimatedVisibilityLambda pairs with the box, under its own key.
                    ComposableLambda composable = ComposeHelpers.rememberCachedLambda(430866011, new AnimatedVisibilityLambda(this.content, this.textStyle, this.contentPadding, 0), composerImpl);
                    // Content is centred via Alignment.CENTER. Here enabled is the second
                    // argument, but it is the first in the slide call above.
                    AppSupport.AnimatedVisibilityBox(Alignment.CENTER, this.enabled, null, enter, exit, null, composable, composerImpl, 1600512, 18);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
