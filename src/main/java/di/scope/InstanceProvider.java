/*
 * Provider whose get returns the one object it was built with.
 */
package di.scope;

import android.view.accessibility.AccessibilityNodeInfo;

public final class InstanceProvider implements Provider {
    public final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    /**
     * Rejects null with NullPointerException. The public constructor does not check, so get can
     * return null only for instances built directly.
     */
    public static InstanceProvider of(Object instance) {
        if (instance == null) throw new NullPointerException("instance cannot be null");
        return new InstanceProvider(instance);
    }

    /**
     * Wraps a new AccessibilityNodeInfo.CollectionInfo whose hierarchical flag is false.
     */
    public static InstanceProvider collectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new InstanceProvider(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    @Override
    public Object get() {
        return instance;
    }
}
