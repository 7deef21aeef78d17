package preview

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import app.crop2.CropInfo
import com.quarera.core.model.product.ProductDomainModel
import crop.CropMode
import crop.ItemInfo

/** Builds what the crop views show of a photo on a product. */
object PreviewRenderer {

    /**
     * The print is turned to the crop's orientation: a portrait crop puts the product's short side
     * across, with its min borders left and right and its max borders top and bottom.
     */
    fun buildItemInfo(
        imageUri: String,
        imageWidth: Int,
        imageHeight: Int,
        cropInfo: CropInfo,
        cropMode: CropMode,
        bleedSize: Float,
        minDpi: Int,
        product: ProductDomainModel,
    ): ItemInfo {
        val isPortrait = cropInfo.width * imageWidth < cropInfo.height * imageHeight
        val size = product.specs.size
        val outer = product.specs.borders?.outer
        val inner = product.specs.borders?.inner
        return ItemInfo(
            imageUri,
            imageWidth,
            imageHeight,
            isPortrait,
            cropMode,
            cropInfo.x1,
            cropInfo.y1,
            cropInfo.x2,
            cropInfo.y2,
            if (isPortrait) size.min else size.max,
            if (isPortrait) size.max else size.min,
            bleedSize,
            minDpi,
            (if (isPortrait) outer?.minStart else outer?.maxStart) ?: 0f,
            (if (isPortrait) outer?.minEnd else outer?.maxEnd) ?: 0f,
            (if (isPortrait) outer?.maxStart else outer?.minStart) ?: 0f,
            (if (isPortrait) outer?.maxEnd else outer?.minEnd) ?: 0f,
            (if (isPortrait) inner?.minStart else inner?.maxStart) ?: 0f,
            (if (isPortrait) inner?.minEnd else inner?.maxEnd) ?: 0f,
            (if (isPortrait) inner?.maxStart else inner?.minStart) ?: 0f,
            (if (isPortrait) inner?.maxEnd else inner?.minEnd) ?: 0f,
            product.specs.supportedOrientations,
        )
    }

    /** The drawable [id], themed by [context] (vector drawables included). */
    fun loadDrawable(context: Context, id: Int): Drawable? = AppCompatResources.getDrawable(context, id)
}
