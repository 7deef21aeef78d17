/*
 * Builds JSON bodies for the chat server's message endpoints, posts them through RPC.postJson, and
 * turns the JSON replies into chat entries. handleJsonResponse parses a reply with the shared Gson
 * into ChatbotResponse, records each message id as the last one seen, and sends each message to
 * addSteveMessage or addUserMessage, which append bot or user entries to ChatbotChatManager's
 * list. uploadPhoto chains these steps: it adds a local placeholder, uploads, swaps in the public
 * URL, then posts that URL as a message and handles the reply. The bot branch may also ask which
 * order to track, hand a single order to ChatbotOrderManager, or raise ChatbotHumanHelpManager
 * counters.
 */
package com.quarera.android.steve.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quarera.android.steve.ChatbotChatManager;
import com.quarera.android.steve.ChatbotHumanHelpManager;
import com.quarera.android.steve.api.apimodels.ChatbotResponse;
import com.quarera.android.steve.api.apimodels.Message;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.android.steve.message.UserMessage;
import com.quarera.android.steve.message.UserPhotoMessage;
import com.quarera.android.steve.orderpicker.ChatbotOrderManager;
import com.quarera.android.tools.OrderManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.upload.UploadManager;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pixel.tools.RPC;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class ChatbotApiManager {


    /**
     * A single Gson instance, shared by every static call that parses a reply.
     */
    private static Gson mGson = new Gson();

    /**
     * Shows the matched intent name as a toast; if any link in the chain is null, the
     * NullPointerException is caught and printed, and no toast appears.
     */
    private static void toastIntentValue(Message message) {
        try {
            String intent = message.getAiResponse().getResult().getMetadata().getIntentName();
            ToastManager.toast(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the AI result's action, or null when the message, its AI response or its result is
     * null, because the NullPointerException from the chain is caught and printed.
     */
    private static String getMessageAction(Message message) {
        String messageIntent = null;
        try {
            messageIntent = message.getAiResponse().getResult().getAction();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return messageIntent;
    }

    /**
     * Posts plain text by passing null for all three options, so category and subcategory go out
     * empty and no team key is sent.
     */
    public static JsonObject postMessageGetAnswer(String requestMessage) {
        return postMessageGetAnswer(requestMessage, null, null, null);
    }

    /**
     * Null category and complaint category are sent as empty strings, so both keys are always
     * present; team is added only when productTeam is Boolean.TRUE, so null and false both leave
     * it out. Example: ("hi", null, "late", true) sends text hi, an empty category, subcategory
     * late and team product.
     */
    public static JsonObject postMessageGetAnswer(String requestMessage, String category, String complainCategory, Boolean productTeam) {
        final String url = "/api/messages/create";

        JsonObject body = new JsonObject();
        body.addProperty("text", requestMessage);

        if (category == null) {
            category = "";
        }
        body.addProperty("category", category);

        if (complainCategory == null) {
            complainCategory = "";
        }
        body.addProperty("subcategory", complainCategory);

        if (productTeam != null && productTeam) {
            body.addProperty("team", "product");
        }

        Timber.d(url + " " + body);
        return RPC.postJson(url, body);
    }

    /**
     * Sends the id as last_msg_id; handleJsonResponse later stores, through
     * ChatbotChatManager.setLastMessageId, the id of the last message in each reply it handles.
     */
    public static JsonObject getLastMessagesAfterId(String lastMessageId) {
        final String url = "/api/messages/get";
        JsonObject body = new JsonObject();

        body.addProperty("last_msg_id", lastMessageId);

        Timber.d(url + " " + body);
        return RPC.postJson(url, body);
    }

    /**
     * Same endpoint as getLastMessagesAfterId, but the id goes under msg_id instead of
     * last_msg_id.
     */
    public static JsonObject getLastMessagesIncludingId(String messageId) {
        final String url = "/api/messages/get";
        JsonObject body = new JsonObject();

        body.addProperty("msg_id", messageId);

        Timber.d(url + " " + body);
        return RPC.postJson(url, body);
    }

    /**
     * since_first_message is always true; dialog_product_view is added only when the argument is
     * Boolean.TRUE.
     */
    public static JsonObject getGreetingMessage(Boolean dialogProductView) {
        final String url = "/api/messages/start";
        JsonObject body = new JsonObject();
        body.addProperty("since_first_message", true);

        if (dialogProductView != null && dialogProductView) {
            body.addProperty("dialog_product_view", true);
        }


        Timber.d(url + " " + body);
        return RPC.postJson(url, body);
    }

    /**
     * Messages are handled in list order, and the last-message id is set before each one is added,
     * so after the loop it holds the final message's id.
     */
    public static void handleJsonResponse(JsonObject jsonResponse) {
        // Any failure, from a null reply to a missing result or message list, is caught by the
        // Throwable handler and only logged, so messages handled before the failure stay added.
        try {
            ChatbotResponse chatbotResponse = mGson.fromJson(jsonResponse.toString(), ChatbotResponse.class);

            List<Message> messages = chatbotResponse.getResult().getMessages();
            for (Message message : messages) {
                String messageAction = getMessageAction(message);
                ChatbotChatManager.setLastMessageId(message.getId());

                // Messages whose sender id equals this literal go to the bot branch; every other
                // sender, null included, becomes a user entry.
                if ("steve".equals(message.getFromId())) {
                    // True only when the reply holds exactly one message; order tracking and
                    // human-help counting in addSteveMessage act only in that case.
                    boolean singleMessage = messages.size() == 1;
                    addSteveMessage(message, messageAction, singleMessage);
                } else {
                    addUserMessage(message);
                }
            }
        } catch (Throwable e) {
            Timber.e(e, "failed to parse Steve answer : " + jsonResponse);
        }
    }

    /**
     * A placeholder keyed by the local path goes in first, so the photo shows during the upload.
     * Before the server reply is handled, the entry found by that path is replaced with one
     * carrying the public URL, so the reply's echo of the photo finds it and adds no second one.
     */
    public static void uploadPhoto(File file) {
        String path = file.getAbsolutePath();
        ChatbotChatManager.addMessagePostIndexInBus(new UserPhotoMessage(path, true));

        Timber.d("processPhoto: upload start");
        String publicImageUrl = UploadManager.uploadImage(file);
        Timber.d("processPhoto: " + publicImageUrl);
        ChatbotChatManager.set(ChatbotChatManager.indexOf(path), new UserPhotoMessage(publicImageUrl, path, false));
        // The public URL itself is the text that gets posted, which is why addUserMessage
        // recognises photo echoes by the URL's shape.
        handleJsonResponse(ChatbotApiManager.postMessageGetAnswer(publicImageUrl));
    }


    // Message Helpers

    public static String getMessageId(JsonObject jsonResponse) {
        // Reads result.request_message.id; if either object or the field is missing, a
        // NullPointerException is thrown instead of null being returned.
        return jsonResponse.getAsJsonObject("result").getAsJsonObject("request_message").get("id").getAsString();
    }

    /**
     * Counts a text as a photo link when it contains the fixed URL fragment in this literal.
     */
    private static boolean isQuareraPhotoUrl(Message message) {
        return message.getText().contains(".quarera.com/image.jpg?gs_bucket=");
    }

    /**
     * Chooses one of three paths by action: a customer-service entry is always added, order-status
     * actions act only on a single-message reply, and anything else becomes a plain bot entry
     * whose flag and help counting depend on the chat size.
     */
    private static void addSteveMessage(Message message, String messageAction, boolean singleMessage) {
        // This branch passes the real singleMessage flag, unlike the final else branch, which
        // always passes false.
        if ("customer_service_action".equals(messageAction)) {
            SteveMessage steveMessage = new SteveMessage(message.getText(), messageAction, singleMessage, message.getDetectedIntent());
            ChatbotChatManager.addMessagePostIndexInBus(steveMessage);
            return;
        }

        if ("shipping_update_action".equals(messageAction)
                || "status_update_action".equals(messageAction)) {
            // When the reply holds several messages, a status action adds nothing, because the
            // whole branch returns after this check.
            if (singleMessage) {
                List<PrintOrderMulti> orders = OrderManager.getOrders();

                int ordersCount = orders.size();

                // Example: with 3 orders the question is added; with 1 order no entry is added and
                // the order goes straight to ChatbotOrderManager.onOrderPicked; with 0 orders an
                // apology with a null action is added.
                if(ordersCount > 1){
                    SteveMessage steveMessage = new SteveMessage("Which order do you want me to track?", messageAction, message.getDetectedIntent());
                    ChatbotChatManager.addMessagePostIndexInBus(steveMessage);
                } else if (ordersCount == 1) {
                    PrintOrderMulti orderMulti = orders.get(0);
                    ChatbotOrderManager.onOrderPicked(orderMulti);
                } else if (ordersCount == 0) {
                    SteveMessage steveMessage = new SteveMessage("I'm sorry but it seems that you have never ordered prints with us \uD83E\uDD14", null, message.getDetectedIntent());
                    ChatbotChatManager.addMessagePostIndexInBus(steveMessage);
                }
            }
            return;
        }

        // True once the chat already holds more than one entry; with size 1 it is false, so that
        // answer goes to the else branch.
        boolean ifNoMessageSent = ChatbotChatManager.size() > 1;

        // Only this path counts the message toward human help; a result score of 0.4 or below also
        // counts as a low score, and the null checks skip that test when there is no AI response
        // or result.
        if (singleMessage && ifNoMessageSent) {
            SteveMessage helpMessage = new SteveMessage(message.getText(), messageAction, message.getDetectedIntent());
            ChatbotHumanHelpManager.newMessageToCount();
            if(message.getAiResponse() != null && message.getAiResponse().getResult() != null && message.getAiResponse().getResult().getScore() <= 0.4){
                ChatbotHumanHelpManager.newMessageLowScore();
            }
            ChatbotChatManager.addMessagePostIndexInBus(helpMessage);
        } else {
            SteveMessage steveMessage = new SteveMessage(message.getText(), messageAction, false, message.getDetectedIntent());
            ChatbotChatManager.addMessagePostIndexInBus(steveMessage);
        }
    }

    /**
     * A photo echo is added only when no entry with that URL exists yet, so the entry swapped in
     * by uploadPhoto is not duplicated; any other text is always appended as a UserMessage.
     */
    private static void addUserMessage(Message message) {
        if (isQuareraPhotoUrl(message)) {
            int messageIndex = ChatbotChatManager.indexOf(message.getText());

            if (messageIndex == -1) {
                ChatbotChatManager.addMessagePostIndexInBus(new UserPhotoMessage(message.getText(), false));
            }
        } else {
            ChatbotChatManager.addMessagePostIndexInBus(new UserMessage(message.getText()));
        }
    }
}
