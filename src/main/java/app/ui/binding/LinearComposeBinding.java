/*
 * View binding that pairs a LinearLayout root with a ComposeView and carries a variant number set
 * by the constructor; the fields are the same whatever the variant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

public final class LinearComposeBinding implements ViewBinding {

    // Selects which of the merged layouts this binding was created for
    public final int variant;
    public final LinearLayout root;
    public final ComposeView composeView;

    public LinearComposeBinding(LinearLayout root, ComposeView composeView, int variant) {
        this.variant = variant;
        this.root = root;
        this.composeView = composeView;
    }

    @Override
    public final View getRoot() {
        // Variants 0 to 3 and any other value all return the same root, so callers get one answer
        // regardless of variant.
        switch (variant) {
            case 0:
                return root;
            case 1:
                return root;
            case 2:
                return root;
            case 3:
                return root;
            default:
                return root;
        }
    }
}
