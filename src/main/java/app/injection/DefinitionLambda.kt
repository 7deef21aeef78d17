/*
 * Implements one two-argument function whose behaviour is fixed by the integer kind given at
 * construction, so a single class serves many unrelated call sites. Kinds 0 to 4, 7 to 13, 20 and
 * every value outside 0 to 28 read the arguments as a Koin Scope and ParametersHolder and return a
 * new object. Its dependencies come from the scope and, for the view models, partly by position
 * from the parameters. Kinds 14 to 17, 19 and 23 to 25 take an m and an Int and return Unit, while
 * kinds 21 and 26 to 28 are fold steps over e_2 elements. Each branch casts its arguments, so
 * values that do not match the kind throw ClassCastException.
 */
package app.injection

import android.content.Context
import androidx.room.Room
import app.analytics.Analytics
import app.catalog.CatalogListScreen
import app.catalog.LoadingScreen
import app.checkout.FeedViewModel
import app.checkout.payment.CheckoutPaymentViewModel
import app.checkout.thankyou.ThankYouViewModel
import checkout2.CheckoutInputDomainModel
import app.checkout4.CheckoutCustomerInfoViewModel
import app.database.migrations.AdditionalMigrations
import app.database.migrations.DatabaseMigrations
import app.feature.FeatureFlags
import app.firebase.RefreshController
import app.functional.ComposableFunction2
import app.gallery.PhotoGalleryViewModel
import app.install.AttributionReporter
import app.renberix.RenberixSubscribeApi
import app.renberix.RenberixSubscribeRepository
import app.media2.GalleryRepository
import app.zalnedor.MemoryCollector
import app.order.OrderService
import app.payment.googlepay.GooglePayController
import app.payment.googlepay.GooglePayMapper
import app.permissions.PermissionManager
import app.permissions2.PermissionsViewModel
import app.photo.PhotoDomainModel
import app.placeholder.showGridPlaceholder
import app.placeholder.showLoadingSkeleton
import app.pricing.PriceCalculator
import app.remote.RemoteApi
import app.remote.RemoteSource
import app.repository2.StoreRepository
import app.review.ReviewService
import app.store.model.AvailableStoreModel
import app.theme.ColorScheme
import app.theme.ColorTokens
import app.ui.compose.ComposeDefaults
import app.upload.state.CheckoutViewModel
import attribution.remote.AttributionApi
import attribution.remote.AttributionRemoteSource
import com.quarera.services.localDatasource.db.AppDatabase
import com.stripe.android.link.utils.AnimationsKt
import coupons.CouponRecoveryRepository
import coupons.CouponsRecoveryApi
import app.coroutines.e_2
import keyvaluestorage.KeyValueStorageImpl
import n1.b_2
import n1.m
import n1.r
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import payment.PaymentProcessor
import px.t_2
import px.w_2
import userinfo.UserInfoApi
import userinfo.UserInfoRepository
import y3.l_2
import z2.j0_2

/**
 * Shared two-argument lambda whose body is chosen by [kind]: Koin definitions,
 * composable bodies and coroutine-context folds.
 */
class DefinitionLambda(val kind: Int) : ComposableFunction2<Any?, Any?, Any?> {

	/**
	 * The first argument is dropped, so two DefinitionLambda objects built with the same kind
	 * behave the same.
	 */
	constructor(ignored: Int, kind: Int) : this(kind)

	/**
	 * Kind is fixed per object, so each call takes the same branch; any kind not listed, including
	 * negatives, falls to the database branch at the end.
	 */
	override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
		0 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			AttributionRemoteSource(scope.get<AttributionApi>(AttributionApi::class, null, null))
		}
		1 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			RemoteSource(scope.get<RemoteApi>(RemoteApi::class, null, null))
		}
		2 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			CouponRecoveryRepository(scope.get<CouponsRecoveryApi>(CouponsRecoveryApi::class, null, null))
		}
		3 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			UserInfoRepository(scope.get<UserInfoApi>(UserInfoApi::class, null, null))
		}
		4 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			RenberixSubscribeRepository(scope.get<RenberixSubscribeApi>(RenberixSubscribeApi::class, null, null))
		}
		// The result of AnimationsKt.a is returned as is.
		5 -> AnimationsKt.a(first as l_2, second as l_2)
		6 -> {
			(first as j0_2).A = true
			Unit
		}
		7 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// Position 0 holds a qualifier name and position 1 the customer info, so callers must
			// pass parameters in this order.
			val name = parameters.elementAt<String>(0, String::class)
			val customerInfo = parameters.elementAt<CheckoutCustomerInfoViewModel>(1, CheckoutCustomerInfoViewModel::class)
			val qualifier = named(name)
			// The name chooses which PaymentProcessor binding is resolved; for example, passing
			// "card" resolves the definition registered under named("card").
			val paymentProcessor = scope.get<PaymentProcessor>(PaymentProcessor::class, qualifier, null)
			val googlePayMapper = scope.get<GooglePayMapper>(GooglePayMapper::class, null, null)
			val analytics = scope.get<Analytics>(Analytics::class, null, null)
			val attributionReporter = scope.get<AttributionReporter>(AttributionReporter::class, null, null)
			CheckoutPaymentViewModel(
				paymentProcessor,
				googlePayMapper,
				customerInfo,
				analytics,
				attributionReporter,
			)
		}
		8 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			val name = parameters.elementAt<String>(0, String::class)
			// Here the parameters are name, checkout input, available store and customer info at
			// positions 0 to 3, and the positions must match the caller's order.
			val checkoutInput = parameters.elementAt<CheckoutInputDomainModel>(1, CheckoutInputDomainModel::class)
			val availableStore = parameters.elementAt<AvailableStoreModel>(2, AvailableStoreModel::class)
			val customerInfo = parameters.elementAt<CheckoutCustomerInfoViewModel>(3, CheckoutCustomerInfoViewModel::class)
			val orderService = scope.get<OrderService>(OrderService::class, null, null)
			val qualifier = named(name)
			val paymentProcessor = scope.get<PaymentProcessor>(PaymentProcessor::class, qualifier, null)
			val storeRepository = scope.get<StoreRepository>(StoreRepository::class, null, null)
			val googlePayController = scope.get<GooglePayController>(GooglePayController::class, null, null)
			CheckoutViewModel(
				orderService,
				paymentProcessor,
				storeRepository,
				checkoutInput,
				availableStore,
				customerInfo,
				googlePayController,
			)
		}
		9 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// The permission manager comes from the caller's parameters, not from the scope, so
			// each caller supplies its own.
			val permissionManager = parameters.elementAt<PermissionManager>(0, PermissionManager::class)
			val orderService = scope.get<OrderService>(OrderService::class, null, null)
			val reviewService = scope.get<ReviewService>(ReviewService::class, null, null)
			val attributionReporter = scope.get<AttributionReporter>(AttributionReporter::class, null, null)
			ThankYouViewModel(
				orderService,
				reviewService,
				permissionManager,
				attributionReporter,
			)
		}
		10 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// Same named-processor lookup as kind 7, but with no customer info and no analytics.
			FeedViewModel(
				scope.get<PaymentProcessor>(PaymentProcessor::class, named(parameters.elementAt<String>(0, String::class)), null),
				scope.get<GooglePayMapper>(GooglePayMapper::class, null, null),
				scope.get<AttributionReporter>(AttributionReporter::class, null, null),
			)
		}
		11 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// This FeedViewModel is the one in the confirm package, not the one imported at the
			// top.
			app.checkout.confirm.FeedViewModel(
				scope.get<PaymentProcessor>(PaymentProcessor::class, named(parameters.elementAt<String>(0, String::class)), null),
				scope.get<GooglePayController>(GooglePayController::class, null, null),
			)
		}
		12 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			val permissionManager = parameters.elementAt<PermissionManager>(0, PermissionManager::class)
			val refreshController = scope.get<RefreshController>(RefreshController::class, null, null)
			val attributionReporter = scope.get<AttributionReporter>(AttributionReporter::class, null, null)
			PermissionsViewModel(
				refreshController,
				permissionManager,
				attributionReporter,
			)
		}
		13 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// Only position 0 is read from the parameters; every other dependency comes from the
			// scope.
			PhotoGalleryViewModel(
				parameters.elementAt<PermissionManager>(0, PermissionManager::class),
				scope.get<AttributionReporter>(AttributionReporter::class, null, null),
				scope.get<MemoryCollector>(MemoryCollector::class, null, null),
				scope.get<GalleryRepository>(GalleryRepository::class, null, null),
				scope.get<FeatureFlags>(FeatureFlags::class, null, null),
			)
		}
		14 -> {
			val m1 = first as m
			val intValue = second as Int
			// Both bit tests on intValue are passed to r1.O, which picks between the icon call and
			// r1.R.
			val z1 = intValue and 3 != 2
			val r1 = m1 as r
			if (r1.O(intValue and 1, z1)) {
				// The icon is tinted with the foreground colour read from r1 through
				// ColorTokens.colorsKey.
				i1.p1_2.b(
					ComposeDefaults.icon(),
					null,
					null,
					(r1.k(ColorTokens.colorsKey) as ColorScheme).foreground,
					r1,
					48,
					4,
				)
			} else {
				r1.R()
			}
			Unit
		}
		15 -> {
			val m1 = first as m
			val intValue = second as Int
			val r1 = m1 as r
			// Same test as kind 14, but nothing is drawn when it passes.
			if (!r1.O(intValue and 1, intValue and 3 != 2)) {
				r1.R()
			}
			Unit
		}
		16 -> {
			val m1 = first as m
			// The cast only checks that the second argument is an Int; its value is replaced by
			// b_2.G(1).
			second as Int
			showLoadingSkeleton(m1, b_2.G(1))
			Unit
		}
		17 -> {
			val m1 = first as m
			second as Int
			showGridPlaceholder(m1, b_2.G(1))
			Unit
		}
		// The Int argument is cast and then discarded, so the result depends only on the photo's
		// id.
		18 -> { (first as Int); (second as PhotoDomainModel).id }
		19 -> {
			val m1 = first as m
			second as Int
			PriceCalculator.Content(m1, b_2.G(1))
			Unit
		}
		20 -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// The storage is built from the Context bound in the scope.
			KeyValueStorageImpl(scope.get<Context>(Context::class, null, null))
		}
		21 -> {
			val intValue = first as Int
			val e = second as e_2
			// Adds one for every element whatever its type, so a fold from 0 over three elements
			// ends at 3.
			intValue + 1
		}
		22 -> {
			val w = first as w1.a_2
			val d = second as p0.n1_2
			// The second argument passed to C is true only when d.f.value equals c0.p1_2.Vertical.
			pe.b_2.C(d.a.h(), d.f.value == c0.p1_2.Vertical)
		}
		// This body is the same as kind 14.
		23 -> {
			val m1 = first as m
			val intValue = second as Int
			val z1 = intValue and 3 != 2
			val r1 = m1 as r
			if (r1.O(intValue and 1, z1)) {
				i1.p1_2.b(
					ComposeDefaults.icon(),
					null,
					null,
					(r1.k(ColorTokens.colorsKey) as ColorScheme).foreground,
					r1,
					48,
					4,
				)
			} else {
				r1.R()
			}
			Unit
		}
		24 -> {
			val m1 = first as m
			second as Int
			LoadingScreen(m1, b_2.G(1))
			Unit
		}
		25 -> {
			val m1 = first as m
			second as Int
			CatalogListScreen(m1, b_2.G(1))
			Unit
		}
		26 -> {
			val w = first
			val t = second as e_2
			when {
				// Elements that are not t_2 leave the accumulator unchanged. Starting from 0, the
				// first t_2 replaces 0 with that element, the second t_2 gives 2 and the third
				// gives 3.
				t !is t_2<*> -> w
				// an accumulator that is not a count yet counts as 1
				w !is Int -> 2
				else -> if (w == 0) t else w + 1
			}
		}
		27 -> {
			// Keeps the first t_2 seen and ignores later ones, so a fold from null yields that
			// first t_2, or null when there is none.
			val w = first as t_2<*>?
			val e = second as e_2
			when {
				w != null -> w
				e is t_2<*> -> e
				else -> null
			}
		}
		28 -> {
			val w = first as w_2
			val e = second as e_2
			if (e is t_2<*>) {
				val t = e as t_2<*>
				// The index is read before w.d is incremented, so the value computed by t.b(w.a)
				// and the element itself land in the same slot of w.b and w.c.
				val currentIndex = w.d
				w.b[currentIndex] = t.b(w.a)
				w.c[w.d++] = t
			}
			// The same w_2 is returned, so the fold keeps changing one shared object.
			w
		}
		else -> {
			val scope = first as Scope
			val parameters = second as ParametersHolder
			// Builds the Room database file named quarera_db with the Context from the scope.
			val builder = Room.databaseBuilder(
				scope.get<Context>(Context::class, null, null),
				AppDatabase::class.java,
				"quarera_db",
			)
			// Room chooses migrations by their start and end versions, not by their order in this
			// list. Opening a database whose version has no migration path fails unless a fallback
			// is set elsewhere.
			builder.addMigrations(
				DatabaseMigrations.MIGRATION_11,
				DatabaseMigrations.MIGRATION_22,
				DatabaseMigrations.MIGRATION_26,
				DatabaseMigrations.MIGRATION_27,
				DatabaseMigrations.MIGRATION_28,
				DatabaseMigrations.MIGRATION_29,
				DatabaseMigrations.MIGRATION_30,
				AdditionalMigrations.MIGRATION_01,
				AdditionalMigrations.MIGRATION_02,
				DatabaseMigrations.MIGRATION_01,
				DatabaseMigrations.MIGRATION_02,
				DatabaseMigrations.MIGRATION_03,
				DatabaseMigrations.MIGRATION_04,
				DatabaseMigrations.MIGRATION_05,
				DatabaseMigrations.MIGRATION_06,
				DatabaseMigrations.MIGRATION_07,
				DatabaseMigrations.MIGRATION_08,
				DatabaseMigrations.MIGRATION_09,
				DatabaseMigrations.MIGRATION_10,
				DatabaseMigrations.MIGRATION_12,
				DatabaseMigrations.MIGRATION_13,
				DatabaseMigrations.MIGRATION_14,
				DatabaseMigrations.MIGRATION_15,
				DatabaseMigrations.MIGRATION_16,
				DatabaseMigrations.MIGRATION_17,
				DatabaseMigrations.MIGRATION_18,
				DatabaseMigrations.MIGRATION_19,
				DatabaseMigrations.MIGRATION_20,
				DatabaseMigrations.MIGRATION_21,
				DatabaseMigrations.MIGRATION_23,
				DatabaseMigrations.MIGRATION_24,
				DatabaseMigrations.MIGRATION_25,
			)
			// Each call builds a new database instance, so a singleton definition is what keeps a
			// single shared database.
			builder.build()
		}
	}
}
