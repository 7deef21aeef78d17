/*
 * Builds a print image by cropping a photo, scaling the crop to an overlay template's pixel size
 * and drawing the template on top, then saves it as a JPEG and adds it to the cart as a new local
 * photo. addToCart drives the flow: on a background thread it calls generateOverlay, passes the
 * bitmap to createFileFromBitmap, and when a file path comes back it calls addOverlayToCart on the
 * UI thread. Glide loads both the photo and the template as blocking futures. Failures are raised
 * as OverlayGenerationException, which carries a message for the user and one for analytics.
 */
package com.quarera.android.creations.overlays

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Environment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.quarera.android.creations.cardprint.activities.OverlaysAnalytics
import com.quarera.android.tools.Cart
import com.quarera.chroma.tools.PhotoManager
import com.quarera.common.datamodel.Photo
import com.quarera.common.datamodel.PrintItem
import com.quarera.common.enums.APP
import com.quarera.pixel.permissions.PermissionsManager

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.concurrent.ExecutionException

object OverlayGenerator {

     @Throws(OverlayGenerationException::class, InterruptedException::class, ExecutionException::class)
     fun generateOverlay(context: Context, ratio: PointF, printItem: PrintItem, overlay: Overlay): Bitmap {

          // Null here means the photo has no URL, which ends generation with the photo error
          // message.
          val bitmapFutureTarget = getBitmapFutureTarget(context, printItem.photo)
                  ?: throw OverlayGenerationException("Error while generating image", "null bitmapFutureTarget")
          val fullPhotoBitmap = bitmapFutureTarget.get()
                  ?: throw OverlayGenerationException("Error while generating image", "null fullPhotoBitmap")

          val url = overlay.getTemplateUrl(ratio.x, ratio.y) ?: throw OverlayGenerationException("Error loading template", "null url")

          val bitmapCardFutureTarget = getBitmapFutureTarget(context, url) ?: throw OverlayGenerationException("Error loading template", "null bitmapCardFutureTarget")
          val templateBitmap = bitmapCardFutureTarget.get() ?: throw OverlayGenerationException("Error loading template", "null templateBitmap")
          val imageBitmap = getTargetBitmap(fullPhotoBitmap, templateBitmap.width, templateBitmap.height, printItem.cropInfo)
                  ?: throw OverlayGenerationException("Error while generating image", "null imageBitmap")

          // draw the template over the cropped photo
          val canvas = Canvas(imageBitmap)
          // A new Matrix is the identity, so the template is drawn unscaled at the top-left
          // corner, covering exactly the bitmap sized to it.
          val matrix = Matrix()
          canvas.drawBitmap(templateBitmap, matrix, null)

          return imageBitmap
     }

     private fun getBitmapFutureTarget(context: Context, photo: Photo): FutureTarget<Bitmap>? {
          val cartTargetSize = PhotoManager.getPhotoSize(photo)

          val photoUrl = PhotoManager.getPhotoUrl(photo)

          // An empty URL gives null instead of a request, and the caller turns that into an
          // OverlayGenerationException.
          return if (photoUrl.isNotEmpty()) {
               Glide.with(context)
                       .asBitmap()
                       .load(photoUrl)
                       .submit(cartTargetSize.x, cartTargetSize.y)
          } else {
               null
          }
     }

     /**
      * submit() with no size asks Glide for the image at its original size, so the template keeps
      * its native pixel dimensions.
      */
     private fun getBitmapFutureTarget(context: Context, url: String) = Glide.with(context).asBitmap().load(url).submit()

     /**
      * Scales each axis separately, so the crop is stretched to exactly viewWidth x viewHeight.
      * For example, 3200x1800 into 1200x800 gives scaleX 0.375 and scaleY 0.444. Both branches
      * compute the same factors. If both factors are exactly 1, no scale is set, so
      * neither axis is resized.
      */
     private fun getScaleMatrix(bitmapWidth: Float, bitmapHeight: Float, viewWidth: Int, viewHeight: Int): Matrix {
          val height = viewHeight.toFloat()
          val width = viewWidth.toFloat()
          // Create a matrix for the manipulation
          val matrix = Matrix()
          // Resize the bit map
          if (bitmapWidth / bitmapHeight > width / height) {
               val scaleY = height / bitmapHeight
               val scaleX = width / bitmapWidth
               if (scaleY != 1f || scaleX != 1f) {
                    matrix.setScale(scaleX, scaleY)
               }
          } else {
               val scaleY = height / bitmapHeight
               val scaleX = width / bitmapWidth
               if (scaleX != 1f || scaleY != 1f) {
                    matrix.setScale(scaleX, scaleY)
               }
          }
          return matrix
     }

     /**
      * cropInfo holds fractions of the bitmap: indexes 0 and 1 are the left and top edges, and 2
      * and 3 are the right and bottom edges, since the width is end minus start. For a 4000x3000
      * photo and cropInfo 0.1, 0.2, 0.9, 0.8, the crop starts at 400, 600 and is 3600 - 400 = 3200
      * by 2400 - 600 = 1800. The result is then scaled to width x height with filtering.
      */
     private fun getTargetBitmap(bitmap: Bitmap, width: Int, height: Int, cropInfo: FloatArray): Bitmap? {
          val xCrop = Math.floor(bitmap.width.toDouble() * cropInfo[0]).toInt()
          val yCrop = Math.floor(bitmap.height.toDouble() * cropInfo[1]).toInt()
          val cropWidth = Math.floor(bitmap.width.toDouble() * cropInfo[2]).toInt()
          val cropHeight = Math.floor(bitmap.height.toDouble() * cropInfo[3]).toInt()
          val croppedBitmap = Bitmap.createBitmap(bitmap, xCrop, yCrop, cropWidth - xCrop, cropHeight - yCrop)
          val matrix = getScaleMatrix(croppedBitmap.width.toFloat(), croppedBitmap.height.toFloat(), width, height)
          return Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.width, croppedBitmap.height, matrix, true)
     }

     fun addToCart(activity: Activity, ratio: PointF, printItem: PrintItem, overlay: Overlay, secret: String?,
                   onSuccess: () -> Unit, onError: (String?) -> Unit) {
          doAsync {
               try {
                    // The generator, the file writing and the cart update all run in this try, so
                    // any exception from them goes to onError with a message and is logged to
                    // analytics.
                    val bitmap = generateOverlay(activity, ratio, printItem, overlay)
                    createFileFromBitmap(activity, bitmap, { filePath ->
                         uiThread {
                              if (addOverlayToCart(filePath, printItem.productId, secret)) {
                                   onSuccess()
                              } else {
                                   onError(null)
                              }
                         }
                    })
               } catch (overlayGenerationException: OverlayGenerationException) {
                    onError(overlayGenerationException.userMessage)
                    OverlaysAnalytics.trackGenerationError(overlayGenerationException.userMessage, overlayGenerationException.devMessage)
               } catch (e: Exception) {
                    // Any other exception gets the generic user message, while analytics receives
                    // its own message and class name.
                    val userMessageError = "Error while generating image"
                    onError(userMessageError)
                    OverlaysAnalytics.trackGenerationError(e.message ?: "null message", e.javaClass.name)
               }
          }
     }

     fun createFileFromBitmap(activity: Activity, bitmap: Bitmap, onSuccess: (String) -> Unit) {
          // The file is written only after storage permission is granted; onSuccess receives the
          // full path of the written JPEG.
          PermissionsManager.askForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, object : PermissionsManager.OnPermissionResult {
               override fun permissionGranted(permissions: List<String>) {
                    val mPath = Environment.getExternalStorageDirectory().toString() + "/.Overlays/"
                    // The name is the current time in milliseconds, placed in the hidden .Overlays
                    // folder at the root of external storage.
                    val filename = "$mPath${System.currentTimeMillis()}.jpeg"
                    val file = File(mPath)
                    // Creates the folder first, because FileOutputStream cannot create missing
                    // parent directories.
                    file.mkdirs()
                    // use closes the stream even if compress throws; quality 80 trades size for
                    // detail.
                    FileOutputStream(filename).use { fOut ->
                         bitmap.compress(
                                 Bitmap.CompressFormat.JPEG, 80,
                                 fOut
                         )
                    }
                    onSuccess.invoke(filename)
               }

               override fun permissionDenied(permissions: List<String>) {
                    // Denial raises the same exception type as generation errors, carrying a user
                    // message about the needed permission.
                    throw OverlayGenerationException("Storage permission is needed to generate your overlay", "user permission denied")
               }

          })
     }

     fun addOverlayToCart(filePath: String, productId: String, secret: String?): Boolean {
          val photo = Photo()
          photo.setAppId(APP.LOCAL, "$filePath")
          photo.dateCreation = Date()
          photo.dateImport = Date()
          photo.parentId = File(filePath).parent
          photo.title = "overlay"

          photo.addVersion(10000, "local://$filePath")
          photo.secret = secret
          return Cart.select(PrintItem(photo, productId, 1).apply {
               // The full-frame crop 0, 0, 1, 1 means start at the top-left and end at the
               // bottom-right, so the whole generated image is printed.
               cropInfo = floatArrayOf(0f, 0f, 1f, 1f)
               type = "overlay"
          }, 1)
     }

}
