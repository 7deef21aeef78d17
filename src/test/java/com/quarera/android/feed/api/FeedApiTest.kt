package com.quarera.android.feed.api

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import replacement.server.ReplacementServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * FeedApi as FeedService builds it (Retrofit, Gson) against the replacement server on 127.0.0.1.
 */
class FeedApiTest {

    private val server = ReplacementServer.start(0)
    private val api = Retrofit.Builder()
        .baseUrl("http://127.0.0.1:${server.port()}")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FeedApi::class.java)

    @After
    fun tearDown() = server.stop()

    private fun publication(id: String, category: String, title: String) = FeedPublication(
        "", "ann", "", category, "p-1", id, "2026-12-15", null, 0L, null, null, arrayOf<String>(), arrayOf<String>(), arrayOf<FeedPollAnswer>(),
        null, null, false, true, null, 0, null, arrayOf("prints"), title,
    )

    @Test
    fun publicationsPostedAreListedCommentedAndOnTheirAuthorsProfile() {
        val created = api.createProfile("p-1", FeedUserProfile("ann", null, false, null, null, null)).execute().body()!!
        assertEquals("p-1", created.id)
        val tip = api.postPublication(publication("pub-1", "tips", "Matte or glossy?")).execute().body()!!
        api.postPublication(publication("pub-2", "community", "My wall")).execute()

        val tips = api.listPublications(category = "tips").execute().body()!!
        assertEquals(listOf("Matte or glossy?"), tips.feed.map { it.title })
        assertFalse(tips.more)
        assertEquals(2, api.listPublications(tag = "prints").execute().body()!!.feed.size)

        api.postComment("/publication/${tip.id}/comment", FeedComment("Glossy!", "", "bo", null, null)).execute()
        val profile = api.getProfile("p-1").execute().body()!!
        assertEquals(listOf("My wall", "Matte or glossy?"), profile.posts!!.map { it.title })
        assertEquals("Glossy!", profile.posts!!.single { it.id == tip.id }.comments!!.single().text)
    }
}
