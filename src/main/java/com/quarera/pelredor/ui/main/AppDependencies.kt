package com.quarera.pelredor.ui.main

import app.cart.CartOps
import app.feature.FeatureFlags
import app.install.AttributionReporter
import app.media2.GalleryRepository
import app.network.ConnectivityMonitor
import app.repository2.AppUtils
import app.scoped.BaseActivity
import app.scoped.BaseFragment
import com.quarera.services.order.OrderService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import products.ProductsRepository
import recording.ScreenRecordingPolicyImpl
import surveys.remote.SurveysRepository

/** The app's services as the main screen reads them: BaseActivity's fields and Koin's singles. */
fun BaseActivity.analytics(): AttributionReporter = tracker

fun BaseActivity.cartViewModel(): CartOps = cartService

fun BaseActivity.networkMonitor(): ConnectivityMonitor = connectivityService

fun BaseActivity.dependencies(): AppDependencies = AppDependencies

/** The app's navigator (AppUtils), read before the main screen navigates. */
fun BaseActivity.prepareNavigation(): AppUtils = navigationManager

/** Before the survey dialog opens over the main screen, the same navigator is read. */
fun BaseActivity.prepareForSurvey(): AppUtils = navigationManager

/** The app container as the tab screens read it. */
fun BaseFragment.repositories(): AppDependencies = AppDependencies

/** The app's navigator (AppUtils), read before a tab screen navigates. */
fun BaseFragment.prepareNavigation(): AppUtils = navigationManager

/** The app container behind dependencies(): each service is Koin's single of its type. */
object AppDependencies : KoinComponent {

    fun featureFlags(): FeatureFlags = get()

    fun orderService(): OrderService = get()

    fun photoRepository(): GalleryRepository = get()

    fun productsRepository(): ProductsRepository = get()

    // Read from the Koin running now (a getter, not a field kept from the first Koin: tests start a new one each).
    val screenRecordingPolicy: Lazy<ScreenRecordingPolicyImpl> get() = inject()

    val surveyRepository: Lazy<SurveysRepository> get() = inject()
}
