/*
 * View binding for a ConstraintLayout root that holds a MineVoView, a ComposeView and a nested
 * AnimatedBadgeBinding named materialToolbar; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.badge.AnimatedBadgeBinding;

import com.quarera.pelredor.ui.minevo.MineVoView;

public final class MineVoBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final MineVoView squareView;
    public final ComposeView composeView;
    public final AnimatedBadgeBinding materialToolbar;

    /**
     * Parameters come in a different order from the fields: squareView is last, so positional
     * callers must follow this signature.
     */
    public MineVoBinding(ConstraintLayout root, ComposeView composeView, AnimatedBadgeBinding materialToolbar, MineVoView squareView) {
        this.root = root;
        this.composeView = composeView;
        this.materialToolbar = materialToolbar;
        this.squareView = squareView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
