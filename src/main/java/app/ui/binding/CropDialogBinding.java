package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.quarera.crop_imageview.cropview.CropView;

/**
 * Binding of the cropper (crop_dialog): the crop view in its fading container, the tools with
 * apply/cancel/reset/orientation, the gesture hint, the intro animation overlay and the quality warnings.
 */
public final class CropDialogBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final FrameLayout cropContent;
    public final CropView cropView;
    public final LinearLayout toolsContainer;
    public final MaterialButton applyCropButton;
    public final TextView cancelCropButton;
    public final TextView resetCropButton;
    public final TextView orientationButton;
    public final TextView gestureHint;
    public final View gestureHintBackground;
    public final ProgressBar progressBar;
    public final LinearLayout animationOverlay;
    public final LottieAnimationView animationView;
    public final View qualityWarningButton;
    public final View cropLowResolutionWarningExtensionLayout;

    public CropDialogBinding(View view) {
        this.root = (ConstraintLayout) view;
        this.cropContent = view.findViewById(com.quarera.pelredor.R.id.cropContent);
        this.cropView = view.findViewById(com.quarera.pelredor.R.id.cropView);
        this.toolsContainer = view.findViewById(com.quarera.pelredor.R.id.toolsContainer);
        this.applyCropButton = view.findViewById(com.quarera.pelredor.R.id.applyCropButton);
        this.cancelCropButton = view.findViewById(com.quarera.pelredor.R.id.cancelCropButton);
        this.resetCropButton = view.findViewById(com.quarera.pelredor.R.id.resetCropButton);
        this.orientationButton = view.findViewById(com.quarera.pelredor.R.id.orientationButton);
        this.gestureHint = view.findViewById(com.quarera.pelredor.R.id.gestureHint);
        this.gestureHintBackground = view.findViewById(com.quarera.pelredor.R.id.gestureHintBackground);
        this.progressBar = view.findViewById(com.quarera.pelredor.R.id.progressBar);
        this.animationOverlay = view.findViewById(com.quarera.pelredor.R.id.animationOverlay);
        this.animationView = view.findViewById(com.quarera.pelredor.R.id.animationView);
        this.qualityWarningButton = view.findViewById(com.quarera.pelredor.R.id.qualityWarningButton);
        this.cropLowResolutionWarningExtensionLayout =
                view.findViewById(com.quarera.pelredor.R.id.cropLowResolutionWarningExtensionLayout);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
