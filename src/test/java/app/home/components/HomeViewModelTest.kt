package app.home.components

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.data.repository.Api
import app.data.repository.DataRepository
import app.deviceid.DeviceIdProvider
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import app.firebase.RemoteConfigRefresher
import app.orders3.OrderStatus
import app.orderprogress.OrderProgressStatus
import app.catalog.domain.CatalogDomainModel
import app.catalog.domain.CatalogImagesDomainModel
import app.catalog.domain.CatalogItemDomainModel
import app.catalog.domain.CatalogShortSellerDomainModel
import app.providers.ProductsService
import com.quarera.pelredor.R
import host.TestServer
import products.ProductsSource
import progress.Success
import com.quarera.core.model.product.ProductsDomainModel
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Outcome

/**
 * The home feed's view model over Koin's order repository and catalog, against the replacement
 * server (a fresh one per test).
 */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    @Before
    fun startServer() = TestServer.start()

    @After
    fun tearDown() {
        stopKoin()
        TestServer.stop()
    }

    private val catalogAndProducts = MutableLiveData<Outcome<Pair<CatalogDomainModel, ProductsDomainModel>>>()

    private fun homeViewModel(refresher: RemoteConfigRefresher) = GlobalContext.get().let {
        val service = object : ProductsService {
            override val catalogAndProducts = this@HomeViewModelTest.catalogAndProducts
        }
        HomeViewModel(refresher, null, service, it.get<DeviceIdProvider>(), it.get(), it.get<DataRepository>(), it.get())
    }

    private fun order(id: String) = OrderDomainModel(
        id, "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
        listOf(
            OrderItemDomainModel(
                "print_4x6", "101", "pp-prints", "3", listOf(
                    OrderItemPagesDomainModel(
                        "Front", listOf(
                            OrderItemLayersDomainModel(
                                "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
                                "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
                            )
                        )
                    )
                )
            )
        ),
        null, null
    )

    @Test
    fun aPlacedOrderBecomesTheFeedsProgressSectionOnceTheConfigIsFetched() {
        runBlocking { GlobalContext.get().get<Api>().fetchWithParams("o-9", order("o-9")) }
        GlobalContext.get().get<KeyValueStorage>().put("latest_order_id_key", "o-9", String::class)
        val refresher = GlobalContext.get().get<RemoteConfigRefresher>()
        val vm = homeViewModel(refresher)
        assertEquals(Loading, vm.uiStateReader.value)

        val progress = vm.feedAfterFetch(refresher).orderProgress!!
        assertEquals("o-9", progress.orderId)
        assertEquals("Ann", progress.customerName)
        // A placed order is persisted: the first step of the progress card.
        assertEquals(OrderStatus.PERSISTED, progress.status)
        assertEquals(OrderProgressStatus.entries.map { it.status }, progress.statuses)
        assertEquals("America/Chicago", progress.timeZone)
    }

    /** Fetches the remote config as the app does and waits for the feed it builds. */
    private fun HomeViewModel.feedAfterFetch(refresher: RemoteConfigRefresher): ProductsFeed {
        refresher.refresh(true)
        val deadline = System.currentTimeMillis() + 20_000
        while (uiStateReader.value !is ProductsFeed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return uiStateReader.value as ProductsFeed
    }

    @Test
    fun theConfiguredSectionsMakeTheFeed() {
        val refresher = GlobalContext.get().get<RemoteConfigRefresher>()
        val feed = homeViewModel(refresher).feedAfterFetch(refresher)

        assertNull(feed.orderProgress)
        assertEquals("Print your photos today", feed.welcomeSection!!.subtitle)
        assertEquals("#3A6EA5", feed.welcomeSection!!.backgroundColor)
        assertEquals("WELCOME10", feed.couponSection!!.couponCode)
        val bestSellers = feed.bestSellersSection!!
        assertEquals("Best sellers", bestSellers.title)
        assertEquals(listOf(Product("pp-prints", "Classic prints", "", "0.29", false, null)), bestSellers.products)
        // The cards carousel shows the categories of the server's "cards" catalog.
        assertEquals("See all cards", feed.cardsSection!!.buttonLabel)
        assertEquals(listOf("birthday", "thank-you"), feed.cardsSection!!.customizableProductCategories.map { it.id })
        // The server has no "posters" catalog: the carousel configured for it is not shown.
        assertNull(feed.postersSection)
        // Sections the configuration does not name are absent.
        assertNull(feed.wallArtSection)
        assertNull(feed.giftsSection)
    }

    @Test
    fun aCatalogItemOpensAsProductDetailsWithItsSizesPricesAndTiers() {
        val products = runBlocking { GlobalContext.get().get<ProductsSource>().getProducts() }.unwrap() as ProductsDomainModel
        val prints = CatalogItemDomainModel(
            "Prints in three sizes", "pp-prints", CatalogImagesDomainModel("", "http://127.0.0.1/pp.png"), "Classic prints",
            listOf("print_4x6", "print_5x7"),
            arrayListOf(CatalogShortSellerDomainModel(1, "clock", "Ready in an hour"), CatalogShortSellerDomainModel(7, "?", "Glossy"))
        )
        catalogAndProducts.value = Success(Pair(CatalogDomainModel(arrayListOf(prints)), products))
        val refresher = GlobalContext.get().get<RemoteConfigRefresher>()
        val vm = homeViewModel(refresher)
        val feed = vm.feedAfterFetch(refresher)

        // An item the catalog lacks opens nothing: the feed stays.
        assertNull(runBlocking { vm.loadProductFeed("pp-mugs") })
        assertEquals(feed, vm.uiStateReader.value)

        assertEquals("print_4x6", runBlocking { vm.loadProductFeed("pp-prints") })
        val details = vm.uiStateReader.value as ProductDetails
        assertEquals(
            ProductDetails(
                "pp-prints", "http://127.0.0.1/pp.png", "Classic prints", "Prints in three sizes",
                arrayListOf(
                    // Two tiers: the size shows its first tier's price and the tier table.
                    SelectableProductSize(
                        "print_4x6", "4x6", "0.40", hasRaldaVoTiers = true,
                        raldaVoTiers = RaldaVoTiers("4x6", "4x6 Print", arrayListOf(Triple("1", "$", "0.40"), Triple("50", "$", "0.30")))
                    ),
                    SelectableProductSize("print_5x7", "5x7", "1.50", hasRaldaVoTiers = false, raldaVoTiers = null),
                ),
                // Seller ids without an icon of their own get the default one.
                arrayListOf(SortSeller(R.drawable.ic_catalog_clock, "Ready in an hour"), SortSeller(R.drawable.ic_baseline_crop_original_24dp, "Glossy")),
            ),
            details
        )
        // The feed it came from is kept to go back to.
        assertEquals(feed, vm.uiState)
    }

    @Test
    fun anOrderStatusChangeOnResumeKeepsTheOpenProductDetails() {
        val products = runBlocking { GlobalContext.get().get<ProductsSource>().getProducts() }.unwrap() as ProductsDomainModel
        val prints = CatalogItemDomainModel("", "pp-prints", CatalogImagesDomainModel("", ""), "Classic prints", listOf("print_4x6"), arrayListOf<Any>())
        catalogAndProducts.value = Success(Pair(CatalogDomainModel(arrayListOf(prints)), products))
        val refresher = GlobalContext.get().get<RemoteConfigRefresher>()
        val vm = homeViewModel(refresher)
        vm.feedAfterFetch(refresher)
        runBlocking { vm.loadProductFeed("pp-prints") }

        runBlocking { GlobalContext.get().get<Api>().fetchWithParams("o-9", order("o-9")) }
        GlobalContext.get().get<KeyValueStorage>().put("latest_order_id_key", "o-9", String::class)
        vm.onResume()
        val deadline = System.currentTimeMillis() + 20_000
        while (vm.uiState?.orderProgress == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The feed kept to go back to has the order's progress; the details stay open.
        assertEquals("o-9", vm.uiState?.orderProgress?.orderId)
        assertTrue(vm.uiStateReader.value is ProductDetails)
    }

    @Test
    fun noStoredOrderOrAnUnknownOneGivesNoProgressSection() {
        val vm = homeViewModel(GlobalContext.get().get())
        assertNull(runBlocking { vm.loadLatestOrder() })

        GlobalContext.get().get<KeyValueStorage>().put("latest_order_id_key", "gone", String::class)
        assertNull(runBlocking { vm.loadLatestOrder() })
    }
}
