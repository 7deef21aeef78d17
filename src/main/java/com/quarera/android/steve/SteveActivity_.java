/*
 * Completes SteveActivity. Before onCreate it copies intent extras into the parent's fields.
 * Whenever a content view is set, it binds the views and the human-help click and then calls
 * afterViews. It runs the fetch methods on the AndroidAnnotations BackgroundExecutor and posts the
 * JSON handlers to the UI thread, so network work stays off the main thread and view work stays on
 * it. IntentBuilder_ builds the launching Intent with the same extra keys and starts it from a
 * context, a framework fragment or a support fragment.
 */
package com.quarera.android.steve;


import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quarera.pelredor.R;

import io.fotoapparat.view.CameraView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SteveActivity_ extends SteveActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys must match the literal strings used by IntentBuilder_ below, since injectExtras_
     * reads the extras back under these names.
     */
    public static final String CATEGORY_EXTRA = "category";
    public static final String FROM_CHAT_BUBBLE_EXTRA = "fromChatBubble";
    public static final String MESSAGE_ID_EXTRA = "messageId";
    public static final String OPENING_ACTIVITY_NAME_EXTRA = "openingActivityName";
    public static final String OPENING_QUESTION_EXTRA = "openingQuestion";
    public static final String SUBCATEGORY_EXTRA = "subcategory";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * This notifier is installed as the current one while the parent's onCreate runs, so a
     * setContentView during it binds views to this activity; the previous notifier is restored
     * afterwards. Extras are injected first, so the fields are already set when the parent code
     * reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Each setContentView overload triggers onViewChanged, so views are bound again whenever the
     * layout is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The cast is unchecked, so a wrong view type fails only where the caller uses the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Registers with whichever notifier is current, which is this activity's own because onCreate
     * swapped it in first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Only keys that are present overwrite a field, so missing extras keep the earlier values.
     * fromChatBubble is read as a Serializable and cast, so it must have been stored as a Boolean.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MESSAGE_ID_EXTRA)) {
                messageId = extras_.getString(MESSAGE_ID_EXTRA);
            }
            if (extras_.containsKey(OPENING_ACTIVITY_NAME_EXTRA)) {
                openingActivityName = extras_.getString(OPENING_ACTIVITY_NAME_EXTRA);
            }
            if (extras_.containsKey(OPENING_QUESTION_EXTRA)) {
                openingQuestion = extras_.getString(OPENING_QUESTION_EXTRA);
            }
            if (extras_.containsKey(CATEGORY_EXTRA)) {
                category = extras_.getString(CATEGORY_EXTRA);
            }
            if (extras_.containsKey(SUBCATEGORY_EXTRA)) {
                subcategory = extras_.getString(SUBCATEGORY_EXTRA);
            }
            if (extras_.containsKey(FROM_CHAT_BUBBLE_EXTRA)) {
                fromChatBubble = (Boolean) extras_.getSerializable(FROM_CHAT_BUBBLE_EXTRA);
            }
        }
    }

    /**
     * Fields are assigned by layout id. The help button gets its click listener only if the layout
     * contains it. afterViews is called last so every field is set before the parent uses it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mRootView = (FrameLayoutThatDetectsSoftKeyboard) hasViews.internalFindViewById(R.id.frame_layout_keyboard_listener);
        mRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
        mEditText = (EditText) hasViews.internalFindViewById(R.id.edit_text);
        mSendButton = (ImageView) hasViews.internalFindViewById(R.id.image_send);
        mCloseToolbar = hasViews.internalFindViewById(R.id.toolbar_close);
        mCardViewCameraContainer = hasViews.internalFindViewById(R.id.cardview_steveactivity_camerapreviewcontainer);
        mCameraView = (CameraView) hasViews.internalFindViewById(R.id.cameraview_steveactivity_camerapreview);
        mCameraShutterButton = hasViews.internalFindViewById(R.id.fab_steveactivity_camerashutterbutton);
        mHumanHelpLayout = hasViews.internalFindViewById(R.id.layout_human_help);
        View view_button_human_help = hasViews.internalFindViewById(R.id.button_human_help);
        if (view_button_human_help != null) {
            view_button_human_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHumanHelpTapped();
                }
            });
        }
        afterViews();
    }

    public static SteveActivity_.IntentBuilder_ intent(Context context) {
        return new SteveActivity_.IntentBuilder_(context);
    }

    public static SteveActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SteveActivity_.IntentBuilder_(fragment);
    }

    public static SteveActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SteveActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Replacing the intent injects its extras again. Keys absent from the new intent leave the old
     * field values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * The parent's fetch runs on the background executor. Any Throwable is passed to the default
     * uncaught-exception handler rather than being swallowed.
     */
    @Override
    void fetchConversationStart() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SteveActivity_.super.fetchConversationStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void fetchNewMessages(final String messageId) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SteveActivity_.super.fetchNewMessages(messageId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both handlers are posted to the UI thread with no delay, since the parent updates views and
     * adds messages from them.
     */
    @Override
    void handleConversationStartJson(final JsonObject jsonResp, final String currentMessageId) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SteveActivity_.super.handleConversationStartJson(jsonResp, currentMessageId);
            }
        }, 0L);
    }

    @Override
    void handleNewMessagesJson(final JsonObject jsonResp) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SteveActivity_.super.handleNewMessagesJson(jsonResp);
            }
        }, 0L);
    }

    /**
     * Collects extras for SteveActivity_ and records whether it was created from a fragment, so
     * that results can be routed back there.
     */
    public static class IntentBuilder_
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SteveActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SteveActivity_.class);
        }

        /**
         * The fragment's activity serves as the context. The fragment itself is kept so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SteveActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SteveActivity_.class);
            fragmentSupport_ = fragment;
        }

        public SteveActivity_.IntentBuilder_ messageId(String messageId) {
            return super.extra("messageId", messageId);
        }

        public SteveActivity_.IntentBuilder_ openingActivityName(String openingActivityName) {
            return super.extra("openingActivityName", openingActivityName);
        }

        public SteveActivity_.IntentBuilder_ openingQuestion(String openingQuestion) {
            return super.extra("openingQuestion", openingQuestion);
        }

        @Override
        public SteveActivity_.IntentBuilder_ category(String category) {
            return super.extra("category", category);
        }

        public SteveActivity_.IntentBuilder_ subcategory(String subcategory) {
            return super.extra("subcategory", subcategory);
        }

        /**
         * A Boolean extra, so injectExtras_ reads it back with getSerializable.
         */
        public SteveActivity_.IntentBuilder_ fromChatBubble(Boolean fromChatBubble) {
            return super.extra("fromChatBubble", fromChatBubble);
        }

        /**
         * The source is chosen in order: support fragment, then framework fragment, then an
         * Activity context. A plain non-Activity context can only start the activity, so
         * requestCode is ignored in that case.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
