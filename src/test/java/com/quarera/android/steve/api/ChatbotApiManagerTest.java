package com.quarera.android.steve.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarera.android.steve.ChatbotChatManager;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.android.steve.message.UserMessage;

import org.junit.After;
import org.junit.Test;

/**
 * The chatbot server's answer parsed into the chat's messages.
 */
public class ChatbotApiManagerTest {

	@After
	public void tearDown() {
		ChatbotChatManager.clear();
	}

	@Test
	public void answerMessagesJoinTheChatAsUserAndBotMessages() {
		JsonObject answer = JsonParser.parseString("{\"result\":{"
				+ "\"request_message\":{\"id\":\"m1\"},"
				+ "\"messages\":["
				+ "{\"id\":\"m1\",\"from_id\":\"user-42\",\"text\":\"Where is my order?\"},"
				+ "{\"id\":\"m2\",\"from_id\":\"steve\",\"text\":\"Let me check.\",\"detected_intent\":\"order_status\","
				+ "\"ai_response\":{\"result\":{\"action\":\"greeting_action\",\"score\":0.9,\"metadata\":{\"intentName\":\"order\"}}}}"
				+ "]}}").getAsJsonObject();

		ChatbotApiManager.handleJsonResponse(answer);

		assertEquals(2, ChatbotChatManager.size());
		assertTrue(ChatbotChatManager.get(0) instanceof UserMessage);
		assertEquals("Where is my order?", ChatbotChatManager.get(0).getMessage());
		assertTrue(ChatbotChatManager.get(1) instanceof SteveMessage);
		assertEquals("Let me check.", ChatbotChatManager.get(1).getMessage());
		assertEquals("greeting_action", ChatbotChatManager.get(1).getAction());
		assertEquals("m2", ChatbotChatManager.getLastMessageId());
		assertEquals("m1", ChatbotApiManager.getMessageId(answer));
	}
}
