/*
 * Serves as a one-argument callback in two roles chosen by constructor. Kind 0 draws the node's
 * content and then a horizontal line in the stroke's brush across the bottom edge. Kind 1 turns
 * frame timestamps in nanoseconds into a play time on a ViewHolderFactory. The float field is the
 * line width in dp for kind 0 and a time divisor for kind 1.
 */
package app.core;

import animation.ViewHolderFactory;
import drawing.CanvasScope;
import drawing.DrawScopes;
import app.dispatch.BorderStroke;
import kotlin.jvm.functions.Function1;
import lang.Unit;
import app.util2.CommonUtils;
import node.NodeDrawScope;
import runtime.LongState;
import runtime.StateHolder;
import unit.Dp;

public final class DragOffsetHandler implements Function1 {
    public final int kind;
    public final float another;
    public final Object state;

    public DragOffsetHandler(float offset, BorderStroke stroke) {
        this.kind = 0;
        this.another = offset;
        this.state = stroke;
    }

    public DragOffsetHandler(ViewHolderFactory holder, float offset) {
        this.kind = 1;
        this.state = holder;
        this.another = offset;
    }

    @Override
    public final Object invoke(Object inp) {
        switch (this.kind) {
            case 0:
                BorderStroke stroke = (BorderStroke) this.state;
                NodeDrawScope draw = (NodeDrawScope) inp;
                // Content is drawn first so the line paints over it.
                draw.drawContent();
                CanvasScope dragHandle = draw.canvasScope;
                float p2vWidth = this.another;
                if (!Dp.areEqual(p2vWidth, 0.0f)) {
                    // Converts dp to pixels, e.g. width 2 at density 3 gives a 6px stroke.
                    float gapBetweenP1P2Path = dragHandle.getDensity() * p2vWidth;
                    // The size packs width in the high 32 bits and height in the low, so a 100px
                    // height with a 6px stroke puts the line at y 97.
                    long surface = dragHandle.getSize();
                    // the line runs along the bottom edge, offset by half its stroke width
                    float lineY = Float.intBitsToFloat((int) (surface & 0xffffffffL)) - gapBetweenP1P2Path / 2;
                    // Offsets pack x in the high 32 bits and y in the low; the line starts at x 0
                    // and ends at the full width.
                    long startP = (long) Float.floatToRawIntBits(0.0f) << 32 | (Float.floatToRawIntBits(lineY) & 0xffffffffL);

                    surface = dragHandle.getSize();
                    float width = Float.intBitsToFloat((int) (surface >> 32));

                    long endP = (long) Float.floatToRawIntBits(width) << 32 | (Float.floatToRawIntBits(lineY) & 0xffffffffL);
                    DrawScopes.drawLine(draw, stroke.brush, startP, endP, gapBetweenP1P2Path, 0.0f, 496);
                }
                return Unit.INSTANCE;

            default:
                ViewHolderFactory state = (ViewHolderFactory) this.state;
                long it = ((Long) inp).longValue();
                boolean seeking = state.isSeeking();
                LongState anchor = state.startTimeNanos;
                // While seeking, frames change nothing.
                if (!seeking) {
                    // Long.MIN_VALUE means no start time yet: the first frame's time becomes the
                    // anchor and running state is set true.
                    if (anchor.getLongValue() == Long.MIN_VALUE) {
                        anchor.setLongValue(it);
                        StateHolder running = (StateHolder) state.owner.runningState;
                        Boolean b = Boolean.TRUE;
                        running.setValue(b);
                    }
                    long proportion = it - anchor.getLongValue();
                    float f = this.another;
                    // A nonzero divisor scales and rounds elapsed time, e.g. 1000 elapsed with
                    // divisor 2 gives 500; zero leaves it raw, avoids a division by zero and is
                    // reported to onFrame.
                    if (f != 0.0f) {
                        double densityScaled = (double) proportion;
                        long proportion2 = CommonUtils.roundDoubleToLong(densityScaled / f);
                        long pVal = proportion2;
                        proportion = pVal;
                    }
                    state.setPlayTimeNanos(proportion);
                    boolean eq = f == 0.0f;
                    state.onFrame(proportion, eq);
                }
                return Unit.INSTANCE;
        }
    }
}
