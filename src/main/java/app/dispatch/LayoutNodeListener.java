/*
 * Callback interface that receives the node coordinator when a layout node is placed.
 */
package app.dispatch;

import androidx.compose.ui.node.NodeCoordinator;

public interface LayoutNodeListener {
    void onPlaced(NodeCoordinator coordinator);
}
