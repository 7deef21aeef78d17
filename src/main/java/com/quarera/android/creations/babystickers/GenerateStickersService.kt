/*
 * Loads a photo as a bitmap, draws sticker images onto it, saves the result as a JPEG, registers
 * it in the MediaStore and adds it to the cart, all on a JobIntentService worker thread.
 * startGeneration packs the receiver, photo and sticker list into an intent. onHandleWork unpacks
 * them, stores the receiver in a field and runs handleStickersGeneration, which chains the
 * drawing, saving and cart steps in that order. The caller learns the outcome only through
 * resultReceiver.send: -1 when the cart accepted the item, -2 when it refused or any step threw.
 * Glide loads block on FutureTarget.get, which this background thread permits.
 */
package com.quarera.android.creations.babystickers

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.os.ResultReceiver
import androidx.core.app.JobIntentService
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarera.android.creations.cardprint.GenerationResultReceiver
import com.quarera.android.tools.Cart
import com.quarera.android.tools.imageloading.ImageTransformationManager
import com.quarera.chroma.tools.MediaManager
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.conf.PrintProductManager
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class GenerateStickersService: JobIntentService() {

    /**
     * Set in onHandleWork before any other method runs; addToCart and the catch in
     * handleStickersGeneration read it, so calling them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultReceiver: ResultReceiver
    
    /**
     * Builds a one-copy PrintItem typed "stickers" for the saved photo, using the best-fitted
     * product and its default crop for the photo's pixel size, then reports whether Cart.select
     * accepted it.
     */
    private fun addToCart(sourcePhoto: Photo) {
        val overlapPrintProduct = PrintProductManager.getBestFittedPrintProductForPhoto(sourcePhoto)
        val selectedItem = PrintItem(sourcePhoto, overlapPrintProduct.id, 1)
        selectedItem.type = "stickers"
        // Holds both dimensions as a Point: x is passed as the width and y as the height.
        val photoWidth = getBitmapSize(sourcePhoto)
        selectedItem.cropInfo = ImageTransformationManager.getDefaultCropInfos(overlapPrintProduct, photoWidth.x, photoWidth.y)

        // -1 when the item was added to the cart, -2 otherwise
        val resultCode = if (Cart.select(selectedItem, 1)) {
            -1
        } else {
            -2
        }

        resultReceiver.send(resultCode, Bundle())
    }

    /**
     * Each sticker is loaded, rescaled to its share of the canvas and drawn rotated about its own
     * centre. The save/restore pair keeps one sticker's rotation from carrying over to the next.
     */
    private fun drawStickers(context: Context, canvas: Canvas, stickers: ArrayList<Sticker>) {
        val mPaintMask = Paint()
        mPaintMask.isAntiAlias = true
        mPaintMask.isFilterBitmap = true
        mPaintMask.isDither = true

        val fullWidth = canvas.width
        val fullHeight = canvas.height

        stickers.forEach {
            val stickerResource = getBitmapFutureTarget(context, it.resId)
            val rawBitmap = stickerResource!!.get()
            // sticker size and position are fractions of the canvas size
            val stickerWidth = (it.width * fullWidth).toInt()
            val stickerHeight = (it.height * fullHeight).toInt()

            val bitmap = Bitmap.createScaledBitmap(rawBitmap, stickerWidth, stickerHeight, true)
            val x = it.x * fullWidth
            val y = it.y * fullHeight
            canvas.save()
            // stickerWidth / 2 is integer division before it is added to the float x. With width
            // 500 and x 200, the pivot x is 450.
            canvas.rotate(it.rotation, stickerWidth / 2 + x, stickerHeight / 2 + y)

            canvas.drawBitmap(bitmap, x, y, mPaintMask)

            canvas.restore()
            Glide.with(context).clear(stickerResource)

        }
    }

    /**
     * Requests the photo at its full size, so sticker fractions map onto full resolution. Returns
     * null for an empty URL; the !! in handleStickersGeneration then throws, and its catch reports
     * -2.
     */
    private fun getBitmapFutureTarget(
            photo: Photo): FutureTarget<Bitmap>? {
        val size = getBitmapSize(photo)
        val photoUrl = PhotoManager.getPhotoUrl(photo)
        var resource : FutureTarget<Bitmap>? = null

        if (photoUrl.isNotEmpty()) {
            resource = Glide.with(baseContext)
                    .asBitmap()
                    .load(photoUrl)
                    .submit(size.x, size.y)
        }
        return resource
    }

    private fun getBitmapFutureTarget(
            context: Context,
            drawableId: Int): FutureTarget<Bitmap>? {
        // The 1000x1000 request only bounds the load, because drawStickers rescales each sticker
        // to its own size.
        val resource = Glide.with(context)
                .asBitmap()
                .load(drawableId)
                .submit(1000, 1000)
        return resource
    }

    private fun getBitmapSize(photo: Photo): Point {
        return PhotoManager.getPhotoSize(photo)
    }

    private fun handleStickersGeneration(photo : Photo, stickers: ArrayList<Sticker>) {
        var photoTarget: FutureTarget<Bitmap>? = null
        try {
            photoTarget = getBitmapFutureTarget(photo)
            val bitmap = photoTarget!!.get()
            // The canvas draws straight into the loaded bitmap, so the stickers change that bitmap
            // in place before it is saved.
            val canvas = Canvas(bitmap)
            drawStickers(baseContext, canvas, stickers)
            val stickersPhoto = saveBitmaptoFile(bitmap)
            addToCart(stickersPhoto)
        } catch (exception : Exception) {
            // Any failure in loading, drawing, saving or the cart step ends here and is reported
            // as -2.
            Timber.e(exception)
            FirebaseCrashlytics.getInstance().recordException(exception)
            resultReceiver.send(-2, Bundle())
        } finally {
            // Runs on both success and failure, so the photo's Glide target is always released.
            if (photoTarget != null) Glide.with(baseContext).clear(photoTarget)
        }
    }

    /**
     * Writes a quality-80 JPEG with a millisecond-timestamp name into a fixed folder under
     * external storage. A write error is held until the stream is closed and then rethrown, so the
     * caller reports failure.
     */
    private fun saveBitmaptoFile(yourBitmap: Bitmap): Photo {
        val path = Environment.getExternalStorageDirectory().toString() + "/Pictures/" +
                "PelreDor"
        val dir = File(path)

        dir.mkdirs()

        val currentTimeMillis = System.currentTimeMillis()
        val fileName = "stickers_$currentTimeMillis.jpeg"
        val filePath = "/$fileName"
        val outFile = File(dir, fileName)
        val fullPath = path + filePath
        var stickersPhoto: Photo
        // A file already exists here only when two saves happen in the same millisecond.
        if(outFile.exists())
            outFile.delete()

        //media store
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATA, outFile.absolutePath)
            put(MediaStore.Images.Media.WIDTH, yourBitmap.width)
            put(MediaStore.Images.Media.HEIGHT, yourBitmap.height)
        }
        var outStream: FileOutputStream? = null
        var saveError: Exception? = null
        try {
            outStream = FileOutputStream(outFile)
            if (!yourBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream)) throw IOException("JPEG compression failed")
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            saveError = e
        }

        try {
            outStream?.close()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        saveError?.let { throw it }

        // The MediaStore row points at outFile through DATA; the JPEG bytes are written before it.
        stickersPhoto = MediaManager.getPhotoFromMediaStore(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))

        //refresh gallery so photo is shown in gallery
        EventBus.getDefault().post("recreate_dataset")

        return stickersPhoto
    }

    override fun onHandleWork(intent: Intent) {
        // Missing extras throw here, before resultReceiver is set, so no result is sent.
        val photo = intent.extras!!.get(EXTRA_PHOTO) as Photo
        val stickers = intent.extras!!.get(EXTRA_STICKERS) as ArrayList<Sticker>
        resultReceiver = intent.getParcelableExtra<Parcelable>(EXTRA_RECEIVER) as ResultReceiver
        handleStickersGeneration(photo, stickers)
    }

    companion object {
        private const val EXTRA_PHOTO = "StickersGenerationService:photo"
        private const val EXTRA_STICKERS = "StickersGenerationService:stickers"
        private const val EXTRA_RECEIVER = "StickersGenerationService:receiver"

        fun startGeneration(context: Context, resultReceiver: GenerationResultReceiver, photo: Photo, stickers : ArrayList<Sticker>) {
            val intent = Intent()
                .putExtra(EXTRA_RECEIVER, resultReceiver)
                .putExtra(EXTRA_PHOTO, photo)
                .putExtra(EXTRA_STICKERS, stickers)

            // JobIntentService requires every enqueue for the same service class to use the same
            // job ID, here 2.
            JobIntentService.enqueueWork(context, GenerateStickersService::class.java, 2, intent)
        }
    }
}
