/*
 * Captures a HomeViewModel and eleven callbacks or content slots for
 * HomeComponents.renderHomeScreen. When the Compose runtime calls invoke with a composer, it calls
 * renderHomeScreen again with them. The values are forwarded in the same order the constructor
 * took them, and Unit is returned.
 */
package app.home.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProductCardContent implements Function2 {
    /**
     * This is the view model object itself, not a copy, so renderHomeScreen works with the same
     * instance on every run.
     */
    public final HomeViewModel owner;

    public final Function1 onTitle;

    public final Function1 onPrice;

    public final Function2 contentBlock;

    public final Function1 onSubtitle;

    public final Function0 onClick;

    public final Function1 onDiscount;

    public final Function2 footer;

    public final Function2 header;

    public final Function0 onRetry;

    public final Function1 onItem;

    public final Function0 onDismiss;

    public ProductCardContent(HomeViewModel owner, Function1 onTitle, Function1 onPrice, Function2 contentBlock, Function1 onSubtitle, Function0 onClick, Function1 onDiscount, Function2 footer, Function2 header, Function0 onRetry, Function1 onItem, Function0 onDismiss, int flags) {
        super();
        this.owner = owner;
        this.onTitle = onTitle;
        this.onPrice = onPrice;
        this.contentBlock = contentBlock;
        this.onSubtitle = onSubtitle;
        this.onClick = onClick;
        this.onDiscount = onDiscount;
        this.footer = footer;
        this.header = header;
        this.onRetry = onRetry;
        this.onItem = onItem;
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer currentComposer = (Composer) composer;
        // A fixed 1 goes through updateChangedFlags instead of the changed argument given to
        // invoke. The flags parameter of the constructor has no part in it.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HomeComponents.renderHomeScreen(owner, onTitle, onPrice, contentBlock, onSubtitle, onClick, onDiscount, footer, header, onRetry, onItem, onDismiss, currentComposer, updatedFlags);
        return Unit.INSTANCE;
    }
}
