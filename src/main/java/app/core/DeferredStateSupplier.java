/*
 * Keeps a ripple owner node's delegated RippleNode in step with the ripple configuration local
 * (kind 0), and supplies the ripple alpha that node uses (kind 1 or any other value). Kind 0
 * creates the node with a ColorSupplier and a second DeferredStateSupplier over the same owner, so
 * both color and alpha are resolved lazily from the owner's current locals.
 */
package app.core;

import animation.AnimationSpec;
import functions.ActionCallback;
import graphics.BorderStrokeDefaults;
import graphics.Color2;
import interaction.InteractionTracker;
import lang.Unit;
import node.NodeLookup;
import ripple.RippleAlpha;
import ripple.RippleKt;
import ripple.RippleNode;

public final class DeferredStateSupplier implements ActionCallback {
    public final int kind;
    public final RippleOwnerNode owner;

    public DeferredStateSupplier(RippleOwnerNode nodeCoordinator, int index) {
        this.kind = index;
        this.owner = nodeCoordinator;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RippleConfiguration colorProducer = (RippleConfiguration) NodeLookup.currentValueOf(this.owner, RippleTheme.localRippleConfiguration);
                // A missing configuration removes any delegated node and clears the reference, so
                // a later configuration creates a fresh one.
                if (colorProducer == null) {
                    RippleNode painterNode = this.owner.rippleNode;
                    if (painterNode != null) {
                        this.owner.undelegate(painterNode);
                    }
                    this.owner.rippleNode = null;
                } else if (this.owner.rippleNode == null) {
                    ColorSupplier colorSupplier = new ColorSupplier(this.owner, 0);
                    DeferredStateSupplier deferredStateSupplier = new DeferredStateSupplier(this.owner, 1);
                    InteractionTracker interactionSource = this.owner.interactionSource;
                    boolean bounded = this.owner.bounded;
                    float radius = this.owner.radius;
                    AnimationSpec defaultAnimation = RippleKt.defaultAnimation;
                    RippleNode node = new RippleNode(interactionSource, bounded, radius, colorSupplier, deferredStateSupplier);
                    this.owner.delegate(node);
                    // The reference is kept so the same node can be undelegated if the
                    // configuration later disappears.
                    this.owner.rippleNode = node;
                }
                return Unit.INSTANCE;
            default:
                RippleConfiguration producer = (RippleConfiguration) NodeLookup.currentValueOf(this.owner, RippleTheme.localRippleConfiguration);
                RippleAlpha alpha;
                if (producer != null && (alpha = producer.rippleAlpha) != null) {
                    return alpha;
                }
                long color = ((Color2) NodeLookup.currentValueOf(this.owner, ContentColorKt.localContentColor)).value;
                if (((MarkerState) NodeLookup.currentValueOf(this.owner, ColorsKt.localColors)).isLight()) {
                    // On a light palette, content luminance above 0.5 picks the high-contrast
                    // alpha, e.g. 0.8 gives lightHighContrastAlpha while exactly 0.5 gives the low
                    // one; a dark palette always gets darkAlpha.
                    return BorderStrokeDefaults.luminance(color) > 0.5d ? RippleTheme.lightHighContrastAlpha : RippleTheme.lightLowContrastAlpha;
                }
                return RippleTheme.darkAlpha;
        }
    }
}
