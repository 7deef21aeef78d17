/*
 * One Function2 class for two deferred composable calls that share eight fields. The first
 * constructor sets variant 0 and stores values for OrderDetailsKt.renderReorderSection. The second
 * sets variant 1 and stores values for the Stripe PaymentMethodRowButtonKt.b row. invoke casts the
 * fields back to the types its constructor stored.
 */
package app.checkout3;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt;

import g0.s0_2;

import kotlin.jvm.functions.Function1;

import androidx.compose.ui.Modifier;

public final class PaymentMethodRowContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Modifier $modifier;
    /**
     * The int argument of either constructor; in variant 1 it is passed to b just before the
     * Composer.
     */
    public final int $itemCount;
    /**
     * A String in variant 0, and the s0_2 scope in variant 1.
     */
    public final Object $date;
    /**
     * A String in variant 0, and the content Function3 in variant 1.
     */
    public final Object $address;
    /**
     * A String in variant 0, and the checkmark row style in variant 1.
     */
    public final Object $type;
    public final boolean $selected;
    /**
     * A Function1 in variant 0, and the trailing Function3 in variant 1.
     */
    public final Object $onBackgroundHeight;

    public PaymentMethodRowContent(Modifier modifier, int i, String str, String str2, String str3, boolean selected, Function1 function1, int changed) {
        this.variant = 0;
        this.$modifier = modifier;
        this.$itemCount = i;
        this.$date = str;
        this.$address = str2;
        this.$type = str3;
        this.$selected = selected;
        this.$onBackgroundHeight = function1;
    }

    public PaymentMethodRowContent(boolean selected, s0_2 scope, kotlin.jvm.functions.Function3 content, Modifier modifier,
            PaymentSheet.Appearance.Embedded.RowStyle.FlatWithCheckmark checkmark, kotlin.jvm.functions.Function3 trailing, int i) {
        this.variant = 1;
        this.$selected = selected;
        this.$date = scope;
        this.$address = content;
        this.$modifier = modifier;
        this.$type = checkmark;
        this.$onBackgroundHeight = trailing;
        this.$itemCount = i;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    String date = (String) this.$date;
                    String address = (String) this.$address;
                    String type = (String) this.$type;
                    Function1 onBackgroundHeight = (Function1) this.$onBackgroundHeight;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // Variant 0 derives its flags from the constant 1 and returns Unit.
                    int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                    OrderDetailsKt.renderReorderSection(this.$modifier, this.$itemCount, date, address, type, this.$selected, onBackgroundHeight, composer, changedFlags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    s0_2 scope = (s0_2) this.$date;
                    kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) this.$address;
                    PaymentSheet.Appearance.Embedded.RowStyle.FlatWithCheckmark checkmark = (PaymentSheet.Appearance.Embedded.RowStyle.FlatWithCheckmark) this.$type;
                    kotlin.jvm.functions.Function3 trailing = (kotlin.jvm.functions.Function3) this.$onBackgroundHeight;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    // Variant 1 passes the caller's flags through unchanged, and a null second
                    // argument makes the unboxing throw NullPointerException.
                    int changed = (Integer) o1;
                    // The value b returns is returned as it is, instead of Unit.
                    return PaymentMethodRowButtonKt.b(this.$selected, scope, content, this.$modifier, checkmark, trailing, this.$itemCount, composer, changed);
                }
        }
    }
}
