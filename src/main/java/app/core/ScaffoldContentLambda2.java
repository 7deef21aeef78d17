/*
 * Renders scaffold content inside a surface as a three-argument composable block taking a
 * modifier, a composer and changed flags. It first decides whether work can be skipped. It then
 * remembers a placement callback keyed on the host state and insets, attaches that callback to the
 * modifier, and builds a fresh ScaffoldContentLambda from the captured slots to serve as the
 * surface's content.
 */
package app.core;

import app.dispatch.LambdaSwitch;
import functions.ComposableBlock;
import functions.ComposableFunction2;
import kotlin.jvm.functions.Function1;
import app.compose.ComposableLambda;
import app.compose.ComposeHelpers;
import lang.Unit;
import layout.Insets;
import modifiers.LambdaElement;
import runtime.Composer;
import runtime.ComposerConstants;
import runtime.ComposerImpl;
import app.textlayer.BoxContent;
import app.textlayer.ComposeModifier;
import widgets.Results;

public final class ScaffoldContentLambda2 implements ComposableBlock {
    public final ScaffoldLayoutState layoutState;
    public final long duration;
    public final long delay;
    public final HostState host;
    public final ComposableBlock content;
    public final ComposableFunction2 leading;
    public final ComposableFunction2 trailing;
    public final Insets insets;
    public final ComposableBlock bottom;
    public final int flags;
    public final ComposableFunction2 header;

    public ScaffoldContentLambda2(
            HostState Host,
            Insets insets,
            long duration,
            long delay,
            int flags,
            ComposableFunction2 header,
            ComposableBlock content,
            ComposableFunction2 leading,
            ComposableFunction2 trailing,
            ComposableBlock bottom,
            ScaffoldLayoutState State) {
        this.host = Host;
        this.insets = insets;
        this.duration = duration;
        this.delay = delay;
        this.flags = flags;
        this.header = header;
        this.content = content;
        this.leading = leading;
        this.trailing = trailing;
        this.bottom = bottom;
        this.layoutState = State;
    }

    @Override
    public final Object invoke(Object modifierArg, Object composerArg, Object changedArg) {
        ComposeModifier MyModifier = (ComposeModifier) modifierArg;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When bits 2 and 4 of changed carry no information about the modifier, the composer
        // compares it with the last value and adds 4 if it differs or 2 if not.
        if ((changed & 6) == 0) {
            changed |= ((ComposerImpl) composer).changed(MyModifier) ? 4 : 2;
        }
        // Skipping is allowed only when the masked bits equal exactly 18, that is bits 2 and 16
        // set and bit 1 clear; e.g. changed 2 masks to 2 and so always runs.
        boolean shouldRun = (changed & 19) != 18;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(changed & 1, shouldRun)) {
            HostState snackbar_host_hostState = this.host;
            boolean inputsChanged = composerImpl.changed(snackbar_host_hostState);
            Insets insets = this.insets;
            // Uses | rather than || so the insets check runs even when the host already changed.
            inputsChanged = inputsChanged | composerImpl.changed(insets);
            Object remembered = composerImpl.rememberedValue();
            // The callback is rebuilt when an input changed or nothing is remembered yet, then
            // stored for later compositions.
            if (inputsChanged || remembered == ComposerConstants.EMPTY) {
                remembered = new LambdaSwitch(11, snackbar_host_hostState, insets);
                composerImpl.updateRememberedValue(remembered);
            }
            Function1 onPlaced = (Function1) remembered;
            ComposeModifier composeModifier = BoxContent.wrap(MyModifier, new LambdaElement(onPlaced, 1));
            ComposableBlock composableBlock = this.bottom;
            ScaffoldLayoutState LayoutState = this.layoutState;
            int i3 = this.flags;
            ComposableFunction2 composableFunction2 = this.header;
            ComposableBlock content = this.content;
            ComposableFunction2 composableFunction22 = this.leading;
            HostState hostState = this.host;
            ComposableFunction2 composableFunction23 = this.trailing;
            // The content lambda is created on every execution rather than remembered, taking the
            // captured slots, flags and layout state.
            ScaffoldContentLambda contentLambda = new ScaffoldContentLambda(i3, composableFunction2, content, composableFunction22, hostState, composableFunction23, composableBlock, LayoutState);
            ComposableLambda appendFunction0 = ComposeHelpers.composableLambda(-1761194824, contentLambda, composerImpl);
            // The stored duration and delay fill the third and fourth surface arguments; the
            // wrapped modifier goes first and the content lambda seventh.
            Results.surface(composeModifier, null, this.duration, this.delay, null, 0.0f, appendFunction0, composerImpl, 1572864, 50);
        } else {
            // Skipped executions jump past this group without rebuilding anything.
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
