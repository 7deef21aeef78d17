package com.quarera.android.impact

import com.quarera.Config
import com.quarera.android.checkout.User.QuareraUserManager
import com.quarera.pixel.tools.DeviceManager
import com.quarera.pixel.tools.NetworkManager
import com.quarera.pixel.tools.SharedPreferencesManager
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Reports an app opening from an Impact (affiliate) link to Impact's API and keeps the click id it
 * answers, so that the next order placed carries it. The report needs the advertising id: a link
 * seen before the id is known waits until onAdvertisingIdUpdated.
 */
class ImpactService private constructor() {

    companion object {
        private const val PREF_CLICK_ID = "impactClickId"

        val INSTANCE: ImpactService by lazy { ImpactService() }
    }

    private val api: ImpactApi by lazy {
        Retrofit.Builder()
            .baseUrl(Config.getProperty("impact.url", "https://" + Config.HOSTNAME + "/impact/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ImpactApi::class.java)
    }

    private var pendingUrl: String? = null

    val clickId: String?
        get() = SharedPreferencesManager.sp.getString(PREF_CLICK_ID, null)

    fun onNewUrl(url: String) {
        ImpactAnalytics.INSTANCE.trackAppOpenedWithImpact(url)
        if (DeviceManager.getAdvertisingId() == null) {
            pendingUrl = url
        } else {
            send(url)
        }
    }

    fun onAdvertisingIdUpdated() {
        val url = pendingUrl ?: return
        pendingUrl = null
        send(url)
    }

    private fun send(url: String) {
        if (!NetworkManager.isInternetAvailable()) {
            ImpactAnalytics.INSTANCE.trackImpactAppOpenedWithNoConnection(url)
            return
        }
        val data = ImpactData(
            pageUrl = url,
            advertisingId = DeviceManager.getAdvertisingId(),
            eventDate = Date(),
            customerEmail = QuareraUserManager.getEmail() ?: ""
        )
        api.sendImpactData(data).enqueue(object : Callback<ImpactResponse> {
            override fun onResponse(call: Call<ImpactResponse>, response: Response<ImpactResponse>) {
                val body = response.body()
                if (body == null) {
                    ImpactAnalytics.INSTANCE.trackImpactAppOpenedException("HTTP " + response.code(), url)
                    return
                }
                if (!body.errors.isNullOrEmpty()) {
                    ImpactAnalytics.INSTANCE.trackImpactAppOpenedError(body.errors, url)
                }
                val id = body.clickId
                if (id != null) {
                    SharedPreferencesManager.sp.edit().putString(PREF_CLICK_ID, id).apply()
                    ImpactAnalytics.INSTANCE.trackImpactAppOpenedSuccessful(id, url)
                }
            }

            override fun onFailure(call: Call<ImpactResponse>, t: Throwable) {
                Timber.w(t)
                ImpactAnalytics.INSTANCE.trackImpactAppOpenedException(t.message, url)
            }
        })
    }
}
