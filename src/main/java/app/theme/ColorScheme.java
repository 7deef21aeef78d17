/*
 * Bundles twenty-two named theme colors into one immutable value with field-by-field equality,
 * hashing and a readable dump. Each color is a packed long from Compose's Color helper, so the
 * class stores primitives rather than color objects. ColorTokens builds the default instance and
 * exposes it through a composition local. Both equals and hashCode read every field, so two
 * schemes built from the same arguments compare equal and hash alike.
 */
package app.theme;

import app.dispatch.StringConcat;

import graphics.Color2;

import hashing.HashCombiner;

/**
 * Fields are declared alphabetically, but the constructor, equals, hashCode and toString all walk
 * them in role order: background and foreground, then card, popover, primary, secondary, muted,
 * success, error, warning and info, each followed by its foreground, and finally border and input.
 */
public final class ColorScheme {
    public final long background;
    public final long border;
    public final long card;
    public final long cardForeground;
    public final long error;
    public final long errorForeground;
    public final long foreground;
    public final long info;
    public final long infoForeground;
    public final long input;
    public final long muted;
    public final long mutedForeground;
    public final long popover;
    public final long popoverForeground;
    public final long primary;
    public final long primaryForeground;
    public final long secondary;
    public final long secondaryForeground;
    public final long success;
    public final long successForeground;
    public final long warning;
    public final long warningForeground;

    /**
     * Every parameter is a long, so the compiler cannot catch swapped arguments. Callers such as
     * ColorTokens pass twenty-two values by position and must match this order exactly, or a color
     * silently lands in the wrong role.
     */
    public ColorScheme(long background, long foreground, long card, long cardForeground, long popover, long popoverForeground, long primary, long primaryForeground, long secondary, long secondaryForeground, long muted, long mutedForeground, long success, long successForeground, long error, long errorForeground, long warning, long warningForeground, long info, long infoForeground, long border, long input) {
        this.background = background;
        this.foreground = foreground;
        this.card = card;
        this.cardForeground = cardForeground;
        this.popover = popover;
        this.popoverForeground = popoverForeground;
        this.primary = primary;
        this.primaryForeground = primaryForeground;
        this.secondary = secondary;
        this.secondaryForeground = secondaryForeground;
        this.muted = muted;
        this.mutedForeground = mutedForeground;
        this.success = success;
        this.successForeground = successForeground;
        this.error = error;
        this.errorForeground = errorForeground;
        this.warning = warning;
        this.warningForeground = warningForeground;
        this.info = info;
        this.infoForeground = infoForeground;
        this.border = border;
        this.input = input;
    }

    /**
     * Returns true at once for the same reference, and false for null or any other type because
     * instanceof rejects both. Otherwise it compares all twenty-two colors with Color2.areEqual
     * and stops at the first pair that differs.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorScheme)) {
            return false;
        }
        ColorScheme colorScheme = (ColorScheme) obj;
        return Color2.areEqual(this.background, colorScheme.background) && Color2.areEqual(this.foreground, colorScheme.foreground) && Color2.areEqual(this.card, colorScheme.card) && Color2.areEqual(this.cardForeground, colorScheme.cardForeground) && Color2.areEqual(this.popover, colorScheme.popover) && Color2.areEqual(this.popoverForeground, colorScheme.popoverForeground) && Color2.areEqual(this.primary, colorScheme.primary) && Color2.areEqual(this.primaryForeground, colorScheme.primaryForeground) && Color2.areEqual(this.secondary, colorScheme.secondary) && Color2.areEqual(this.secondaryForeground, colorScheme.secondaryForeground) && Color2.areEqual(this.muted, colorScheme.muted) && Color2.areEqual(this.mutedForeground, colorScheme.mutedForeground) && Color2.areEqual(this.success, colorScheme.success) && Color2.areEqual(this.successForeground, colorScheme.successForeground) && Color2.areEqual(this.error, colorScheme.error) && Color2.areEqual(this.errorForeground, colorScheme.errorForeground) && Color2.areEqual(this.warning, colorScheme.warning) && Color2.areEqual(this.warningForeground, colorScheme.warningForeground) && Color2.areEqual(this.info, colorScheme.info) && Color2.areEqual(this.infoForeground, colorScheme.infoForeground) && Color2.areEqual(this.border, colorScheme.border) && Color2.areEqual(this.input, colorScheme.input);
    }

    /**
     * Seeds the hash with background's hash times 31, then folds foreground through border in
     * constructor order; each step passes the running value, the multiplier 31 and the next color
     * to HashCombiner.combineLong. Input's hash is added at the end instead of being folded.
     * Reordering the nesting changes every hash but keeps it consistent with equals, which covers
     * the same fields.
     */
    public int hashCode() {
        return Long.hashCode(this.input) + HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(HashCombiner.combineLong(Long.hashCode(this.background) * 31, 31, this.foreground), 31, this.card), 31, this.cardForeground), 31, this.popover), 31, this.popoverForeground), 31, this.primary), 31, this.primaryForeground), 31, this.secondary), 31, this.secondaryForeground), 31, this.muted), 31, this.mutedForeground), 31, this.success), 31, this.successForeground), 31, this.error), 31, this.errorForeground), 31, this.warning), 31, this.warningForeground), 31, this.info), 31, this.infoForeground), 31, this.border);
    }

    /**
     * Formats each color with Color2.asString first, then assembles the text in constructor order
     * under the label Colors rather than the class name. StringConcat.start seeds a builder with
     * the first five pieces, and the rest are appended in turn. A scheme therefore prints as
     * Colors(background=..., foreground=..., ..., input=...).
     */
    public String toString() {
        String backgroundText = Color2.asString(this.background);
        String foregroundText = Color2.asString(this.foreground);
        String cardText = Color2.asString(this.card);
        String cardForegroundText = Color2.asString(this.cardForeground);
        String popoverText = Color2.asString(this.popover);
        String popoverForegroundText = Color2.asString(this.popoverForeground);
        String primaryText = Color2.asString(this.primary);
        String primaryForegroundText = Color2.asString(this.primaryForeground);
        String secondaryText = Color2.asString(this.secondary);
        String secondaryForegroundText = Color2.asString(this.secondaryForeground);
        String mutedText = Color2.asString(this.muted);
        String mutedForegroundText = Color2.asString(this.mutedForeground);
        String successText = Color2.asString(this.success);
        String successForegroundText = Color2.asString(this.successForeground);
        String errorText = Color2.asString(this.error);
        String errorForegroundText = Color2.asString(this.errorForeground);
        String warningText = Color2.asString(this.warning);
        String warningForegroundText = Color2.asString(this.warningForeground);
        String infoText = Color2.asString(this.info);
        String infoForegroundText = Color2.asString(this.infoForeground);
        String borderText = Color2.asString(this.border);
        String inputText = Color2.asString(this.input);
        StringBuilder r = StringConcat.start("Colors(background=", backgroundText, ", foreground=", foregroundText, ", card=");
        r.append(cardText).append(", cardForeground=").append(cardForegroundText).append(", popover=");
        r.append(popoverText).append(", popoverForeground=").append(popoverForegroundText).append(", primary=");
        r.append(primaryText).append(", primaryForeground=").append(primaryForegroundText).append(", secondary=");
        r.append(secondaryText).append(", secondaryForeground=").append(secondaryForegroundText).append(", muted=");
        r.append(mutedText).append(", mutedForeground=").append(mutedForegroundText).append(", success=");
        r.append(successText).append(", successForeground=").append(successForegroundText).append(", error=");
        r.append(errorText).append(", errorForeground=").append(errorForegroundText).append(", warning=");
        r.append(warningText).append(", warningForeground=").append(warningForegroundText).append(", info=");
        r.append(infoText).append(", infoForeground=").append(infoForegroundText).append(", border=");
        // HashCombiner.finish receives the builder plus the last four pieces: border's value, the
        // input label, input's value and the closing parenthesis. Its result is the returned
        // string.
        return HashCombiner.finish(r, borderText, ", input=", inputText, ")");
    }
}
