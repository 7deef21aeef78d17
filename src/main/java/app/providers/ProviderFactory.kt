/*
 * Builds default values on demand, one per registry code, for composition locals, theming,
 * serialization, networking and maps. Many codes construct a new object on each call; others
 * return library constants, Unit, true or null, and code 24 throws. The file-level Suppress lets
 * the class reach library members that are not public. The OptIn covers the experimental Material
 * 3 and internal serialization APIs used below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.providers

import android.os.Handler
import android.os.Looper
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import app.gallery.navigation.AlbumDetails
import app.gallery.navigation.Gallery
import app.gallery.navigation.GalleryScreens
import app.gallery.navigation.MemoryDetails
import app.theme.ColorScheme
import app.theme.Dimensions
import app.theme.Shapes
import app.welcome.OnBoarding
import app.welcome.PermissionsRequest
import app.welcome.WelcomeScreens
import coil3.network.CacheStrategy
import com.google.android.gms.maps.GoogleMapOptions
import com.google.maps.android.compose.CameraPositionState
import com.stripe.android.financialconnections.model.Balance
import com.stripe.android.financialconnections.model.BalanceRefresh
import com.stripe.android.financialconnections.model.OwnershipRefresh
import com.stripe.android.link.ui.image.defaultStripeImageLoader
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.serializer
import okhttp3.OkHttpClient
import timber.log.Timber
import java.util.UUID
import kotlin.random.Random

/** Supplies a default value chosen by [registry]. */
@OptIn(ExperimentalMaterial3Api::class, InternalSerializationApi::class)
class ProviderFactory(@JvmField val registry: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        val unit = Unit
        return when (registry) {
            // A new random UUID string on each call.
            0 -> UUID.randomUUID().toString()
            1 -> {
                val ownerLocal = LocalActivityResultRegistryOwner
                null
            }

            2 -> {
                // Returns null. BackDispatcherHelper passes this code to its backDispatcherLocal,
                // and when that local yields null its lookup moves on to the view tree and then
                // the context chain.
                val backDispatcherLocal = LocalOnBackPressedDispatcherOwner
                null
            }

            3 -> RippleConfiguration()
            4 -> {
                val styleLocal = LocalTextStyle
                TextStyle.Default
            }

            5 -> CacheStrategy.DEFAULT
            6 -> Balance.Type.serializer()
            7 -> BalanceRefresh.BalanceRefreshStatus.serializer()
            8 -> OwnershipRefresh.Status.serializer()
            // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
            // 2147483647: never below 65536 and never past Int.MAX_VALUE.
            9 -> Random.Default.nextInt(2147418112) + 65536
            10 -> CameraPositionState()
            11 -> GoogleMapOptions()
            12 -> {
                val baseClass = WelcomeScreens::class
                val subclasses = arrayOf(OnBoarding::class, PermissionsRequest::class)
                // The subclass array and the serializer array pair by position, OnBoarding first
                // and PermissionsRequest second. Reordering one without the other would pair a
                // class with the wrong serializer.
                val onBoarding = ObjectSerializer(
                    "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding",
                    OnBoarding,
                    arrayOf<Annotation>(),
                )
                val serializers = arrayOf<KSerializer<out WelcomeScreens>>(
                    onBoarding,
                    ObjectSerializer(
                        "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest",
                        PermissionsRequest,
                        arrayOf<Annotation>(),
                    ),
                )
                SealedClassSerializer(
                    "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens",
                    baseClass,
                    subclasses,
                    serializers,
                    arrayOf<Annotation>(),
                )
            }

            // Codes 13 and 14 return the same object serializers on their own. Their serial name
            // strings match those inside code 12, which keeps the type name written for each
            // object the same either way.
            13 -> ObjectSerializer(
                "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding",
                OnBoarding,
                arrayOf<Annotation>(),
            )

            14 -> ObjectSerializer(
                "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest",
                PermissionsRequest,
                arrayOf<Annotation>(),
            )

            // A fresh list state positioned at the first item with zero scroll offset.
            15 -> LazyListState(0, 0)
            16 -> {
                // Builds a client with default settings; each call returns a separate client
                // instance.
                val builder = OkHttpClient.Builder()
                builder.build()
            }

            17 -> {
                val baseClass = GalleryScreens::class
                // Pairs by position with the serializer array: AlbumDetails, Gallery,
                // MemoryDetails.
                val subclasses = arrayOf(AlbumDetails::class, Gallery::class, MemoryDetails::class)
                val gallery = ObjectSerializer(
                    "com.quarera.pelredor.features.gallery.navigation.GalleryScreens.Gallery",
                    Gallery,
                    arrayOf<Annotation>(),
                )
                // AlbumDetails and MemoryDetails use their generated serializers, while the
                // Gallery object gets an ObjectSerializer identical to the one from code 18.
                val serializers = arrayOf<KSerializer<out GalleryScreens>>(
                    serializer<AlbumDetails>(),
                    gallery,
                    serializer<MemoryDetails>(),
                )
                SealedClassSerializer(
                    "com.quarera.pelredor.features.gallery.navigation.GalleryScreens",
                    baseClass,
                    subclasses,
                    serializers,
                    arrayOf<Annotation>(),
                )
            }

            18 -> ObjectSerializer(
                "com.quarera.pelredor.features.gallery.navigation.GalleryScreens.Gallery",
                Gallery,
                arrayOf<Annotation>(),
            )

            19 -> defaultStripeImageLoader()
            20 -> {
                // Logs a debug line through Timber and returns Unit.
                Timber.d("refund log")
                unit
            }

            21 -> unit
            22 -> true
            23 -> unit
            // Throws IllegalStateException with this message on every call.
            24 -> error("Unexpected call to default provider")
            25 -> true

            26 -> {
                // A Handler bound to the main looper, so work posted to it runs on the main
                // thread.
                val mainLooper = Looper.getMainLooper()
                Handler(mainLooper)
            }

            27 -> {
                // The packed bits of Color.Unspecified are passed as a Long to all 22 ColorScheme
                // parameters, leaving each colour unspecified.
                val color = Color.Unspecified.value.toLong()
                ColorScheme(
                    color, color, color, color, color, color, color, color, color, color, color,
                    color, color, color, color, color, color, color, color, color, color, color,
                )
            }

            // NaN fills all five fields; any ordered comparison with NaN is false, and NaN is not
            // even equal to itself.
            28 -> Dimensions(Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN)
            else -> {
                // Each of the 11 Shapes slots gets its own RoundedCornerShape with zero-size
                // corners on all four sides, which draws as a plain rectangle.
                val defaultShape = RectangleShape
                val cornerSize = ZeroCornerSize
                Shapes(
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    RoundedCornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                )
            }
        }
    }
}
