package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Binding of the cart's discount price header (layout discount_price_header), filled by
 * DiscountPriceHeader from its own children.
 */
public final class DiscountPriceHeaderBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final LinearLayout addMoreLinearLayout;
    public final MaterialTextView addMoreTextView;
    public final LottieAnimationView coinAnimation;
    public final AppCompatImageView discountIconImageView;
    public final AppCompatImageView discountInfoImageView;
    public final MaterialTextView dropLeftNextTextView;
    public final LottieAnimationView fireworkAnimation;
    public final LottieAnimationView highlightAnimation;
    public final MaterialTextView priceTextView;
    public final ProgressBar progressBar;
    public final MaterialTextView progressDropLeftTextView;
    public final LottieAnimationView sparkleAnimation;
    public final MaterialTextView titleTextView;
    public final MaterialTextView youreSavingTextView;

    public DiscountPriceHeaderBinding(ConstraintLayout root, LinearLayout addMoreLinearLayout,
            MaterialTextView addMoreTextView, LottieAnimationView coinAnimation,
            AppCompatImageView discountIconImageView, AppCompatImageView discountInfoImageView,
            MaterialTextView dropLeftNextTextView, LottieAnimationView fireworkAnimation,
            LottieAnimationView highlightAnimation, MaterialTextView priceTextView, ProgressBar progressBar,
            MaterialTextView progressDropLeftTextView, LottieAnimationView sparkleAnimation,
            MaterialTextView titleTextView, MaterialTextView youreSavingTextView) {
        this.root = root;
        this.addMoreLinearLayout = addMoreLinearLayout;
        this.addMoreTextView = addMoreTextView;
        this.coinAnimation = coinAnimation;
        this.discountIconImageView = discountIconImageView;
        this.discountInfoImageView = discountInfoImageView;
        this.dropLeftNextTextView = dropLeftNextTextView;
        this.fireworkAnimation = fireworkAnimation;
        this.highlightAnimation = highlightAnimation;
        this.priceTextView = priceTextView;
        this.progressBar = progressBar;
        this.progressDropLeftTextView = progressDropLeftTextView;
        this.sparkleAnimation = sparkleAnimation;
        this.titleTextView = titleTextView;
        this.youreSavingTextView = youreSavingTextView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
