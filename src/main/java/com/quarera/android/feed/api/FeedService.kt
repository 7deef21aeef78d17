/*
 * Wraps FeedApi in a lazily created singleton that builds one OkHttp client and one Retrofit
 * instance against the configured backend URL. Every request goes through an interceptor that
 * attaches app, device and OS headers, and Gson converts the bodies. Public methods execute their
 * call on the calling thread and catch exceptions. Every exception except UnknownHostException is
 * reported to Crashlytics, and results go to listener callbacks or to ProfileManager. The five
 * list methods share one private helper and differ only in the query filters and in the categories
 * kept on the client.
 */
package com.quarera.android.feed.api

import android.os.Build
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quarera.android.PelreDor
import com.quarera.pixel.tools.Config
import com.quarera.pixel.tools.DeviceManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.UnknownHostException

class FeedService
{
	private val service: FeedApi

	companion object
	{
		// Set by init or on the first getInstance call; calling init again replaces any existing
		// instance.
		private var instance: FeedService? = null

		fun init()
		{
			instance = FeedService()
		}

		fun getInstance(): FeedService
		{
			val current = instance
			if (current != null)
			{
				return current
			}

			val created = FeedService()
			instance = created
			return created
		}
	}

	private constructor()
	{
		val httpLogger = HttpLoggingInterceptor()
		// BODY level logs headers and full request and response bodies.
		httpLogger.level = HttpLoggingInterceptor.Level.BODY

		val httpClient = OkHttpClient.Builder()
				.addInterceptor(httpLogger)
				.addInterceptor(object: Interceptor
				{
					override fun intercept(chain: Interceptor.Chain): Response
					{
						// Runs once per request, so deviceTimestamp is the time each call is sent.
						// The default User-Agent is removed first so only this value is sent.
						val request = chain.request().newBuilder()
								.removeHeader("User-Agent")
								.addHeader("User-Agent", "quarera-android-rpc gzip")
								.addHeader("quarera-versionCode", Config.getVersion().toString())
								.addHeader("quarera-packageName", PelreDor.getAppPackageName())
								.addHeader("quarera-market", Config.getMarketName())
								.addHeader("quarera-deviceId", DeviceManager.getDeviceId())
								.addHeader("quarera-country", Config.getCountry().name)
								.addHeader("quarera-deviceTimestamp", System.currentTimeMillis().toString())
								.addHeader("quarera-osVersion", Build.VERSION.SDK_INT.toString() + "-" + Build.VERSION.RELEASE)
								.addHeader("Content-Type", "application/json;charset=UTF-8")
								.addHeader("Accept", "*/*")
								.build()

						return chain.proceed(request)
					}
				})
				.build()

		// The base URL is read from Config only once, when the service is built.
		service = Retrofit.Builder()
				.baseUrl(Config.getBackendUrl())
				.addConverterFactory(GsonConverterFactory.create())
				.client(httpClient)
				.build()
				.create(FeedApi::class.java)
	}

	// The request runs synchronously, so callers must stay off the main thread. A non-2xx response
	// has a null body, and then onErrorLoading is called.
	private fun listPublications(listener: PublicationsListerListener, categories: Array<String>, target : String?, category: String?, tag: String?, cursor: String?)
	{
		try
		{
			val call = service.listPublications(target, category, tag, cursor)
			val answer = call.execute().body()

			if (answer != null)
			{
				// A cursor is passed on only when the server reports more pages, so a null
				// nextCursor marks the last page.
				val nextCursor = if (answer.more)
					answer.next_cursor
				else
					null
				val publications = answer.feed

				// Ne garde que les publications des catégories demandées
				val toAdd = ArrayList<FeedPublication>()

				// Filters again after the server query. For example, listInspirations keeps only
				// image and article, so a poll returned with tag Inspiration is dropped. If every
				// item is filtered out, onPageLoaded still runs with an empty list.
				for (publi in publications)
				{
					if (categories.contains(publi.category))
					{
						toAdd.add(publi)
					}
				}

				listener.onPageLoaded(toAdd, nextCursor)
			}
			else
			{
				listener.onErrorLoading()
			}
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()

			listener.onErrorLoading()
		}
		catch (e: Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)

			listener.onErrorLoading()
		}
	}

	/** Listing des publications de la communauté */
	fun listCommunityPublications(listener: PublicationsListerListener, cursor: String? = null)
	{
		// Community feed: target user, with no server category or tag, keeping only images.
		listPublications(listener, arrayOf("image"), "user", null, null, cursor)
	}

	/** Listing des astuces */
	fun listTips(listener: PublicationsListerListener, cursor: String? = null)
	{
		listPublications(listener, arrayOf("quote"), null, "quote", "Tip", cursor)
	}

	/** Listing des inspirations */
	fun listInspirations(listener: PublicationsListerListener, cursor: String? = null)
	{
		listPublications(listener, arrayOf("image", "article"), null, null, "Inspiration", cursor)
	}

	fun listQuotes(listener: PublicationsListerListener, cursor: String? = null)
	{
		// The same category is both sent to the server and re-checked on the client.
		listPublications(listener, arrayOf("image"), null, "image", "RoseQuote", cursor)
	}

	fun listPolls(listener: PublicationsListerListener, cursor: String? = null)
	{
		listPublications(listener, arrayOf("poll"), null, "poll", null, cursor)
	}

	fun postComment(publication : FeedPublication, comment : FeedComment)
	{
		try
		{
			// Builds the path from the publication id; for example, id 42 gives
			// /publication/42/comment. The response is ignored, and errors are only logged.
			val call = service.postComment("/publication/" + publication.id + "/comment", comment)
			call.execute()
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()
		}
		catch (e : Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}

	fun createProfile(user : FeedUserProfile)
	{
		try
		{
			// The device id is sent as the person id header for create, update and get alike.
			val call = service.createProfile(DeviceManager.getDeviceId(), user)
			var answer = call.execute().body()

			// On a non-2xx response the body is null, and that null is still passed to
			// refreshProfile.
			ProfileManager.INSTANCE.refreshProfile(answer)
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()
		}
		catch (e : Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}

	fun updateProfile(user : FeedUserProfile)
	{
		try
		{
			val call = service.updateProfile(DeviceManager.getDeviceId(), user)
			var answer = call.execute().body()

			ProfileManager.INSTANCE.refreshProfile(answer)
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()
		}
		catch (e : Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}

	fun getProfile(listener : ProfileManager.ProfileLoadedListener)
	{
		try
		{
			val call = service.getProfile(DeviceManager.getDeviceId())
			var answer = call.execute().body()

			// The listener receives null on a non-2xx response or on any caught exception, so it
			// must handle a missing profile.
			listener.onProfileLoaded(answer)
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()
			listener.onProfileLoaded(null)
		}
		catch (e : Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)

			listener.onProfileLoaded(null)
		}
	}

	fun postPublication(publication: FeedPublication, listener : PublicationPostedListener)
	{
		try
		{
			val call = service.postPublication(publication)
			var answer = call.execute().body()

			// On a null body or an exception the listener is not called, so it only ever hears
			// about success.
			if (answer != null)
			{
				listener.onPublicationPosted(answer)
			}
		}
		catch (e: UnknownHostException)
		{
			e.printStackTrace()
		}
		catch (e : Exception)
		{
			e.printStackTrace()

			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}

	interface PublicationPostedListener
	{
		fun onPublicationPosted(answer: FeedPublication)
	}

	// Receives one page per call; passing nextCursor back to the same list method fetches the
	// following page.
	interface PublicationsListerListener
	{
		fun onPageLoaded(publications: List<FeedPublication>, nextCursor: String?)

		fun onErrorLoading()
	}
}
