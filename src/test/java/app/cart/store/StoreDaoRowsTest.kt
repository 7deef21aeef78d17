package app.cart.store

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteException
import androidx.sqlite.driver.AndroidSQLiteDriver
import androidx.sqlite.execSQL
import app.cart3.OrderLatestEntity
import app.cart3.UploadImageEntity
import app.database.MultiEntityInsertionAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreDaoRowsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun uploadImageRowWrittenByTheInsertAdapterReadsBackThroughTheDaoQuery() {
        val connection = AndroidSQLiteDriver().open(":memory:")
        // the uploadImage table as AppDatabase's schema creates it
        connection.execSQL("CREATE TABLE IF NOT EXISTS `uploadImage` (`imageUri` TEXT NOT NULL, `compressedImageUri` TEXT NOT NULL, `storageKey` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `initialWidth` INTEGER NOT NULL, `orientation` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `recommendedWidth` INTEGER NOT NULL, `imageLastModifiedDate` INTEGER NOT NULL, PRIMARY KEY(`imageUri`))")
        val row = UploadImageEntity("content://a", "file://a.jpg", "key-a", 800, 600, 1600, 90, true, 1200, 42L)
        MultiEntityInsertionAdapter(16).insert(connection, row)
        MultiEntityInsertionAdapter(16).insert(connection, row.copy(imageUriString = "content://b", isUploaded = false))

        val read = QueryBindingLambda(2, "SELECT * FROM uploadImage WHERE imageUri  IN (?)", listOf("content://a"))
            .invoke(connection)

        assertEquals(listOf(row), read)
        connection.close()
    }

    @Test
    fun latestOrderIsSavedOnceAndClearedThroughTheOrderLatestDao() {
        val connection = AndroidSQLiteDriver().open(":memory:")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `orderLatest` (`orderLatestId` TEXT NOT NULL, PRIMARY KEY(`orderLatestId`))")
        // the connection lambdas use only the DAO's adapters, not its database
        val dao = OrderLatestDao(null)
        val order = OrderLatestEntity("order-1")

        ConnectionDispatchLambda(dao, order, 0).invoke(connection)
        assertEquals(1L, countOrders(connection))
        // OR ABORT: the same order id is refused instead of replaced
        assertThrows(SQLiteException::class.java) { ConnectionDispatchLambda(dao, order, 0).invoke(connection) }

        ConnectionDispatchLambda(dao, order, 1).invoke(connection)
        assertEquals(0L, countOrders(connection))
        connection.close()
    }

    private fun countOrders(connection: SQLiteConnection): Long =
        connection.prepare("SELECT COUNT(*) FROM orderLatest").use { it.step(); it.getLong(0) }
}
