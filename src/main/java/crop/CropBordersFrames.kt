/*
 * Holds four FrameF values, named for the corners of the crop's outer border.
 */
package crop

import app.frame.FrameF

data class CropBordersFrames(
    val topLeftBorderFrame: FrameF,
    val topRightBorderFrame: FrameF,
    val bottomLeftBorderFrame: FrameF,
    val bottomRightBorderFrame: FrameF,
)
