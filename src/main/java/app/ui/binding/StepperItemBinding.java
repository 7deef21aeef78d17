/*
 * View binding shared by two item layouts; the constructor that runs fixes variant and the
 * concrete types behind the broadly typed fields. The button constructor sets variant 1, with a
 * RelativeLayout container, a MaterialButton action and a MaterialTextView caption. The stepper
 * constructor sets variant 0, with a ConstraintLayout container, a Stepper action and a
 * ConstraintLayout caption. Callers that need a concrete type must cast according to variant.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.quarera.uikit.stepper.Stepper;

public final class StepperItemBinding implements ViewBinding {

    // 0 for the stepper layout, 1 for the button layout
    public final int variant;
    public final ConstraintLayout root;
    /**
     * Typed as ViewGroup and View so that both layouts' different classes fit; casting to the
     * wrong type for the variant throws ClassCastException.
     */
    public final ViewGroup container;
    public final View actionView;
    public final MaterialTextView title;
    public final MaterialTextView subtitle;
    public final AppCompatImageView icon;
    public final View caption;

    public StepperItemBinding(ConstraintLayout root, RelativeLayout container, MaterialTextView title, MaterialTextView subtitle, AppCompatImageView icon, MaterialTextView caption, MaterialButton actionView) {
        this.variant = 1;
        this.root = root;
        this.container = container;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.caption = caption;
        this.actionView = actionView;
    }

    /**
     * Parameters are ordered differently from the button constructor: actionView, icon and caption
     * come before title and subtitle.
     */
    public StepperItemBinding(ConstraintLayout root, ConstraintLayout container, Stepper actionView, AppCompatImageView icon, ConstraintLayout caption, MaterialTextView title, MaterialTextView subtitle) {
        this.variant = 0;
        this.root = root;
        this.container = container;
        this.actionView = actionView;
        this.icon = icon;
        this.caption = caption;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
