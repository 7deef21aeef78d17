package app.orders2

import android.os.Looper
import app.data.repository.Api
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import host.TestServer
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.viewModelScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The order history's view model over Koin's order repository, against the replacement server
 * (a fresh one per test, so each starts with no order).
 */
@RunWith(RobolectricTestRunner::class)
class OrdersViewModelTest {

    private val server get() = TestServer.server

    @Before
    fun startServer() = TestServer.start()

    @After
    fun tearDown() {
        stopKoin()
        TestServer.stop()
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

    /** Collects the state as the screen does, until it leaves Loading (answers resume on the main looper). */
    private fun <T> StateFlow<T>.settle(vm: OrdersViewModel, done: (T) -> Boolean): T {
        vm.viewModelScope.launch { collect { } }
        val deadline = System.currentTimeMillis() + 20_000
        while (!done(value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return value
    }

    @Test
    fun anOrderTheServerKeepsIsPendingAndItsStoreOpensOnTheMap() {
        val api = GlobalContext.get().get<Api>()
        runBlocking { api.fetchWithParams("o-7", order("o-7")) }
        val vm = GlobalContext.get().get<OrdersViewModel>()

        val success = vm.uiStateFlow.settle(vm) { it is OrdersSuccess } as OrdersSuccess
        // A placed order is persisted, so it is still in progress; the history names it by its id.
        assertEquals(listOf("o-7"), success.pendingOrders.map { it.name })
        assertEquals(emptyList<Any>(), success.pastOrders)

        vm.onEvent(OpenMapToStore("o-7"))
        val withMap = vm.uiStateFlow.settle(vm) { (it as OrdersSuccess).openMapParams != null } as OrdersSuccess
        assertEquals(
            OpenMapParams("Corner Photo Main St", "1 Main St", "Chicago", "IL", "60601", 41.88, -87.62),
            withMap.openMapParams
        )
        vm.onEvent(NotificationEvent.DataRefreshed)
        assertEquals(null, (vm.uiStateFlow.value as OrdersSuccess).openMapParams)
    }

    @Test
    fun noOrderAndAnEmptyCartIsEmptyAndAnUnreachableServerIsError() {
        val vm = GlobalContext.get().get<OrdersViewModel>()
        assertEquals(Empty, vm.uiStateFlow.settle(vm) { it != Loading })

        server.stop()
        vm.onEvent(NotificationEvent.Refresh)
        assertEquals(Error, vm.uiStateFlow.settle(vm) { it == Error })
    }
}
