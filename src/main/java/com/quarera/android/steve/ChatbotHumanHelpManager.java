/*
 * Decides once whether to offer a human agent in the chatbot, keeping that state in static fields
 * for the process. Either a low-score message or the third counted message sets the flag and posts
 * the string show_human_help on the default EventBus. Later triggers do nothing. After
 * askedForHelp is called, shouldShowHumanHelp returns false from then on.
 */
package com.quarera.android.steve;

import org.greenrobot.eventbus.EventBus;

public final class ChatbotHumanHelpManager {

    private static int nbMessages = 0;
    private static boolean shouldShowHumanHelp = false;
    private static boolean askedForHelp = false;

    public static final Companion Companion = new Companion();

    public static final void askedForHelp() {
        Companion.askedForHelp();
    }

    public static final void newMessageLowScore() {
        Companion.newMessageLowScore();
    }

    public static final void newMessageToCount() {
        Companion.newMessageToCount();
    }

    public static final boolean shouldShowHumanHelp() {
        return Companion.shouldShowHumanHelp();
    }

    public static final class Companion {
        private Companion() {}

        public final void askedForHelp() {
            ChatbotHumanHelpManager.askedForHelp = true;
        }

        public final void newMessageLowScore() {
            if (!shouldShowHumanHelp) {
                shouldShowHumanHelp = true;
                EventBus.getDefault().post("show_human_help");
            }
        }

        public final void newMessageToCount() {
            ++nbMessages;
            // Example: the counter reaches 3 on the third call. Later calls still count but post
            // nothing, because the flag is already set.
            if (ChatbotHumanHelpManager.nbMessages >= 3 && !shouldShowHumanHelp) {
                shouldShowHumanHelp = true;
                EventBus.getDefault().post("show_human_help");
            }
        }

        public final boolean shouldShowHumanHelp() {
            return shouldShowHumanHelp && !askedForHelp;
        }
    }

}
