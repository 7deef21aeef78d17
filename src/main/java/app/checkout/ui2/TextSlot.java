package app.checkout.ui2;

import app.qualelia.QualeLiaComposables;

/**
 * Passes the modifier, title and click action to ActionRow when variant is 0, and to
 * QualeLiaMessage for any other variant.
 */
public final class TextSlot implements qu.m {
    public final int variant;
    public final z1.q_2 $modifier;
    public final String $title;
    public final qu.a_2 $onTryAgainClick;

    public TextSlot(z1.q_2 modifier, String str, qu.a_2 action, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$title = str;
        this.$onTryAgainClick = action;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        n1.m composer = (n1.m) o;
        // Any nonzero variant reaches QualeLiaMessage, including values no caller uses.
        switch (variant) {
            case 0:
                {
                    int changedFlags = n1.b_2.G(1);
                    StoreSelectionComposables.ActionRow(this.$modifier, this.$title, this.$onTryAgainClick, composer, changedFlags);
                    break;
                }
            default:
                {
                    int changedFlags = n1.b_2.G(1);
                    QualeLiaComposables.QualeLiaMessage(this.$modifier, this.$title, this.$onTryAgainClick, composer, changedFlags);
                    break;
                }
        }
        return bu.a0_2.a;
    }
}
