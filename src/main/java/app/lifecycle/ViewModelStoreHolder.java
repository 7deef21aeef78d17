/*
 * Global holder exposing a shared INSTANCE and a mutable static store field that starts out null.
 */
package app.lifecycle;

import androidx.lifecycle.p1_2;

public final class ViewModelStoreHolder {
    public static final ViewModelStoreHolder INSTANCE = new ViewModelStoreHolder();
    public static p1_2 store;

    public ViewModelStoreHolder() {
    }
}
