// Stands in for Fotoapparat (io.fotoapparat, camera library, not served by the registry):
// the settings of a camera session.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.log.Logger;
import io.fotoapparat.log.Loggers;
import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.LensPosition;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.parameter.Size;
import io.fotoapparat.parameter.selector.FocusModeSelectors;
import io.fotoapparat.parameter.selector.LensPositionSelectors;
import io.fotoapparat.parameter.selector.SelectorFunction;
import io.fotoapparat.parameter.selector.SizeSelectors;
import io.fotoapparat.view.CameraRenderer;

public class FotoapparatBuilder {

    final Context context;
    CameraRenderer renderer;
    ScaleType scaleType = ScaleType.CENTER_CROP;
    SelectorFunction<Size> photoSize = SizeSelectors.biggestSize();
    SelectorFunction<LensPosition> lensPosition = LensPositionSelectors.back();
    SelectorFunction<FocusMode> focusMode = FocusModeSelectors.fixed();
    Logger logger = Loggers.logcat();

    FotoapparatBuilder(Context context) {
        this.context = context;
    }

    public FotoapparatBuilder into(CameraRenderer renderer) {
        this.renderer = renderer;
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public FotoapparatBuilder photoSize(SelectorFunction<Size> selector) {
        photoSize = selector;
        return this;
    }

    public FotoapparatBuilder lensPosition(SelectorFunction<LensPosition> selector) {
        lensPosition = selector;
        return this;
    }

    public FotoapparatBuilder focusMode(SelectorFunction<FocusMode> selector) {
        focusMode = selector;
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public Fotoapparat build() {
        if (renderer == null) {
            throw new IllegalStateException("CameraRenderer is mandatory.");
        }
        return new Fotoapparat(this);
    }
}
