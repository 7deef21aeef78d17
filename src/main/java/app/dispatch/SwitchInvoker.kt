/*
 * Runs one of many unrelated actions, picked by the integer kind fixed at construction and applied
 * to the stored target, which each branch casts to the type it expects. A target of the wrong
 * runtime type fails with ClassCastException. Most branches run one side effect and return
 * Done.INSTANCE, or pass the target to a static helper and return its result. The largest branch
 * decodes an image. It reads the bounds and EXIF orientation through peeked views of one buffered
 * source. It then works out the sample size and density scaling from the requested size, decodes
 * the image, and redraws the bitmap to undo rotation or mirroring.
 */
package app.dispatch

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorSpace
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import androidx.fragment.app.Fragment

import app.install.AnalyticsTracker
import buffers.SourceWrapper
import checkout.CheckoutCoordinator
import collect.CollectionHelpers
import collect.EmptyParams
import concurrency.ConfigurationSource
import decode.CloseTrackingSource
import decode.DecodeConstants
import decode.DecodeRequest
import decode.DecodeResult
import decode.ExifInput
import decode.ImageRotation
import decode.ImageSource
import app.design.DesignErrorsLiveData
import exif.ExifReaderImpl
import app.checkout.FeedViewModel
import functions.ActionCallback
import executors.SharedHelpers
import images.ImageExtras
import io.CloseableHelpers
import layout.ActionDispatcher
import layout.LayoutSnapshot
import material.ScopedRequest
import material.SharedDefaults
import material.SharedStateHolder
import nodes.NodeLookup
import numbers.Rounding
import app.checkout2.PaymentRecapViewModel
import requests.ColorSpaceKey
import requests.SizeKeys
import results.Done
import scopes.AdjustmentType
import sizing.ImageSize
import sizing.Precision
import sources.BufferedSourceFactory
import state.Holder
import state.StateReader
import app.checkout.ui2.DelayedActionLambda
import app.checkout.ui2.StoreViewModel

import com.quarera.pelredor.features.checkout.screens.paymentrecap.PaymentRecapEvent.LaunchGooglePayFastCheckout
import com.stripe.android.cards.DefaultCardAccountRangeRepositoryFactory
import com.stripe.android.cards.DefaultCardAccountRangeStore
import com.stripe.android.challenge.PassiveChallengeActivity
import com.stripe.android.challenge.PassiveChallengeArgs
import com.stripe.android.challenge.PassiveChallengeViewModel
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerActivity
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerArgs
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerViewModel
import com.stripe.android.core.networking.RealAnalyticsRequestV2Storage
import com.stripe.android.core.storage.SharedPreferencesStorage
import com.stripe.android.googlepaylauncher.DefaultGooglePayRepository
import com.stripe.android.paymentelement.EmbeddedPaymentElement
import com.stripe.android.paymentelement.embedded.EmbeddedFormHelperFactory
import com.stripe.android.paymentelement.embedded.content.DefaultEmbeddedConfigurationHandler
import com.stripe.android.paymentelement.embedded.content.EmbeddedConfirmationStateHolder
import com.stripe.android.paymentelement.embedded.content.EmbeddedPaymentElementViewModelModule
import com.stripe.android.payments.bankaccount.di.CollectBankAccountModule
import com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract
import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionViewModelFactory
import com.stripe.android.payments.paymentlauncher.PaymentLauncherContract
import com.stripe.android.paymentsheet.flowcontroller.FlowControllerFactory
import com.stripe.android.paymentsheet.navigation.NavigationHandler

import kotlin.math.max
import kotlin.math.min

/**
 * Both target and kind are set once, so every call repeats the same action. Any kind above 28
 * reaches the final branch instead of raising an invalid-kind error.
 */
public class SwitchInvoker(@JvmField val target: Any, @JvmField val kind: Int) : ActionCallback {
    /**
     * Returns Any? because the branches yield Boolean, Done, snapshots, state objects or helper
     * results, and the caller must cast.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as ListenerHolder).callback?.invoke()
            true
        }
        1 -> {
            val host = target as ScreenHost
            // When no config is found, the null result clears both configState and holder.
            // Otherwise a new EdgeEffectDelegate is built from that config's fields.
            val config = NodeLookup.read(host, EffectConfigLocal.KEY) as EffectConfig?
            host.configState = config
            host.holder = config?.let { current -> EdgeEffectDelegate(current.context, current.config, current.size, current.spec) }
            Done.INSTANCE
        }
        2 -> {
                val request = target as DecodeRequest
                val options = BitmapFactory.Options()
                val requestOptions = request.config
                val source = (request.source as ImageSource).source()
                // The tracking wrapper records read failures. They are rethrown after each pass
                // (bounds, EXIF, full decode), so a broken stream surfaces as its real exception
                // rather than as odd bounds or a null bitmap.
                val tracker = CloseTrackingSource(source)

                val bufferedSource = BufferedSourceFactory.buffer(tracker)
                // First pass reads only the image bounds.
                options.inJustDecodeBounds = true

                // peek() reads ahead without consuming bytes, so the full decode further down
                // still starts at the first byte. This pass fills only outWidth, outHeight,
                // outMimeType and outConfig.
                BitmapFactory.decodeStream(SourceWrapper(bufferedSource.peek(), 1), null, options)

                (tracker.exception as Exception?)?.let { throw it }

                options.inJustDecodeBounds = false

                val mimeType = options.outMimeType
                // EXIF orientation is read only for the four listed MIME types. Every other
                // format, or a null type from an unreadable header, gets ImageRotation.NONE.
                val exifRotation = if (mimeType != null &&
                    (mimeType == "image/jpeg" || mimeType == "image/webp" || mimeType == "image/heic" || mimeType == "image/heif")) {
                    val exifReader =
                        ExifReaderImpl(
                            ExifInput(SourceWrapper(bufferedSource.peek(), 1)),
                        )
                    // EXIF orientation codes 2, 4, 5 and 7 mirror the image.
                    val orientation = exifReader.readOrientation(1)
                    val isFlipped =
                        orientation == 2 ||
                            orientation == 7 ||
                            orientation == 4 ||
                            orientation == 5

                    // Worked mapping: 6 gives 90 unflipped, 7 gives 90 flipped, 8 gives 270
                    // unflipped, 5 gives 270 flipped, 3 gives 180 unflipped and 4 gives 180
                    // flipped. Code 1, code 2 or any unknown code gives 0.
                    val rotationDegrees =
                        when (exifReader.readOrientation(1)) {
                            3, 4 -> 180
                            5, 8 -> 270
                            6, 7 -> 90
                            else -> 0
                        }

                    ImageRotation(rotationDegrees, isFlipped)
                } else {
                    ImageRotation.NONE
                }
                val rotationDegrees = exifRotation.degrees
                val isFlipped = exifRotation.isFlipped

                (tracker.exception as Exception?)?.let { throw it }

                options.inMutable = false
                val context = requestOptions.context
                // The preferred color space is set only when the request carries one; otherwise
                // the decoder's default stays.
                if (ImageExtras.getExtra(requestOptions, ColorSpaceKey.COLOR_SPACE) as ColorSpace? != null) {
                    options.inPreferredColorSpace = ImageExtras.getExtra(requestOptions, ColorSpaceKey.COLOR_SPACE) as ColorSpace?
                }
                options.inPremultiplied = ImageExtras.getExtra(requestOptions, ColorSpaceKey.PREMULTIPLIED) as Boolean

                // A rotated or mirrored result is redrawn through a software Canvas below, and a
                // HARDWARE bitmap cannot be drawn there. So an unset or hardware config is
                // replaced with ARGB_8888.
                var targetConfig = ImageExtras.getExtra(requestOptions, ColorSpaceKey.BITMAP_CONFIG) as Bitmap.Config?
                if ((isFlipped || rotationDegrees > 0) && (targetConfig == null || targetConfig == Bitmap.Config.HARDWARE)) {
                    targetConfig = Bitmap.Config.ARGB_8888
                }
                // RGB_565 drops alpha, so it is used only when the request allows it, the config
                // is ARGB_8888 and the source is JPEG.
                if (ImageExtras.getExtra(requestOptions, ColorSpaceKey.ALLOW_RGB565) as Boolean &&
                    targetConfig == Bitmap.Config.ARGB_8888 &&
                    options.outMimeType == "image/jpeg"
                ) {
                    targetConfig = Bitmap.Config.RGB_565
                }

                options.inPreferredConfig =
                    if (options.outConfig == Bitmap.Config.RGBA_F16 &&
                        targetConfig != Bitmap.Config.HARDWARE
                    ) {
                        // Keeps a 16-bit float source in F16 unless a hardware bitmap is wanted
                        Bitmap.Config.RGBA_F16
                    } else {
                        targetConfig
                    }

                val outWidth = options.outWidth
                val outHeight = options.outHeight
                // A bounds pass that found no positive size skips all scaling, and the image is
                // decoded at full size.
                if (outWidth > 0 && outHeight > 0) {
                    // For 90 or 270 degrees the stored width and height are swapped, so the target
                    // size is measured against the upright image. For example, a 4000x3000 photo
                    // tagged 90 degrees is treated as 3000x4000.
                    val safeOutWidth = if (rotationDegrees == 90 || rotationDegrees == 270) outHeight else outWidth
                    val safeOutHeight = if (rotationDegrees == 90 || rotationDegrees == 270) outWidth else outHeight

                    val pxSize =
                        SharedHelpers.computeDstSize(
                            safeOutWidth,
                            safeOutHeight,
                            requestOptions.size,
                            requestOptions.scale,
                            ImageExtras.getExtra(requestOptions, SizeKeys.MAX_SIZE) as ImageSize,
                        )
                    // computeDstSize packs the target width into the high 32 bits and the height
                    // into the low 32 bits of one Long.
                    val dstWidth = (pxSize ushr 32).toInt()
                    val dstHeight = (pxSize and 0xFFFFFFFF).toInt()

                    // highestOneBit rounds each ratio down to a power of two. For example,
                    // 3000/800 = 3 becomes 2, and 4000/1000 = 4 stays 4. A ratio below 1 becomes
                    // 0, which the takeIf further down turns into 1.
                    val widthSample = Integer.highestOneBit(safeOutWidth / dstWidth)
                    val heightSample = Integer.highestOneBit(safeOutHeight / dstHeight)
                    // Scale ordinal 0 takes the smaller sample so neither side drops below the
                    // target; ordinal 1 takes the larger.
                    options.inSampleSize =
                        when (requestOptions.scale.ordinal) {
                            0 -> {
                                min(
                                    widthSample,
                                    heightSample,
                                )
                            }
                            1 -> {
                                max(
                                    widthSample,
                                    heightSample,
                                )
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }.takeIf { value -> value > 0 } ?: 1

                    // The ratio still needed after sampling. For example, 4000 px sampled by 4
                    // gives 1000 px, and a 800 px target gives 0.8.
                    val widthPercent = dstWidth / (safeOutWidth / options.inSampleSize.toDouble())
                    val heightPercent = dstHeight / (safeOutHeight / options.inSampleSize.toDouble())
                    // Ordinal 0 keeps the larger ratio and ordinal 1 the smaller. With INEXACT
                    // precision an upscale above 1.0 is replaced by 1.0, so small images are never
                    // enlarged.
                    val scale =
                        when (requestOptions.scale.ordinal) {
                            0 -> {
                                max(
                                    widthPercent,
                                    heightPercent,
                                )
                            }
                            1 -> {
                                min(
                                    widthPercent,
                                    heightPercent,
                                )
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }.takeIf { value ->
                            !(requestOptions.precision == Precision.INEXACT && value > 1.0)
                        } ?: 1.0
                    options.inScaled = scale != 1.0
                    if (options.inScaled) {
                        if (scale > 1) {
                            // BitmapFactory scales by inTargetDensity / inDensity. Putting
                            // Int.MAX_VALUE on one side keeps the ratio precise; for example, a
                            // scale of 0.8 gives a target of round(MAX × 0.8) over MAX.
                            options.inDensity = Rounding.round(Int.MAX_VALUE / scale)
                            options.inTargetDensity = Int.MAX_VALUE
                        } else {
                            options.inDensity = Int.MAX_VALUE
                            options.inTargetDensity = Rounding.round(Int.MAX_VALUE * scale)
                        }
                    }
                } else {
                    options.inSampleSize = 1
                    options.inScaled = false
                }

                val decodedBitmap =
                    try {
                        // Closes the buffered source before rethrowing, so a failed decode does
                        // not leave the stream open.
                        BitmapFactory.decodeStream(SourceWrapper(bufferedSource, 1), null, options)
                    } catch (e: Throwable) {
                        CloseableHelpers.closeFinally(bufferedSource, e)
                        throw e
                    }
                // The tracker check after closing catches read errors from the full decode.
                bufferedSource.close()
                (tracker.exception as Exception?)?.let { throw it }

                var outBitmap: Bitmap = decodedBitmap
                    ?: throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the image source (e.g. network, disk, or memory) as it's not encoded as a valid image format.")

                // Setting the bitmap density to the display density makes the BitmapDrawable show
                // it at its pixel size, without extra density scaling.
                outBitmap.density = context.resources.displayMetrics.densityDpi

                if (isFlipped || rotationDegrees > 0) {
                    val matrix = Matrix()

                    // Scaling by -1 flips horizontally around the center, and rotation also turns
                    // around the center. Flipping comes first, so the EXIF mirror is undone before
                    // the turn.
                    val widthHalf = outBitmap.width / 2.0f
                    val heightHalf = outBitmap.height / 2.0f

                    if (isFlipped) {
                        matrix.postScale(-1f, 1f, widthHalf, heightHalf)
                    }

                    if (rotationDegrees > 0) {
                        matrix.postRotate(rotationDegrees.toFloat(), widthHalf, heightHalf)
                    }

                    val mappedRect = RectF(0f, 0f, outBitmap.width.toFloat(), outBitmap.height.toFloat())
                    // The mapped bounds show where the turned image landed. For a 400x300 bitmap
                    // turned 90 degrees, the bounds are left 50, top -50, so the translation of
                    // (-50, 50) moves it to the origin.
                    matrix.mapRect(mappedRect)

                    if (mappedRect.left != 0f || mappedRect.top != 0f) {
                        matrix.postTranslate(-mappedRect.left, -mappedRect.top)
                    }

                    // The new canvas swaps width and height for quarter turns. When the decoded
                    // bitmap has no config, ARGB_8888 is used.
                    val newBitmap =
                        if (rotationDegrees == 90 || rotationDegrees == 270) {
                            Bitmap.createBitmap(
                                outBitmap.height,
                                outBitmap.width,
                                outBitmap.config ?: Bitmap.Config.ARGB_8888,
                            )
                        } else {
                            Bitmap.createBitmap(
                                outBitmap.width,
                                outBitmap.height,
                                outBitmap.config ?: Bitmap.Config.ARGB_8888,
                            )
                        }

                    Canvas(newBitmap)
                        .drawBitmap(
                            outBitmap,
                            matrix,
                            DecodeConstants.paint,
                        )
                    // Only the redrawn copy is returned, so the decoded bitmap is recycled
                    // straight away.
                    outBitmap.recycle()
                    outBitmap = newBitmap
                }

                // The flag is true when sampling or density scaling changed the size from the
                // source's native pixels.
                DecodeResult(
                    ImageExtras.asImage(BitmapDrawable(context.resources, outBitmap)),
                    options.inSampleSize > 1 || options.inScaled,
                )
            }
        3 -> {
            val handler = target as FeedViewModel
            (handler.tracker as AnalyticsTracker).logEvent("ui_paymentMethod_googlePayTapped", EmptyParams.INSTANCE)
            (handler.coordinator as CheckoutCoordinator).start()
            Done.INSTANCE
        }
        4 -> {
            (target as DesignErrorsLiveData).sources = null
            Done.INSTANCE
        }
        5 -> {
            androidx.lifecycle.h1_2.h((target as androidx.lifecycle.v1_2))
        }
        6 -> {
            (target as SharedStateHolder).current().merge(SharedDefaults.DEFAULT)
        }
        7 -> {
            val request = target as ScopedRequest
            // Items are filtered and the scope invalidated only when a key is present. A null
            // scope is skipped.
            if (null != request.key) {
                CollectionHelpers.applyFilter(request.items, FilterLambda(25))
                request.scope?.invalidate()
            }
            Done.INSTANCE
        }
        8 -> {
            (target as PaymentRecapViewModel).onEvent(LaunchGooglePayFastCheckout)
            Done.INSTANCE
        }
        9 -> StateReader.read((target as Holder).current()) as LayoutSnapshot
        10 -> (target as ActionDispatcher).state
        11 -> {
            val viewModel = target as StoreViewModel
            (viewModel.cityName).compareAndSet(null, "")
            AdjustmentType.launch(viewModel, DelayedActionLambda(viewModel, null, 1))
            Done.INSTANCE
        }
        // Kinds 12 to 28 and the fallback each pass the cast target to one static helper and
        // return its result unchanged.
        12 -> DefaultCardAccountRangeRepositoryFactory.b((target as DefaultCardAccountRangeRepositoryFactory))
        13 -> DefaultCardAccountRangeStore.a((target as DefaultCardAccountRangeStore))
        14 -> PassiveChallengeActivity.i((target as PassiveChallengeActivity))
        15 -> PassiveChallengeViewModel.a((target as com.stripe.android.challenge.PassiveChallengeArgs))
        16 -> PassiveChallengeWarmerActivity.i((target as PassiveChallengeWarmerActivity))
        17 -> PassiveChallengeWarmerViewModel.a((target as com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerArgs))
        18 -> RealAnalyticsRequestV2Storage.a((target as RealAnalyticsRequestV2Storage))
        19 -> SharedPreferencesStorage.a((target as SharedPreferencesStorage))
        20 -> DefaultGooglePayRepository.a((target as DefaultGooglePayRepository))
        21 -> EmbeddedPaymentElement.PaymentOptionDisplayData.a((target as EmbeddedPaymentElement.PaymentOptionDisplayData))
        22 -> EmbeddedFormHelperFactory.a((target as EmbeddedFormHelperFactory))
        23 -> DefaultEmbeddedConfigurationHandler.a((target as ConfigurationSource))
        24 -> EmbeddedPaymentElementViewModelModule.Companion.d((target as EmbeddedConfirmationStateHolder))
        25 -> CollectBankAccountModule.a((target as com.stripe.android.payments.bankaccount.navigation.CollectBankAccountContract.Args))
        26 -> Stripe3ds2TransactionViewModelFactory.a((target as com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionContract.Args))
        27 -> PaymentLauncherContract.Args.HashedPaymentIntentNextActionArgs.a((target as PaymentLauncherContract.Args.HashedPaymentIntentNextActionArgs))
        28 -> FlowControllerFactory.b((target as Fragment))
        else -> NavigationHandler.d((target as NavigationHandler))
    }
}
