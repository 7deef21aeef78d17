/*
 * Shows the chatbot conversation held in ChatbotChatManager's shared static list as a
 * RecyclerView, choosing one of four row layouts from each message's class. Bot rows get extra UI
 * at bind time from the message action: one action button reused for reorder, photo or deeplink,
 * and a horizontal order picker that slides in. Only the last row reacts to actions and may play a
 * fake typing animation. When that animation ends the row is rebound, and a cleared flag on the
 * message stops it from playing again. Taps go back through the Listener and the order-picked
 * listener given at construction.
 */
package com.quarera.android.steve;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.steve.camera.CameraAnalytics;
import com.quarera.android.steve.message.Message;
import com.quarera.android.steve.message.OrderMessage;
import com.quarera.android.steve.message.SteveMessage;
import com.quarera.android.steve.message.UserMessage;
import com.quarera.android.steve.message.UserPhotoMessage;
import com.quarera.android.steve.orderpicker.ChatbotOrderPickerAdapter;
import com.quarera.android.steve.orderpicker.OrderPickerItemDecoration;
import com.quarera.android.steve.views.FakeTypingAnimatorLayout;
import com.quarera.android.steve.views.SteveOrderPickerCardView;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.widget.ImageView;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.pnikosis.materialishprogress.ProgressWheel;

public class ChatbotChatAdapter extends RecyclerView.Adapter {

    /**
     * Callbacks for row taps. The adapter itself calls only the order-details, reorder and
     * take-photo methods.
     */
    public interface Listener {

        void onNewMessage();

        void onOrderDetailsTapped(PrintOrderMulti order);
        void onReorderRequested(PrintOrderMulti printOrder);
        void onTakePhotoRequested();
    }

    /**
     * View type ids. getItemViewType produces them, and both onCreateViewHolder and
     * onBindViewHolder switch on them, so each must stay distinct.
     */
    private static final int STEVE_MESSAGE = 0;
    private static final int USER_MESSAGE = 1;
    private static final int USER_MESSAGE_ORDER = 2;
    private static final int USER_MESSAGE_PHOTO = 4;

    /**
     * Base typing delay in milliseconds, and the whole delay when the message length cannot be
     * read.
     */
    private static final int INCOMPRESSIBLE_RESPONSE_TIME_MILLIS = 1000;

    private final ChatbotOrderPickerAdapter.OrderPickedListener mOrderPickedListener;
    private final Listener mListener;

    public ChatbotChatAdapter(ChatbotOrderPickerAdapter.OrderPickedListener orderPickedListener,
                              Listener listener) {
        mOrderPickedListener = orderPickedListener;
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case STEVE_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_steve, parent, false);
                return new SteveMessageHolder(view);

            case USER_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_user, parent, false);
                return new UserMessageHolder(view);

            case USER_MESSAGE_PHOTO:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_user_photo, parent, false);
                return new UserPhotoMessageHolder(view);

            case USER_MESSAGE_ORDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_order, parent, false);
                return new OrderMessageHolder(view);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared static list, so the count follows whatever
        // ChatbotChatManager currently holds.
        return ChatbotChatManager.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = ChatbotChatManager.get(position);
        if (message instanceof SteveMessage) {
            return STEVE_MESSAGE;
        }
        if (message instanceof UserMessage) {
            return USER_MESSAGE;
        }
        if (message instanceof OrderMessage) {
            return USER_MESSAGE_ORDER;
        }
        if (message instanceof UserPhotoMessage) {
            return USER_MESSAGE_PHOTO;
        }

        // A message of any other class gets 0, the bot row type.
        return 0;
    }

    /**
     * Any failure while reading the message, such as a position outside the list or a message with
     * no text, yields the 1000 ms base instead.
     */
    public int getTypingAnimationDurationMillis(int position) {
        try {
            return getTypingAnimationDurationMillis(ChatbotChatManager.get(position));
        } catch (Exception e) {
            return INCOMPRESSIBLE_RESPONSE_TIME_MILLIS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        final Message message = ChatbotChatManager.get(position);

        switch (viewType) {
            case STEVE_MESSAGE:
                SteveMessageHolder steveMessageHolder = (SteveMessageHolder) holder;
                steveMessageHolder.mTextView.setText(message.getMessage());
                // Content is shown on every bind. Only the last-row branch below can start the
                // typing animation again.
                steveMessageHolder.mTypingAnimatorLayout.showContent();

                String action = message.getAction();
                // Only the newest message is interactive. With 5 messages only position 4
                // qualifies, so once a sixth arrives and position 4 is rebound, its picker and
                // photo or deeplink button are no longer shown.
                boolean isTypingAnimResponse = position == getItemCount() - 1;

                // Only a message that carries its order (a failed order picked) offers the reorder.
                boolean reorderEnabled = ChatbotSTR.reorder.equals(action) && message.getOrder() != null;
                // Must run before the camera and deeplink setters. Those only ever show the
                // button, so this call is what clears a button left over from a recycled holder.
                setReorderButton(steveMessageHolder, message, reorderEnabled);

                boolean recyclerViewEnabled = isTypingAnimResponse &&
                        (ChatbotSTR.shipping_update_action.equals(action) ||
                                ChatbotSTR.status_update_action.equals(action));
                setOrderRecyclerView(steveMessageHolder, action, recyclerViewEnabled);

                boolean takePhotoEnabled = isTypingAnimResponse &&
                        (ChatbotSTR.take_photo_action.equals(action));
                setCameraView(steveMessageHolder, message, takePhotoEnabled);

                boolean deeplinkEnabled = isTypingAnimResponse &&
                        (action != null) &&
                        (action.startsWith("quarera://"));
                setDeeplinkView(steveMessageHolder, message, deeplinkEnabled);

                // The cast holds in this branch because STEVE_MESSAGE is returned only for
                // SteveMessage instances.
                SteveMessage steveMessage = (SteveMessage) message;
                if (isTypingAnimResponse && steveMessage.shouldAnimate()) {
                    long millis = getTypingAnimationDurationMillis(position);
                    animateTypingMessage(steveMessageHolder, steveMessageHolder.mTypingAnimatorLayout, millis);
                    // Clearing the flag means the rebind triggered when the animation ends shows
                    // the message statically instead of animating again.
                    steveMessage.setShouldAnimate(false);
                }
                break;

            case USER_MESSAGE:
                UserMessageHolder userMessageHolder = (UserMessageHolder) holder;
                userMessageHolder.mTextView.setText(message.getMessage());
                break;

            case USER_MESSAGE_ORDER:
                final OrderMessageHolder orderMessageHolder = (OrderMessageHolder) holder;
                final PrintOrderMulti order = message.getOrder();
                // When the message has no order, nothing is bound to the card.
                if (order != null) {
                    orderMessageHolder.mCardView.init(order);
                    orderMessageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onOrderDetailsTapped(order);
                        }
                    });
                }
                break;

            case USER_MESSAGE_PHOTO:
                UserPhotoMessage userPhotoMessage = (UserPhotoMessage) message;
                UserPhotoMessageHolder userPhotoMessageHolder = (UserPhotoMessageHolder) holder;

                // While the photo is local, a shader and a progress wheel cover the image.
                // Otherwise both are removed.
                if (userPhotoMessage.isLocal()) {
                    userPhotoMessageHolder.mImageShader.setVisibility(View.VISIBLE);
                    userPhotoMessageHolder.mProgressWheel.setVisibility(View.VISIBLE);
                } else {
                    userPhotoMessageHolder.mImageShader.setVisibility(View.GONE);
                    userPhotoMessageHolder.mProgressWheel.setVisibility(View.GONE);
                }

                String oldThumbUri = userPhotoMessage.getThumbPath();
                // The message text serves as the photo location, with the thumbnail path passed
                // alongside.
                ImageLoaderManager.loadChatbotUserPhotoImage(userPhotoMessageHolder.mImageView, userPhotoMessage.getMessage(), oldThumbUri);
                break;
        }
    }

    private void animateTypingMessage(final SteveMessageHolder steveMessageHolder,
                                      FakeTypingAnimatorLayout faketypinganimatorlayout,
                                      long millis) {
        faketypinganimatorlayout.animateFakeTyping(millis,
                new FakeTypingAnimatorLayout.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // The position is read when the animation ends rather than captured
                        // earlier, because rows may have moved while the animation ran.
                        int position = steveMessageHolder.getAdapterPosition();
                        notifyItemChanged(position);
                    }
                });
    }

    private void setCameraView(SteveMessageHolder steveHolder, Message message, boolean enabled) {
        if (enabled) {
            // The appended sentence does not pile up across binds, because onBindViewHolder resets
            // the text with setText first.
            steveHolder.mTextView.append(" One thing you could do though is taking a photo of your prints. That way, we can understand better what went wrong.");

            steveHolder.mActionButton.setVisibility(View.VISIBLE);
            steveHolder.mActionButton.setText("Take a photo");
            steveHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onTakePhotoRequested();
                }
            });
            // Logged on each bind that has the option enabled, including the rebind after the
            // typing animation.
            CameraAnalytics.trackTakePhotoButtonShown();
        }
    }

    private void setDeeplinkView(SteveMessageHolder steveHolder, Message message, boolean enabled) {
        if (enabled) {
            steveHolder.mActionButton.setVisibility(View.VISIBLE);
            steveHolder.mActionButton.setText("Take me there");
            steveHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns to the main activity first, then logs the click, then passes the
                    // action string to DeeplinkManager.
                    AbstractActivity abstractActivity = AbstractActivity.getCurrentActivity();
                    if (abstractActivity != null) {
                        abstractActivity.returnToMainActivity();
                    }
                    ChatBotAnalytics.trackDeeplinkClicked((SteveMessage) message);
                    DeeplinkManager.handleDeepLinking(message.getAction());
                }
            });


            // Like the photo button, this is logged again on every bind in which the deeplink is
            // enabled.
            ChatBotAnalytics.trackDeeplinkShown((SteveMessage) message);
        }
    }

    public void setOrderRecyclerView(final SteveMessageHolder steveHolder, String action,
                                     boolean enabled) {
        if (enabled) {
            steveHolder.mRecyclerView.setVisibility(View.VISIBLE);

            // A new picker adapter and layout manager are built on every bind, with the message
            // action passed through to the picker.
            ChatbotOrderPickerAdapter orderPickerAdapter = new ChatbotOrderPickerAdapter(mOrderPickedListener, action);

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(steveHolder.mRecyclerView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);

            steveHolder.mRecyclerView.setLayoutManager(horizontalLayoutManager);
            steveHolder.mRecyclerView.setAdapter(orderPickerAdapter);

            // Paddings, added once per holder: the decoration stays across binds
            if (steveHolder.mRecyclerView.getItemDecorationCount() == 0) {
                steveHolder.mRecyclerView.addItemDecoration(new OrderPickerItemDecoration(steveHolder.mRecyclerView.getContext(), 12));
            }

            // Small animation
            steveHolder.mRecyclerView.setTranslationX(ScreenSizeManager.getScreenSize().x);
            // After the start offset of one screen width, waits 500 ms and then slides the picker
            // back to x = 0 with deceleration.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    steveHolder.mRecyclerView.animate().translationX(0f)
                            .setInterpolator(new DecelerateInterpolator());
                }
            }, 500);
        } else {
            // Hidden whenever the row is not the last or the action is not a status or shipping
            // update.
            steveHolder.mRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * message.getOrder() is read again at click time. Of the three actions that share
     * the button (reorder, camera, deeplink) this one is bound first, and it alone hides it.
     */
    public void setReorderButton(SteveMessageHolder steveHolder, final Message message, boolean enabled) {
        if (enabled) {
            steveHolder.mActionButton.setVisibility(View.VISIBLE);
            steveHolder.mActionButton.setText("Reorder now");
            steveHolder.mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onReorderRequested(message.getOrder());
                }
            });
        } else {
            steveHolder.mActionButton.setVisibility(View.GONE);
        }
    }



    /**
     * Bot row. mActionButton is the one button shared by reorder, photo and deeplink, so its text
     * and listener are whatever the last enabled setter wrote.
     */
    private class SteveMessageHolder extends RecyclerView.ViewHolder {
        FakeTypingAnimatorLayout mTypingAnimatorLayout;
        TextView mTextView;
        RecyclerView mRecyclerView;
        Button mActionButton;

        SteveMessageHolder(View itemView) {
            super(itemView);
            mTypingAnimatorLayout = itemView.findViewById(R.id.faketypinganimatorlayout);
            mTextView = itemView.findViewById(R.id.text);
            mRecyclerView = itemView.findViewById(R.id.recycler_view);
            mActionButton = itemView.findViewById(R.id.button_conversationsteve_action);
        }
    }

    private class UserMessageHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        UserMessageHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.text);
        }
    }

    private class OrderMessageHolder extends RecyclerView.ViewHolder {
        SteveOrderPickerCardView mCardView;

        OrderMessageHolder(View view) {
            super(view);
            mCardView = view.findViewById(R.id.order_card);
        }
    }

    /**
     * Photo row. The shader and the progress wheel are toggled together in onBindViewHolder.
     */
    private class UserPhotoMessageHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ProgressWheel mProgressWheel;
        View mImageShader;

        UserPhotoMessageHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.imageview_steveactivity_itemuserphoto);
            mProgressWheel = view.findViewById(R.id.progresswheel_steveactivity_itemuserphoto);
            mImageShader = view.findViewById(R.id.view_steveactivity_itemuserphotoshader);
        }
    }

    /**
     * For example, a 20-character message gives 1000 + 20 * 30 = 1600 ms.
     */
    private int getTypingAnimationDurationMillis(Message message) {
        // 30 ms per character on top of the incompressible response time
        return INCOMPRESSIBLE_RESPONSE_TIME_MILLIS + (int)(message.getMessage().length() * 30);
    }
}
