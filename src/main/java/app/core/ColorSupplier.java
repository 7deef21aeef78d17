/*
 * Produces a packed color long for one of four sources chosen by kind. Kinds 0 and 2 resolve a
 * ripple color for a RippleOwnerNode by a fallback chain: first the node's own color producer,
 * then a ripple setting read from a composition local, then the local content color. The other
 * kinds return a color field stored on their source. Nothing is cached, so each produce call
 * rereads the locals.
 */
package app.core;

import graphics.BorderStrokeDefaults;
import graphics.Color2;
import graphics.ColorProducer;
import node.NodeLookup;
import themed.ContentColorLocals;
import themed.RippleLocals;
import themed.RippleSettings;
import themed.TintSource;

public final class ColorSupplier implements ColorProducer {
    public final Object source;
    /**
     * Picks the branch in produce: 0 and 2 cast source to RippleOwnerNode, 1 to ColorSource and
     * any other value to TintSource, so a mismatched pair fails with ClassCastException only when
     * produce runs.
     */
    public final int kind;

    public ColorSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final long produce() {
        switch (this.kind) {
            case 0:
                RippleOwnerNode coordinator = (RippleOwnerNode) this.source;
                long resolved = coordinator.colorProducer.produce();
                // 16L is the packed value of an unspecified color
                if (!(resolved == 16L)) {
                    return resolved;
                } else {
                    // Second fallback: the configuration is optional, and its color counts only
                    // when it is itself specified.
                    RippleConfiguration colorProducer = (RippleConfiguration) NodeLookup.currentValueOf(coordinator, RippleTheme.localRippleConfiguration);
                    if (colorProducer != null) {
                        long color = colorProducer.color;
                        if (!(color == 16L)) {
                            return color;
                        }
                    }

                    resolved = ((Color2) NodeLookup.currentValueOf(coordinator, ContentColorKt.localContentColor)).value;
                    MarkerState loadState = (MarkerState) NodeLookup.currentValueOf(coordinator, ColorsKt.localColors);
                    boolean cachedState = loadState.isLight();
                    float r = BorderStrokeDefaults.luminance(resolved);
                    // On a dark palette, content color with luminance below 0.5 is replaced by
                    // white, e.g. luminance 0.2 gives WHITE; on a light palette, or at 0.5 and
                    // above, the content color is returned.
                    if (!cachedState && r < 0.5) {
                        return Color2.WHITE;
                    } else {
                        return resolved;
                    }
                }

            case 1:
                return ((ColorSource) this.source).color;

            case 2:
                coordinator = (RippleOwnerNode) this.source;
                long forcedSkip = coordinator.colorProducer.produce();
                if (!(forcedSkip == 16L)) {
                    return forcedSkip;
                } else {
                    // Same chain as kind 0 but with RippleSettings from another local, and the
                    // content color is returned without the dark-palette check.
                    RippleSettings backgroundNode = (RippleSettings) NodeLookup.currentValueOf(coordinator, RippleLocals.localRippleSettings);
                    if (backgroundNode != null) {
                        long bgColor = backgroundNode.color;
                        if (!(bgColor == 16L)) {
                            return bgColor;
                        }
                    }

                    return ((Color2) NodeLookup.currentValueOf(coordinator, ContentColorLocals.localContentColor)).value;
                }

            default:
                return ((TintSource) this.source).color;
        }
    }
}
