/*
 * View binding that pairs a FrameLayout root with a ComposeView, tagged with the variant it was
 * built for.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class RootFrameBinding implements ViewBinding {

    // Selects which of the merged layouts this binding was created for
    public final int variant;
    public final FrameLayout root;
    public final ComposeView composeView;

    public RootFrameBinding(FrameLayout root, ComposeView composeView, int variant) {
        this.variant = variant;
        this.root = root;
        this.composeView = composeView;
    }

    @Override
    public final View getRoot() {
        // The 0 branch and the default both return the same root, so the variant never changes the
        // result.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
