/*
 * Bundles four crop FrameF values with a CropBordersFrames of outer border frames.
 */
package crop

import app.frame.FrameF

data class CropFrames(
    val productCropFrame: FrameF,
    val realCropFrame: FrameF,
    val visibleCropFrame: FrameF,
    val gridCropFrame: FrameF,
    val cropOuterBordersFrames: CropBordersFrames,
)
