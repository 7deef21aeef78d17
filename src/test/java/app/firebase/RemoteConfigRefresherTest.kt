package app.firebase

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import progress.Outcome
import progress.Progress
import progress.Success

@RunWith(AndroidJUnit4::class)
class RemoteConfigRefresherTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun aSucceededFetchStartsAgainOnlyWhenForced() {
        val refresher = GlobalContext.get().get<RefreshController>() as RemoteConfigRefresher
        val states = mutableListOf<Outcome<Unit>>()
        refresher.loadingState.observeForever { states += it }

        refresher.refresh(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(states[0] is Progress<*>)
        assertEquals(Success(Unit), refresher.loadingState.value)

        // Without force a succeeded fetch is not started again
        refresher.refresh(false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, states.size)

        refresher.refresh(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(states[2] is Progress<*>)
        assertEquals(Success(Unit), states.last())
    }
}
