/*
 * Defers a call of one of two composables until a Composer is supplied, keeping the modifier,
 * title and click action given to the constructor.
 */
package app.checkout.ui2;

import app.qualelia.QualeLiaComposables;

/**
 * Passes the modifier, title and click action to ActionRow when variant is 0, and to
 * QualeLiaMessage for any other variant.
 */
public final class TextSlot implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final androidx.compose.ui.Modifier $modifier;
    public final String $title;
    /**
     * Passed as the click action to both composables, whatever the variant.
     */
    public final kotlin.jvm.functions.Function0 $onTryAgainClick;

    /**
     * The variant comes last here, after the changed value, and is stored as given with no range
     * check.
     */
    public TextSlot(androidx.compose.ui.Modifier modifier, String str, kotlin.jvm.functions.Function0 action, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$title = str;
        this.$onTryAgainClick = action;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        // Any nonzero variant reaches QualeLiaMessage, including values no caller uses.
        switch (variant) {
            case 0:
                {
                    // Both branches derive their flags from the constant 1 rather than from the
                    // caller.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    StoreSelectionComposables.ActionRow(this.$modifier, this.$title, this.$onTryAgainClick, composer, changedFlags);
                    break;
                }
            default:
                {
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    QualeLiaComposables.QualeLiaMessage(this.$modifier, this.$title, this.$onTryAgainClick, composer, changedFlags);
                    break;
                }
        }
        // Unit is returned so the class fits Function2's Object result.
        return kotlin.Unit.INSTANCE;
    }
}
