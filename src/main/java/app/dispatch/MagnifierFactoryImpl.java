/*
 * Two shared magnifier factories told apart by the Companion field. VERSION (0) wraps the platform
 * Magnifier in DefaultMagnifier and reports isSupported as false. InlinedApi (1) wraps it in
 * ExtendedMagnifier and reports true.
 */
package app.dispatch;

import android.view.View;
import android.widget.Magnifier;
import unit.ScreenDensity;

public final class MagnifierFactoryImpl implements MagnifierFactory {
    public static final MagnifierFactoryImpl InlinedApi;
    public static final MagnifierFactoryImpl VERSION;
    public final int Companion;

    static {
        MagnifierFactoryImpl magnifierFactoryImpl = new MagnifierFactoryImpl(0);
        VERSION = magnifierFactoryImpl;
        magnifierFactoryImpl = new MagnifierFactoryImpl(1);
        InlinedApi = magnifierFactoryImpl;
    }

    public MagnifierFactoryImpl(int i) {
        this.Companion = i;
    }

    @Override
    public final MagnifierHandle create(
            View view, ScreenDensity density) {
        switch (this.Companion) {
            case 0:
                // Both branches construct android.widget.Magnifier from the view, a constructor
                // the platform offers from API level 28.
                return new DefaultMagnifier(new Magnifier(view));
            default:
                return new ExtendedMagnifier(new Magnifier(view));
        }
    }

    @Override
    public final boolean isSupported() {
        switch (this.Companion) {
            case 0:
                return false;
            default:
                return true;
        }
    }
}
