package app.crop.view;

import bu.a0_2;

import qu.a_2;

/**
 * Any kind value runs the same steps.
 */
public final class ClearAction implements a_2 {
    public final int kind;
    public final CropImageViewBase controller;

    public ClearAction(CropImageViewBase controller, int i) {
        this.kind = i;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CropImageViewBase cropImageViewBase = this.controller;
                // Listeners are notified before runningAnimation is cleared, so during
                // notification the field still holds the old animation.
                cropImageViewBase.notifyCropChanged();
                cropImageViewBase.runningAnimation = null;
                return a0_2.a;
            default:
                CropImageViewBase cropImageViewBase2 = this.controller;
                cropImageViewBase2.notifyCropChanged();
                cropImageViewBase2.runningAnimation = null;
                return a0_2.a;
        }
    }
}
