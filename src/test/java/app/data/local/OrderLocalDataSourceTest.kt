package app.data.local

import analytics.LogEntry
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.quarera.services.localDatasource.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import progress.Success

// The logs kept in the app database until they are sent.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderLocalDataSourceTest {

    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = database.close()

    @Test
    fun logsComeBackOldestFirstWithTheirValuesAndSentOnesAreDeleted() = runBlocking {
        val logs = OrderLocalDataSource(database.getLayerDao())
        logs.saveOrder(LogEntry("b", "upload_failed", 20L, mapOf("code" to 500, "retry" to true)))
        logs.saveOrder(LogEntry("a", "order_started", 10L, mapOf("orderId" to "o-1")))

        assertEquals(
            Success(listOf(
                LogEntry("a", "order_started", 10L, mapOf("orderId" to "o-1")),
                // JSON numbers come back as Double
                LogEntry("b", "upload_failed", 20L, mapOf("code" to 500.0, "retry" to true)),
            )),
            logs.loadOrders()
        )

        assertEquals(Success(Unit), logs.saveOrders(listOf("a")))
        assertEquals(listOf("b"), (logs.loadOrders() as Success).data.map { it.id })
    }
}
