/*
 * Wraps a cart list row and, once at construction, checks that the inflated view has each expected
 * child. The children are looked up by id in a fixed order, and the first one missing ends
 * construction with a NullPointerException naming that id. When all are present, it builds a
 * StepperItemBinding from the root and five of the found views, so binding is set on every path
 * that returns normally.
 */
package app.cart2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.list.BaseViewHolder;
import app.ui.binding.StepperItemBinding;

import com.google.android.material.textview.MaterialTextView;
import com.quarera.pelredor.R;
import com.quarera.uikit.stepper.Stepper;

import androidx.viewbinding.ViewBindings;

import app.core2.CartFragmentHolder;

public final class CartItemViewHolder extends BaseViewHolder {
    public static final int $stable = 0;
    /**
     * The CartFragmentHolder passed in; this class only stores it.
     */
    public final CartFragmentHolder adapter;
    public final StepperItemBinding binding;

    public CartItemViewHolder(View view, CartFragmentHolder adapter) {
        super(view);
        this.adapter = adapter;
        // missingId starts at the stepper id because that is the first lookup. Each failed branch below
        // overwrites it, so the exception names the first missing view.
        int missingId = R.id.cartItemStepperLayout;
        Stepper stepper = ViewBindings.findChildViewById(view, R.id.cartItemStepperLayout);
        if (stepper != null) {
            // This view, cropContainerLayout and productQuantityChangeLinearLayout are only
            // checked for presence; none of them is kept in the binding.
            if (((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.configureProductImageView)) != null) {
                if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.cropContainerLayout)) != null) {
                    // The productImageContainerLayout id is read as an AppCompatImageView, so that
                    // id must name an image view in the layout, or the assignment throws
                    // ClassCastException.
                    AppCompatImageView productImageView = ViewBindings.findChildViewById(view, R.id.productImageContainerLayout);
                    if (productImageView != null) {
                        ConstraintLayout productNameLayout = ViewBindings.findChildViewById(view, R.id.productNameLayout);
                        if (productNameLayout != null) {
                            MaterialTextView productNameTextView = ViewBindings.findChildViewById(view, R.id.productNameTextView);
                            if (productNameTextView != null) {
                                MaterialTextView productPriceTextView = ViewBindings.findChildViewById(view, R.id.productPriceTextView);
                                if (productPriceTextView != null) {
                                    if (((LinearLayout) ViewBindings.findChildViewById(view, R.id.productQuantityChangeLinearLayout)) != null) {
                                        // The root is passed twice and cast to ConstraintLayout,
                                        // so the row layout's root must be a ConstraintLayout.
                                        this.binding = new StepperItemBinding((ConstraintLayout) view, (ConstraintLayout) view, stepper, productImageView, productNameLayout, productNameTextView, productPriceTextView);
                                        return;
                                    }
                                    missingId = R.id.productQuantityChangeLinearLayout;
                                } else {
                                    missingId = R.id.productPriceTextView;
                                }
                            } else {
                                missingId = R.id.productNameTextView;
                            }
                        } else {
                            missingId = R.id.productNameLayout;
                        }
                    } else {
                        missingId = R.id.productImageContainerLayout;
                    }
                } else {
                    missingId = R.id.cropContainerLayout;
                }
            } else {
                missingId = R.id.configureProductImageView;
            }
        }
        // Reached only after a failed lookup, since the full-success path returns above;
        // getResourceName turns the recorded id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
