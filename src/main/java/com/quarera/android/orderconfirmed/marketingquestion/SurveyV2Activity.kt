package com.quarera.android.orderconfirmed.marketingquestion

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.quarera.android.orderconfirmed.marketingquestion.model.HtmlQuestion
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.ui.AbstractSlideFromBottomActivity
import com.quarera.android.ui.QuareraWebView
import com.quarera.pelredor.R

/**
 * The survey asked once an order is confirmed: the question's HTML page, whose script logs its
 * answers through Android.pictaLog and closes the screen through Android.pictaClose. The caller
 * gets the result under SURVEY_REQUEST.
 */
class SurveyV2Activity : AbstractSlideFromBottomActivity() {

    companion object {
        private const val questionExtra = "questionExtra"

        @JvmStatic
        fun startActivity(activity: Activity, question: HtmlQuestion) {
            val intent = Intent(activity, SurveyV2Activity::class.java).putExtra(questionExtra, question)
            activity.startActivityForResult(intent, ActivityResultCodes.SURVEY_REQUEST)
        }
    }

    private val question: HtmlQuestion by lazy { intent.getSerializableExtra(questionExtra) as HtmlQuestion }

    override fun getLayoutId(): Int = R.layout.activity_landing_screen

    override fun afterContentView() {
        super.afterContentView()
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
        val closeButton = findViewById<FloatingActionButton>(R.id.closeButton)
        closeButton.visibility = if (question.isSkippable) View.VISIBLE else View.GONE
        closeButton.setOnClickListener { close() }
        val webView = findViewById<QuareraWebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(WebAppInterface(), "Android")
        webView.loadDataWithBaseURL(null, question.html, "text/html", "utf-8", null)
    }

    private fun close() {
        UserQuestionManager.markQuestionAsAnswered(question.logKey)
        setResult(RESULT_OK)
        finish()
    }

    internal inner class WebAppInterface {
        @JavascriptInterface
        fun pictaLog(value: String) {
            MarketingQuestionsAnalytics.trackJson(value)
        }

        @JavascriptInterface
        fun pictaClose(value: String) {
            runOnUiThread { close() }
        }
    }

    override fun onBackPressed() {
        // A survey that cannot be skipped is left only through the page's own close.
        if (question.isSkippable) close()
    }
}
