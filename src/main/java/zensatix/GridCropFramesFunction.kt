package zensatix

import app.frame.calculateGridCropFrames
import crop.CropViewInfo as CropImageViewInfo
import crop.ItemInfo

/**
 * A singleton implementation of Function2 that calculates grid crop frames for a given item info and view info.
 */
class GridCropFramesFunction : Function2<ItemInfo, CropImageViewInfo, Any?> {
    companion object {
        /**
         * invoke keeps no state, so this one instance can serve every caller.
         */
        val GRID_CROP_FRAMES = GridCropFramesFunction()
    }
    
    override fun invoke(itemInfo: ItemInfo, viewInfo: CropImageViewInfo): Any? {
        return calculateGridCropFrames(itemInfo, viewInfo)
    }
}
