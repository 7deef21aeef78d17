package app.permissions2

import android.Manifest
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import app.permissions.NotificationPermissionStatus
import app.permissions.PermissionLevel
import app.permissions.PermissionManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The welcome screen's permission rows: what a tap asks for, and what the state shows afterwards. */
@RunWith(RobolectricTestRunner::class)
class PermissionsViewModelTest {

    @After
    fun tearDown() = stopKoin()

    private fun start(): Pair<ComponentActivity, PermissionsViewModel> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val manager = GlobalContext.get().get<PermissionManager> { parametersOf(activity) }
        val viewModel = GlobalContext.get().get<PermissionsViewModel> { parametersOf(manager) }
        return activity to viewModel
    }

    @Test
    fun aPhotosTapAsksForThePhotosAndTheGrantShowsFullAccess() {
        val (activity, viewModel) = start()
        assertEquals(PermissionLevel.DENIED, viewModel.state.value.mediaPermissionStatus)

        PermissionActionRunner(viewModel, 1)()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"),
            request.requestedPermissions
        )

        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        PermissionActionRunner(viewModel, 0)()
        assertEquals(PermissionLevel.FULL, viewModel.state.value.mediaPermissionStatus)
        assertFalse(viewModel.state.value.showExplanationMediaExplanationDialog)
    }

    @Test
    fun aNotificationsTapAfterARefusalForGoodShowsTheExplanationInsteadOfAsking() {
        val (activity, viewModel) = start()
        PermissionActionRunner(viewModel, 2)()
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // The user refuses and the system shows no rationale any more.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        ShadowLooper.idleMainLooper()
        assertEquals(NotificationPermissionStatus.DENIED, viewModel.state.value.notificationsPermissionStatus)

        PermissionActionRunner(viewModel, 2)()
        assertTrue(viewModel.state.value.showExplanationNotificationPermissionDialog)
    }
}
