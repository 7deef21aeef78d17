/*
 * Draws one checkout price line per list index. It takes the CheckoutDetailedPriceDomainModel at
 * that index, asks labelProvider for a label from its productId, formats rawTotal with
 * PriceFormatter.formatFloat and draws a row in theme.currency. Mode 0 draws with
 * CheckoutConfirmComposables.PriceRow and any other mode with CheckoutScreensKt.OrderLineItem. The
 * two paths differ otherwise only in the key given to X. TextLabelLambda calls the same two row
 * composables with its own stored values.
 */
package checkout.confirm;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import checkout2.CheckoutDetailedPriceDomainModel;
import checkout2.CheckoutInputDomainModel;
import checkout2.PriceFormatter;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import app.checkout.recap.CheckoutScreensKt;

public final class ItemListLambda implements Function4 {
    public final int mode;

    public final List items;

    public final Function1 labelProvider;

    public final CheckoutInputDomainModel theme;

    public ItemListLambda(List items, Function1 labelProvider, CheckoutInputDomainModel theme, int mode) {
        super();
        this.mode = mode;
        this.items = items;
        this.labelProvider = labelProvider;
        this.theme = theme;
    }

    // Lazy list item content: (item scope, index, composer, changed flags)
    @Override
    public Object invoke(Object p0, Object p1, Object p2, Object p3) {
        // Any mode other than 0 takes the default branch.
        switch (mode) {
            case 0: {
                i0.b_2 itemScope = (i0.b_2) p0;
                int index = ((Number) p1).intValue();
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                int dirty;
                // Only when the caller left mask 6 clear is the scope compared: 4 if it changed, 2
                // if not.
                if ((changed & 6) == 0) {
                    dirty = changed | (((ComposerImpl) composer).changed(itemScope) ? 4 : 2);
                } else {
                    dirty = changed;
                }
                // The index goes in the 0x30 bits: 32 if changed, 16 if not. An unchanged scope
                // and index with bit 0x80 from the caller give 2|16|0x80 = 146, the one masked
                // value for which notSkippable is false.
                if ((changed & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(index) ? 32 : 16;
                }
                boolean notSkippable = (dirty & 0x93) != 146;
                int skipBit = dirty & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The body runs when O returns true. Otherwise skipToGroupEnd leaves what this
                // item drew before.
                if (composerImpl.O(skipBit, notSkippable)) {
                    // items.get throws for an index outside the list. The element must be a
                    // CheckoutDetailedPriceDomainModel or the cast fails.
                    CheckoutDetailedPriceDomainModel item = (CheckoutDetailedPriceDomainModel) items.get(index);
                    composerImpl.X(1825183915);
                    // labelProvider is called on every run of the body, not remembered. Its result
                    // is cast to String, so it must return a String or null.
                    String label = (String) labelProvider.invoke(item.productId);
                    int qty = item.quantity;
                    Locale locale = PriceFormatter.locale;
                    // Arguments in order: quantity, flags of 0, the label, the formatted total,
                    // the currency and the composer. The modifier slot is null.
                    CheckoutConfirmComposables.INSTANCE.PriceRow(qty, 0, label, PriceFormatter.formatFloat(item.rawTotal), theme.currency, composerImpl, null);
                    composerImpl.q(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                i0.b_2 itemScope = (i0.b_2) p0;
                int index = ((Number) p1).intValue();
                Composer composer = (Composer) p2;
                int changed = ((Number) p3).intValue();
                int dirty;
                if ((changed & 6) == 0) {
                    dirty = changed | (((ComposerImpl) composer).changed(itemScope) ? 4 : 2);
                } else {
                    dirty = changed;
                }
                if ((changed & 0x30) == 0) {
                    dirty |= ((ComposerImpl) composer).changed(index) ? 32 : 16;
                }
                boolean notSkippable = (dirty & 0x93) != 146;
                int skipBit = dirty & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.O(skipBit, notSkippable)) {
                    CheckoutDetailedPriceDomainModel item = (CheckoutDetailedPriceDomainModel) items.get(index);
                    // Only this key and the row composable differ from mode 0.
                    composerImpl.X(1268801608);
                    String label = (String) labelProvider.invoke(item.productId);
                    int qty = item.quantity;
                    Locale locale = PriceFormatter.locale;
                    // The argument order matches the PriceRow call above: quantity, flags of 0,
                    // label, formatted total, currency, composer and a null modifier.
                    CheckoutScreensKt.OrderLineItem(qty, 0, label, PriceFormatter.formatFloat(item.rawTotal), theme.currency, composerImpl, null);
                    composerImpl.q(false);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
