package com.quarera.android.marketingdialog

import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.quarera.android.marketingdialog.model.MarketingDialog
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

@RunWith(AndroidJUnit4::class)
class MarketingDialogViewTest {

    @After
    fun tearDown() = stopKoin()

    private val json = """{"id":"spring","title":{"text":"Spring sale","textColor":"#112233"},
        "label":{"text":"All prints -20%"},"button":{"text":"Shop now","textColor":"not a colour"},
        "action":{"type":"url","value":"http://127.0.0.1/sale"}}"""

    @Test
    fun showsTheDialogParsedFromTheServerJson() {
        val dialog = Gson().fromJson(json, MarketingDialog::class.java)
        assertEquals("url", dialog.action.type)

        val view = MarketingDialogView(ApplicationProvider.getApplicationContext())
        view.setOnboarding(dialog, { }, null)

        val title = view.findViewById<TextView>(R.id.title)
        assertEquals("Spring sale", title.text.toString())
        assertEquals(0xFF112233.toInt(), title.currentTextColor)
        assertEquals("All prints -20%", view.findViewById<TextView>(R.id.text).text.toString())
        val button = view.findViewById<Button>(R.id.button)
        assertEquals("Shop now", button.text.toString())
        // An unparsable colour keeps the default white button text.
        assertEquals(0xFFFFFFFF.toInt(), button.currentTextColor)
    }
}
