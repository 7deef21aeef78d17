/*
 * Draws a map marker at a stored position with a stored icon, as a Function2 that takes a Composer
 * and the caller's flags.
 */
package app.checkout3;

import com.google.android.gms.maps.model.LatLng;

import app.map.update.s0_2;

public final class ShowMarkerContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final LatLng $position;
    public final pc.b_2 $icon;

    public ShowMarkerContent(LatLng latLng, pc.b_2 icon, int variant) {
        this.variant = variant;
        this.$position = latLng;
        this.$icon = icon;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Both branches run the same steps, so variant does not change the result.
        switch (variant) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int i = (Integer) o1;
                    // Only the low two bits decide: i = 2 makes shouldCompose false, while i = 0
                    // or i = 3 makes it true.
                    boolean shouldCompose = (i & 3) != 2;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (composerImpl.O(i & 1, shouldCompose)) {
                        // The position goes through s0_2.g with the composer, and its result and
                        // $icon go to s0_2.e; the other arguments are fixed.
                        s0_2.e(s0_2.g(this.$position, composerImpl, 0), null, 0.0f, 0L, this.$icon, 0L, false, null, null, null, null, composerImpl, 0);
                    } else {
                        // R runs instead when O returns false.
                        composerImpl.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
                    int i = (Integer) o1;
                    boolean shouldCompose = (i & 3) != 2;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (composerImpl.O(i & 1, shouldCompose)) {
                        s0_2.e(s0_2.g(this.$position, composerImpl, 0), null, 0.0f, 0L, this.$icon, 0L, false, null, null, null, null, composerImpl, 0);
                    } else {
                        composerImpl.R();
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
