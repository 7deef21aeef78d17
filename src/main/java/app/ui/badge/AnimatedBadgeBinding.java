package app.ui.badge;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.quarera.pelredor.R;

/**
 * View binding of layout/view_tab_toolbar, the tab screens' toolbar (included as materialToolbar):
 * the header logo and the feedback button.
 */
public final class AnimatedBadgeBinding implements ViewBinding {
    private final MaterialToolbar rootView;
    public final ImageView bannerImageView;
    public final ImageButton toolbarButton;

    private AnimatedBadgeBinding(MaterialToolbar rootView, ImageView bannerImageView, ImageButton toolbarButton) {
        this.rootView = rootView;
        this.bannerImageView = bannerImageView;
        this.toolbarButton = toolbarButton;
    }

    @Override
    public MaterialToolbar getRoot() {
        return rootView;
    }

    public static AnimatedBadgeBinding bind(View rootView) {
        int id = R.id.bannerImageView;
        ImageView bannerImageView = rootView.findViewById(id);
        if (bannerImageView != null) {
            id = R.id.toolbarButton;
            ImageButton toolbarButton = rootView.findViewById(id);
            if (toolbarButton != null) {
                return new AnimatedBadgeBinding((MaterialToolbar) rootView, bannerImageView, toolbarButton);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
