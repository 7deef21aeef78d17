package com.quarera.pelredor.ui.gallery

import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cart.CartViewModel
import app.cart.ConvertToSquareInfo
import app.cart.model.CropInfoDomainModel
import app.media2.GalleryRepository
import cart.CartItemDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.permissions.PermissionsTutorialDialogFragment
import com.quarera.pelredor.ui.main.AppDependencies
import crop.CropMode
import minevo.MineVoState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The gallery tab, hosted by a plain activity: the device's photos (MediaStore's images), its square conversion hint, and with no photos the access tutorial. */
@RunWith(RobolectricTestRunner::class)
class TabGalleryFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    /** The media provider's external images: two valid photos and one with no size (skipped). */
    class DevicePhotos : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            if (uri != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) return cursor
            fun row(id: Long, name: String, width: Int, modified: Long) = cursor.addRow(projection!!.map { column ->
                when (column) {
                    MediaStore.Images.Media._ID -> id
                    MediaStore.Images.Media.DISPLAY_NAME -> name
                    MediaStore.Images.Media.WIDTH -> width
                    MediaStore.Images.Media.HEIGHT -> 600
                    MediaStore.Images.Media.DATE_MODIFIED -> modified
                    MediaStore.Images.Media.BUCKET_ID -> "camera"
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Camera"
                    else -> 0
                }
            })
            row(1, "beach.jpg", 800, 100)
            row(2, "garden.jpg", 900, 200)
            row(3, "broken.jpg", 0, 300)
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun launch(withPhotos: Boolean = true, block: (ActivityScenario<AppCompatActivity>, TabGalleryFragment) -> Unit) {
        if (withPhotos) Robolectric.setupContentProvider(DevicePhotos::class.java, MediaStore.AUTHORITY)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        val fragment = TabGalleryFragment()
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitNow()
            }
            block(scenario, fragment)
        }
    }

    @Test
    fun showsTheDevicePhotos() {
        launch { _, _ ->
            // The repository queries the MediaStore on the IO dispatcher and publishes on main.
            val repository: GalleryRepository = AppDependencies.photoRepository()
            var rounds = 0
            while (repository.stateFlow.value.isEmpty() && rounds++ < 500) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(listOf("garden.jpg", "beach.jpg"), repository.stateFlow.value.map { it.displayName })
            compose.onNodeWithContentDescription("garden.jpg").assertExists()
            compose.onNodeWithContentDescription("beach.jpg").assertExists()
            compose.onAllNodesWithContentDescription("broken.jpg").assertCountEquals(0)
            compose.onNodeWithContentDescription("Take a photo").assertExists()
        }
    }

    @Test
    fun theSquareConversionHintShowsItsOfferAndCloses() {
        launch { scenario, fragment ->
            scenario.onActivity {
                val hint = fragment.binding.squareView
                assertEquals(View.GONE, hint.contentLayout!!.visibility)
                val cart = fragment.cartViewModel() as CartViewModel
                // No offer without the conversion info, whatever the flag.
                cart.squareConversionHint.value = Pair(true, null)
                assertEquals(View.GONE, hint.contentLayout!!.visibility)

                cart.squareConversionHint.value = Pair(true, ConvertToSquareInfo(2, "4x6", "Square"))
                assertEquals(View.VISIBLE, hint.contentLayout!!.visibility)
                assertEquals("Print your photos as Square?", hint.titleTextView!!.text.toString())
                assertEquals(MineVoState.SUGGESTION, hint.state)

                val item = CartItemDomainModel(
                    "i1", "file:///i1.jpg", null, "print_4x6", 4f, 6f, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, "4x6",
                    CropInfoDomainModel(0f, 0f, 1f, 1f), CropMode.FILL, false, 0.39, "EUR", 1, 0L, 600, 600, 0L, 0.1, 150, false, "gallery"
                )
                cart.cartItems.add(item)
                hint.findViewById<TextView>(R.id.refuseTextView).performClick()
                assertEquals(View.GONE, hint.contentLayout!!.visibility)
                assertEquals(MineVoState.HIDDEN, hint.state)
                // Closing the hint leaves the cart's items alone.
                assertEquals(listOf(item), cart.cartItems)
            }
        }
    }

    @Test
    fun withNoPhotosTheAccessTutorialIsOffered() {
        launch(withPhotos = false) { scenario, fragment ->
            compose.onNodeWithText("How to allow access").performClick()
            scenario.onActivity {
                fragment.parentFragmentManager.executePendingTransactions()
                assertTrue(fragment.parentFragmentManager.findFragmentByTag("PERMISSIONS_TUTORIAL_DIALOG") is PermissionsTutorialDialogFragment)
            }
        }
    }
}
