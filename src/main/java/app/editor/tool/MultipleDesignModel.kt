/*
 * Groups one design's position, product view, frame and controller.
 */
package app.editor.tool

import app.frame.Frame
import app.layers.DesignController

data class MultipleDesignModel(
    val position: Int,
    val view: ProductFrameView,
    val frame: Frame,
    val designer: DesignController,
)
