/*
 * Runs a chat screen with a bot. It fetches the conversation start or newer messages through
 * ChatbotApiManager, sends the user's text on a background executor, and updates the list when
 * ChatbotChatManager posts message-index events on the EventBus. SteveActivity_ overrides the
 * fetch methods so they run on a background executor, and the handle methods so they run back on
 * the UI thread. The fields messageId, openingQuestion and mShouldShowHumanHelp carry state
 * between those steps and are reset after use. The keyboard, the camera preview and the human-help
 * bar open and close in response to typing, back presses and bus events.
 */
package com.quarera.android.steve;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.quarera.android.notifications.QuareraNotificationManager;
import com.quarera.android.orderdetail.OrderDetailActivity_;
import com.quarera.android.steve.api.ChatbotApiManager;
import com.quarera.android.steve.api.ChatbotMessageUpdateBusEvent;
import com.quarera.android.steve.camera.CameraAnalytics;
import com.quarera.android.steve.camera.CameraManager;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.android.steve.message.UserMessage;
import com.quarera.android.steve.orderpicker.ChatbotOrderManager;
import com.quarera.android.steve.orderpicker.ChatbotOrderPickerAdapter;
import com.quarera.android.steve.views.WrapContentLinearLayoutManager;
import com.quarera.android.tools.ReorderManager;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.tool.ToolString;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;
import com.quarera.pixel.tools.NetworkManager;
import com.quarera.pixel.tools.ScreenSizeManager;

import io.fotoapparat.view.CameraView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class SteveActivity extends AbstractActivity
        implements ChatbotOrderPickerAdapter.OrderPickedListener,
        ChatbotChatAdapter.Listener,
        FrameLayoutThatDetectsSoftKeyboard.Listener {

    FrameLayoutThatDetectsSoftKeyboard mRootView;

    RecyclerView mRecyclerView;

    EditText mEditText;

    ImageView mSendButton;

    View mCloseToolbar;

    View mCardViewCameraContainer;

    CameraView mCameraView;

    View mCameraShutterButton;

    View mHumanHelpLayout;

    /**
     * These five fields are filled from intent extras of the same names before onCreate reaches
     * this class; any extra that is absent leaves its field null.
     */
    String openingActivityName;

    String openingQuestion;

    /**
     * The id to load the conversation around when the feed is empty. A deep link can also set it,
     * and handleConversationStartJson clears it after the fetch that used it succeeds.
     */
    String messageId;

    /**
     * A boxed Boolean, so it stays null when no extra was given; it is passed unchanged to the
     * greeting and post-message API calls.
     */
    Boolean fromChatBubble;

    /**
     * Sent with every posted user message, together with subcategory.
     */
    String category;

    String subcategory;

    private ChatbotChatAdapter mAdapter;
    /**
     * Set by the "show_human_help" string event and consumed by the next message update, which
     * then schedules the bar to appear.
     */
    private boolean mShouldShowHumanHelp;

    /**
     * Called from onViewChanged once all views are bound. The human-help bar always starts GONE
     * and is animated in straight away only when ChatbotHumanHelpManager says so. The keyboard
     * opens after 1000 ms rather than immediately.
     */
    public void afterViews() {
        mRootView.setListener(this);
        setUpActionBar();
        setUpRecyclerView();
        setUpSendMessageView();

        populateMessageFeed();
        showKeyboardWithDelay(1000);
        mHumanHelpLayout.setVisibility(View.GONE);
        if (ChatbotHumanHelpManager.shouldShowHumanHelp()) {
            showHumanHelp();
        }
    }

    /**
     * With no message id it asks for the greeting; otherwise it asks for recent messages including
     * that id. The id captured here is handed on so the handler can tell whether the field changed
     * meanwhile. For example, if the fetch used "A" and a deep link set "B" before the reply
     * arrived, "B" is kept.
     */
    void fetchConversationStart() {
        String messageId = this.messageId;
        JsonObject jsonResp;
        if (ToolString.isBlank(messageId)) {
            jsonResp = ChatbotApiManager.getGreetingMessage(fromChatBubble);
        } else {
            jsonResp = ChatbotApiManager.getLastMessagesIncludingId(this.messageId);
        }
        handleConversationStartJson(jsonResp, messageId);
    }

    void fetchNewMessages(String messageId) {
        JsonObject jsonObject = ChatbotApiManager.getLastMessagesAfterId(messageId);
        handleNewMessagesJson(jsonObject);
    }

    /**
     * A null response means the request failed, so an error bubble is added and the opening
     * question is held back. On success, messageId is cleared only if it still equals the
     * requested id. The opening question is then sent so that it follows the loaded greeting.
     */
    void handleConversationStartJson(JsonObject jsonResp, String requestedMessageId) {
        if (jsonResp == null) {
            addErrorMessageWrittenBySteve();
        } else {
            ChatbotApiManager.handleJsonResponse(jsonResp);
            if (requestedMessageId != null && requestedMessageId.equals(messageId)) {
                messageId = null;
            }
            onConversationStartLoaded();
        }
    }

    /**
     * Unlike the conversation start, a null response here is dropped without showing an error.
     */
    void handleNewMessagesJson(JsonObject jsonResp) {
        if (jsonResp != null) {
            ChatbotApiManager.handleJsonResponse(jsonResp);
        }
    }

    /**
     * Runs on the background executor. The last message id is stored before switching to the UI
     * thread, where a null response becomes the error bubble and a real one is handed to
     * ChatbotApiManager.
     */
    private void handleChatbotAnswer(final JsonObject jsonResp) {
        ChatbotChatManager.setLastMessageId(ChatbotApiManager.getMessageId(jsonResp));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (jsonResp == null) {
                    addErrorMessageWrittenBySteve();
                } else {
                    ChatbotApiManager.handleJsonResponse(jsonResp);
                }
            }
        });
    }

    /**
     * The keyboard is hidden and waiting messages are removed before the activity closes. The exit
     * uses a slide-down animation while the screen underneath stays in place.
     */
    @Override
    public void finish() {
        KeyboardManager.hideKeyboard(mEditText);
        ChatbotChatManager.removeWaitingMessages();
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    /**
     * While the camera preview is visible, back only closes the preview; a second back leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mCardViewCameraContainer.getVisibility() == View.VISIBLE) {
            hideCameraView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The adapter callback may arrive off the main thread, so the scroll is posted to the UI
     * thread.
     */
    @Override
    public void onNewMessage() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        });
    }

    @Override
    public void onOrderPicked(PrintOrderMulti printOrderMulti, String origin) {
        ChatbotOrderManager.onOrderPicked(printOrderMulti);
    }

    @Override
    public void onOrderDetailsTapped(PrintOrderMulti printOrderMulti) {
        OrderDetailActivity_.intent(this).printOrderMultiId(printOrderMulti.getId()).start();
    }

    @Override
    public void onReorderRequested(PrintOrderMulti printOrderMulti) {
        ReorderManager.reorder(this, printOrderMulti, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steve;
    }

    /**
     * Registers for the Uri, ChatbotMessageUpdateBusEvent and String subscribers below; the
     * matching unregister is in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        EventBus.getDefault().register(this);
        QuareraNotificationManager.clear();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Mirrors the cleanup in finish, so waiting messages are not left in the feed while the screen
     * is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        KeyboardManager.hideKeyboard(mEditText);
        ChatbotChatManager.removeWaitingMessages();
    }

    /**
     * The feed is refreshed and the keyboard reopened only when the app returns from the
     * background, not on every resume.
     */
    @Override
    protected void onUserResume(boolean isAppFromBackground) {
        super.onUserResume(isAppFromBackground);

        if (isAppFromBackground) {
            QuareraNotificationManager.clear();

            populateMessageFeed();
            scrollToBottom();
            KeyboardManager.showKeyboard(mEditText);
        }
    }

    /**
     * Marks that help was asked for, slides the bar away, then sends a fixed request through the
     * normal send path, so it appears as a user bubble.
     */
    void onHumanHelpTapped() {
        ChatbotHumanHelpManager.askedForHelp();
        ChatBotAnalytics.trackHumanRequestClicked();
        hideHumanHelp();
        sendUserMessage("Please transfer my message to a Photo Print customer service representative.");
    }

    /**
     * When the keyboard appears, the list scrolls so the newest message stays visible above it.
     * When the keyboard closes while the camera preview is open, the preview is closed too.
     */
    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        timber.log.Timber.d("onSoftKeyboardShown() called with: " + "isShowing = [" + isShowing + "]");
        if (isShowing) {
            scrollToBottom();
        } else if (mCardViewCameraContainer.getVisibility() == View.VISIBLE) {
            hideCameraView();
        }
    }

    /**
     * Permission is requested on every call. On grant, the camera is built and started and the
     * shutter listener is installed again. The shutter fades the container to alpha 0 and then
     * calls hideCameraView, which restores alpha 1. A denial leaves the screen unchanged.
     */
    @Override
    public void onTakePhotoRequested() {
        PermissionsManager.askForPermission(this, Manifest.permission.CAMERA, new PermissionsManager.OnPermissionResult() {
            @Override
            public void permissionGranted(List<String> list) {
                CameraManager.buildCamera(mCameraView);
                mCardViewCameraContainer.setVisibility(View.VISIBLE);
                CameraManager.startCamera();
                mCameraShutterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CameraManager.takePicture();
                        mCardViewCameraContainer.animate()
                                .alpha(0f)
                                .setListener(new EndAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        hideCameraView();
                                    }
                                });
                        CameraAnalytics.trackPhotoTaken();
                    }
                });

                CameraAnalytics.trackOpenCamera();
            }

            @Override
            public void permissionDenied(List<String> list) {
                //nop
            }
        });
    }

    /**
     * Only the msg_id query parameter is used. The id is stored, and if messages are already
     * known, newer ones are fetched after the last known id. With no last id nothing is fetched
     * here; the stored id is used by the next conversation-start fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Uri deeplinkUri) {
        timber.log.Timber.i("uri data : " + deeplinkUri);
        String messageId = deeplinkUri.getQueryParameter("msg_id");
        if (ToolString.isNotBlank(messageId)) {
            this.messageId = messageId;
            String lastMessageId = ChatbotChatManager.getLastMessageId();
            if (ToolString.isNotBlank(lastMessageId)) {
                fetchNewMessages(lastMessageId);
            }
        }
    }

    /**
     * If help was requested, the bar is delayed by the typing-animation time of the new message,
     * so it appears when that message finishes. The flag is reset so one request shows the bar
     * once. The new row is inserted and the previous one is refreshed; for example, inserting
     * index 5 refreshes index 4. Any exception from that refresh is logged and reported to
     * Crashlytics instead of being rethrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatbotMessageUpdateBusEvent event) {
        if (mShouldShowHumanHelp) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHumanHelp();
                    ChatBotAnalytics.trackHumanRequestShown();
                }
            }, mAdapter.getTypingAnimationDurationMillis(event.getMessageIndex()));
            mShouldShowHumanHelp = false;
        }
        mAdapter.notifyItemInserted(event.getMessageIndex());
        try {
            mAdapter.notifyItemChanged(event.getMessageIndex() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        scrollToBottom();
    }

    /**
     * Every String posted on the bus reaches this subscriber, but only "show_human_help" has an
     * effect, and that effect is delayed until the next message update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("show_human_help".equals(event)) {
            mShouldShowHumanHelp = true;
        }
    }

    /**
     * Posted through ChatbotChatManager like any other message, so it arrives via the same bus
     * event and list insert.
     */
    private void addErrorMessageWrittenBySteve() {
        ChatbotChatManager.addMessagePostIndexInBus(new SteveMessage("Sorry, something came up. Please come back later"));
    }

    /**
     * INVISIBLE keeps the container's layout space. Alpha is reset because the shutter fade leaves
     * it at 0, which would keep the next preview hidden.
     */
    private void hideCameraView() {
        mCardViewCameraContainer.setVisibility(View.INVISIBLE);
        mCardViewCameraContainer.setAlpha(1f);
        CameraManager.stopCamera();
    }

    /**
     * Shrinks the bar from 48 scaled units to 0 by rewriting its layout height on each frame, then
     * sets it to GONE at the end.
     */
    private void hideHumanHelp() {
        final ValueAnimator animator = ValueAnimator.ofInt(ScreenSizeManager.getScaledSize(48f), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mHumanHelpLayout.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                mHumanHelpLayout.requestLayout();
            }
        });
        animator.addListener(new EndAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHumanHelpLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Reached only after a successful conversation-start fetch, so an opening question is never
     * sent before the greeting.
     */
    private void onConversationStartLoaded() {
        if (openingQuestion != null) {
            sendOpeningQuestion();
        }
    }

    /**
     * An empty feed loads the conversation start, and the opening question waits for it. Otherwise
     * history already exists, so newer messages are fetched and the opening question is sent at
     * once.
     */
    private void populateMessageFeed() {
        if (ChatbotChatManager.size() == 0) {
            fetchConversationStart();
        } else {
            String messageId = ChatbotChatManager.getLastMessageId();
            if (ToolString.isNotBlank(messageId)) {
                fetchNewMessages(messageId);
            }
            if (openingQuestion != null) {
                sendOpeningQuestion();
            }
        }
    }

    /**
     * Scrolls to the last adapter position.
     */
    private void scrollToBottom() {
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Cleared after sending so that a later populateMessageFeed, for example on return from the
     * background, does not send it again.
     */
    private void sendOpeningQuestion() {
        sendUserMessage(openingQuestion);
        openingQuestion = null;
    }

    /**
     * Blank input is ignored. The input is cleared and the user bubble posted on the calling
     * thread before any network work. When offline, a fixed bot reply is posted after 1 second
     * instead of calling the API.
     */
    private void sendUserMessage(final String message) {
        if (ToolString.isNotBlank(message)) {
            mEditText.setText("");
            ChatbotChatManager.addMessagePostIndexInBus(new UserMessage(message));
            org.androidannotations.api.BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (NetworkManager.isInternetAvailable()) {
                        JsonObject jsonObject = ChatbotApiManager.postMessageGetAnswer(message, category, subcategory, fromChatBubble);
                        handleChatbotAnswer(jsonObject);
                    } else {
                        // Runs on a background thread, so the handler needs the main looper
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ChatbotChatManager.addMessagePostIndexInBus(new SteveMessage("I'm sorry, you need internet to reach me."));
                            }
                        }, 1000L);
                    }
                }
            });
        }
    }

    /**
     * Closing goes through finish, so the keyboard and waiting-message cleanup also run.
     */
    private void setUpActionBar() {
        mCloseToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * stackFromEnd anchors a short conversation to the bottom of the list. Change animations are
     * turned off so that refreshing the previous message on each insert does not cross-fade it.
     */
    private void setUpRecyclerView() {
        mAdapter = new ChatbotChatAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MessageFeedItemDecoration(this, 8));
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * The send button starts disabled and turns red and enabled only while the field has text.
     * Typing the first character also closes the camera preview. The Enter key sends through
     * ChatbotKeyboardEnterActionRunnable, the same path as the button.
     */
    private void setUpSendMessageView() {
        mSendButton.setEnabled(false);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mEditText.getText().toString();
                sendUserMessage(message);
            }
        });
        mEditText.addTextChangedListener(new TextLengthWatcher(new TextLengthWatcher.Listener() {
            @Override
            public void OnFirstCharAdded() {
                int color = androidx.core.content.ContextCompat.getColor(SteveActivity.this, R.color.steve_red);
                mSendButton.setColorFilter(color);
                mSendButton.setEnabled(true);
                if (mCardViewCameraContainer.getVisibility() == View.VISIBLE) {
                    hideCameraView();
                }
            }

            @Override
            public void onLastCharRemoved() {
                mSendButton.clearColorFilter();
                mSendButton.setEnabled(false);
            }
        }));
        KeyboardManager.setEnterAction(mEditText, new ChatbotKeyboardEnterActionRunnable(mEditText), false);
    }

    /**
     * The bar is made visible at height 0 before animating, so it grows from nothing to 48 scaled
     * units instead of popping in at full size.
     */
    private void showHumanHelp() {
        mHumanHelpLayout.setVisibility(View.VISIBLE);
        mHumanHelpLayout.getLayoutParams().height = 0;
        mHumanHelpLayout.requestLayout();
        final ValueAnimator animator = ValueAnimator.ofInt(0, ScreenSizeManager.getScaledSize(48f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mHumanHelpLayout.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                mHumanHelpLayout.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * The delay is in milliseconds. The Handler uses the calling thread's looper, which is the
     * main thread when afterViews runs.
     */
    private void showKeyboardWithDelay(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                KeyboardManager.showKeyboard(mEditText);
            }
        }, delay);
    }

    /**
     * Reads the field's text at the moment Enter is pressed and passes it to sendUserMessage,
     * which drops blank text.
     */
    public class ChatbotKeyboardEnterActionRunnable implements Runnable {

        private EditText mUserInputEditText;

        public ChatbotKeyboardEnterActionRunnable(EditText userInputEditText) {
            mUserInputEditText = userInputEditText;
        }

        @Override
        public void run() {
            if (mUserInputEditText != null && mUserInputEditText.getText() != null) {
                String message = mUserInputEditText.getText().toString();
                sendUserMessage(message);
            }
        }
    }
}
