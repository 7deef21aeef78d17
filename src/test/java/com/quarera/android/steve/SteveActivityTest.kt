package com.quarera.android.steve

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.quarera.android.orderdetail.OrderDetailActivity_
import com.quarera.android.steve.message.SteveMessage
import com.quarera.android.tools.OrderManager
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.pelredor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import replacement.server.ReplacementServer
import java.time.Duration

/**
 * The legacy support chat over the replacement server's chatbot: asked where the order is, with
 * one order loaded, it shows that order's card, whose tap opens the order's detail.
 */
@RunWith(AndroidJUnit4::class)
class SteveActivityTest {

    private val server = ReplacementServer.start(0)

    private val order = Gson().fromJson(
        """{"id":"o7","country":"US","status":"ready_for_pickup","dateCreation":"2026-12-15T10:00:00Z","storeId":"store-2",
            "printItems":[{"productId":"print_4x6","quantity":3,"photo":{"id":"p1"}}]}""",
        PrintOrderMulti::class.java)

    @Before
    fun setUp() {
        System.setProperty("api.url", "http://127.0.0.1:${server.port()}")
        // Firebase sessions fails on a background thread under Robolectric (no service binder)
        Thread.setDefaultUncaughtExceptionHandler { _, e -> println("background failure: $e") }
        OrderManager.setOrders(listOf(order))
    }

    /** The chat opened: destroyed after the test, so that it leaves the event bus that tells it of new messages. */
    private var chatController: ActivityController<SteveActivity_>? = null

    private fun openChat(): SteveActivity_ = Robolectric.buildActivity(SteveActivity_::class.java).also { chatController = it }.setup().get()

    @After
    fun tearDown() {
        chatController?.pause()?.stop()?.destroy()
        System.clearProperty("api.url")
        server.stop()
        OrderManager.setOrders(emptyList())
        ChatbotChatManager.clear()
        stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun askedForTheOrderTheChatShowsItsCardWhichOpensItsDetail() {
        val chat = openChat()
        idleUntil { ChatbotChatManager.size() > 0 }
        chat.findViewById<EditText>(R.id.edit_text).setText("Where is my order?")
        chat.findViewById<View>(R.id.image_send).performClick()

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        var card: View? = null
        // the row of the order's card (the chat's other rows are its messages)
        idleUntil { card = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { list.getChildViewHolder(it).javaClass.simpleName == "OrderMessageHolder" }; card != null }
        card!!.performClick()
        val detail = shadowOf(chat).nextStartedActivity
        assertEquals(OrderDetailActivity_::class.java.name, detail.component!!.className)
        assertEquals("o7", detail.getStringExtra(OrderDetailActivity_.PRINT_ORDER_MULTI_ID_EXTRA))
    }

    private fun ask(chat: SteveActivity_, question: String) {
        idleUntil { ChatbotChatManager.size() > 0 }
        chat.findViewById<EditText>(R.id.edit_text).setText(question)
        chat.findViewById<View>(R.id.image_send).performClick()
    }

    /** The shown row of Steve's message with that text. */
    private fun steveRow(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text)?.text?.startsWith(text) == true && it.findViewById<TextView>(R.id.text).isShown }

    @Test
    fun theEndOfStevesTypingShowsHisAnswerInTheRowItHasWithoutInsertingOne() {
        val chat = openChat()
        ask(chat, "Hello there")
        idleUntil { ChatbotChatManager.size() == 3 }

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        val inserted = mutableListOf<Int>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted.add(positionStart)
            }
        })
        // Steve types for 1 s and 30 ms a character, then his answer shows
        idleUntil { steveRow(list, "Sorry, I didn't get that.") != null }
        assertEquals(emptyList<Int>(), inserted)
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun aFailedOrderPickedOffersItsReorder() {
        OrderManager.setOrders(listOf(Gson().fromJson(Gson().toJson(order).replace("ready_for_pickup", "failed_permanently"), PrintOrderMulti::class.java)))
        val chat = openChat()
        ask(chat, "Where is my order?")

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        var row: View? = null
        idleUntil { row = steveRow(list, "Oh no! Your order has failed."); row != null }
        val reorder = row!!.findViewById<Button>(R.id.button_conversationsteve_action)
        assertTrue(reorder.isShown)
        assertEquals("Reorder now", reorder.text.toString())
    }

    @Test
    fun blurryPrintsAreAskedForAPhoto() {
        val chat = openChat()
        ask(chat, "My prints are blurry")

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        var row: View? = null
        idleUntil { row = steveRow(list, "I'm sorry about that! Can you take a photo of your prints?"); row != null }
        val takePhoto = row!!.findViewById<Button>(R.id.button_conversationsteve_action)
        assertTrue(takePhoto.isShown)
        assertEquals("Take a photo", takePhoto.text.toString())
    }

    @Test
    fun theOrderPickerKeepsOnePaddingWhenItsMessageIsBoundAgain() {
        OrderManager.setOrders(listOf(order, Gson().fromJson(Gson().toJson(order).replace("\"o7\"", "\"o8\""), PrintOrderMulti::class.java)))
        val chat = openChat()
        ask(chat, "Where is my order?")

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        var row: View? = null
        // the end of Steve's typing binds the message again, to show it
        idleUntil { row = steveRow(list, "Which order do you want me to track?"); row != null }
        val picker = row!!.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(picker.isShown)
        assertEquals(1, picker.itemDecorationCount)
    }

    @Test
    fun aStevesMessageWithoutTextIsTypedAndShown() {
        val chat = openChat()
        idleUntil { ChatbotChatManager.size() > 0 }
        ChatbotChatManager.addMessagePostIndexInBus(SteveMessage(null))

        val list = chat.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { list.childCount == 2 }
        assertEquals(2, list.childCount)
        assertEquals(-1, ChatbotChatManager.indexOf("/tmp/photo.jpg"))
    }
}
