package cache

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.quarera.services.localDatasource.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import progress.ErrorFailure
import progress.Success
import selection.SelectedItemRepositoryImpl
import selection.domain.SelectedItemDomainModel
import cartrepo.CartRepositoryImpl
import products.ProductsRepositoryImpl
import app.cart4.CartRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalCacheDataSourceTest {

    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = database.close()

    private fun storedPaths(): List<String> =
        database.openHelper.readableDatabase.query("SELECT imagePath FROM preselectedItems ORDER BY imagePath").use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }

    private fun photo(n: Int) = SelectedItemDomainModel("id-$n", "content://photo/$n", 800, 600, n.toLong(), "gallery")

    @Test
    fun preselectedPhotosAreSavedAndRemovedByTheirPath() = runBlocking {
        val cache = LocalCacheDataSource(database)
        assertEquals(Success(Unit), cache.saveItems(arrayListOf(photo(1), photo(2), photo(3))))
        cache.deleteImage("content://photo/2")
        assertEquals(listOf("content://photo/1", "content://photo/3"), storedPaths())

        cache.deleteItems(arrayListOf("content://photo/1"))
        assertEquals(listOf("content://photo/3"), storedPaths())
        cache.clearCache()
        assertEquals(emptyList<String>(), storedPaths())

        database.close()
        assertTrue(cache.saveItem(photo(4)) is ErrorFailure)
    }

    @Test
    fun theCartsSelectionIsKeptInThePreselectedItemsTable() = runBlocking {
        val products = ProductsRepositoryImpl()
        val selection = SelectedItemRepositoryImpl(
            CartRepositoryImpl(products, CartRepository(database.getMainDao())), products, LocalCacheDataSource(database)
        )
        selection.saveList(listOf(photo(1), photo(2)))
        selection.deleteImages(listOf("content://photo/1"))
        assertEquals(listOf("content://photo/2"), storedPaths())
    }
}
