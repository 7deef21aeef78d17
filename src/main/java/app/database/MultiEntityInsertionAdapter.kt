/*
 * Turns entities of eighteen tables into bound SQL inserts through one Room EntityInsertAdapter
 * subclass, with the table fixed by the adapterType number given at construction. Room prepares
 * the statement from createQuery() and then calls bind() for each entity, so the statement chosen
 * there and the binder chosen in bind() must list the same columns in the same order. bind() casts
 * its Any argument to the entity class for its adapterType. Lists are stored as text through
 * AppUtils.toJsonStringList, enums by constant name and booleans as 1 or 0, and null fields other
 * than photosUri are bound as SQL NULL.
 */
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
import app.repository2.AppUtils
import imagecache.ImageCacheEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

/**
 * Insertion adapter for multiple entities; [adapterType] selects the table and the entity type.
 */
class MultiEntityInsertionAdapter(val adapterType: Int) : EntityInsertAdapter<Any>() {

    // The owner is not kept.
    constructor(owner: Any?, adapterType: Int) : this(adapterType)

    /**
     * Each adapterType picks one statement here and the matching binder in bind(), so both when
     * blocks must use the same numbers. Any value outside 0 to 16, negatives included, falls
     * through to uploadPdf.
     */
    override fun createQuery(): String = when (adapterType) {
        // Type 0 is the statement behind BatchWriter.insertAdapter; any nonzero id keeps its value
        // and, under OR REPLACE on the primary key, overwrites the row already holding that id.
        0 -> "INSERT OR REPLACE INTO `gallery_memories` (`id`,`title`,`coverPhotoUri`,`photosUri`,`date`) VALUES (nullif(?, 0),?,?,?,?)"
        // Type 1 has no nullif, so an id of 0 is stored as 0 rather than turned into NULL.
        1 -> "INSERT OR REPLACE INTO `gallery_memories_meta` (`id`,`galleryLatestImageDate`) VALUES (?,?)"
        2 -> "INSERT OR REPLACE INTO `imageCache` (`originalImageUri`,`imageCacheUri`,`imageCacheFileName`,`imageCacheFileDirName`,`imageWidth`,`imageHeight`) VALUES (?,?,?,?,?,?)"
        // The 28 placeholders match bind indices 1 to 28 in bindcartItem(), so a new column needs
        // its name, a ? and a bind call all at the same position.
        3 -> "INSERT OR REPLACE INTO `cartItem` (`itemId`,`cartCustomDesignInfoId`,`imagePath`,`productName`,`productId`,`product_size_min`,`product_size_max`,`product_size_outer_border_min_start`,`product_size_outer_border_min_end`,`product_size_outer_border_max_start`,`product_size_outer_border_max_end`,`product_size_inner_border_min_start`,`product_size_inner_border_min_end`,`product_size_inner_border_max_start`,`product_size_inner_border_max_end`,`price`,`currency`,`quantity`,`addition_to_cart_timestamp`,`image_width`,`image_height`,`image_last_modified_date`,`productBleedSize`,`productMinDpi`,`origin`,`isRemoving`,`cropMode`,`isCustomCrop`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `cartItemPageInfo` (`cartDesignPageId`,`cartCustomDesignInfoId`,`cartPagePosition`,`layers`) VALUES (?,?,?,?)"
        // Types 5, 6 and 7 share their first four columns, layerId, positionId, positionInView and
        // cartCustomDesignInfoId, and their binders fill them from the same four fields.
        5 -> "INSERT OR REPLACE INTO `cartItemAssetLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`brightness`,`contrast`,`saturation`,`filterId`,`imageType`,`imageUri`,`imageWidth`,`imageHeight`,`rotation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `cartItemTextLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`text`,`hint`,`lineHeight`,`fontUrl`,`alignment`,`textSize`,`defaultTextSize`,`colorMatrix_r`,`colorMatrix_g`,`colorMatrix_b`,`colorMatrix_a`,`colorMatrix_default_r`,`colorMatrix_default_g`,`colorMatrix_default_b`,`colorMatrix_default_a`,`fontFamily`,`defaultFontFamily`,`rotation`,`pdfUri`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        7 -> "INSERT OR REPLACE INTO `cartItemImageLayer` (`layerId`,`positionId`,`positionInView`,`cartCustomDesignInfoId`,`imageUrl`,`rotation`) VALUES (?,?,?,?,?,?)"
        8 -> "INSERT OR REPLACE INTO `layerPosition` (`positionId`,`x`,`y`,`width`,`height`,`additionalHeight`) VALUES (?,?,?,?,?,?)"
        9 -> "INSERT OR REPLACE INTO `cartItemCropInfo` (`cartItemId`,`x`,`y`,`width`,`height`) VALUES (?,?,?,?,?)"
        10 -> "INSERT OR REPLACE INTO `cartCustomDesignInfo` (`cartCustomDesignInfoId`,`itemId`,`designId`,`productPageId`,`productCategoryId`,`format`,`productName`,`cartDesignPageIds`,`previewUri`) VALUES (?,?,?,?,?,?,?,?,?)"
        11 -> "INSERT OR REPLACE INTO `assetCropInfo` (`layerId`,`x`,`y`,`width`,`height`) VALUES (?,?,?,?,?)"
        12 -> "INSERT OR REPLACE INTO `features` (`featureId`,`featureVariantId`) VALUES (?,?)"
        13 -> "INSERT OR REPLACE INTO `logs` (`id`,`timestamp`,`event`,`value`) VALUES (?,?,?,?)"
        // Only this statement uses OR ABORT, so a row that clashes with an existing key makes the
        // insert fail, where every other type would replace the old row.
        14 -> "INSERT OR ABORT INTO `orderLatest` (`orderLatestId`) VALUES (?)"
        15 -> "INSERT OR REPLACE INTO `preselectedItems` (`id`,`imagePath`,`width`,`height`,`timestamp`,`origin`) VALUES (?,?,?,?,?,?)"
        16 -> "INSERT OR REPLACE INTO `uploadImage` (`imageUri`,`compressedImageUri`,`storageKey`,`width`,`height`,`initialWidth`,`orientation`,`uploaded`,`recommendedWidth`,`imageLastModifiedDate`) VALUES (?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `uploadPdf` (`pdfUri`,`designInfoId`,`layerId`,`storageKey`,`isUploaded`) VALUES (?,?,?,?,?)"
    }

    /**
     * Dispatches on the same adapterType as createQuery(), and the cast ties each case to one
     * entity class; an adapter built with type 9, for example, accepts only CartItemCropInfoEntity
     * and throws ClassCastException for any other object.
     */
    public override fun bind(statement: SQLiteStatement, entity: Any) {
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
        statement: SQLiteStatement,
        galleryMemoryEntity: GalleryMemoryEntity
    ) {
        // Bind indices are 1-based and follow the column order in createQuery(). An id of 0 reaches nullif
        // in the SQL and gets a generated key.
        statement.bindLong(1, galleryMemoryEntity.id.toLong())
        statement.bindText(2, galleryMemoryEntity.title)
        statement.bindText(3, galleryMemoryEntity.coverPhotoUri)
        // A null photosUri becomes an empty list through orEmpty(), so this column gets the
        // converter's text for an empty list instead of SQL NULL.
        statement.bindText(4, AppUtils.toJsonStringList(galleryMemoryEntity.photosUri.orEmpty()))
        statement.bindLong(5, galleryMemoryEntity.date)
    }

    private fun bindgallery_memories_meta(
        statement: SQLiteStatement,
        galleryMemoryMetaEntity: GalleryMemoryMetaEntity
    ) {
        statement.bindLong(1, galleryMemoryMetaEntity.id.toLong())
        statement.bindLong(2, galleryMemoryMetaEntity.galleryLatestImageDate)
    }

    /**
     * Several field names differ from the columns they fill, such as imageUriString for imagePath,
     * bleedSize for productBleedSize, minDpi for productMinDpi and isRemovingValidation for
     * isRemoving, so the column list in createQuery(), not the names, sets the bind order.
     */
    private fun bindcartItem(statement: SQLiteStatement, entity: CartItemEntity) {
        statement.bindText(1, entity.itemId)
        // designInfoId is copied into a local so the null check smart-casts it; a null value is
        // written as SQL NULL in cartCustomDesignInfoId instead of being passed to bindText.
        val designInfoId = entity.designInfoId
        if (designInfoId == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, designInfoId)
        }

        statement.bindText(3, entity.imageUriString)
        statement.bindText(4, entity.productName)
        statement.bindText(5, entity.productId)
        statement.bindDouble(6, entity.productSizeMin.toDouble())
        statement.bindDouble(7, entity.productSizeMax.toDouble())
        statement.bindDouble(8, entity.productSizeOuterBorderMinStart)
        statement.bindDouble(9, entity.productSizeOuterBorderMinEnd)
        statement.bindDouble(10, entity.productSizeOuterBorderMaxStart)
        statement.bindDouble(11, entity.productSizeOuterBorderMaxEnd)
        statement.bindDouble(12, entity.productSizeInnerBorderMinStart)
        statement.bindDouble(13, entity.productSizeInnerBorderMinEnd)
        statement.bindDouble(14, entity.productSizeInnerBorderMaxStart)
        statement.bindDouble(15, entity.productSizeInnerBorderMaxEnd)
        statement.bindDouble(16, entity.price.toDouble())
        statement.bindText(17, entity.currency)
        statement.bindLong(18, entity.quantity.toLong())
        statement.bindLong(19, entity.additionToCartTimestamp)
        statement.bindLong(20, entity.imageWidth.toLong())
        statement.bindLong(21, entity.imageHeight.toLong())
        statement.bindLong(22, entity.imageLastModifiedDate)
        statement.bindDouble(23, entity.bleedSize)
        statement.bindLong(24, entity.minDpi.toLong())
        statement.bindText(25, entity.origin)
        // isRemovingValidation = true writes 1 and false writes 0; column 28 follows the same rule
        // for isCustomCrop.
        statement.bindLong(26, if (entity.isRemovingValidation) 1L else 0L)
        // cropMode is stored as its enum constant name, so renaming a constant changes the text
        // that new rows receive.
        statement.bindText(27, entity.cropMode.name)
        statement.bindLong(28, if (entity.isCustomCrop) 1L else 0L)
    }

    /**
     * id fills featureId and variantId fills featureVariantId.
     */
    private fun bindfeatures(statement: SQLiteStatement, entity: ProductVariantKey) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.variantId)
    }

    /**
     * Fills the four logs columns in order, converting timestamp with toLong() and binding id,
     * event and value as text.
     */
    private fun bindlogs(statement: SQLiteStatement, entity: LogEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.timestamp.toLong())
        statement.bindText(3, entity.event)
        statement.bindText(4, entity.value)
    }

    /**
     * orderId is the only value of the type 14 statement and fills orderLatestId.
     */
    private fun bindorderLatest(statement: SQLiteStatement, entity: OrderLatestEntity) {
        statement.bindText(1, entity.orderId)
    }

    private fun bindimageCache(
        statement: SQLiteStatement,
        imageCacheEntity: ImageCacheEntity
    ) {
        // originImageUriString fills the originalImageUri column.
        statement.bindText(1, imageCacheEntity.originImageUriString)
        statement.bindText(2, imageCacheEntity.imageCacheUriString)
        statement.bindText(3, imageCacheEntity.cacheFileName)
        statement.bindText(4, imageCacheEntity.cacheFileDirName)
        // width and height fill the imageWidth and imageHeight columns as integers after toLong().
        statement.bindLong(5, imageCacheEntity.width.toLong())
        statement.bindLong(6, imageCacheEntity.height.toLong())
    }

    private fun binduploadPdf(
        statement: SQLiteStatement,
        uploadPdfEntity: UploadPdfEntity
    ) {
        // The four text fields fill pdfUri, designInfoId, layerId and storageKey, in that order.
        statement.bindText(1, uploadPdfEntity.pdfUri)
        statement.bindText(2, uploadPdfEntity.designInfoId)
        statement.bindText(3, uploadPdfEntity.layerId)
        statement.bindText(4, uploadPdfEntity.storageKey)
        // The field isUploaded fills the isUploaded column. true is stored as 1 and false as 0.
        statement.bindLong(5, if (uploadPdfEntity.isUploaded) 1L else 0L)
    }

    /**
     * Fills the ten columns of the type 16 statement; imageUriString and compressedImageUriString
     * fill imageUri and compressedImageUri, and every numeric field is bound as an integer.
     */
    private fun binduploadImage(
        statement: SQLiteStatement,
        uploadImageEntity: UploadImageEntity
    ) {
        statement.bindText(1, uploadImageEntity.imageUriString)
        statement.bindText(2, uploadImageEntity.compressedImageUriString)
        statement.bindText(3, uploadImageEntity.storageKey)
        statement.bindLong(4, uploadImageEntity.width.toLong())
        statement.bindLong(5, uploadImageEntity.height.toLong())
        statement.bindLong(6, uploadImageEntity.initialWidth.toLong())
        statement.bindLong(7, uploadImageEntity.orientation.toLong())
        // isUploaded fills the uploaded column, 1 for true and 0 for false.
        statement.bindLong(8, if (uploadImageEntity.isUploaded) 1L else 0L)
        statement.bindLong(9, uploadImageEntity.recommendedWidth.toLong())
        statement.bindLong(10, uploadImageEntity.imageLastModifiedDate)
    }

    /**
     * Columns 1 to 9 are bound unconditionally; imageUri, imageWidth, imageHeight and rotation are
     * each checked on their own, so a null imageUri puts NULL in column 10 while columns 11 to 13
     * still take whatever their own fields hold.
     */
    private fun bindcartItemAssetLayer(
        statement: SQLiteStatement,
        cartItemAssetLayerEntity: CartItemAssetLayerEntity
    ) {
        // id fills layerId and designInfoId fills cartCustomDesignInfoId.
        statement.bindText(1, cartItemAssetLayerEntity.id)
        statement.bindText(2, cartItemAssetLayerEntity.positionId)
        statement.bindLong(3, cartItemAssetLayerEntity.positionInView.toLong())
        statement.bindText(4, cartItemAssetLayerEntity.designInfoId)
        statement.bindDouble(5, cartItemAssetLayerEntity.brightness.toDouble())
        statement.bindDouble(6, cartItemAssetLayerEntity.contrast.toDouble())
        statement.bindDouble(7, cartItemAssetLayerEntity.saturation.toDouble())
        statement.bindText(8, cartItemAssetLayerEntity.filterId)
        // imageType is stored as its enum constant name.
        statement.bindText(9, cartItemAssetLayerEntity.imageType.name)
        if (cartItemAssetLayerEntity.imageUri == null) {
            statement.bindNull(10)
        } else {
            statement.bindText(10, cartItemAssetLayerEntity.imageUri)
        }

        if (cartItemAssetLayerEntity.imageWidth == null) {
            statement.bindNull(11)
        } else {
            // The null check smart-casts imageWidth to non-null here, so toLong() runs only on a
            // present value; imageHeight and rotation below work the same way.
            statement.bindLong(11, cartItemAssetLayerEntity.imageWidth.toLong())
        }
        if (cartItemAssetLayerEntity.imageHeight == null) {
            statement.bindNull(12)
        } else {
            statement.bindLong(12, cartItemAssetLayerEntity.imageHeight.toLong())
        }
        if (cartItemAssetLayerEntity.rotation == null) {
            statement.bindNull(13)
        } else {
            statement.bindDouble(13, cartItemAssetLayerEntity.rotation.toDouble())
        }
    }

    /**
     * w and h fill the width and height columns; cartItemId is the only text value and the four
     * coordinates are stored as reals.
     */
    private fun bindcartItemCropInfo(
        statement: SQLiteStatement,
        cartItemCropInfoEntity: CartItemCropInfoEntity
    ) {
        statement.bindText(1, cartItemCropInfoEntity.cartItemId)
        statement.bindDouble(2, cartItemCropInfoEntity.x.toDouble())
        statement.bindDouble(3, cartItemCropInfoEntity.y.toDouble())
        statement.bindDouble(4, cartItemCropInfoEntity.w.toDouble())
        statement.bindDouble(5, cartItemCropInfoEntity.h.toDouble())
    }

    /**
     * id fills positionId and w and h fill width and height; additionalHeight goes in the sixth
     * column as a real.
     */
    private fun bindlayerPosition(
        statement: SQLiteStatement,
        cartItemDesignPageLayerPositionEntity: CartItemDesignPageLayerPositionEntity
    ) {
        statement.bindText(1, cartItemDesignPageLayerPositionEntity.id)
        statement.bindDouble(2, cartItemDesignPageLayerPositionEntity.x.toDouble())
        statement.bindDouble(3, cartItemDesignPageLayerPositionEntity.y.toDouble())
        statement.bindDouble(4, cartItemDesignPageLayerPositionEntity.w.toDouble())
        statement.bindDouble(5, cartItemDesignPageLayerPositionEntity.h.toDouble())
        statement.bindDouble(6, cartItemDesignPageLayerPositionEntity.additionalHeight.toDouble())
    }

    /**
     * As in the other layer binders, id fills layerId and designInfoId fills
     * cartCustomDesignInfoId; rotation is the only column here that can be NULL.
     */
    private fun bindcartItemImageLayer(
        statement: SQLiteStatement,
        cartItemImageLayerEntity: CartItemImageLayerEntity
    ) {
        statement.bindText(1, cartItemImageLayerEntity.id)
        statement.bindText(2, cartItemImageLayerEntity.positionId)
        statement.bindLong(3, cartItemImageLayerEntity.positionInView.toLong())
        statement.bindText(4, cartItemImageLayerEntity.designInfoId)
        statement.bindText(5, cartItemImageLayerEntity.imageUrl)
        if (cartItemImageLayerEntity.rotation == null) {
            statement.bindNull(6)
        } else {
            statement.bindDouble(6, cartItemImageLayerEntity.rotation.toDouble())
        }
    }

    /**
     * r, g, b and a fill colorMatrix_r to colorMatrix_a, defaultR to defaultA fill the
     * colorMatrix_default columns, and family and defaultFamily fill fontFamily and
     * defaultFontFamily.
     */
    private fun bindcartItemTextLayer(
        statement: SQLiteStatement,
        cartItemTextLayerEntity: CartItemTextLayerEntity
    ) {
        statement.bindText(1, cartItemTextLayerEntity.id)
        statement.bindText(2, cartItemTextLayerEntity.positionId)
        statement.bindLong(3, cartItemTextLayerEntity.positionInView.toLong())
        statement.bindText(4, cartItemTextLayerEntity.designInfoId)
        statement.bindText(5, cartItemTextLayerEntity.text)
        statement.bindText(6, cartItemTextLayerEntity.hint)
        statement.bindDouble(7, cartItemTextLayerEntity.lineHeight.toDouble())
        statement.bindText(8, cartItemTextLayerEntity.fontUrl)
        // alignment is stored as its enum constant name.
        statement.bindText(9, cartItemTextLayerEntity.alignment.name)
        statement.bindDouble(10, cartItemTextLayerEntity.textSize.toDouble())
        statement.bindDouble(11, cartItemTextLayerEntity.defaultTextSize.toDouble())
        statement.bindLong(12, cartItemTextLayerEntity.r.toLong())
        statement.bindLong(13, cartItemTextLayerEntity.g.toLong())
        statement.bindLong(14, cartItemTextLayerEntity.b.toLong())
        statement.bindLong(15, cartItemTextLayerEntity.a.toLong())
        statement.bindLong(16, cartItemTextLayerEntity.defaultR.toLong())
        statement.bindLong(17, cartItemTextLayerEntity.defaultG.toLong())
        statement.bindLong(18, cartItemTextLayerEntity.defaultB.toLong())
        statement.bindLong(19, cartItemTextLayerEntity.defaultA.toLong())
        statement.bindText(20, cartItemTextLayerEntity.family)
        statement.bindText(21, cartItemTextLayerEntity.defaultFamily)
        // rotation and pdfUri, in columns 22 and 23, are the only nullable values here, and each
        // becomes SQL NULL when its field is null.
        if (cartItemTextLayerEntity.rotation == null) {
            statement.bindNull(22)
        } else {
            statement.bindDouble(22, cartItemTextLayerEntity.rotation.toDouble())
        }
        if (cartItemTextLayerEntity.pdfUri == null) {
            statement.bindNull(23)
        } else {
            statement.bindText(23, cartItemTextLayerEntity.pdfUri)
        }
        // type is bound last because it is the last column named in the type 6 statement.
        statement.bindText(24, cartItemTextLayerEntity.type)
    }

    /**
     * id fills cartCustomDesignInfoId, parentId fills itemId and may be NULL, and categoryId fills
     * productCategoryId.
     */
    private fun bindcartCustomDesignInfo(
        statement: SQLiteStatement,
        cartItemDesignInfoEntity: CartItemDesignInfoEntity
    ) {
        statement.bindText(1, cartItemDesignInfoEntity.id)
        if (cartItemDesignInfoEntity.parentId == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, cartItemDesignInfoEntity.parentId)
        }

        statement.bindText(3, cartItemDesignInfoEntity.designId)
        statement.bindText(4, cartItemDesignInfoEntity.productPageId)
        statement.bindText(5, cartItemDesignInfoEntity.categoryId)
        statement.bindText(6, cartItemDesignInfoEntity.format)
        statement.bindText(7, cartItemDesignInfoEntity.productName)
        // The whole pagesIds list goes into the single cartDesignPageIds column, converted by
        // AppUtils.toJsonStringList.
        statement.bindText(8, AppUtils.toJsonStringList(cartItemDesignInfoEntity.pagesIds))
        statement.bindText(9, cartItemDesignInfoEntity.previewUri)
    }

    /**
     * id fills cartDesignPageId, designInfoId fills cartCustomDesignInfoId and position fills
     * cartPagePosition as an integer.
     */
    private fun bindcartItemPageInfo(
        statement: SQLiteStatement,
        cartItemPageInfoEntity: CartItemPageInfoEntity
    ) {
        statement.bindText(1, cartItemPageInfoEntity.id)
        statement.bindText(2, cartItemPageInfoEntity.designInfoId)
        statement.bindLong(3, cartItemPageInfoEntity.position.toLong())
        // The whole layersIds list goes into the single layers column, converted by
        // AppUtils.toJsonStringList.
        statement.bindText(4, AppUtils.toJsonStringList(cartItemPageInfoEntity.layersIds))
    }

    private fun bindpreselectedItems(
        statement: SQLiteStatement,
        selectedItemEntity: SelectedItemEntity
    ) {
        statement.bindText(1, selectedItemEntity.id)
        // imageUriString fills the imagePath column and selectedTimestamp fills timestamp.
        statement.bindText(2, selectedItemEntity.imageUriString)
        // imageWidth and imageHeight fill the width and height columns as integers.
        statement.bindLong(3, selectedItemEntity.imageWidth.toLong())
        statement.bindLong(4, selectedItemEntity.imageHeight.toLong())
        statement.bindLong(5, selectedItemEntity.selectedTimestamp.toLong())
        statement.bindText(6, selectedItemEntity.origin)
    }

    /**
     * assetLayerId fills layerId, and x, y, w and h fill x, y, width and height as reals.
     */
    private fun bindassetCropInfo(
        statement: SQLiteStatement,
        cartItemAssetLayerCropInfoEntity: CartItemAssetLayerCropInfoEntity
    ) {
        statement.bindText(1, cartItemAssetLayerCropInfoEntity.assetLayerId)
        statement.bindDouble(2, cartItemAssetLayerCropInfoEntity.x.toDouble())
        statement.bindDouble(3, cartItemAssetLayerCropInfoEntity.y.toDouble())
        statement.bindDouble(4, cartItemAssetLayerCropInfoEntity.w.toDouble())
        statement.bindDouble(5, cartItemAssetLayerCropInfoEntity.h.toDouble())
    }
}
