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
import app.providers.ProductsService
import app.products.ProductCatalogDomainModel
import com.quarera.core.model.product.ProductsDomainModel
import keyvaluestorage.KeyValueStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Outcome
import replacement.server.ReplacementServer

/**
 * The home feed's view model over Koin's order repository and catalog, against the replacement
 * server (a fresh one per test).
 */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        server = ReplacementServer.start(0)
        System.setProperty("base_url_picta_api", "http://127.0.0.1:${server.port()}/api/")
    }

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty("base_url_picta_api")
        server.stop()
    }

    private val noCatalog = object : ProductsService {
        override val catalogAndProducts = MutableLiveData<Outcome<Pair<ProductCatalogDomainModel, ProductsDomainModel>>>()
    }

    private fun homeViewModel(refresher: RemoteConfigRefresher) = GlobalContext.get().let {
        HomeViewModel(refresher, null, noCatalog, it.get<DeviceIdProvider>(), it.get(), it.get<DataRepository>(), it.get())
    }

    private fun order(id: String) = OrderDomainModel(
        id, "store-1", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
        listOf(
            OrderItemDomainModel(
                "print-4x6", "101", "pp-prints", "3", listOf(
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
        // The cards carousel holds the categories of the server's "cards" catalog.
        assertEquals(listOf("Birthday", "Thank you"), feed.cardsSection!!.customizableProductCategories.map { it.title })
        // Sections the configuration does not name are absent.
        assertNull(feed.postersSection)
        assertNull(feed.wallArtSection)
        assertNull(feed.giftsSection)
    }

    @Test
    fun noStoredOrderOrAnUnknownOneGivesNoProgressSection() {
        val vm = homeViewModel(GlobalContext.get().get())
        assertNull(runBlocking { vm.loadLatestOrder() })

        GlobalContext.get().get<KeyValueStorage>().put("latest_order_id_key", "gone", String::class)
        assertNull(runBlocking { vm.loadLatestOrder() })
    }
}
