/*
 * Shows a full-screen onboarding page in a web view. The page comes either from HTML passed in the
 * intent or from JSON fetched by onboarding id. afterContentView picks the source. The HTML path
 * shows the content at once. The id path loads on a background thread, then returns to the UI
 * thread to either finish quietly or parse and show the page. Both paths record shown or not-shown
 * analytics with the onboarding and campaign ids read back from the intent extras. The page talks
 * back through a JavaScript bridge named Android, and the close button tells the page before
 * finishing.
 */
package com.quarera.android.marketingdialog.v2

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.quarera.android.analytics.DeeplinkManager
import com.quarera.android.marketingdialog.MarketingDialogApiManager
import com.quarera.android.orderconfirmed.marketingquestion.MarketingQuestionsAnalytics
import com.quarera.android.ui.AbstractSlideFromBottomActivity
import com.quarera.android.ui.EndAnimatorListener
import com.quarera.android.ui.QuareraWebView
import com.quarera.pelredor.R
import java.io.Serializable
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LandingScreenActivity : AbstractSlideFromBottomActivity() {

    companion object {
        internal val campaignIdExtra = "campaignIdExtra"
        private val onboardingIdExtra = "onboardingIdExtra"
        private val imageUrlExtra = "imageUrlExtra"
        private val htmlExtra = "htmlExtra"

        @JvmStatic
        fun startActivity(activity: Activity, onboardingId: String?, imageUrl: String?, campaignId: String?) {
            // A null onboardingId starts nothing. Without an id or HTML extra, afterContentView
            // would just finish anyway.
            onboardingId?.let {
                val intent = Intent(activity, LandingScreenActivity::class.java)
                    .putExtra(onboardingIdExtra, onboardingId)
                    .putExtra(campaignIdExtra, campaignId)
                    .putExtra(imageUrlExtra, imageUrl)
                activity.startActivity(intent)
            }
        }

        /**
         * Unlike startActivity, this always starts the screen. campaignId defaults to "upgrade",
         * which UpdateOnboardingManager gets by leaving it out.
         */
        @JvmStatic
        fun startActivityHtml(activity: Activity, html: String, onboardingId : String, campaignId: String = "upgrade") {
            val intent = Intent(activity, LandingScreenActivity::class.java)
                .putExtra(onboardingIdExtra, onboardingId)
                .putExtra(campaignIdExtra, campaignId)
                .putExtra(htmlExtra, html)
            activity.startActivity(intent)
        }
    }

    /**
     * Gson target for the onboarding JSON; only the id and html fields are read from it.
     */
    class Survey(@SerializedName("id") val id: String, @SerializedName("html") val html: String) : Serializable

    override fun getLayoutId(): Int = R.layout.activity_landing_screen

    override fun afterContentView() {
        super.afterContentView()
        findViewById<FloatingActionButton>(R.id.closeButton).setOnClickListener {
            close()
        }
        // A deeplink tapped in the page is handed to DeeplinkManager and the screen closes.
        findViewById<QuareraWebView>(R.id.webView).setOnDeeplinkClickedListener(object : QuareraWebView.OnDeeplinkClickedListener {
            override fun onDeeplinkClicked(uri: Uri) {
                DeeplinkManager.handleDeepLinking(uri)
                finish()
            }
        })

        // HTML wins over the onboarding id when both extras are set. With neither, the activity
        // finishes with its exit animation suppressed.
        if (intent.hasExtra(htmlExtra)) {
            hideLoadingLayout()
            val html = intent.getStringExtra(htmlExtra)
            val onboardingId = intent.getStringExtra(onboardingIdExtra)
            LandingAnalytics.INSTANCE.trackOnboardingShown(onboardingId, intent.getStringExtra(campaignIdExtra))
            showContent(html)
        } else if (intent.hasExtra(onboardingIdExtra)) {
            val onboardingId = intent.getStringExtra(onboardingIdExtra)
            val imageUrl = intent.getStringExtra(imageUrlExtra)
            // The load runs off the main thread. Each callback wraps its work in uiThread because
            // it finishes the activity or changes views.
            doAsync {
                MarketingDialogApiManager.loadJson(onboardingId, object : MarketingDialogApiManager.LandingScreenApiListener {
                    override fun onLoadError() {
                        uiThread {
                            LandingAnalytics.INSTANCE.trackOnboardingNotShown(onboardingId, intent.getStringExtra(campaignIdExtra))
                            finish()
                            // Clearing the transition right after finish makes the failed screen
                            // vanish without an exit animation.
                            overridePendingTransition(0, 0)
                        }
                    }

                    override fun onLoadingFinished(json: String?) {
                        uiThread {
                            // A null body is handled like a load error: the page is tracked as not
                            // shown and the screen finishes, with the loading layout never hidden.
                            if (json == null) {
                                LandingAnalytics.INSTANCE.trackOnboardingNotShown(onboardingId, intent.getStringExtra(campaignIdExtra))
                                finish()
                                overridePendingTransition(0, 0)
                            } else {
                                hideLoadingLayout()
                                LandingAnalytics.INSTANCE.trackOnboardingShown(onboardingId, intent.getStringExtra(campaignIdExtra))
                                val gson = GsonBuilder().create()
                                // The image URL is HTML-escaped before it replaces every
                                // {image_url} placeholder, so a&b is inserted as a&amp;b. A
                                // missing URL leaves the placeholder empty.
                                val html = gson.fromJson(json, Survey::class.java).html.replace("{image_url}", TextUtils.htmlEncode(imageUrl ?: ""))
                                showContent(html)
                            }
                        }
                    }
                })
            }
        } else {
            finish()
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Tracks the native close, then calls pictaOnNativeClose in the loaded page so it can react,
     * then finishes.
     */
    fun close() {
        val onboardingId = intent.getStringExtra(onboardingIdExtra)
        LandingAnalytics.INSTANCE.trackOnboardingNativeClosed(onboardingId, intent.getStringExtra(campaignIdExtra))
        findViewById<QuareraWebView>(R.id.webView).loadUrl("javascript:pictaOnNativeClose()")
        finish()
    }

    /**
     * Fades the loading overlay to transparent, then sets it GONE when the fade ends so it no
     * longer takes space or touches.
     */
    fun hideLoadingLayout() {
        findViewById<LinearLayout>(R.id.loadingLayout).animate().alpha(0f).setListener(object : EndAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
            }
        }).start()
    }

    internal inner class WebAppInterface {
        @JavascriptInterface
        fun pictaLog(value: String) {
            MarketingQuestionsAnalytics.trackJson(value)
        }

        @JavascriptInterface
        fun pictaClose(value: String) {
            // The value is ignored. Any call finishes the screen without the close tracking that
            // close() records.
            finish()
        }
    }


    /**
     * super is never called, so back never finishes the activity. With no page history it does
     * nothing, leaving the close button, a deeplink or pictaClose to leave the screen.
     */
    override fun onBackPressed() {
        // Back navigates inside the web page instead of closing the screen
        findViewById<QuareraWebView>(R.id.webView).goBack()
    }

    fun showContent(s: String) {
        // Enable JavaScript, expose the native bridge and load the HTML
        findViewById<QuareraWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<QuareraWebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
        // The HTML string is loaded directly with a null base URL, as UTF-8 text/html.
        findViewById<QuareraWebView>(R.id.webView).loadDataWithBaseURL(null, s, "text/html", "utf-8", null)
    }

}
