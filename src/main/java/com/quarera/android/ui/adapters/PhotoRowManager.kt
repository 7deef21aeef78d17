/*
 * Turns a flat list of photos or photo lists into display items for a justified grid: optional day
 * headers first, then PhotoRow objects whose photos share one height and fill the usable width.
 * computeDataSet drives the pipeline. computeRowsInDataSet cuts the list at headers and buckets,
 * and computeRows repeatedly asks computeRow for the next row, trying three photos, then two, then
 * one. Layout limits are derived from the screen size and item margin when the object is first
 * used, and the size helpers swap width and height for photos rotated 90 or 270 degrees.
 */
package com.quarera.android.ui.adapters

import android.graphics.PointF
import com.quarera.android.googlephotos.GBucket
import com.quarera.android.tools.DateManager
import com.quarera.android.ui.adapters.PhotoAbstractAdapter.HeaderData
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.pelredor.R
import com.quarera.pixel.Quarera
import com.quarera.pixel.tools.ScreenSizeManager
import java.util.Date
import kotlin.math.ceil

object PhotoRowManager {

    val imageMarginInPixel = Quarera.appContext.resources.getDimension(R.dimen.item_offset)
    /**
     * Margin on both sides, rounded up to whole pixels; for example, 4.5 px gives 9.
     */
    val doubleImageMarginInPixel = ceil((imageMarginInPixel * 2).toDouble()).toInt()

    val size = ScreenSizeManager.getScreenSize()

    val screenWidthInPixel = size.x - doubleImageMarginInPixel
    val heightInPixel = size.y - doubleImageMarginInPixel
    /**
     * Every limit scales with the shorter usable side, so it is the same in portrait and
     * landscape; for example, 1000 gives row heights 333 to 833 and a minimum photo width of 200,
     * using integer division.
     */
    val minWidth = Math.min(screenWidthInPixel, heightInPixel)
    val minHeightInPixel = minWidth / 3
    val maxHeightInPixel = minWidth * 5 / 6
    val minWidthInPixel = minWidth / 5

    /**
     * Splits the dataset into rows of photos, optionally inserting date headers first.
     *
     * @param addHeader a boolean to indicate if header are added in dataSet
     * @return the dataset
     */
    @JvmStatic
    fun computeDataSet(inputDataset: List<Any>, addHeader: Boolean = true): List<Any> {
        return if (addHeader) {
            val datasetWithHeader = computeHeadersInDataSet(inputDataset)
            computeRowsInDataSet(datasetWithHeader)
        } else {
            computeRowsInDataSet(inputDataset)
        }
    }

    /**
     * Puts a Date before the first photo and before each photo whose day differs from the photo
     * that opened the current day, then wraps every Date in HeaderData. This only runs when the
     * first item is a Photo; otherwise the input is returned unchanged. Non-photo items are copied
     * in place and do not affect the day comparison.
     */
    private fun computeHeadersInDataSet(inputDataset: List<Any>): List<Any> {

        if (inputDataset.isNullOrEmpty()) {
            return ArrayList()
        }

        if (inputDataset[0] is Photo) {
            var previousDate = PhotoManager.getPhotoDate(inputDataset[0] as Photo)

            val workingList = arrayListOf<Any>()

            // The loop compares index 0 with this same date, so the first photo does not get a
            // second header.
            workingList.add(previousDate)

            for (i in inputDataset.indices) {
                if (inputDataset[i] is Photo) {
                    val date = PhotoManager.getPhotoDate(inputDataset[i] as Photo)
                    if (!DateManager.isDifferentDay(previousDate, date)) {
                        workingList.add(inputDataset[i])
                    } else {
                        previousDate = date
                        workingList.add(date)
                        workingList.add(inputDataset[i])
                    }
                } else {
                    workingList.add(inputDataset[i])
                }
            }

            // Replace date by HeaderData objects
            var headerPosition = -1
            // Each Date is wrapped when the next Date is found, and the last one after the loop,
            // so all of them end up as HeaderData.
            for (i in workingList.indices) {
                if (workingList[i] is Date) {
                    if (headerPosition >= 0) {
                        workingList[headerPosition] = HeaderData(workingList[headerPosition] as Date)
                    }

                    headerPosition = i

                }
            }

            if (headerPosition >= 0) {
                workingList[headerPosition] = HeaderData(workingList[headerPosition] as Date)
            }

            return workingList
        }

        return inputDataset
    }

    /**
     * Compute rows with given photos. A row contains "n" photos (n<=3) and has the same height for all the photos.
     *
     * @return the computed rows
     */
    private fun computeRow(photos: List<Any>): PhotoRow {
        // Prefers the most photos per row. The single-photo fallback never returns null, so every
        // call yields a row of at least one photo.
        var row: PhotoRow? = null
        if (photos.size >= 3) {
            row = get3PhotosPhotoRow(photos)
        }

        if (row != null) {
            return row
        }

        if (photos.size >= 2) {
            row = get2PhotosPhotoRow(photos)
        }

        return row ?: get1PhotoPhotoRow(photos)
    }

    /**
     * Compute rows with given photos. A row contains "n" photos (n<=3) and has the same height for all the photos.
     *
     * @param photos the photos
     * @return the computed rows
     */
    private fun computeRows(photos: MutableList<Any>): List<PhotoRow> {
        if (photos.isEmpty()) {
            return ArrayList()
        }

        val rowList = ArrayList<PhotoRow>()

        while (!photos.isEmpty()) {
            val row = computeRow(photos)

            // Removes the consumed photos from the front, highest index first so the lower indices
            // stay valid; for example, nbPhotos 3 removes indices 2, 1 and 0. The caller's list is
            // emptied, and the loop ends because each row removes at least one photo.
            for (i in row.nbPhotos downTo 1) {
                photos.removeAt(i - 1)
            }

            rowList.add(row)
        }

        return rowList
    }

    /**
     * Photos and photo lists are buffered until a HeaderData or GBucket appears. The buffer is
     * then turned into rows and the separator is kept after them, so no row spans a header or
     * bucket. Items of any other type are dropped.
     */
    private fun computeRowsInDataSet(dataSet: List<Any>): List<Any> {
        val dataList = ArrayList<Any>()
        val photos = ArrayList<Any>()

        for (i in dataSet.indices) {
            if (dataSet[i] is HeaderData || dataSet[i] is GBucket) {
                // If previous objects in photos computes a row(s)
                if (!photos.isEmpty()) {
                    dataList.addAll(computeRows(photos))
                    photos.clear()
                }

                // add current objet ( that is a header or a bucket )
                dataList.add(dataSet[i])
            } else {
                when (dataSet[i]) {
                    is Photo -> photos.add(dataSet[i] as Photo)
                    is List<*> -> photos.add(dataSet[i])
                }
            }

        }

        // Computes rows from remaining objects
        if (!photos.isEmpty()) {
            dataList.addAll(computeRows(photos))
            photos.clear()
        }
        return dataList
    }

    /**
     * Starts at the maximum height, derives the width from the aspect ratio, and then clamps it.
     * For example, with usable width 1000, a 4000x3000 photo gives 1110 wide, so the width is cut
     * to 1000 and the height becomes 750.
     */
    private fun get1PhotoPhotoRow(photos: List<Any>): PhotoRow {

        var heightPhoto = maxHeightInPixel
        var photoSize = getPhotoSize(photos[0])

        var widthPhoto = (heightPhoto * photoSize.x / photoSize.y).toInt()


        if (widthPhoto > screenWidthInPixel) {
            widthPhoto = screenWidthInPixel
            heightPhoto = (widthPhoto * photoSize.y / photoSize.x).toInt()
        }

        // If photos remain after this one, or the leftover gap would be narrower than the minimum
        // width, the photo takes the full row width without adjusting its height.
        if (photos.size > 1 || widthPhoto + minWidthInPixel > screenWidthInPixel) {
            widthPhoto = screenWidthInPixel
        }

        if (widthPhoto < minWidthInPixel) {
            widthPhoto = minWidthInPixel
            // The height is recomputed from the ratio and kept between the minimum and maximum
            // heights.
            heightPhoto = Math.min(maxHeightInPixel, Math.max((widthPhoto * photoSize.y / photoSize.x).toInt(), minHeightInPixel))
        }

        if (heightPhoto < minHeightInPixel) {
            heightPhoto = minHeightInPixel
            widthPhoto = Math.min(screenWidthInPixel, Math.max((heightPhoto * photoSize.x / photoSize.y).toInt(), minWidthInPixel))
        }

        val row = PhotoRow(heightPhoto)
        row.addPhoto(photos[0], widthPhoto)
        return row
    }

    /**
     * The ideal height is the one at which both photos, scaled to it, exactly fill the width:
     * width divided by the sum of the aspect ratios. For example, width 1000 with a 4:3 photo and
     * a square photo gives 1000 / 2.333 = 428, so the widths are 570 and 430.
     */
    private fun get2PhotosPhotoRow(photos: List<Any>): PhotoRow? {
        val photoSize1 = getPhotoSize(photos[0])
        val photoSize2 = getPhotoSize(photos[1])

        val screenWidth = screenWidthInPixel
        // A zero height would make the ratio infinite; returning null makes computeRow fall back
        // to fewer photos.
        if (photoSize1.y == 0f || photoSize2.y == 0f)
            return null

        val idealRowHeight = (screenWidth /
                (photoSize1.x / photoSize1.y + photoSize2.x / photoSize2.y)).toInt()

        // Row fits in [minHeightInPixel, maxHeightInPixel]
        if (idealRowHeight in (minHeightInPixel + 1)..maxHeightInPixel) {
            var widthPhoto1 = (idealRowHeight * photoSize1.x / photoSize1.y).toInt()
            // The last photo takes the remaining width, so truncation never leaves a gap.
            var widthPhoto2 = screenWidth - widthPhoto1

            if (widthPhoto1 > minWidthInPixel && widthPhoto2 > minWidthInPixel) {
                val row = PhotoRow(idealRowHeight)
                row.addPhoto(photos[0], widthPhoto1)
                row.addPhoto(photos[1], widthPhoto2)
                return row
            }
        }

        // Correct width and height (take into account minWidthInpixel
        if (photos.size == 2 && idealRowHeight > maxHeightInPixel) {
            var widthPhoto1 = (maxHeightInPixel * photoSize1.x / photoSize1.y.toFloat()).toInt()
            var widthPhoto2 = (maxHeightInPixel * photoSize2.x / photoSize2.y.toFloat()).toInt()

            if (widthPhoto1 > minWidthInPixel && widthPhoto2 > minWidthInPixel) {
                val row = PhotoRow(maxHeightInPixel)
                row.addPhoto(photos[0], widthPhoto1)
                row.addPhoto(photos[1], widthPhoto2)
                return row
            }
        }
        return null
    }

    /**
     * Same scheme as the two-photo row, extended to three photos. Null means that neither the
     * ideal height nor the final-row fallback gave every photo more than the minimum width.
     */
    private fun get3PhotosPhotoRow(photos: List<Any>): PhotoRow? {
        val photoSize1 = getPhotoSize(photos[0])
        val photoSize2 = getPhotoSize(photos[1])
        val photoSize3 = getPhotoSize(photos[2])

        val screenWidth = screenWidthInPixel.toFloat()

        if (photoSize1.y == 0f || photoSize2.y == 0f || photoSize3.y == 0f)
            return null

        val idealRowHeight = (screenWidth /
                (photoSize1.x / photoSize1.y + photoSize2.x / photoSize2.y + photoSize3.x / photoSize3.y)).toInt()

        // Row fits in [minHeightInPixel, maxHeightInPixel]
        if (idealRowHeight in (minHeightInPixel + 1)..maxHeightInPixel) {
            var widthPhoto1 = (idealRowHeight * photoSize1.x / photoSize1.y).toInt()
            var widthPhoto2 = (idealRowHeight * photoSize2.x / photoSize2.y).toInt()
            // The third photo absorbs the truncation remainder so the row fills the width exactly.
            var widthPhoto3 = (screenWidth - (widthPhoto1 + widthPhoto2)).toInt()

            if (widthPhoto1 > minWidthInPixel && widthPhoto2 > minWidthInPixel && widthPhoto3 > minWidthInPixel) {
                val row = PhotoRow(idealRowHeight)
                row.addPhoto(photos[0], widthPhoto1)
                row.addPhoto(photos[1], widthPhoto2)
                row.addPhoto(photos[2], widthPhoto3)
                return row
            }
        }

        // Correct width and height (take into account minWidthInpixel
        if (photos.size == 3 && idealRowHeight > maxHeightInPixel) {
            var widthPhoto1 = (maxHeightInPixel * photoSize1.x / photoSize1.y).toInt()
            var widthPhoto2 = (maxHeightInPixel * photoSize2.x / photoSize2.y).toInt()
            var widthPhoto3 = (maxHeightInPixel * photoSize3.x / photoSize3.y).toInt()

            if (widthPhoto1 > minWidthInPixel && widthPhoto2 > minWidthInPixel && widthPhoto3 > minWidthInPixel) {
                val row = PhotoRow(maxHeightInPixel)
                row.addPhoto(photos[0], widthPhoto1)
                row.addPhoto(photos[1], widthPhoto2)
                row.addPhoto(photos[2], widthPhoto3)
                return row
            }
        }

        return null
    }

    /**
     * A photo list is measured by its first element. Rotation 90 or 270 returns the stored width,
     * so the result is the displayed height. A missing dimension gives 1, so a photo with no size
     * is laid out as square.
     */
    fun getPhotoHeight(o: Any): Float {
        val photo : Photo? = if(o is Photo) o else if (o is List<*>) o[0] as Photo else null
        if (photo?.versionMax?.height != null) {
            return if (photo.rotation != null && (photo.rotation == 90 || photo.rotation == 270)) {
                photo.versionMax!!.width?.toFloat() ?: 1f
            } else
                photo.versionMax!!.height!!.toFloat()
        }
        return 1f
    }

    /**
     * Width as x and height as y, so callers read the aspect ratio as x / y.
     */
    fun getPhotoSize(o: Any): PointF {
        return PointF(getPhotoWidth(o), getPhotoHeight(o))
    }

    fun getPhotoWidth(o: Any): Float {
        // Mirror of getPhotoHeight: for rotated photos the stored height becomes the displayed
        // width.
        val photo = if(o is Photo) o else if (o is List<*>) o[0] as Photo else null
        if (photo?.versionMax?.width != null) {
            return if (photo.rotation != null && (photo.rotation == 90 || photo.rotation == 270)) {
                photo.versionMax!!.height?.toFloat() ?: 1f
            } else
                photo.versionMax!!.width!!.toFloat()
        }
        return 1f
    }

}
