package app.flow2

import android.net.Uri
import app.gallery.memorydetails.MemoryPhotoEventHandler
import app.gallery.model.AlbumDomainModel
import app.memory.MemoryDomainModel
import app.photo.PhotoDomainModel
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsBackEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsEvent
import com.quarera.pelredor.features.gallery.screens.albumdetails.AlbumDetailsState
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsBackEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.MemoryDetailsEvent
import com.quarera.pelredor.features.gallery.screens.memorydetails.SelectPhoto
import com.quarera.pelredor.features.gallery.screens.memorydetails.Success
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The photo clicks of an album's and a memory's details: which events they send, in which order. */
@RunWith(RobolectricTestRunner::class)
class AlbumPhotoClickHandlerTest {

    @After
    fun tearDown() = stopKoin()

    private val photo = PhotoDomainModel(
        Uri.parse("content://media/external/images/media/7"), 4000, 3000, 7L, "a.jpg",
        "content://media/external/images/media/7", 1.0, 0L, 0, "b1", 0L, false, false
    )

    @Test
    fun selectAndCloseSendsTheSelectionThenTheBackEvent() {
        val album = AlbumDomainModel("b1", "Camera", "content://media/external/images/media/7", 1, 0, false)
        val albumEvents = mutableListOf<AlbumDetailsEvent>()
        AlbumPhotoClickHandler({ albumEvents += it }, AlbumDetailsState.Success(album, listOf(photo), 1), 1)(photo)
        assertEquals(listOf(AlbumDetailsEvent.SelectPhoto("Camera", photo), AlbumDetailsBackEvent), albumEvents)

        val memory = MemoryDomainModel(3, "Paris, May 2024", "content://media/external/images/media/7", listOf(photo), 0L)
        val memoryEvents = mutableListOf<MemoryDetailsEvent>()
        MemoryPhotoEventHandler({ memoryEvents += it }, Success(memory, listOf(photo), 1), 2)(photo)
        assertEquals(listOf(SelectPhoto("Paris, May 2024", photo), MemoryDetailsBackEvent), memoryEvents)
    }
}
