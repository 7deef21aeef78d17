/*
 * Wraps a Retrofit client for the TomTom HTTP API and runs address searches synchronously. Because
 * execute() blocks, callers should stay off the main thread. listResults runs the search with
 * optional coordinates and returns the result list, or null on any failure. listAddresses projects
 * those results to their addresses. One lazily created instance is kept in the companion until
 * clearInstance drops it.
 */
package com.quarera.android.checkout.tomtom

import android.location.Location

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.net.UnknownHostException

class TomTomService private constructor(){

    private val service: TomTomApi

    init {
        val builder = OkHttpClient.Builder()
        service = Retrofit.Builder()
                .baseUrl("https://api.tomtom.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(TomTomApi::class.java)
    }

    /**
     * Returns null whenever listResults does; otherwise returns one address per result, in the
     * same order.
     */
    fun listAddresses(query:String, location: Location?): List<TomTomAddress>? {
        return listResults(query, location)?.map{
            it.address
        }
    }

    /**
     * Coordinates are sent only when location is non-null. A non-successful response has a null
     * body(), so it also yields null.
     */
    fun listResults(query: String, location: Location?): List<TomTomResult>? {
        try {
            val executedCall = service.getAddresses(query,
                    _lat = location?.latitude,
                    _lng = location?.longitude).execute()
            val response = executedCall.body()
            return response?.results
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return null
    }

    companion object {

        private var INSTANCE: TomTomService? = null

        @JvmStatic
        fun getInstance(): TomTomService {
            // Builds the service on the first call and reuses it afterwards; after clearInstance
            // the next call builds a fresh one.
            return INSTANCE ?: TomTomService()
                    .also { INSTANCE = it }

        }

        @JvmStatic
        fun clearInstance() {
            INSTANCE = null
        }
    }
}
