/*
 * Acts as a single one-argument function whose behaviour is picked by the action code. The codes
 * cover dependency-injection module setup, list skeleton building, crop screen view toggles, map
 * view teardown and small adapters. Codes 2 and 3 work together: 2 builds the root module list and
 * uses a fresh InvokeDispatcher(3) to fill the first module with core singletons. Codes 11, 16 and
 * the else branch register a repository implementation as a singleton and bind it to its interface
 * type, while 17 registers a view model with the Factory kind. The argument is cast to the type
 * each code needs, so a mismatched argument throws ClassCastException.
 */
package app.providers

import account.AccountModule
import analytics.AnalyticsModule
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.v_2
import app.deviceid.AppConfig
import auth.AuthModule
import base.UnitValue
import cart.CartModule
import cart.CartRepository
import cart.CartRepositoryImpl
import checkout.CheckoutModule
import choices.ChoiceItem
import collectionutil.CollectionHelpers
import com.google.android.gms.maps.model.CameraPosition
import com.stripe.android.financialconnections.lite.di.Di
import com.stripe.android.ui.core.elements.l_2
import core.CoreService
import core.CoreStore
import coupons.CouponsModule
import databinding.CropBinding
import definitions.Definition
import definitions.DefinitionHandle
import definitions.DefinitionKind
import delivery.DeliveryModule
import di.DiModule
import editor.EditorModule
import factories.NewInstanceFactory
import factories.SingletonFactory
import hosting.HostScope
import lazylist.ListController
import lazylist.ListScope
import lazylist.ScrollPosition
import loading.LoadingContent
import maps.CameraState
import maps.MapViewTag
import mapview.ComposeMapView
import notifications.NotificationsModule
import orders.OrdersModule
import payments.PaymentsModule
import photos.PhotosModule
import pricing.PricingModule
import pricing.PricingRepository
import pricing.PricingRepositoryImpl
import prints.PrintsModule
import products.ProductsModule
import profile.ProfileModule
import projects.ProjectViewModel
import projects.ProjectsModule
import registration.Registrations
import runtime.LocalAccessScope
import runtime.Locals
import scopes.ScopeRegistry
import sequences.ItemSequence
import app.di.DefinitionFactory
import shared.SharedModule
import skeleton.SkeletonContent
import stores.StoreRepository
import stores.StoreRepositoryImpl
import stores.StoresModule
import support.Helpers
import uploads.UploadsModule

class InvokeDispatcher(
    @JvmField val action: Int,
) : Function1<Any?, Any?> {

    /**
     * Always selects action 20, whose branch returns Unit; kind and controller are not kept.
     */
    constructor(kind: Int, controller: ListController) : this(20)

    override fun invoke(module: Any?): Any? {
        val unit = UnitValue.instance
        return when (action) {
            // Walks from the composition's Context through baseContext links and returns the first
            // Activity. It returns null when the chain reaches a Context that is not a
            // ContextWrapper.
            0 -> {
                val scope = module as LocalAccessScope
                val contextLocal = AndroidCompositionLocals_androidKt.b
                var context = Locals.read(scope, contextLocal) as Context?
                var activity: Context? = null
                while (context is ContextWrapper) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    context = context.baseContext
                }
                activity as Activity?
            }

            1 -> unit
            2 -> {
                val target = module as DiModule
                // The first module is created here and filled by action 3 before it joins the
                // array, so the core singletons sit in the entry ahead of the 20 feature modules.
                val configure = InvokeDispatcher(3)
                val first = DiModule()
                configure.invoke(first)
                val modules = arrayOf(
                    first,
                    OrdersModule.module,
                    PricingModule.module,
                    AccountModule.module,
                    ProductsModule.module,
                    CheckoutModule.module,
                    CouponsModule.module,
                    DeliveryModule.module,
                    EditorModule.module,
                    UploadsModule.module,
                    NotificationsModule.module,
                    PaymentsModule.module,
                    PhotosModule.module,
                    ProjectsModule.module,
                    SharedModule.module,
                    StoresModule.module,
                    CartModule.module,
                    AnalyticsModule.module,
                    AuthModule.module,
                    PrintsModule.module,
                    ProfileModule.module,
                )
                // All 21 modules are added to the target's includedModules.
                CollectionHelpers.addAll(target.includedModules, modules)
                unit
            }

            3 -> {
                val target = module as DiModule
                // Registers CoreService, CoreStore and AppConfig in the root scope with no
                // qualifier. Each is a Singleton definition wrapped in SingletonFactory.
                val serviceFactory = l_2(19)
                val scope = ScopeRegistry.rootScope
                val kind = DefinitionKind.Singleton
                val serviceDefinition = Definition(scope, CoreService::class, null, serviceFactory, kind)
                target.register(SingletonFactory(serviceDefinition))
                val storeFactory = l_2(20)
                val storeDefinition = Definition(scope, CoreStore::class, null, storeFactory, kind)
                target.register(SingletonFactory(storeDefinition))
                val configFactory = DefinitionFactory(8)
                val configDefinition = Definition(scope, AppConfig::class, null, configFactory, kind)
                target.register(SingletonFactory(configDefinition))
                unit
            }

            4 -> {
                // Adds 4 rows of SkeletonContent.rowTile; code 7 below adds 10 rows of
                // LoadingContent.placeholderRow in the same way.
                ListScope.items(module as ListScope, 4, SkeletonContent.rowTile)
                unit
            }

            5 -> {
                val scope = module as ListScope
                // Adds six single items in a fixed order, from the header block first to the
                // footer block last.
                ListScope.item(scope, SkeletonContent.headerBlock)
                ListScope.item(scope, SkeletonContent.titleBlock)
                ListScope.item(scope, SkeletonContent.subtitleBlock)
                ListScope.item(scope, SkeletonContent.listBlock)
                ListScope.item(scope, SkeletonContent.detailBlock)
                ListScope.item(scope, SkeletonContent.footerBlock)
                unit
            }

            6 -> (module as ChoiceItem).key
            7 -> {
                ListScope.items(module as ListScope, 10, LoadingContent.placeholderRow)
                unit
            }

            8 -> {
                val binding = module as CropBinding
                // Codes 8 and 9 each hide a different pair of crop warning views; code 10 shows
                // the animation overlay instead.
                binding.cropLowResolutionWarningLayout.visibility = View.GONE
                binding.cropLowResolutionWarningExtensionLayout.visibility = View.GONE
                unit
            }

            9 -> {
                val binding = module as CropBinding
                binding.cropWarningContainerLayout.visibility = View.GONE
                binding.cropResetContainerLayout.visibility = View.GONE
                unit
            }

            10 -> {
                val binding = module as CropBinding
                binding.cropAnimationOverlay.visibility = View.VISIBLE
                binding.cropAnimationView.e()
                unit
            }

            11 -> {
                val target = module as DiModule
                val factory = DefinitionFactory(9)
                val scope = ScopeRegistry.rootScope
                val kind = DefinitionKind.Singleton
                // Registers CartRepositoryImpl as a root-scope singleton. The returned
                // registration is paired with target in a DefinitionHandle and passed to
                // Helpers.bindType along with CartRepository::class. Code 16 and the else branch
                // repeat this pattern for the pricing and store repositories.
                val registered = Registrations.registerSingleton(
                    Definition(scope, CartRepositoryImpl::class, null, factory, kind),
                    target,
                )
                Helpers.bindType(DefinitionHandle(target, registered), CartRepository::class)
                unit
            }

            12 -> Di.a(module as HostScope)
            // Codes 13 and 14 return a fresh iterator over an ItemSequence or over any Iterable.
            13 -> (module as ItemSequence).iterator()
            14 -> (module as Iterable<*>).iterator()
            // Returns true only for a null argument.
            15 -> module == null
            16 -> {
                val target = module as DiModule
                val factory = DefinitionFactory(10)
                val scope = ScopeRegistry.rootScope
                val kind = DefinitionKind.Singleton
                val registered = Registrations.registerSingleton(
                    Definition(scope, PricingRepositoryImpl::class, null, factory, kind),
                    target,
                )
                Helpers.bindType(DefinitionHandle(target, registered), PricingRepository::class)
                unit
            }

            17 -> {
                val target = module as DiModule
                val factory = l_2(24)
                val scope = ScopeRegistry.rootScope
                // Uses the Factory kind with a NewInstanceFactory wrapper, unlike the
                // SingletonFactory wrappers used for the other registrations here.
                val kind = DefinitionKind.Factory
                val definition = Definition(scope, ProjectViewModel::class, null, factory, kind)
                target.register(NewInstanceFactory(definition))
                unit
            }

            18 -> null
            19 -> {
                // Expects a list whose first two elements are Numbers. For [3, 120] it builds
                // ScrollPosition(3, 120); a shorter list throws IndexOutOfBoundsException.
                val list = module as List<*>
                ScrollPosition((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }

            20 -> unit
            // Wraps the given CameraPosition in a new CameraState.
            21 -> CameraState(module as CameraPosition)
            22 -> unit
            23 -> {
                val view = module as ComposeMapView
                // view.tag must hold a MapViewTag. Because the tag is set to null at the end, this
                // teardown can run only once for each tag that is set.
                val tag = view.tag as MapViewTag
                val callbacks = tag.componentCallbacks
                val lifecycle = tag.lifecycleRegistry
                view.context.unregisterComponentCallbacks(callbacks)
                // lifecycle.b is called with DESTROYED only when lifecycle.c ranks after
                // INITIALIZED; otherwise the lifecycle is left as it is.
                if ((lifecycle.c as v_2).compareTo(v_2.INITIALIZED) > 0) {
                    lifecycle.b(v_2.DESTROYED)
                }
                view.tag = null
                unit
            }

            24 -> false
            25 -> unit
            26 -> unit
            27 -> unit
            28 -> {
                // Only prints a message to standard output and returns Unit.
                println("Designer scope is being cancelled.")
                unit
            }

            else -> {
                // Any code outside 0 to 28 lands here and registers StoreRepositoryImpl.
                val target = module as DiModule
                val factory = DefinitionFactory(11)
                val scope = ScopeRegistry.rootScope
                val kind = DefinitionKind.Singleton
                val registered = Registrations.registerSingleton(
                    Definition(scope, StoreRepositoryImpl::class, null, factory, kind),
                    target,
                )
                Helpers.bindType(DefinitionHandle(target, registered), StoreRepository::class)
                unit
            }
        }
    }
}
