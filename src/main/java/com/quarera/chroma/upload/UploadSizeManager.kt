/*
 * Downscales a photo for upload and caches, per photo, the URL it was uploaded to together with
 * the size it was made for. resizePhoto decodes the source with a power-of-two sample size, writes
 * a JPEG into app storage, copies EXIF tags across and reports the outcome to UploadAnalytics. The
 * URL cache is a companion-level HashMap, loaded lazily from a serialized file on the first addUrl
 * or getUrl. Each addUrl updates the map and queues a background write of a snapshot. All state
 * lives in the companion object, so every caller shares one map.
 */
package com.quarera.chroma.upload

import com.google.firebase.crashlytics.FirebaseCrashlytics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.quarera.android.upload.UploadAnalytics
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.tool.ToolException
import com.quarera.pixel.Quarera
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.HashMap
import kotlin.math.ln
import kotlin.math.pow
import timber.log.Timber
import org.apache.commons.io.IOUtils

class UploadSizeManager {
    /**
     * One cache entry: the URL and the minimum size it was produced for. It is Serializable so the
     * whole map can be written with ObjectOutputStream.
     */
    data class UploadInfo(val minSize:Int,val url :String):Serializable

    companion object {
        /**
         * Null until first access. After that it holds the in-memory cache, and getHashMap returns
         * this same instance.
         */
        private var uploadinfoMap: HashMap<Photo,UploadInfo>? = null

        private fun getHashMap():HashMap<Photo,UploadInfo > {
            return if (uploadinfoMap ==null) {
                loadUploadinfoMap()
            } else {
                uploadinfoMap!!
            }
        }

        /**
         * Reads the persisted map and caches it. A missing file is logged at debug level and any
         * other failure at error level; both fall back to a new empty map, which is cached so the
         * file is not read again.
         */
        private fun loadUploadinfoMap() :HashMap<Photo,UploadInfo> {
            var ois: ObjectInputStream? = null


            try {
                ois = ObjectInputStream(
                    Quarera.appContext.openFileInput(
                        uploadMapFileName
                    )
                )
                uploadinfoMap = ois.readObject() as HashMap<Photo,UploadInfo>
                return uploadinfoMap!!
            } catch (e: FileNotFoundException) {
                Timber.d("no file " + uploadMapFileName + " persisted")
            } catch (e: Throwable) {
                Timber.e( ToolException.stack2string(e))
            } finally {
                IOUtils.closeQuietly(ois)
            }
            uploadinfoMap = HashMap<Photo,UploadInfo>()
            return uploadinfoMap!!
        }

        private fun persistUploadinfoMap() {
            // Writes the map in the background under id "id", serialized on "cart"
            val snapshot = HashMap(getHashMap())
            org.androidannotations.api.BackgroundExecutor.execute(Runnable {

                var oos:ObjectOutputStream? = null

                try {
                    val tmpFile = File(Quarera.appContext.filesDir, "$uploadMapFileName.tmp")
                    oos = ObjectOutputStream(FileOutputStream(tmpFile))
                    // A copy taken when this call is made is written, so later additions are
                    // persisted by their own calls.
                    oos.writeObject(snapshot)

                    tmpFile.renameTo(File(Quarera.appContext.filesDir, uploadMapFileName))


                } catch (e: Throwable) {
                    Timber.e( ToolException.stack2string(e))
                } finally {
                    IOUtils.closeQuietly(oos)
                }
            }, "id", "cart")
        }

        const val uploadMapFileName = "uploadMap"

        @JvmStatic
        fun addUrl(photo:Photo,url:String,minSize:Int){
            // Replaces any earlier entry for an equal Photo key, then persists the whole map.
            getHashMap()[photo] = UploadInfo(minSize,url)
            persistUploadinfoMap()
        }

        @JvmStatic
        fun getUrl(photo: Photo,minSize:Int):String?{
            val uploadInfo = getHashMap()[photo]

            // A cached URL is reused only if it was made for at least the requested size. For
            // example, a stored 1024 serves a request for 800, but a request for 2048 returns
            // null.
            return  if (uploadInfo!= null && uploadInfo.minSize >= minSize ) {
                uploadInfo.url
            } else {
                null
            }

        }

        @Throws(IOException::class)
        private fun decodeFile(photoUrl: String, minSize: Int): Bitmap? {
            // Decode image size
            val f = File(photoUrl)
            val o = BitmapFactory.Options()
            // The first pass reads only the dimensions into outWidth and outHeight, without
            // allocating pixels.
            o.inJustDecodeBounds = true
            var stream: FileInputStream? = FileInputStream(f)
            BitmapFactory.decodeStream(stream, null, o)
            stream!!.close()

            // Find the correct scale value. It should be the power of 2.
            var scale = 1

            // scale = 2^ceil(log2(shorter side / minSize)), the smallest power of two that brings
            // the shorter side to minSize or below. Example: 4000x3000 with minSize 1000 gives
            // log2(3) ≈ 1.58, ceil 2, scale 4, decoding to 1000x750. If either side is already at
            // most minSize, scale stays 1.
            if (o.outHeight > minSize && o.outWidth > minSize) {
                scale = 2.0.pow(
                    Math.ceil(
                        ln(minSize.toDouble() / Math.min(
                            o.outHeight,
                            o.outWidth
                        )) / ln(0.5)
                    )
                ).toInt()
            }

            // Decode with inSampleSize
            val o2 = BitmapFactory.Options()
            o2.inSampleSize = scale
            // A new stream is opened because the bounds pass consumed and closed the first one.
            stream = FileInputStream(f)
            val bitmap = BitmapFactory.decodeStream(stream, null, o2)
            stream.close()

            bitmap?.let {
                return bitmap
            }

            return null
        }

        private fun saveBitmaptoFile(bitmap:Bitmap):File{
            val root = Quarera.appContext.getFilesDir().toString()
            val myDir = File(root + "/Pictures/" + ".PelreDor")
            myDir.mkdirs()

            // Named by millisecond timestamp; an existing file with the same name is deleted
            // first.
            val fname = "upload_${System.currentTimeMillis()}.jpeg"
            val file = File(myDir, fname)
            if (file.exists())
                file.delete()
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file)
                // The image is encoded as a JPEG at quality 80. Write errors are only recorded to
                // Crashlytics, and the File is returned either way.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                try {
                    if (out != null) {
                        out.close()
                    }
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }

            }
            return file

        }

        @JvmStatic
        fun resizePhoto(photo: Photo,min:Int): File? {
            try {
                // A null decode is tracked as NullDecodeResult. Exceptions from decoding, saving
                // or copying EXIF are tracked with their message, and both cases return null.
                val  b= decodeFile(PhotoManager.getPhotoUrl(photo),min)
                b?.let {
                    val file = saveBitmaptoFile(b)
                    // Pixels re-encoded by compress carry no EXIF, so tags such as Orientation and
                    // GPS are copied from the source file.
                    copyExif(PhotoManager.getPhotoUrl(photo),file.absolutePath)
                    UploadAnalytics.trackUploadResizeState(true)
                    return file

                } ?: run {
                    UploadAnalytics.trackUploadResizeState(false,"NullDecodeResult")
                }
                return null
            } catch (e: Exception) {
                UploadAnalytics.trackUploadResizeState(false,e.message)
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return  null
        }

        @Throws(IOException::class)
        fun copyExif(oldPath:String,newPath:String) {

                val attributes = arrayOf(
                    "ApertureValue",
                    "DateTime",
                    "DateTimeDigitized",
                    "DateTimeOriginal",
                    "ExposureTime",
                    "Flash",
                    "FocalLength",
                    "GPSAltitude",
                    "GPSAltitudeRef",
                    "GPSDateStamp",
                    "GPSLatitude",
                    "GPSLatitudeRef",
                    "GPSLongitude",
                    "GPSLongitudeRef",
                    "GPSProcessingMethod",
                    "GPSTimeStamp",
                    "ISOSpeedRatings",
                    "ISOSpeedRatings",
                    "Make",
                    "Model",
                    "Orientation",
                    "SubSecTime",
                    "SubSecTimeOriginal",
                    "SubSecTimeDigitized",
                    "WhiteBalance"
                )
                val oldExif = ExifInterface(oldPath)
                val newExif = ExifInterface(newPath)
                // Only tags present in the source are copied; absent ones leave the new file
                // unchanged. IOException from the constructors or saveAttributes propagates to the
                // caller.
                for (attribute in attributes) {
                    val value = oldExif.getAttribute(attribute)
                    if (value != null)
                        newExif.setAttribute(attribute, value)
                }
                newExif.saveAttributes()

        }
    }
}
