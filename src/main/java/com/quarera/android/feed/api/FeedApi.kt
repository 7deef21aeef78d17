/*
 * Declares the Retrofit endpoints of the feed backend: a paged publication listing filtered by
 * query parameters, comment and publication posting, and profile create, update and read keyed by
 * a person id header. Each method returns an unexecuted Call, which FeedService then runs
 * synchronously.
 */
package com.quarera.android.feed.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi
{
	@GET("publications")
	fun listPublications(@Query("target") target: String? = null, @Query("category") category: String? = null, @Query("tag") tag: String? = null, @Query("cursor") cursor: String? = null) : Call<FeedPublicationsAnswer>

	// There is no fixed path here, so the caller passes a relative URL that Retrofit resolves
	// against the base URL.
	@POST
	fun postComment(@Url url: String, @Body comment: FeedComment): Call<FeedComment>

	@POST("userProfil")
	fun createProfile(@Header("quarera-personId") personId: String, @Body user: FeedUserProfile): Call<FeedUserProfile>

	@PUT("userProfil")
	fun updateProfile(@Header("quarera-personId") personId: String, @Body user: FeedUserProfile): Call<FeedUserProfile>

	@GET("userProfil")
	fun getProfile(@Header("quarera-personId") personId: String): Call<FeedUserProfile>

	@POST("publication")
	fun postPublication(@Body publication: FeedPublication): Call<FeedPublication>
}
