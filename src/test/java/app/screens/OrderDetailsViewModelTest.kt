package app.screens

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.data.repository.Api
import app.domain.OrderDomainModel
import app.domain.OrderItemDomainModel
import app.domain.OrderItemLayersDomainModel
import app.domain.OrderItemPagesDomainModel
import app.domain.OrderItemPagesPositionDomainModel
import app.domain.OrderUserDomainModel
import host.TestServer
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The order details' view model from Koin (its order repository and the store-by-id source),
 * against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDetailsViewModelTest {

    @Before
    fun startServer() = TestServer.start()

    @After
    fun tearDown() {
        stopKoin()
        TestServer.stop()
    }

    private fun settle(vm: OrderDetailsViewModel): OrderViewState? {
        vm.viewModelScope.launch { vm._state.collect { } }
        val deadline = System.currentTimeMillis() + 20_000
        while (vm._state.value == OrderLoading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm._state.value
    }

    @Test
    fun aPlacedOrderShowsItsStatusAndItsStoreAndAnUnknownOneFails() {
        val layer = OrderItemLayersDomainModel(
            "asset", OrderItemPagesPositionDomainModel(0f, 0f, 1f, 1f), null, null,
            "http://127.0.0.1/a.jpg", "key-a", null, null, null, null, null, null
        )
        val order = OrderDomainModel(
            "o-5", "store-2", OrderUserDomainModel("ann@example.com", "Ann", "Lee", "555-0199"),
            listOf(OrderItemDomainModel("print_4x6", "101", "pp-prints", "3", listOf(OrderItemPagesDomainModel("Front", listOf(layer))))),
            null, null
        )
        runBlocking { GlobalContext.get().get<Api>().fetchWithParams("o-5", order) }

        val state = settle(GlobalContext.get().get { parametersOf("o-5") }) as SuccessState
        assertEquals("Ann Lee", state.infoBottomSheetContent.fullName)
        // persisted: the pickup time shows in the header, the store in the info section
        assertTrue(state.showEstimatedPickupTimeInHeaderSection && state.showStoreInInfoSection)
        assertEquals("Corner Photo Lake Ave", state.storeInfoBottomSheetContent!!.name)
        assertEquals("18:00", state.storeInfoBottomSheetContent!!.openingHours!![0].closeTime)

        assertEquals(ErrorState.INSTANCE, settle(GlobalContext.get().get { parametersOf("o-404") }))
    }
}
