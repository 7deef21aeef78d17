/*
 * Same shape as ComposeConstraintBinding: a ConstraintLayout root, a ComposeView and a nested
 * AnimatedBadgeBinding, with getRoot returning the root it was built with.
 */
package app.ui.binding;

import android.view.View;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.badge.AnimatedBadgeBinding;

public final class ComposeStateBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ComposeView composeView;
    /**
     * Holds a whole nested binding rather than a single view.
     */
    public final AnimatedBadgeBinding stateHolder;

    public ComposeStateBinding(ConstraintLayout root, ComposeView composeView, AnimatedBadgeBinding stateHolder) {
        this.root = root;
        this.composeView = composeView;
        this.stateHolder = stateHolder;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
