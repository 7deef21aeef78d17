/*
 * Captures every argument for MiniGalleryKt.miniGalleryPanel (a height, a reduced flag, item-level
 * and panel-level callbacks, and the item list) and replays them when invoked with a composer. The
 * trailing flags constructor argument is not stored. Every invoke passes the same captured values,
 * so changing any of them requires a new instance.
 */
package app.cart5;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

// ---------------------------------------------------------------------------
// Compose bridge: calls miniGalleryPanel()
// ---------------------------------------------------------------------------

public final class PhotoPickerContent
       implements kotlin.jvm.functions.Function2
{

    /**
     * Passed through as the first panel argument, with no range check here.
     */
    public final int       height;
    public final boolean   isReduced;
    /**
     * The three Function1 fields take one argument each, and the five Function0 fields take none.
     */
    public final Function1 onImageClicked;
    public final Function1 onImageRemoveClicked;
    public final Function1 onLongClicked;
    public final kotlin.jvm.functions.Function0    onImagesRemoveClicked;
    public final kotlin.jvm.functions.Function0    onCancelRemoveClicked;
    public final kotlin.jvm.functions.Function0    onOpenPhotoPickerClicked;
    /**
     * Stored as given, with no copy, so later changes to the caller's list are visible through
     * this field.
     */
    public final List              items;
    public final kotlin.jvm.functions.Function0    onExpandClicked;
    public final kotlin.jvm.functions.Function0    onClosedClicked;

    /**
     * The callbacks come in runs of the same type, so swapping two of them at a call site still
     * compiles.
     */
    public PhotoPickerContent(
            int height, boolean isReduced,
            Function1 onImageClicked, Function1 onImageRemoveClicked, Function1 onLongClicked,
            kotlin.jvm.functions.Function0 onImagesRemoveClicked, kotlin.jvm.functions.Function0 onCancelRemoveClicked, kotlin.jvm.functions.Function0 onOpenPhotoPickerClicked,
            List items, kotlin.jvm.functions.Function0 onExpandClicked, kotlin.jvm.functions.Function0 onClosedClicked, int flags) {
        this.height = height;
        this.isReduced = isReduced;
        this.onImageClicked = onImageClicked;
        this.onImageRemoveClicked = onImageRemoveClicked;
        this.onLongClicked = onLongClicked;
        this.onImagesRemoveClicked = onImagesRemoveClicked;
        this.onCancelRemoveClicked = onCancelRemoveClicked;
        this.onOpenPhotoPickerClicked = onOpenPhotoPickerClicked;
        this.items      = items;
        this.onExpandClicked = onExpandClicked;
        this.onClosedClicked = onClosedClicked;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Throws ClassCastException if composer is not a Composer, before the changed value is
        // read.
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        ((Integer) changed).intValue();
        // The incoming changed value is discarded, so miniGalleryPanel always gets the fixed
        // result of updateChangedFlags(1).
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in constructor order with composer and flags last. Reordering would
        // silently swap the same-typed Function1 and kotlin.jvm.functions.Function0 callbacks.
        MiniGalleryKt.miniGalleryPanel(
            this.height, this.isReduced,
            this.onImageClicked, this.onImageRemoveClicked, this.onLongClicked,
            this.onImagesRemoveClicked, this.onCancelRemoveClicked, this.onOpenPhotoPickerClicked,
            this.items, this.onExpandClicked, this.onClosedClicked,
            comp, flags, 0);
        // The panel's return value is not used; invoke always returns Unit.
        return Unit.INSTANCE;
    }
}
