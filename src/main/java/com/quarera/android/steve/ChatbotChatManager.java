/*
 * Holds the conversation as one lazily created static list shared by the whole process, which the
 * chat adapter reads by position. Adding or replacing a message posts a
 * ChatbotMessageUpdateBusEvent with the affected index on the default EventBus, so listeners can
 * refresh that row. clear and removeWaitingMessages change the list without posting anything. Each
 * list accessor calls ensureMessages first, so none of them sees a null list.
 */
package com.quarera.android.steve;

import com.quarera.android.steve.api.ChatbotMessageUpdateBusEvent;
import com.quarera.android.steve.message.Message;
import com.quarera.android.steve.message.WaitingMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatbotChatManager {

    private static List<Message> sMessages;
    /**
     * Only stored and returned; nothing here reads it.
     */
    private static String sLastMessageId;

    private static void ensureMessages() {
        if (sMessages == null) {
            sMessages = new ArrayList<>();
        }
    }

    public static void addMessagePostIndexInBus(Message message) {
        ensureMessages();
        sMessages.add(message);
        // indexOf finds the first equal element. If an equal message is already in the list, the
        // posted index points at that earlier one.
        int index = indexOf(message);
        ChatbotMessageUpdateBusEvent chatbotMessageUpdateBusEvent = new ChatbotMessageUpdateBusEvent(index);
        EventBus.getDefault().post(chatbotMessageUpdateBusEvent);
    }

    public static void clear() {
        ensureMessages();
        sMessages.clear();
    }

    public static Message get(int index) {
        ensureMessages();
        return sMessages.get(index);
    }

    /**
     * Matches on message text. Returns the index of the first message whose text equals the
     * argument, or -1 if none does.
     */
    public static int indexOf(String message) {
        ensureMessages();
        for (Message message1 : sMessages) {
            if (message.equals(message1.getMessage())) {
                return sMessages.indexOf(message1);
            }
        }

        return -1;
    }

    public static int indexOf(Message message) {
        ensureMessages();
        return sMessages.indexOf(message);
    }

    public static void removeWaitingMessages() {
        ensureMessages();
        for (int i = 0; i < sMessages.size(); i++) {
            Message m = sMessages.get(i);
            if (m instanceof WaitingMessage) {
                // Each WaitingMessage is replaced in place by its final message, so positions stay
                // the same, but no event is posted for these rows.
                sMessages.set(i, ((WaitingMessage) m).getFinalMessage());
            }
        }
    }

    public static void set(int index, Message message) {
        ensureMessages();
        sMessages.set(index, message);
        ChatbotMessageUpdateBusEvent chatbotMessageUpdateBusEvent = new ChatbotMessageUpdateBusEvent(index);
        EventBus.getDefault().post(chatbotMessageUpdateBusEvent);
    }

    public static String getLastMessageId() {
        return sLastMessageId;
    }

    public static void setLastMessageId(String lastMessageId) {
        sLastMessageId = lastMessageId;
    }

    public static int size() {
        ensureMessages();
        return sMessages.size();
    }
}
