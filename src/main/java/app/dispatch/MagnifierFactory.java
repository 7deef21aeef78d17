/*
 * Creates a magnifier handle for a view and reports whether that kind of magnifier is supported.
 */
package app.dispatch;

import android.view.View;
import unit.ScreenDensity;

public interface MagnifierFactory {
    public MagnifierHandle create(
            View view, ScreenDensity density);

    public boolean isSupported();
}
