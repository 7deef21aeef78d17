package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of the permissions tutorial layout: its root, the tutorial animation, and the close
 * button with its container.
 */
public final class PermissionsTutorialBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView gifImageViewPermissionsTutorial;
    public final MaterialButton permissionsTutorialCloseButton;
    public final RelativeLayout permissionsTutorialCloseContainerLayout;

    public PermissionsTutorialBinding(ConstraintLayout root, ImageView gifImageViewPermissionsTutorial,
            MaterialButton permissionsTutorialCloseButton, RelativeLayout permissionsTutorialCloseContainerLayout) {
        this.root = root;
        this.gifImageViewPermissionsTutorial = gifImageViewPermissionsTutorial;
        this.permissionsTutorialCloseButton = permissionsTutorialCloseButton;
        this.permissionsTutorialCloseContainerLayout = permissionsTutorialCloseContainerLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
