package com.quarera.android.tools

import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.quarera.pixel.Quarera
import com.quarera.pixel.analytics.AnalyticEvent
import com.quarera.pixel.analytics.AnalyticsManager
import timber.log.Timber

/**
 * Reads the camera make and model from the EXIF of the device's latest photos and reports them,
 * one event per run of the daily alarm (NotificationService.runDailyAlarm).
 */
object ExifTracker : AnalyticsManager() {

    private const val MAX_PHOTOS = 20

    @JvmStatic
    fun readExifFromPhotos() {
        val cameras = HashMap<String, Int>()
        try {
            Quarera.appContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
            )?.use { cursor ->
                while (cursor.moveToNext() && cursor.position < MAX_PHOTOS) {
                    val path = cursor.getString(0) ?: continue
                    val exif = ExifInterface(path)
                    val camera = "${exif.getAttribute(ExifInterface.TAG_MAKE)} ${exif.getAttribute(ExifInterface.TAG_MODEL)}"
                    cameras[camera] = (cameras[camera] ?: 0) + 1
                }
            }
        } catch (e: Exception) {
            Timber.w(e)
        }
        if (cameras.isNotEmpty()) {
            push(AnalyticEvent("PhotosExif", cameras))
        }
    }
}
