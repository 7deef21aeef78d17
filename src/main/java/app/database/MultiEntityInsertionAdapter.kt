package app.database

import app.cart3.CartItemAssetLayerCropInfoEntity
import app.cart3.CartItemAssetLayerEntity
import app.cart3.CartItemCropInfoEntity
import app.cart3.CartItemDesignInfoEntity
import app.cart3.CartItemDesignPageLayerPositionEntity
import app.cart3.CartItemEntity
import app.cart3.CartItemImageLayerEntity
import app.cart3.CartItemPageInfoEntity
import app.cart3.CartItemTextLayerEntity
import app.cart3.LogEntity
import app.cart3.OrderLatestEntity
import app.cart3.ProductVariantKey
import app.cart3.SelectedItemEntity
import app.cart3.UploadImageEntity
import app.cart3.UploadPdfEntity
import app.flags.ConverterAdapter
import app.repository2.AppUtils
import imagecache.ImageCacheEntity
import my.k_2
import v6.c_2

/**
 * Insertion adapter for multiple entities; [adapterType] selects the table and the entity type.
 */
class MultiEntityInsertionAdapter(val adapterType: Int) : k_2<Any>(0) {

    // The owner is not kept.
    constructor(owner: Any?, adapterType: Int) : this(adapterType)

    /**
     * Each adapterType picks one statement here and the matching binder in k(), so both when
     * blocks must use the same numbers. Any value outside 0 to 16, negatives included, falls
     * through to uploadPdf.
     */
    override fun s(): String = when (adapterType) {
        0 -> "INSERT OR REPLACE INTO `gallery_memories` (`id`,`title`,`coverPhotoUri`,`photosUri`,`date`) VALUES (nullif(?, 0),?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `gallery_memories_meta` (`id`,`galleryLatestImageDate`) VALUES (?,?)"
        2 -> "INSERT OR REPLACE INTO `imageCache` (`originalImageUri`,`imageCacheUri`,`imageCacheFileName`,`imageCacheFileDirName`,`imageWidth`,`imageHeight`) VALUES (?,?,?,?,?,?)"
        // This statement has twenty-eight columns and twenty-eight placeholders. bindcartItem
        // fills indices 1 to 28 in the same order, so adding or moving a column means changing
        // both places.
        3 -> "INSERT OR REPLACE INTO `cartItem` (`itemId`,`cartCustomDesignInfoId`,`imagePath`,`productName`,`productId`,`product_size_min`,`product_size_max`,`product_size_outer_border_min_start`,`product_size_outer_border_min_end`,`product_size_outer_border_max_start`,`product_size_outer_border_max_end`,`product_size_inner_border_min_start`,`product_size_inner_border_min_end`,`product_size_inner_border_max_start`,`product_size_inner_border_max_end`,`price`,`currency`,`quantity`,`addition_to_cart_timestamp`,`image_width`,`image_height`,`image_last_modified_date`,`productBleedSize`,`productMinDpi`,`origin`,`isRemoving`,`cropMode`,`isCustomCrop`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `cartItemPageInfo` (`cartDesignPageId`,`cartCustomDesignInfoId`,`cartPagePosition`,`layers`) VALUES (?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `cartItemAssetLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`brightness`,`contrast`,`saturation`,`filterId`,`imageType`,`imageUri`,`imageWidth`,`imageHeight`,`rotation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `cartItemTextLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`text`,`hint`,`lineHeight`,`fontUrl`,`alignment`,`textSize`,`defaultTextSize`,`colorMatrix_r`,`colorMatrix_g`,`colorMatrix_b`,`colorMatrix_a`,`colorMatrix_default_r`,`colorMatrix_default_g`,`colorMatrix_default_b`,`colorMatrix_default_a`,`fontFamily`,`defaultFontFamily`,`rotation`,`pdfUri`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        7 -> "INSERT OR REPLACE INTO `cartItemImageLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`imageUrl`,`rotation`) VALUES (?,?,?,?,?,?)"
        8 -> "INSERT OR REPLACE INTO `layerPosition` (`positionId`,`x`,`y`,`width`,`height`,`additionalHeight`) VALUES (?,?,?,?,?,?)"
        9 -> "INSERT OR REPLACE INTO `cartItemCropInfo` (`cartItemId`,`x`,`y`,`width`,`height`) VALUES (?,?,?,?,?)"
        10 -> "INSERT OR REPLACE INTO `cartCustomDesignInfo` (`cartCustomDesignInfoId`,`itemId`,`designId`,`productPageId`,`productCategoryId`,`format`,`productName`,`cartDesignPageIds`,`previewUri`) VALUES (?,?,?,?,?,?,?,?,?)"
        11 -> "INSERT OR REPLACE INTO `assetCropInfo` (`layerId`,`x`,`y`,`width`,`height`) VALUES (?,?,?,?,?)"
        12 -> "INSERT OR REPLACE INTO `features` (`featureId`,`featureVariantId`) VALUES (?,?)"
        13 -> "INSERT OR REPLACE INTO `logs` (`id`,`timestamp`,`event`,`value`) VALUES (?,?,?,?)"
        // Unlike the other tables, this one uses OR ABORT. Inserting an orderLatestId that already
        // exists fails the statement instead of replacing the row.
        14 -> "INSERT OR ABORT INTO `orderLatest` (`orderLatestId`) VALUES (?)"
        15 -> "INSERT OR REPLACE INTO `preselectedItems` (`id`,`imagePath`,`width`,`height`,`timestamp`,`origin`) VALUES (?,?,?,?,?,?)"
        16 -> "INSERT OR REPLACE INTO `uploadImage` (`imageUri`,`compressedImageUri`,`storageKey`,`width`,`height`,`initialWidth`,`orientation`,`uploaded`,`recommendedWidth`,`imageLastModifiedDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `uploadPdf` (`pdfUri`,`designInfoId`,`layerId`,`storageKey`,`isUploaded`) VALUES (?,?,?,?,?)"
    }

    /**
     * The cast trusts adapterType to name the entity type. Passing any other type throws
     * ClassCastException before anything is bound.
     */
    override fun k(statement: c_2, entity: Any) {
        when (adapterType) {
            0 -> bindgallery_memories(statement, entity as GalleryMemoryEntity)

            1 -> bindgallery_memories_meta(statement, entity as GalleryMemoryMetaEntity)

            2 -> bindimageCache(statement, entity as ImageCacheEntity)

            3 -> bindcartItem(statement, entity as CartItemEntity)

            4 -> bindcartItemPageInfo(statement, entity as CartItemPageInfoEntity)

            5 -> bindcartItemAssetLayer(statement, entity as CartItemAssetLayerEntity)

            6 -> bindcartItemTextLayer(statement, entity as CartItemTextLayerEntity)

            7 -> bindcartItemImageLayer(statement, entity as CartItemImageLayerEntity)

            8 -> bindlayerPosition(statement, entity as CartItemDesignPageLayerPositionEntity)

            9 -> bindcartItemCropInfo(statement, entity as CartItemCropInfoEntity)

            10 -> bindcartCustomDesignInfo(statement, entity as CartItemDesignInfoEntity)

            11 -> bindassetCropInfo(statement, entity as CartItemAssetLayerCropInfoEntity)

            12 -> bindfeatures(statement, entity as ProductVariantKey)

            13 -> bindlogs(statement, entity as LogEntity)

            14 -> bindorderLatest(statement, entity as OrderLatestEntity)

            15 -> bindpreselectedItems(statement, entity as SelectedItemEntity)

            16 -> binduploadImage(statement, entity as UploadImageEntity)

            else -> binduploadPdf(statement, entity as UploadPdfEntity)
        }
    }

    private fun bindgallery_memories(
        statement: c_2,
        galleryMemoryEntity: GalleryMemoryEntity
    ) {
        // Bind indices are 1-based and follow the column order in s(). An id of 0 reaches nullif
        // in the SQL and gets a generated key.
        statement.d(1, galleryMemoryEntity.id.toLong())
        statement.w(2, galleryMemoryEntity.title)
        statement.w(3, galleryMemoryEntity.coverPhotoUri)
        // The whole photosUri list goes into the single photosUri column, converted by
        // AppUtils.toJsonStringList.
        statement.w(4, AppUtils.toJsonStringList(galleryMemoryEntity.photosUri))
        statement.d(5, galleryMemoryEntity.date)
    }

    private fun bindgallery_memories_meta(
        statement: c_2,
        galleryMemoryMetaEntity: GalleryMemoryMetaEntity
    ) {
        statement.d(1, galleryMemoryMetaEntity.id.toLong())
        statement.d(2, galleryMemoryMetaEntity.galleryLatestImageDate)
    }

    private fun bindcartItem(statement: c_2, entity: CartItemEntity) {
        statement.w(1, entity.itemId)
        val x1 = entity.designInfoId
        // designInfoId may be null. Null and non-null values take separate calls for index 2, so
        // the string call is made only with a value.
        if (x1 == null) {
            statement.e(2)
        } else {
            statement.w(2, x1)
        }

        statement.w(3, entity.imageUriString)
        statement.w(4, entity.productName)
        statement.w(5, entity.productId)
        statement.a(6, entity.productSizeMin)
        statement.a(7, entity.productSizeMax)
        statement.a(8, entity.productSizeOuterBorderMinStart)
        statement.a(9, entity.productSizeOuterBorderMinEnd)
        statement.a(10, entity.productSizeOuterBorderMaxStart)
        statement.a(11, entity.productSizeOuterBorderMaxEnd)
        statement.a(12, entity.productSizeInnerBorderMinStart)
        statement.a(13, entity.productSizeInnerBorderMinEnd)
        statement.a(14, entity.productSizeInnerBorderMaxStart)
        statement.a(15, entity.productSizeInnerBorderMaxEnd)
        statement.a(16, entity.price.toDouble())
        statement.w(17, entity.currency)
        statement.d(18, entity.quantity.toLong())
        statement.d(19, entity.additionToCartTimestamp)
        statement.d(20, entity.imageWidth.toLong())
        statement.d(21, entity.imageHeight.toLong())
        statement.d(22, entity.imageLastModifiedDate)
        statement.a(23, entity.bleedSize)
        statement.d(24, entity.minDpi.toLong())
        statement.w(25, entity.origin)
        // The field isRemovingValidation fills the isRemoving column. SQLite has no boolean type,
        // so true is stored as 1 and false as 0.
        statement.d(26, if (entity.isRemovingValidation) 1L else 0L)
        // cropMode is stored by its name. Renaming a constant changes the text that gets written,
        // while older rows keep the old name.
        statement.w(27, entity.cropMode.name)
        statement.d(28, if (entity.isCustomCrop) 1L else 0L)
    }

    private fun bindfeatures(statement: c_2, entity: ProductVariantKey) {
        statement.w(1, entity.id)
        statement.w(2, entity.variantId)
    }

    private fun bindlogs(statement: c_2, entity: LogEntity) {
        statement.w(1, entity.id)
        statement.d(2, entity.timestamp.toLong())
        statement.w(3, entity.event)
        statement.w(4, entity.value)
    }

    private fun bindorderLatest(statement: c_2, entity: OrderLatestEntity) {
        // This single value is the only column of the OR ABORT insert, so a repeated orderId makes
        // the insert fail.
        statement.w(1, entity.orderId)
    }

    private fun bindimageCache(
        statement: c_2,
        imageCacheEntity: ImageCacheEntity
    ) {
        // originImageUri fills the originalImageUri column.
        statement.w(1, imageCacheEntity.originImageUri)
        statement.w(2, imageCacheEntity.imageCacheUri)
        statement.w(3, imageCacheEntity.cacheFileName)
        statement.w(4, imageCacheEntity.cacheFileDirName)
        statement.d(5, imageCacheEntity.width)
        statement.d(6, imageCacheEntity.height)
    }

    private fun binduploadPdf(
        statement: c_2,
        uploadPdfEntity: UploadPdfEntity
    ) {
        statement.w(1, uploadPdfEntity.pdfUri)
        statement.w(2, uploadPdfEntity.designInfoId)
        statement.w(3, uploadPdfEntity.layerId)
        statement.w(4, uploadPdfEntity.storageKey)
        // The field uploaded fills the isUploaded column. true is stored as 1 and false as 0.
        statement.d(5, if (uploadPdfEntity.uploaded) 1L else 0L)
    }

    private fun binduploadImage(
        statement: c_2,
        uploadImageEntity: UploadImageEntity
    ) {
        statement.w(1, uploadImageEntity.imageUri)
        statement.w(2, uploadImageEntity.compressedImageUri)
        statement.w(3, uploadImageEntity.storageKey)
        statement.d(4, uploadImageEntity.width)
        statement.d(5, uploadImageEntity.height)
        statement.d(6, uploadImageEntity.initialWidth)
        statement.d(7, uploadImageEntity.orientation)
        statement.d(8, if (uploadImageEntity.uploaded) 1L else 0L)
        statement.d(9, uploadImageEntity.recommendedWidth)
        statement.d(10, uploadImageEntity.imageLastModifiedDate)
    }

    private fun bindcartItemAssetLayer(
        statement: c_2,
        cartItemAssetLayerEntity: CartItemAssetLayerEntity
    ) {
        statement.w(1, cartItemAssetLayerEntity.assetLayerId)
        statement.w(2, cartItemAssetLayerEntity.positionId)
        statement.d(3, cartItemAssetLayerEntity.positionInView)
        statement.w(4, cartItemAssetLayerEntity.designInfoId)
        statement.a(5, cartItemAssetLayerEntity.brightness.toDouble())
        statement.a(6, cartItemAssetLayerEntity.contrast.toDouble())
        statement.a(7, cartItemAssetLayerEntity.saturation.toDouble())
        statement.w(8, cartItemAssetLayerEntity.filterId)
        // imageType is stored by its name, like cropMode, so renaming a constant changes the
        // stored text.
        statement.w(9, cartItemAssetLayerEntity.imageType.name)
        if (cartItemAssetLayerEntity.imageUri == null) {
            statement.e(10)
        } else {
            statement.w(10, cartItemAssetLayerEntity.imageUri)
        }

        if (cartItemAssetLayerEntity.imageWidth == null) {
            statement.e(11)
        } else {
            statement.d(11, cartItemAssetLayerEntity.imageWidth.toLong())
        }
        if (cartItemAssetLayerEntity.imageHeight == null) {
            statement.e(12)
        } else {
            statement.d(12, cartItemAssetLayerEntity.imageHeight.toLong())
        }
        if (cartItemAssetLayerEntity.rotation == null) {
            statement.e(13)
        } else {
            statement.a(13, cartItemAssetLayerEntity.rotation.toDouble())
        }
    }

    private fun bindcartItemCropInfo(
        statement: c_2,
        cartItemCropInfoEntity: CartItemCropInfoEntity
    ) {
        // The column order is cartItemId, x, y, width, height, so w and h fill width and height.
        statement.w(1, cartItemCropInfoEntity.cartItemId)
        statement.a(2, cartItemCropInfoEntity.x.toDouble())
        statement.a(3, cartItemCropInfoEntity.y.toDouble())
        statement.a(4, cartItemCropInfoEntity.w.toDouble())
        statement.a(5, cartItemCropInfoEntity.h.toDouble())
    }

    private fun bindlayerPosition(
        statement: c_2,
        cartItemDesignPageLayerPositionEntity: CartItemDesignPageLayerPositionEntity
    ) {
        // The entity's id fills positionId. w and h fill width and height, and additionalHeight
        // comes last at index 6.
        statement.w(1, cartItemDesignPageLayerPositionEntity.id)
        statement.a(2, cartItemDesignPageLayerPositionEntity.x.toDouble())
        statement.a(3, cartItemDesignPageLayerPositionEntity.y.toDouble())
        statement.a(4, cartItemDesignPageLayerPositionEntity.w.toDouble())
        statement.a(5, cartItemDesignPageLayerPositionEntity.h.toDouble())
        statement.a(6, cartItemDesignPageLayerPositionEntity.additionalHeight.toDouble())
    }

    private fun bindcartItemImageLayer(
        statement: c_2,
        cartItemImageLayerEntity: CartItemImageLayerEntity
    ) {
        // id fills the layerId column.
        statement.w(1, cartItemImageLayerEntity.id)
        statement.w(2, cartItemImageLayerEntity.positionId)
        statement.d(3, cartItemImageLayerEntity.positionInView)
        statement.w(4, cartItemImageLayerEntity.designInfoId)
        statement.w(5, cartItemImageLayerEntity.imageUrl)
        if (cartItemImageLayerEntity.rotation == null) {
            statement.e(6)
        } else {
            statement.a(6, cartItemImageLayerEntity.rotation.toDouble())
        }
    }

    private fun bindcartItemTextLayer(
        statement: c_2,
        cartItemTextLayerEntity: CartItemTextLayerEntity
    ) {
        statement.w(1, cartItemTextLayerEntity.id)
        statement.w(2, cartItemTextLayerEntity.positionId)
        statement.d(3, cartItemTextLayerEntity.positionInView)
        statement.w(4, cartItemTextLayerEntity.designInfoId)
        statement.w(5, cartItemTextLayerEntity.text)
        statement.w(6, cartItemTextLayerEntity.hint)
        statement.a(7, cartItemTextLayerEntity.lineHeight)
        statement.w(8, cartItemTextLayerEntity.fontUrl)
        // alignment is stored by its name, so renaming a constant changes the stored text.
        statement.w(9, cartItemTextLayerEntity.alignment.name)
        statement.a(10, cartItemTextLayerEntity.textSize)
        statement.a(11, cartItemTextLayerEntity.defaultTextSize)
        // Indices 12 to 15 take the current colour channels and 16 to 19 take their defaults, each
        // group in r, g, b, a order to match the colorMatrix columns.
        statement.d(12, cartItemTextLayerEntity.r.toLong())
        statement.d(13, cartItemTextLayerEntity.g.toLong())
        statement.d(14, cartItemTextLayerEntity.b.toLong())
        statement.d(15, cartItemTextLayerEntity.a.toLong())
        statement.d(16, cartItemTextLayerEntity.defaultR.toLong())
        statement.d(17, cartItemTextLayerEntity.defaultG.toLong())
        statement.d(18, cartItemTextLayerEntity.defaultB.toLong())
        statement.d(19, cartItemTextLayerEntity.defaultA.toLong())
        statement.w(20, cartItemTextLayerEntity.family)
        statement.w(21, cartItemTextLayerEntity.defaultFamily)
        if (cartItemTextLayerEntity.rotation == null) {
            statement.e(22)
        } else {
            statement.a(22, cartItemTextLayerEntity.rotation.toDouble())
        }
        if (cartItemTextLayerEntity.pdfUri == null) {
            statement.e(23)
        } else {
            statement.w(23, cartItemTextLayerEntity.pdfUri)
        }
        statement.w(24, cartItemTextLayerEntity.type)
    }

    private fun bindcartCustomDesignInfo(
        statement: c_2,
        cartItemDesignInfoEntity: CartItemDesignInfoEntity
    ) {
        // id fills cartCustomDesignInfoId and parentId fills itemId. A null parentId is written
        // through its own branch.
        statement.w(1, cartItemDesignInfoEntity.id)
        if (cartItemDesignInfoEntity.parentId == null) {
            statement.e(2)
        } else {
            statement.w(2, cartItemDesignInfoEntity.parentId)
        }

        statement.w(3, cartItemDesignInfoEntity.designId)
        statement.w(4, cartItemDesignInfoEntity.productPageId)
        statement.w(5, cartItemDesignInfoEntity.categoryId)
        statement.w(6, cartItemDesignInfoEntity.format)
        statement.w(7, cartItemDesignInfoEntity.productName)
        // The whole pagesIds list goes into the single cartDesignPageIds column, converted by
        // ConverterAdapter.listToJson.
        statement.w(8, ConverterAdapter.listToJson(cartItemDesignInfoEntity.pagesIds))
        statement.w(9, cartItemDesignInfoEntity.previewUri)
    }

    private fun bindcartItemPageInfo(
        statement: c_2,
        cartItemPageInfoEntity: CartItemPageInfoEntity
    ) {
        statement.w(1, cartItemPageInfoEntity.id)
        statement.w(2, cartItemPageInfoEntity.designInfoId)
        statement.d(3, cartItemPageInfoEntity.position)
        // The whole layersIds list goes into the single layers column, converted by
        // ConverterAdapter.listToJson.
        statement.w(4, ConverterAdapter.listToJson(cartItemPageInfoEntity.layersIds))
    }

    private fun bindpreselectedItems(
        statement: c_2,
        selectedItemEntity: SelectedItemEntity
    ) {
        statement.w(1, selectedItemEntity.id)
        // imageUri fills the imagePath column and selectedTimestamp fills timestamp.
        statement.w(2, selectedItemEntity.imageUri)
        statement.d(3, selectedItemEntity.imageWidth.toLong())
        statement.d(4, selectedItemEntity.imageHeight.toLong())
        statement.d(5, selectedItemEntity.selectedTimestamp.toLong())
        statement.w(6, selectedItemEntity.origin)
    }

    private fun bindassetCropInfo(
        statement: c_2,
        cartItemAssetLayerCropInfoEntity: CartItemAssetLayerCropInfoEntity
    ) {
        // assetLayerId fills the layerId column.
        statement.w(1, cartItemAssetLayerCropInfoEntity.assetLayerId)
        statement.a(2, cartItemAssetLayerCropInfoEntity.x.toDouble())
        statement.a(3, cartItemAssetLayerCropInfoEntity.y.toDouble())
        statement.a(4, cartItemAssetLayerCropInfoEntity.w.toDouble())
        statement.a(5, cartItemAssetLayerCropInfoEntity.h.toDouble())
    }
}
