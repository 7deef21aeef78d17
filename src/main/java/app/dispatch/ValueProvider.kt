/*
 * Returns a preset value or a newly built object for each kind. These include shared defaults,
 * fresh state and config instances, literal flags and numbers, serializers for the orders screen
 * hierarchy, and a disk cache sized from the storage volume. Branches that call constructors build
 * a new instance on every invoke; those returning DEFAULT or INSTANCE fields hand back whatever
 * those fields hold.
 */
package app.dispatch

import android.os.StatFs

import buffers.ImageLoaders
import app.core.ColorSchemes
import diskcache.DiskCacheHolder
import functions.ActionCallback
import json.JsonArrayHolder
import json.JsonDefaults
import json.JsonNullHolder
import json.JsonObjectHolder
import json.JsonPrimitiveHolder
import material.ColorsFactory
import material.DefaultInsets
import material.DefaultSpacing
import material.DefaultTextStyle
import material.DefaultTypography
import material.TypographyHolder
import app.orders.OrderDetails
import app.orders.OrderDetailsSerializer
import app.orders.OrderHistory
import app.orders.OrderItemsSerializer
import app.orders.OrderRecord
import orders.OrdersScreens
import palette.DefaultColors
import ranges.DiskCacheSizing
import app.screens.RefundStatus
import scheduling.DispatchDefaults
import serial.OrdersPolymorphicSerializer
import serial.TypeSerializer
import serialobjects.SingletonSerializer
import units.CoilLoaderHolder

import com.stripe.android.EphemeralKeyManager
import com.stripe.android.common.ui.PrimaryButtonKt

/**
 * Any kind above 28 falls through to the last branch.
 */
public class ValueProvider(@JvmField val kind: Int) : ActionCallback {
    override fun invoke(): Any? = when (kind) {
        0 -> IndicationDefaults.defaultIndication
        1 -> CounterState()
        2 -> ListConfig(0)
        3 -> DispatchDefaults.DEFAULT
        4 -> null
        5 -> ColorSchemes.DEFAULT
        // The subclass array and the serializer array are matched by position, so the order
        // record, order history and order details entries must stay aligned. The order history
        // entry uses the same singleton serializer that kind 7 returns.
        6 -> OrdersPolymorphicSerializer("com.quarera.pelredor.features.orders.navigation.OrdersScreens", OrdersScreens::class,
            arrayOf(OrderRecord::class, OrderHistory::class, OrderDetails::class), arrayOf<TypeSerializer>(
            OrderDetailsSerializer.INSTANCE,
            SingletonSerializer("com.quarera.pelredor.features.orders.navigation.OrdersScreens.OrderHistory", OrderHistory, emptyArray<Annotation>()),
            OrderItemsSerializer.instance), emptyArray<Annotation>())
        7 -> SingletonSerializer("com.quarera.pelredor.features.orders.navigation.OrdersScreens.OrderHistory", OrderHistory, emptyArray<Annotation>())
        8 -> JsonDefaults.DEFAULT
        9 -> JsonNullHolder.DEFAULT
        10 -> JsonArrayHolder.DEFAULT
        11 -> JsonPrimitiveHolder.DEFAULT
        12 -> JsonObjectHolder.DEFAULT
        13 -> ColorsFactory.create(0L, 0L, 0L, 0L, 4095)
        14 -> 1.0f
        15 -> DefaultSpacing.DEFAULT
        16 -> CoilLoaderHolder(0)
        17 -> true
        18 -> DefaultTextStyle(DefaultColors.DEFAULT, null)
        19 -> null
        20 -> DefaultInsets()
        21 -> throw NullPointerException()
        22 -> DefaultTypography.DEFAULT
        23 -> TypographyHolder(null, 16383)
        24 -> {
            val fileSystem = ImageLoaders.defaultFileSystem
            val cache = run {
                val directory = ImageLoaders.baseDirectory.resolve("coil3_disk_cache")
                // The cache starts at 10 MiB, and that value is kept if any step of the storage
                // query throws.
                var maxSize = 10 * 1024 * 1024L
                try {
                    val file = directory.toFile()
                    // The directory must exist before StatFs can query its path; if it is still
                    // missing, StatFs throws and the default size remains.
                    file.mkdir()
                    val path = file.absolutePath
                    val stats = StatFs(path)
                    val total = stats.blockSizeLong * stats.blockCountLong
                    // Two percent of the volume's total bytes is passed to DiskCacheSizing.clamp
                    // with bounds of 10 MiB and 250 MiB. For example, a 64 GiB volume gives about
                    // 1.28 GiB before that call.
                    maxSize = DiskCacheSizing.clamp((0.02 * total).toLong(), 10 * 1024 * 1024L, 250L * 1024 * 1024L)
                } catch (ignored: Exception) {
                    // Keeps the minimum size when the disk can't be queried.
                }
                DiskCacheHolder(maxSize, fileSystem, directory)
            }
            cache
        }
        25 -> true
        26 -> RefundStatus.REFUND_PENDING.value
        27 -> EphemeralKeyManager.a()
        28 -> EphemeralKeyManager.Factory.Default.a()
        else -> PrimaryButtonKt.d()
    }
}
