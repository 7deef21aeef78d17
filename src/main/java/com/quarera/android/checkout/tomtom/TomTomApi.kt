package com.quarera.android.checkout.tomtom

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TomTom's fuzzy search, as TomTomService calls it: the typed text, biased towards the user's
 * position when one is known.
 */
interface TomTomApi {

    @GET("search/2/search/{query}.json")
    fun getAddresses(@Path("query") query: String,
                     @Query("lat") _lat: Double?,
                     @Query("lon") _lng: Double?): Call<TomTomResponse>
}
