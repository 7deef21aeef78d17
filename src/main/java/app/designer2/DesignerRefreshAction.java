/*
 * No-argument action that applies the stored value for one PhotoAdjustment through
 * DesignerFragment.applySliderValue and then calls showPhotoEditState, so the edit state is shown
 * only after the value is in place.
 */
package app.designer2;

import bu.a0_2;

import com.quarera.pelredor.ui.catalog.soldeto.designer.DesignerFragment;

/**
 * Applies a slider value to the designer fragment and then shows the photo edit state.
 */
public final class DesignerRefreshAction implements qu.a_2 {
    public final DesignerFragment fragment;
    public final PhotoAdjustment property;
    public final float value;

    public DesignerRefreshAction(DesignerFragment fragment, PhotoAdjustment property, float value) {
        this.fragment = fragment;
        this.property = property;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        xu.x_2[] kPropertyArr = DesignerFragment.delegatedProperties;
        DesignerFragment fragment = this.fragment;
        fragment.applySliderValue(this.property, this.value);
        fragment.showPhotoEditState();
        return a0_2.a;
    }
}
