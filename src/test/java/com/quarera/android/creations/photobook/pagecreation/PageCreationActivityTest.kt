package com.quarera.android.creations.photobook.pagecreation

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.quarera.android.creations.photobook.model.BookManager
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class PageCreationActivityTest {

    @After
    fun tearDown() {
        BookManager.resetBook()
        stopKoin()
    }

    @Test
    fun theCaptionTypedInTheDialogBecomesThePagesCaption() {
        BookManager.loadBook()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PageCreationActivity_::class.java)
            .putExtra(PageCreationActivity_.M_PAGE_INDEX_EXTRA, 3).putExtra(PageCreationActivity_.M_SELECTED_INDEX_EXTRA, 0)
        val activity = Robolectric.buildActivity(PageCreationActivity_::class.java, intent).setup().get()

        // the caption tab's Add caption
        activity.onEditCaptionButtonTapped()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.customView!!.findViewById<EditText>(R.id.textinputedittext_captiondialog).setText("Summer 2026")
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Summer 2026", BookManager.getCaption(3))
        assertEquals("", BookManager.getCaption(2))
    }
}
