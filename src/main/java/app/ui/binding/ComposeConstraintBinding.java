/*
 * View binding for a ConstraintLayout root that holds a ComposeView and a nested
 * AnimatedBadgeBinding; getRoot returns the stored root unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.badge.AnimatedBadgeBinding;

public final class ComposeConstraintBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ComposeView composeView;
    /**
     * Another binding, not a view; its own views are reached through it.
     */
    public final AnimatedBadgeBinding stateHolder;

    public ComposeConstraintBinding(ConstraintLayout root, ComposeView composeView, AnimatedBadgeBinding stateHolder) {
        this.root = root;
        this.composeView = composeView;
        this.stateHolder = stateHolder;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
