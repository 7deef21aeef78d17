package com.quarera.android.steve.orderpicker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.steve.ChatbotChatManager;
import com.quarera.android.steve.message.OrderMessage;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.tool.ToolString;

public class ChatbotOrderManager {
    /**
     * Returns the chat text for an order's status. The order and its status must be non-null,
     * because both switches dereference the status.
     */
    public static String getOrderStatus(PrintOrderMulti order) {
        ORDER_STATUS status = order.getStatus();
        // Home delivery matches statuses by name. In-store pickup matches by ordinal, so
        // reordering ORDER_STATUS constants changes only the pickup texts.
        if(order.isHomeDelivery()) {
            switch(status) {
                case persisted:
                    return "We're doing amazing stuff to send your beautiful photos to our printers. You'll be notified by email the moment they'll get shipped to you.";
                case received:
                    return "We're crafting your order! A printing expert is making sure your photos will come out great. They'll soon be shipped.";
                case ready_for_shipping:
                    return "Your order is ready to get shipped. Your prints are excited to go on a trip! You'll be notified by email when they leave us.";
                case shipped:
                    String returnMsg = "Your prints are on their way! Prepare to be super happy (in a little while).";

                    // The tracking link is added only when it is not blank. Any exception while
                    // reading it, including one from missing shipping info, is caught, and the
                    // base text is still returned.
                    try {
                        String trackingUrl = order.getShippingInfo().getTrackingUrl();

                        if(ToolString.isNotBlank(trackingUrl)) {
                            returnMsg = returnMsg + "\n\nIn the meantime, please use this link to track your order: " + trackingUrl;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    return returnMsg;
                case shipping_received:
                    return "You have received your prints! Enjoy your memories and take care!";
                case failed:
                    return "We couldn't send your order now. Our server is down, so we will try again in an hour. We promise, it's going to be ok.";
                case failed_permanently:
                    return "Oh no! Your order has failed. Let us find the guy who's responsible for that bug and make him pay.\n\nPlease try to order again using the button below.";
                default:
                    return "Let me check that... I'll get back to you in a little while.";
            }
        } else {
            // In-store pickup statuses are matched on their ORDER_STATUS ordinal
            switch (status.ordinal()) {
                // Ordinals 3 and 4 share one text. Ordinals 0, 1, 7 and 9 to 11, and anything
                // above 13, fall through to the default.
                case 2:
                    return "We're currently sending your beautiful photos. You'll get a notification when your order will be ready to be picked up.";
                case 3:
                case 4:
                    return "Crafting your order! A printing expert at your store is taking good care of your order.";
                case 5:
                    return "Your order is waiting in the printer's line and will soon be ready.";
                case 6:
                    return "Your order is ready! You can now pick up your amazing prints.\n\nMake sure to review your prints in store before paying for them.";
                case 8:
                    return "You have picked up your prints! Enjoy your memories and take care!";
                case 12:
                    return "We couldn't send your order now. Our server is down, so we will try again in an hour. We promise, it's going to be ok.";
                case 13:
                    return "Oh no! Your order has failed. Let us find the guy who's responsible for that bug and make him pay.\n\nPlease try to order again using the button below.";
                default:
                    return "Let me check that... I'll get back to you in a little while.";
            }
        }
    }

    /**
     * Posts the order card first, then Steve's reply. Only failed_permanently, compared by enum
     * value for both delivery types, adds the "reorder" action and the order.
     */
    public static void onOrderPicked(PrintOrderMulti order) {
        ChatbotChatManager.addMessagePostIndexInBus(new OrderMessage(order));

        // Write Steve message
        String text = getOrderStatus(order);

        if (order.getStatus() == ORDER_STATUS.failed_permanently) {
            ChatbotChatManager.addMessagePostIndexInBus(new SteveMessage(text, "reorder", order));
        } else {
            ChatbotChatManager.addMessagePostIndexInBus(new SteveMessage(text));
        }
    }
}
