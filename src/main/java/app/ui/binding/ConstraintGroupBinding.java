/*
 * View binding that holds a ConstraintLayout root and one child ViewGroup, tagged with the variant
 * number it was constructed with.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintGroupBinding implements ViewBinding {

    // Selects which of the merged layouts this binding was created for
    public final int variant;
    public final ConstraintLayout root;
    public final ViewGroup group;

    public ConstraintGroupBinding(ConstraintLayout root, ViewGroup group, int variant) {
        this.variant = variant;
        this.root = root;
        this.group = group;
    }

    @Override
    public final View getRoot() {
        // Every variant returns the same root, so getRoot does not depend on which layout was
        // bound.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
