/*
 * Adapts a composable call to one of two MiniGalleryKt functions, chosen by which constructor
 * built the object: removePhotosButtons or emptyStateContent. The two constructors take the same
 * types in a different order, and neither stores the trailing flags argument. invoke casts the
 * composer, unboxes and drops the changed value, and passes a fixed flags value.
 */
package app.cart5;

import kotlin.Unit;

// ---------------------------------------------------------------------------
// Compose bridge: calls removePhotosButtons or emptyStateContent.
// ---------------------------------------------------------------------------

public final class PhotoGridContent
       implements kotlin.jvm.functions.Function2
{

    public final int     kind;   // 0 = removePhotosButtons, 1 = emptyStateContent
    public final int     count;
    public final androidx.compose.ui.Modifier  modifier;
    public final kotlin.jvm.functions.Function0  onItemClick;
    public final kotlin.jvm.functions.Function0  onSelect;

    /**
     * This constructor differs from the other only in where the Modifier goes: here it follows the
     * two callbacks, which selects removePhotosButtons.
     */
    public PhotoGridContent(int count, kotlin.jvm.functions.Function0 onItemClick, kotlin.jvm.functions.Function0 onSelect, androidx.compose.ui.Modifier modifier, int flags) {
        this.kind        = 0; // removePhotosButtons
        this.count       = count;
        this.onItemClick = onItemClick;
        this.onSelect    = onSelect;
        this.modifier = modifier;
    }

    /**
     * Putting the Modifier second selects emptyStateContent, so reordering arguments at a call
     * site changes which content is drawn.
     */
    public PhotoGridContent(int count, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 onItemClick, kotlin.jvm.functions.Function0 onSelect, int flags) {
        this.kind        = 1; // emptyStateContent
        this.count       = count;
        this.modifier = modifier;
        this.onItemClick = onItemClick;
        this.onSelect    = onSelect;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // kind is final and set only to 0 or 1 by the constructors, so default always means 1.
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).intValue();
                // removePhotosButtons always receives the fixed result of updateChangedFlags(3073), whatever
                // changed held.
                int flags0 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3073);
                // Argument order differs from the fields: count, flags and composer come first,
                // then the callbacks and the modifier.
                MiniGalleryKt.removePhotosButtons(
                    this.count, this.onItemClick, this.onSelect, this.modifier,
                    comp, flags0, 0);
                break;
            }
            default: // 1
            {
                androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
                ((Integer) changed).intValue();
                // As in case 0, the changed value is unboxed, which throws if it is null or not an
                // Integer, but only the constant 1 reaches updateChangedFlags.
                int flags1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                // emptyStateContent takes the modifier second, matching this branch's constructor
                // order.
                MiniGalleryKt.emptyStateContent(
                    this.count, this.modifier, this.onItemClick, this.onSelect,
                    comp, flags1, 0);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
