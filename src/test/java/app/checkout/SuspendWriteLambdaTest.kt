package app.checkout

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import app.checkout4.SnackBarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendWriteLambdaTest {

    @Suppress("UNCHECKED_CAST")
    private fun shownDuration(caseId: Int): SnackbarDuration? {
        var duration: SnackbarDuration? = null
        runTest {
            val hostState = SnackbarHostState()
            val write = SuspendWriteLambda(SnackBarState(hostState, this), "Payment canceled", null, caseId)
            val job = launch(block = write as suspend CoroutineScope.() -> Unit)
            runCurrent()
            val shown = hostState.currentSnackbarData!!
            assertEquals("Payment canceled", shown.visuals.message)
            duration = shown.visuals.duration
            shown.dismiss()
            job.join()
        }
        return duration
    }

    @Test
    fun firstCasesShowShortSnackbarOthersStayUntilDismissed() {
        assertEquals(SnackbarDuration.Short, shownDuration(0))
        assertEquals(SnackbarDuration.Indefinite, shownDuration(3))
    }
}
