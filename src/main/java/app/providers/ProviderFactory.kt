package app.providers

import android.os.Handler
import android.os.Looper
import base.UnitValue
import callback.ActionCallback
import com.google.android.gms.maps.GoogleMapOptions
import com.quarera.uikit.statelayout.StateLayout
import com.stripe.android.financialconnections.model.Balance
import com.stripe.android.financialconnections.model.BalanceRefresh
import com.stripe.android.financialconnections.model.OwnershipRefresh
import com.stripe.android.link.ui.image.LocalStripeImageLoaderKt
import components.ComponentFactory
import defaults.DefaultState
import gallery.FollowingScreen
import gallery.FollowingScreenSerializer
import gallery.Gallery
import gallery.GalleryScreens
import gallery.PrecedingScreen
import gallery.PrecedingScreenSerializer
import graphics.Colors
import logging.LogDispatcher
import maps.MapDefaults
import options.OptionsBuilder
import presets.DefaultPresets
import random.RandomSources
import runtime.RuntimeErrors
import scrolling.ListScrollState
import serialization.SingletonSerializer
import serializers.SealedSerializer
import serializers.ValueSerializer
import shapes.CornerShape
import shapes.Corners
import shapes.ShapeDefaults
import style.StyleDefaults
import style.StyleLocals
import theme.ColorPalette
import theme.ShapeSet
import theme.Spacing
import viewutil.ViewHost
import welcome.OnBoarding
import welcome.PermissionsRequest
import welcome.WelcomeScreens
import java.util.UUID

/** Supplies a default value chosen by [registry]. */
class ProviderFactory(@JvmField val registry: Int) :
    ActionCallback {

    /**
     * This constructor ignores host and fixes registry at 21, so invoke always returns the unit
     * value.
     */
    constructor(host: ViewHost) : this(21)

    /**
     * Builds the default for registry code 0 to 28. Any other code, including a negative one,
     * falls to the else branch and gets a shape set instead of failing.
     */
    override fun invoke(): Any? {
        val unit = UnitValue.instance
        return when (registry) {
            0 -> UUID.randomUUID().toString()
            1 -> {
                // The local is read and discarded. This code always yields null.
                val ownerLocal = OwnerLocals.ownerLocal
                null
            }

            2 -> {
                // The local is read and discarded. The null default makes currentBackDispatcher
                // fall back to the view tree and then the context chain.
                val backDispatcherLocal = BackDispatcherHelper.backDispatcherLocal
                null
            }

            3 -> DefaultState()
            4 -> {
                val styleLocal = StyleLocals.local
                StyleDefaults.value
            }

            5 -> DefaultPresets.instance
            6 -> Balance.Type.a()
            7 -> BalanceRefresh.BalanceRefreshStatus.a()
            8 -> OwnershipRefresh.Status.a()
            // nextInt(2147418112) gives 0 to 2147418111. Adding 65536 gives 65536 to 2147483647
            // (Int.MAX_VALUE), so the sum never overflows and is never below 65536.
            9 -> RandomSources.shared.generator().nextInt(2147418112) + 65536
            10 -> MapDefaults.create()
            11 -> GoogleMapOptions()
            12 -> {
                val baseClass = WelcomeScreens::class
                // Same order as the serializer array below. Index 0 is OnBoarding in both and
                // index 1 is PermissionsRequest, so reorder the two arrays together.
                val subclasses = arrayOf(OnBoarding::class, PermissionsRequest::class)
                val onBoarding = SingletonSerializer(
                    "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding",
                    OnBoarding,
                    arrayOf<Annotation>(),
                )
                val serializers = arrayOf<ValueSerializer<*>>(
                    onBoarding,
                    SingletonSerializer(
                        "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest",
                        PermissionsRequest,
                        arrayOf<Annotation>(),
                    ),
                )
                SealedSerializer(
                    "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens",
                    baseClass,
                    subclasses,
                    serializers,
                    arrayOf<Annotation>(),
                )
            }

            // Same serial name and object as the OnBoarding entry built in code 12. Keep the two
            // in step.
            13 -> SingletonSerializer(
                "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.OnBoarding",
                OnBoarding,
                arrayOf<Annotation>(),
            )

            // Same serial name and object as the PermissionsRequest entry built in code 12. Keep
            // the two in step.
            14 -> SingletonSerializer(
                "com.quarera.pelredor.features.welcome.navigation.WelcomeScreens.PermissionsRequest",
                PermissionsRequest,
                arrayOf<Annotation>(),
            )

            15 -> ListScrollState(0, 0)
            16 -> {
                val builder = OptionsBuilder()
                ComponentFactory(builder)
            }

            17 -> {
                val baseClass = GalleryScreens::class
                // Pairs by position with the serializer array: PrecedingScreen, Gallery,
                // FollowingScreen.
                val subclasses = arrayOf(PrecedingScreen::class, Gallery::class, FollowingScreen::class)
                val gallery = SingletonSerializer(
                    "com.quarera.pelredor.features.gallery.navigation.GalleryScreens.Gallery",
                    Gallery,
                    arrayOf<Annotation>(),
                )
                val serializers = arrayOf<ValueSerializer<*>>(
                    PrecedingScreenSerializer.instance,
                    gallery,
                    FollowingScreenSerializer.instance,
                )
                SealedSerializer(
                    "com.quarera.pelredor.features.gallery.navigation.GalleryScreens",
                    baseClass,
                    subclasses,
                    serializers,
                    arrayOf<Annotation>(),
                )
            }

            // Matches the Gallery entry inside code 17's sealed serializer. Change both together.
            18 -> SingletonSerializer(
                "com.quarera.pelredor.features.gallery.navigation.GalleryScreens.Gallery",
                Gallery,
                arrayOf<Annotation>(),
            )

            19 -> LocalStripeImageLoaderKt.a()
            20 -> {
                // Each call writes one log line and then returns unit.
                LogDispatcher.instance.log("refund log")
                unit
            }

            21 -> unit
            22 -> true
            23 -> unit
            // Never returns normally. Invoking code 24 always raises.
            24 -> RuntimeErrors.raise("Unexpected call to default provider")
            25 -> {
                val initialState = StateLayout.initialState
                true
            }

            26 -> {
                val mainLooper = Looper.getMainLooper()
                // Bound to the main looper, so anything posted to it runs on the Android main
                // thread.
                Handler(mainLooper)
            }

            27 -> {
                // All 22 palette slots get the same unspecified color.
                val color = Colors.unspecified
                ColorPalette(
                    color, color, color, color, color, color, color, color, color, color, color,
                    color, color, color, color, color, color, color, color, color, color, color,
                )
            }

            // All five spacings are NaN. NaN compares unequal even to itself.
            28 -> Spacing(Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN)
            else -> {
                // The default shape is read but not used. All eleven shapes have four zero
                // corners.
                val defaultShape = ShapeDefaults.defaultShape
                val cornerSize = Corners.zero
                ShapeSet(
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                    CornerShape(cornerSize, cornerSize, cornerSize, cornerSize),
                )
            }
        }
    }
}
