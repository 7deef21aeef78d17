package app.database

import androidx.room.Room
import androidx.room.util.performSuspending
import androidx.test.core.app.ApplicationProvider
import com.quarera.services.galleryMemories.cache.GalleryMemoriesDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GalleryMemoriesDatabaseTest {

    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), GalleryMemoriesDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun tearDown() = database.close()

    private fun titles(): List<String> =
        database.openHelper.readableDatabase.query("SELECT title FROM gallery_memories ORDER BY id").use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }

    private fun memory(title: String) = GalleryMemoryEntity(0, title, "content://cover/$title", listOf("content://a"), 1L)

    @Test
    fun aBatchReplacesTheStoredMemoriesAndOneCanBeDeletedById() = runBlocking {
        val dao = database.memoriesDao()
        BatchWriter.writeBatch(dao, listOf(memory("summer"), memory("winter")))
        BatchWriter.writeBatch(dao, listOf(memory("spring"), memory("autumn")))
        assertEquals(listOf("spring", "autumn"), titles())

        val firstId = database.openHelper.readableDatabase.query("SELECT MIN(id) FROM gallery_memories").use { it.moveToFirst(); it.getInt(0) }
        performSuspending(database, false, true, ConnectionCallback(dao, memory("spring").copy(id = firstId), 1))
        assertEquals(listOf("autumn"), titles())
    }
}
