package app.dispatch;

import node.NodeCoordinator;

/**
 * Single-method callback. The default TransitionProvider returns a no-op implementation.
 */
public interface LayoutNodeListener {
    void onPlaced(NodeCoordinator coordinator);
}
