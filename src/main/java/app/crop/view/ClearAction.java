/*
 * Exposes a crop-view step as a Kotlin Function0: invoking it tells the CropImageViewBase that its
 * crop changed and then clears the view's runningAnimation field.
 */
package app.crop.view;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClearAction implements Function0 {
    public final int kind;
    public final CropImageViewBase controller;

    public ClearAction(CropImageViewBase controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Every kind value runs the same two steps and returns Unit.
        switch (this.kind) {
            case 0:
                CropImageViewBase cropImageViewBase = this.controller;
                // The notification runs while runningAnimation still holds its old value.
                cropImageViewBase.notifyCropChanged();
                cropImageViewBase.runningAnimation = null;
                return Unit.INSTANCE;
            default:
                CropImageViewBase cropImageViewBase2 = this.controller;
                cropImageViewBase2.notifyCropChanged();
                cropImageViewBase2.runningAnimation = null;
                return Unit.INSTANCE;
        }
    }
}
