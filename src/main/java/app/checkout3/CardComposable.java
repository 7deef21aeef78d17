/*
 * Wraps one captured string as a two-argument function whose behaviour is picked by classId. Ids 0
 * and 1 pass the text to OrderDetailsKt label renderers. Ids 2 to 4 pass it, with a LifecycleOwner
 * and a CardWidgetViewModel, to card widget helpers. Every other id draws the text through z5_2.b,
 * using theme values read from the composer.
 */
package app.checkout3;

import androidx.lifecycle.LifecycleOwner;

import app.theme.AppTypography;
import app.theme.ColorScheme;
import app.theme.ColorTokens;
import app.theme.Typography;

import kotlin.Unit;

import com.stripe.android.view.CardFormView;
import com.stripe.android.view.CardInputWidget;
import com.stripe.android.view.CardMultilineWidget;
import com.stripe.android.view.CardWidgetViewModel;

import app.ui.z5_2;

import k3.x0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import n1.b_2;

import o3.s_2;

import kotlin.jvm.functions.Function2;

public final class CardComposable implements Function2 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int classId;
    /**
     * Captured string; every branch passes it unchanged as the first argument of its call.
     */
    public final String text;

    public CardComposable(String text, int classId) {
        this.classId = classId;
        this.text = text;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Any classId outside 0 to 5, such as 6, runs the default branch; each id expects its own
        // argument types, so a mismatched pair throws ClassCastException at the casts.
        switch (this.classId) {
            case 0: {
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                OrderDetailsKt.access$renderClosedLabel(this.text, composer, b_2.G(1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                OrderDetailsKt.access$renderOpenLabel(this.text, composer, b_2.G(1));
                return Unit.INSTANCE;
            }
            case 2:
                // For ids 2 to 4, first must be a LifecycleOwner and second a CardWidgetViewModel,
                // and the helper's Unit is returned as is.
                Unit formResult = CardFormView.f(this.text, (LifecycleOwner) first, (CardWidgetViewModel) second);
                return formResult;
            case 3:
                Unit inputResult = CardInputWidget.b(this.text, (LifecycleOwner) first, (CardWidgetViewModel) second);
                return inputResult;
            case 4:
                Unit multilineResult = CardMultilineWidget.k(this.text, (LifecycleOwner) first, (CardWidgetViewModel) second);
                return multilineResult;
            case 5: {
                int flags = ((Integer) second).intValue();
                // The low two bits set changed: flags 2 gives false, while 0, 1 or 3 give true.
                boolean changed = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) first;
                // Text is emitted only when O returns true; otherwise R is called and nothing is
                // drawn.
                if (composerImpl.O(flags & 1, changed)) {
                    x0_2 textStyle = ((Typography) composerImpl.k(AppTypography.typography)).textBase;
                    s_2 fontWeight = s_2.H;
                    // Unlike the default branch, this one passes the scheme's foreground colour
                    // and weight s_2.H, with different trailing int arguments to match.
                    long j = ((ColorScheme) composerImpl.k(ColorTokens.colorsKey)).foreground;
                    z5_2.b(this.text, null, j, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 196608, 0, 65498);
                } else {
                    composerImpl.R();
                }
                return Unit.INSTANCE;
            }
            default: {
                int flags = ((Integer) second).intValue();
                boolean changed = (flags & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) first;
                if (composerImpl.O(flags & 1, changed)) {
                    x0_2 textStyle = ((Typography) composerImpl.k(AppTypography.typography)).textBase;
                    // Colour and weight stay 0L and null here, so only the base text style is
                    // applied.
                    z5_2.b(this.text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl, 0, 0, 65534);
                } else {
                    composerImpl.R();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets the same two fields as the first constructor, taking classId from its last argument.
     */
    public CardComposable(String text, int ignored, int classId) {
        this.classId = classId;
        this.text = text;
    }
}
