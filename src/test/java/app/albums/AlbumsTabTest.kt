package app.albums

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cart.CartViewModel
import app.media2.GalleryRepository
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.main.AppDependencies
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.Success
import selection.domain.SelectedItemDomainModel

/** The gallery tab's Albums segment: the device's albums with their photo counts and the selection's. */
@RunWith(RobolectricTestRunner::class)
class AlbumsTabTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    /** Three photos in "Holidays", one in "Camera". */
    class DevicePhotos : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return cursor
            listOf(1L to "Holidays", 2L to "Holidays", 3L to "Holidays", 4L to "Camera").forEach { (id, album) ->
                cursor.addRow(projection!!.map { column ->
                    when (column) {
                        MediaStore.Images.Media._ID -> id
                        MediaStore.Images.Media.DISPLAY_NAME -> "photo$id.jpg"
                        MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT -> 600
                        MediaStore.Images.Media.BUCKET_ID -> album.lowercase()
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> album
                        else -> id
                    }
                })
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The gallery tab over [DevicePhotos], the photos with ids up to [selectedUpTo] selected, its Albums segment shown. */
    private fun albumsTab(selectedUpTo: Long, block: () -> Unit) {
        Robolectric.setupContentProvider(DevicePhotos::class.java, MediaStore.AUTHORITY)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        val fragment = TabGalleryFragment()
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            scenario.onActivity {
                it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            }
            val repository: GalleryRepository = AppDependencies.photoRepository()
            var rounds = 0
            while (repository.albums.value == null && rounds++ < 500) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val selected = repository.stateFlow.value.filter { it.id <= selectedUpTo }
                .map { SelectedItemDomainModel("s${it.id}", it.imageUriString, 600, 600, 0L, "test") }
            // Saved as a tap saves it (the cart's refresh reads it back once the products load) and shown at once.
            kotlinx.coroutines.runBlocking { org.koin.core.context.GlobalContext.get().get<selection.SelectedItemRepository>().saveList(selected) }
            scenario.onActivity { (fragment.cartViewModel() as CartViewModel).selectedImages.value = Success(selected) }
            compose.onNodeWithText("Albums").performClick()
            block()
        }
    }

    @Test
    fun theAlbumsSegmentCountsEachAlbumsPhotosAndItsSelectedOnes() {
        // Two of the Holidays photos are selected.
        albumsTab(selectedUpTo = 2) {
            // the albums load first, their selected counts when the selection comes in
            compose.waitUntil(5000) { compose.onAllNodes(androidx.compose.ui.test.hasText("2")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Holidays").assertExists()
            compose.onNodeWithText("3").assertExists()
            compose.onNodeWithText("2").assertExists()
            compose.onNodeWithText("Camera").assertExists()
            compose.onNodeWithText("1").assertExists()
        }
    }

    @Test
    fun anAlbumTappedShowsOnlyItsPhotosAndOffersToDeselectThemWhenAllAreSelected() {
        albumsTab(selectedUpTo = 3) {
            compose.waitUntil(5000) { compose.onAllNodes(hasContentDescription("Holidays")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Holidays").performClick()
            compose.waitUntil(5000) { compose.onAllNodes(hasContentDescription("photo1.jpg")).fetchSemanticsNodes().isNotEmpty() }
            listOf("photo1.jpg", "photo2.jpg", "photo3.jpg").forEach { compose.onNodeWithContentDescription(it).assertExists() }
            compose.onAllNodes(hasContentDescription("photo4.jpg")).assertCountEquals(0)
            compose.onNodeWithText("Deselect all").assertExists()
            compose.onNodeWithText("Done").performClick()
            compose.onNodeWithText("Camera").assertExists()
        }
    }
}
