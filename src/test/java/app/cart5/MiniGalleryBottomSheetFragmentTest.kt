package app.cart5

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cart.CartOps
import com.quarera.pelredor.ui.main.AppDependencies
import host.DeviceMedia
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import photos.ImageUiModel

/** The mini gallery sheet over a host fragment (as the designer shows it): the device's photos, and "Add photos" closing it asking for the picker. */
@RunWith(RobolectricTestRunner::class)
class MiniGalleryBottomSheetFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheDevicePhotosAndAddPhotosAsksForThePicker() {
        val photo = File.createTempFile("beach", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        DeviceMedia.rows.clear()
        Robolectric.setupContentProvider(DeviceMedia::class.java, android.provider.MediaStore.AUTHORITY)
        DeviceMedia.addFile(photo.path)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        val closed = mutableListOf<CloseEvent>()
        val picked = mutableListOf<Uri>()
        ActivityScenario.launch(AppCompatActivity::class.java).use { scenario ->
            lateinit var sheet: MiniGalleryBottomSheetFragment
            scenario.onActivity { activity ->
                val host = Fragment()
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
                sheet = MiniGalleryBottomSheetFragment("print-4x6", "page-1", 0, object : CartOps {},
                    AppDependencies.photoRepository(), { Unit }, { picked += it }, {}, { closed += it })
                sheet.show(host.childFragmentManager, "MiniGalleryBottomSheetDialogFragment")
                host.childFragmentManager.executePendingTransactions()
            }
            var rounds = 0
            while ((sheet.miniGalleryBottomSheetViewModel.cartState.value.unwrap() as List<*>?).isNullOrEmpty() && rounds++ < 500) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            @Suppress("UNCHECKED_CAST")
            val images = sheet.miniGalleryBottomSheetViewModel.cartState.value.unwrap() as List<ImageUiModel>
            assertEquals(listOf(photo.name to (30 to 20)), images.map { it.displayName to (it.width to it.height) })

            // A tap on the photo (the grid's last cell, after the add prompt) hands its uri to the designer and marks it chosen.
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(Uri.parse(images[0].imageUriString)), picked)
            @Suppress("UNCHECKED_CAST")
            assertEquals(true, (sheet.miniGalleryBottomSheetViewModel.cartState.value.unwrap() as List<ImageUiModel>)[0].isSelected)

            compose.onNodeWithText("Your photos").assertExists()
            compose.onNodeWithText("Add photos").performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(CloseEvent(true, false)), closed)
        }
    }
}
