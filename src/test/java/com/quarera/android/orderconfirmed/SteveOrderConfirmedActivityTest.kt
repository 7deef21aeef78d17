package com.quarera.android.orderconfirmed

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.quarera.android.orderconfirmed.marketingquestion.SurveyV2Activity
import com.quarera.android.orderconfirmed.marketingquestion.UserQuestionManager
import com.quarera.android.orderconfirmed.marketingquestion.model.HtmlQuestion
import com.quarera.android.ui.QuareraWebView
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.pelredor.R
import host.TestServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The order confirmation as the checkout opens it: the server's survey for the order is asked
 * first (once: answered surveys are not asked again), then the thank-you for the customer.
 */
@RunWith(AndroidJUnit4::class)
class SteveOrderConfirmedActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = TestServer.stop()
    }

    @Before
    fun keepTheJvm() {
        // as in CheckoutActivityTest: Crashlytics needs a handler to pass Firebase sessions'
        // background failure to, or it ends the JVM
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("background failure: $e") }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOrdersSurveyIsAskedOnceThenTheThankYouShows() {
        val order = PrintOrderMulti("com.quarera.pelredor", "A12").apply { firstName = "Ada" }
        val question = UserQuestionManager.getNextQuestionServer(order) as HtmlQuestion
        assertEquals("post-order", question.id)

        val checkout = Robolectric.buildActivity(Activity::class.java).setup().get()
        SteveOrderConfirmedActivity.startActivity(checkout, order, question, 1)
        val confirmed = Robolectric.buildActivity(SteveOrderConfirmedActivity_::class.java,
            shadowOf(checkout).nextStartedActivity).setup().get()
        assertEquals("Thank you Ada!", confirmed.findViewById<TextView>(R.id.thank_you_textview).text.toString())

        val ask = shadowOf(confirmed).nextStartedActivityForResult
        assertEquals(888, ask.requestCode)
        assertEquals(SurveyV2Activity::class.java.name, ask.intent.component!!.className)
        val survey = Robolectric.buildActivity(SurveyV2Activity::class.java, ask.intent).setup().get()
        val page = shadowOf(survey.findViewById<QuareraWebView>(R.id.webView))
        assertEquals("<p>How was picking up your prints?</p>", page.lastLoadDataWithBaseURL.data)

        // the page's own close answers the survey
        val bridge = page.getJavascriptInterface("Android")
        bridge.javaClass.getMethod("pictaClose", String::class.java).invoke(bridge, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(survey.isFinishing)
        assertNull(UserQuestionManager.getNextQuestionServer(order))
    }
}
