/*
 * Groups the views of the showcase screen so callers reach them as typed fields: the cart limit
 * warning, cart list, state layout, checkout button, price header, price and item totals, and the
 * custom showcase views. It only stores what its constructor receives and hands back the
 * ConstraintLayout root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.badge.AnimatedBadgeBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader;
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView;
import com.quarera.pelredor.ui.showcase.ShowcaseView;
import com.quarera.uikit.statelayout.StateLayout;

/**
 * Binding for the showcase screen. It holds every view found in that layout, including one nested
 * toolbar binding.
 */
public final class ShowcaseScreenBinding implements ViewBinding {

    public final ConstraintLayout root;
    /**
     * Container for the cart limit warning; the warning's message text is held separately in
     * cartLimitWarningMessageTextView.
     */
    public final LinearLayout cartLimitLinearLayout;
    public final MaterialTextView cartLimitWarningMessageTextView;
    public final RecyclerView cartRecyclerView;
    public final StateLayout stateLayout;
    public final MaterialButton checkoutButton;
    public final DiscountPriceHeader dynamicPriceHeader;
    /**
     * A nested binding, not a view. Reach the toolbar's views through it.
     */
    public final AnimatedBadgeBinding toolbar;
    /**
     * previousPriceTextView, totalNumberItemsTextView and totalPriceTextView are three distinct
     * text views, kept apart from dynamicPriceHeader.
     */
    public final MaterialTextView previousPriceTextView;
    public final ShowCaseChangeCustomProductView showCaseCustomView;
    public final ShowcaseView showcaseView;
    public final MaterialTextView totalNumberItemsTextView;
    public final MaterialTextView totalPriceTextView;

    /**
     * Takes thirteen parameters, all stored as given and in field order. toolbar is the eighth and
     * is a binding, not a view, so positional callers must pass it in that slot.
     */
    public ShowcaseScreenBinding(ConstraintLayout root, LinearLayout cartLimitLinearLayout, MaterialTextView cartLimitWarningMessageTextView, RecyclerView cartRecyclerView, StateLayout stateLayout, MaterialButton checkoutButton, DiscountPriceHeader dynamicPriceHeader, AnimatedBadgeBinding toolbar, MaterialTextView previousPriceTextView, ShowCaseChangeCustomProductView showCaseCustomView, ShowcaseView showcaseView, MaterialTextView totalNumberItemsTextView, MaterialTextView totalPriceTextView) {
        this.root = root;
        this.cartLimitLinearLayout = cartLimitLinearLayout;
        this.cartLimitWarningMessageTextView = cartLimitWarningMessageTextView;
        this.cartRecyclerView = cartRecyclerView;
        this.stateLayout = stateLayout;
        this.checkoutButton = checkoutButton;
        this.dynamicPriceHeader = dynamicPriceHeader;
        this.toolbar = toolbar;
        this.previousPriceTextView = previousPriceTextView;
        this.showCaseCustomView = showCaseCustomView;
        this.showcaseView = showcaseView;
        this.totalNumberItemsTextView = totalNumberItemsTextView;
        this.totalPriceTextView = totalPriceTextView;
    }

    @Override
    public final View getRoot() {
        // Returns the ConstraintLayout root received by the constructor, typed as View.
        return root;
    }
}
