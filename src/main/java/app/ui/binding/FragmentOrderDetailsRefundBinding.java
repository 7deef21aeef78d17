package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/fragment_order_details_refund: the refund page's close button and its web view.
 */
public final class FragmentOrderDetailsRefundBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final AppCompatImageView closeButton;
    public final WebView webView;

    public FragmentOrderDetailsRefundBinding(ConstraintLayout root, AppCompatImageView closeButton, WebView webView) {
        this.root = root;
        this.closeButton = closeButton;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
