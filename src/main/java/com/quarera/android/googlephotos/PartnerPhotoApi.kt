/*
 * Retrofit calls that list suggestions and their media items a page at a time; pass the previous
 * response's page token for the next page, or omit it on suggestions for the first.
 */
package com.quarera.android.googlephotos

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface PartnerPhotoApi
{
    @GET("suggestions")
    fun listSuggestions(@Query("pageSize") pageSize : Int = 50) : Call<GSuggestionResponse>

    @GET("suggestions")
    fun listSuggestions(@Query("pageToken") pageToken : String,
                        @Query("pageSize") pageSize : Int = 50) : Call<GSuggestionResponse>

    @GET
    fun listSuggestionItems(@Url resource : String,
                            @Query("pageToken") pageToken : String) : Call<GMediaResponse>
}
