/*
 * Retrofit calls for media search, album listing in pages of 50 by default, related items, keyword
 * search, histogram buckets, single items and smart crops. Calls taking @Url get their full or
 * relative address per request instead of a path fixed on the method.
 */
package com.quarera.android.googlephotos

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PhotoApi
{
    // The leading ./ stops the colon in mediaItems:search from being read as a URL scheme when
    // resolved against the base URL.
    @POST("./mediaItems:search")
    fun searchMedia(@Body gSearchPayload : GSearchPayload) : Call<GMediaResponse>

    @GET("albums")
    fun listAlbums(@Query("pageSize") pageSize : Int = 50) : Call<GAlbumResponse>

    @GET("albums")
    fun listAlbums(@Query("pageToken") pageToken : String,
                   @Query("pageSize") pageSize : Int = 50) : Call<GAlbumResponse>

    @GET
    fun getSimilar(@Url resource : String,
                   @Query("relationType") relationType : String = "CONTEXTUAL") : Call<GRelatedMediaResponse>

    // The default URL points at the partner API (its setting) because @Url overrides the base URL; later
    // arguments must be passed by name.
    @GET
    fun searchMediaByKeyword(@Url resource : String = GooglePhotoService.partnerUrl() + "mediaItems:keywordSearch",
                             @Query("query") query : String,
                             @Query("pageToken") pageToken : String,
                             @Query("pageSize") pageSize : Int = 100) : Call<GMediaResponse>

    // Like searchMediaByKeyword, the default address targets the partner API, so pageToken must be
    // passed by name.
    @GET
    fun listBuckets(@Url resource : String = GooglePhotoService.partnerUrl() + "histogramBuckets",
                    @Query("pageToken") pageToken : String) : Call<GBucketsResponse>

    @GET
    fun getItem(@Url resource : String) : Call<GMediaItem>

    @POST
    fun smartCrop(@Url resource : String, @Body payload: SmartCropPayload) : Call<SmartCropResponse>
}
