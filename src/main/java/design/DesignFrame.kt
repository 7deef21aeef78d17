/*
 * Wraps a single product Frame.
 */
package design

import app.frame.Frame

data class DesignFrame(
    val productFrame: Frame,
)
