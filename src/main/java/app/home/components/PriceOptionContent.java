/*
 * Keeps the ten arguments of HomeComponents.renderProductCard so the Compose runtime can call it
 * again through invoke with a new composer. It returns Unit. The strings, the selected flag, the
 * two callbacks, the shape and the style are forwarded in the order the constructor received them.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import x.f1;
import x.x_2;

public final class PriceOptionContent implements Function2 {
    public final String title;

    public final String subtitle;

    public final String price;

    public final String currency;

    public final boolean selected;

    public final String description;

    /**
     * The callbacks are kept as the same objects, so a later call still reaches the closures
     * captured at construction.
     */
    public final Function1 onSelect;

    public final Function1 onTap;

    public final x_2 shape;

    public final f1 style;

    public PriceOptionContent(String title, String subtitle, String price, String currency, boolean selected, String description, Function1 onSelect, Function1 onTap, x_2 shape, f1 style, int flags) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.currency = currency;
        this.selected = selected;
        this.description = description;
        this.onSelect = onSelect;
        this.onTap = onTap;
        this.shape = shape;
        this.style = style;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // A fixed 1 goes through updateChangedFlags instead of the changed argument given to
        // invoke.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HomeComponents.renderProductCard(title, subtitle, price, currency, selected, description, onSelect, onTap, shape, style, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
