/*
 * Deferred call to one of two composables: index 0 replays ComponentsKt.lottieAnimation and index
 * 1 replays DepositComposables.DepositInfoSection. The two constructors differ only in parameter
 * order, and each fixes its own switchIndex. As a result, the same two int fields carry different
 * meanings in each variant.
 */
package app.slider;

import core.Unit;

import runtime.Composer;
import runtime.ComposerKt;

import compose.DepositComposables;

import function.ActionCallback;

import modifier.ComposeModifier;

import function.ComposableFunction2;

public final class IconLambda implements ComposableFunction2 {
    public final int switchIndex;
    public final ComposeModifier modifier;
    /**
     * In variant 0 this is passed as the first argument of lottieAnimation.
     */
    public final int iconRes;
    public final boolean enabled;
    public final ActionCallback content;
    public final int changedBits;

    /**
     * Fixes switchIndex to 0, which pairs with the lottieAnimation branch.
     */
    public IconLambda(ComposeModifier modifier, int iconRes, boolean enabled, ActionCallback content, int changedBits) {
        this.switchIndex = 0;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.switchIndex) {
            case 0:
                Composer composer = (Composer) $composer;
                ((Integer) $changed).intValue();
                // The stored bits get bit 0 forced, so changedBits = 0 gives an input of 1. The
                // incoming changed value only goes through the cast.
                int changedFlags = ComposerKt.updateChangedFlags(this.changedBits | 1);
                ComponentsKt.lottieAnimation(this.iconRes, changedFlags, composer, this.content, this.modifier, this.enabled);
                break;
            default:
                Composer composer2 = (Composer) $composer;
                ((Integer) $changed).intValue();
                // in this variant iconRes holds the changed bits and changedBits the defaults mask
                int changedFlags2 = ComposerKt.updateChangedFlags(this.iconRes | 1);
                // changedBits goes to DepositInfoSection unmodified, not through
                // updateChangedFlags.
                DepositComposables.DepositInfoSection(changedFlags2, this.changedBits, composer2, this.content, this.modifier, this.enabled);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Fixes switchIndex to 1. Here iconRes and changedBits come after content, so swapping the two
     * int arguments compiles but changes the flags.
     */
    public IconLambda(ComposeModifier modifier, boolean enabled, ActionCallback content, int iconRes, int changedBits) {
        this.switchIndex = 1;
        this.modifier = modifier;
        this.enabled = enabled;
        this.content = content;
        this.iconRes = iconRes;
        this.changedBits = changedBits;
    }
}
