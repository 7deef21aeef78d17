/*
 * Clickable node that follows one press through the pointer passes and fires onClick when the
 * press is released, or on a key-up. currentSelection holds the change that went down and also
 * marks that a press is in progress. The Main pass starts and ends a press, while the Final pass
 * and onCancelPointerInput abort it through resetPointerState. Press interactions are emitted from
 * launched coroutines.
 */
package app.dispatch;

import app.actions.GestureUtils;
import app.dispatch2.PlatformLocals;
import app.dispatch2.ViewSettings;

import android.view.KeyEvent;

import concurrency.CoroutineUtils;
import concurrency.Deferred;
import functions.ActionCallback;
import input.PointerEvent;
import input.PointerHandler;
import input.PointerInputScope;
import input.PointerPass;
import input.PointerUtils;
import interaction.ItemSource;
import interaction.ItemValue;
import node.NodeLookup;
import semantics.RoleType;

import java.util.List;

public class PointerSelectionNode extends GalleryController {
    /**
     * Null when no press is tracked. It is set by the first down change and cleared on release, on
     * cancellation, or when another pointer's change is consumed.
     */
    public PointerInputScope currentSelection;
    public PointerSelectionNode(ItemSource source, IndicationFactory indicationFactory, boolean z, boolean z2, String str, RoleType role, ActionCallback ac) {
        super(source, indicationFactory, z, z2, str, role, ac);
    }

    @Override
    public final PointerHandler pointerHandler() {
        return null;
    }

    @Override
    public final boolean onClickKeyDown(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void onClickKeyUp(KeyEvent keyEvent) {
        // Key-up invokes onClick directly, while onClickKeyDown returns false.
        this.onClick.invoke();
    }

    @Override
    public final void onPointerEvent(PointerEvent pointerEvent, PointerPass pass, long j) {
        super.onPointerEvent(pointerEvent, pass, j);
        if (pass == PointerPass.Main) {
            PointerInputScope selection = this.currentSelection;
            if (selection == null) {
                // Only a down change, checked with the true flag, starts a press. The change is
                // consumed and remembered even when the node is disabled, so the later up is still
                // matched.
                if (GestureUtils.isChangedToDown(pointerEvent, true)) {
                    PointerInputScope pointerInputChange = (PointerInputScope) ((List) pointerEvent.changes).get(0);
                    pointerInputChange.consume();
                    this.currentSelection = pointerInputChange;
                    if (this.enabled) {
                        long j2 = pointerInputChange.position;
                        ItemSource source = this.interactionSource;
                        if (source != null) {
                            ItemValue itemValue = new ItemValue(j2);
                            // For a delayed press, the interaction is emitted from a job kept in
                            // delayJob and pressInteraction stays unset. Otherwise
                            // pressInteraction is set and the interaction is emitted at once.
                            if (this.shouldDelayPress()) {
                                this.delayJob = CoroutineUtils.launch(this.coroutineScope(), null, null, new MultiStageSuspendLambda(source, itemValue, this, null, 0), 3);
                                return;
                            }
                            this.pressInteraction = itemValue;
                            CoroutineUtils.launch(this.coroutineScope(), null, null, new EmitInteractionTask(source, itemValue, null), 3);
                        }
                    }
                }
            } else {
                List changes = (List) pointerEvent.changes;
                // A release is handled only once every change is up. The first change that is
                // still down triggers a cancel check instead, and the method then returns.
                for (int i = 0; i < changes.size(); i++) {
                    if (!PointerUtils.changedToUp((PointerInputScope) changes.get(i))) {
                        // Cancel when a pointer was consumed or left the touch target, whose size is at least the minimum touch target size
                        long h = ((ViewSettings) NodeLookup.currentValueOf(this, PlatformLocals.viewSettings)).minimumTouchTargetSize();
                        long touchSize = NodeLookup.requireLayoutNode(this).density.toSizePx(h);
                        // The extra slop on each side is half the amount by which the minimum
                        // touch size exceeds the node size, and never negative. A 48 px minimum
                        // over a 40 px wide node gives 4 px, while a 60 px node gives 0. j packs
                        // the width in its high 32 bits and the height in its low bits, and p2
                        // packs the two float paddings the same way.
                        float c = Math.max(0.0f, Float.intBitsToFloat((int) (touchSize >> 32)) - ((int) (j >> 32)));
                        long p2 = (long) Float.floatToRawIntBits(c / 2.0f) << 32 | Float.floatToRawIntBits(Math.max(0.0f, Float.intBitsToFloat((int) (touchSize & 4294967295L)) - ((int) (j & 4294967295L))) / 2.0f) & 4294967295L;
                        for (int i5 = 0; i5 < changes.size(); i5++) {
                            PointerInputScope pointerInputChange4 = (PointerInputScope) changes.get(i5);
                            if (pointerInputChange4.isConsumed() || PointerUtils.isOutOfBounds(pointerInputChange4, j, p2)) {
                                this.currentSelection = null;
                                this.resetPointerState();
                                return;
                            }
                        }
                        return;
                    }
                }
                ((PointerInputScope) changes.get(0)).consume();
                if (this.enabled) {
                    long j2 = selection.position;
                    ItemSource source = this.interactionSource;
                    if (source != null) {
                        Deferred deferred2 = this.delayJob;
                        // If the delayed-press job is still active, the release goes to
                        // ReleasePressTask with the press position. Otherwise any stored press
                        // interaction is emitted through EmitInteractionTask.
                        if (deferred2 != null && deferred2.isActive()) {
                            CoroutineUtils.launch(this.coroutineScope(), null, null, new ReleasePressTask(this, j2, source, null, 1), 3);
                        } else {
                            ItemValue pendingValue = this.pressInteraction;
                            if (pendingValue != null) {
                                CoroutineUtils.launch(this.coroutineScope(), null, null, new EmitInteractionTask(pendingValue, source, null, 1), 3);
                            }
                        }
                        this.pressInteraction = null;
                    }
                    this.onClick.invoke();
                }
                // Cleared whether or not the node is enabled, so that the next down starts a fresh
                // press.
                this.currentSelection = null;
            }
        } else if (pass == PointerPass.Final) {
            PointerInputScope pointerInputChange5;
            if (this.currentSelection != null) {
                List changes = (List) pointerEvent.changes;
                for (int i2 = 0; i2 < changes.size(); i2++) {
                    pointerInputChange5 = (PointerInputScope) changes.get(i2);
                    // In the Final pass, if some change other than the tracked one has been
                    // consumed, the press is dropped.
                    if (pointerInputChange5.isConsumed() && !pointerInputChange5.equals(this.currentSelection)) {
                        this.currentSelection = null;
                        this.resetPointerState();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onCancelPointerInput() {
        super.onCancelPointerInput();
        // Resets only while a press is active, and only after the superclass has done its own
        // cancellation.
        if (this.currentSelection != null) {
            this.currentSelection = null;
            this.resetPointerState();
        }
    }
}
