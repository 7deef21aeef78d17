package app.alignment

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test

class AlignmentViewModelTest {

    @Test
    fun startsAtStartAndFollowsTheChosenAlignment() {
        val viewModel = AlignmentViewModel()
        assertEquals(AlignmentState(View.TEXT_ALIGNMENT_VIEW_START), viewModel.alignment.value)

        viewModel.setAlignment(Alignment.CENTER)
        assertEquals(AlignmentState(View.TEXT_ALIGNMENT_CENTER), viewModel.alignment.value)

        viewModel.setAlignment(Alignment.END)
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, viewModel.alignment.value.alignment)
    }
}
