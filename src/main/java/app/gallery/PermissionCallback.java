/*
 * Parameterless callback that sends one gallery event to a stored listener, chosen by kind. Kind 0
 * sends a refresh event, 1 a load event, and 2 or any other value a close event; every branch
 * returns a0_2.a.
 */
package app.gallery;

import bu.a0_2;

import kotlin.jvm.functions.Function1;

public final class PermissionCallback implements qu.a_2 {
    public final int kind;
    /**
     * The listener is cast to Function1 only when invoke runs, so a listener of another type
     * throws ClassCastException at that point.
     */
    public final xu.g_2 listener;

    public PermissionCallback(xu.g_2 listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.listener).invoke(GalleryRefreshEvent.INSTANCE);
                return a0_2.a;
            case 1:
                ((Function1) this.listener).invoke(GalleryLoadEvent.INSTANCE);
                return a0_2.a;
            case 2:
                ((Function1) this.listener).invoke(GalleryCloseEvent.INSTANCE);
                return a0_2.a;
            default:
                ((Function1) this.listener).invoke(GalleryCloseEvent.INSTANCE);
                return a0_2.a;
        }
    }
}
