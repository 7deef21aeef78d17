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
 * badge binding.
 */
public final class ShowcaseScreenBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final LinearLayout contentLayout;
    public final MaterialTextView titleView;
    public final RecyclerView recyclerView;
    public final StateLayout stateLayout;
    public final MaterialButton footerButton;
    public final DiscountPriceHeader priceView;
    /**
     * A nested binding, not a view. Reach the badge's views through it.
     */
    public final AnimatedBadgeBinding badge;
    public final MaterialTextView subtitleView;
    public final ShowCaseChangeCustomProductView actionButton;
    public final ShowcaseView showcaseView;
    public final MaterialTextView customizeView;
    public final MaterialTextView captionView;

    /**
     * Arguments must keep this order. Several share the MaterialTextView type, so a swap still
     * compiles but binds the wrong view.
     */
    public ShowcaseScreenBinding(ConstraintLayout root, LinearLayout contentLayout, MaterialTextView titleView, RecyclerView recyclerView, StateLayout stateLayout, MaterialButton footerButton, DiscountPriceHeader priceView, AnimatedBadgeBinding badge, MaterialTextView subtitleView, ShowCaseChangeCustomProductView actionButton, ShowcaseView showcaseView, MaterialTextView customizeView, MaterialTextView captionView) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.stateLayout = stateLayout;
        this.footerButton = footerButton;
        this.priceView = priceView;
        this.badge = badge;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
        this.showcaseView = showcaseView;
        this.customizeView = customizeView;
        this.captionView = captionView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
