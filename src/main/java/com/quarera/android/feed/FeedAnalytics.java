package com.quarera.android.feed;

import com.google.gson.annotations.SerializedName;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only static helpers. Each one builds a single FeedEvent with only its own attributes set
 * and passes it to AnalyticsManager.push.
 */
public final class FeedAnalytics extends AnalyticsManager {
    public static final FeedAnalytics INSTANCE = new FeedAnalytics();

    /**
     * Sent when a best seller is clicked.
     * Attributes:
     *
     * productName	String	The best seller name
     */
    public static final void trackFeedBestSellerClicked(String productName) {
        Intrinsics.checkNotNullParameter(productName, "productName");
        // Mask 4094 sets every bit from 0x2 to 0x800, which nulls all optional fields. 3070 is
        // 4094 minus 0x400, so productName is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedBestSellerClicked", null, null, null, null, null, null, null, null, null, productName, null, 3070, null));
    }

    /**
     * Sent when a best seller is seen.
     * Attributes:
     *
     * productName	String	The best seller name
     */
    public static final void trackFeedBestSellerSeen(String productName) {
        Intrinsics.checkNotNullParameter(productName, "productName");
        // Uses the same mask as the click event, so productName is the one attribute kept.
        AnalyticsManager.push(new FeedEvent("FeedBestSellerSeen", null, null, null, null, null, null, null, null, null, productName, null, 3070, null));
    }

    /**
     * Sent when a photo from the feed is added to the cart.
     */
    public static final void trackFeedCardAddedToCart() {
        // Mask 4094 nulls every optional field, so only the event name is sent.
        AnalyticsManager.push(new FeedEvent("FeedCardAddedToCart", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a photo from the feed is purchased.
     * Attributes:
     *
     * orderId	String	The id of the associated order
     */
    public static final void trackFeedCardPurchased(String orderId) {
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        // 4086 is 4094 minus 0x8, so orderId is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedCardPurchased", null, null, orderId, null, null, null, null, null, null, null, null, 4086, null));
    }

    /**
     * Sent when a feed card is refreshed.
     */
    public static final void trackFeedCardRefreshed() {
        AnalyticsManager.push(new FeedEvent("FeedCardRefreshed", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a photo from the feed is saved.
     */
    public static final void trackFeedCardSaved() {
        AnalyticsManager.push(new FeedEvent("FeedCardSaved", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when the feed is opened.
     */
    public static final void trackFeedOpened() {
        AnalyticsManager.push(new FeedEvent("FeedOpened", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a feed page is opened.
     * Attributes:
     *
     * pageName	String	The name of the page
     */
    public static final void trackFeedPageOpened(String pageName) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        // 4090 is 4094 minus 0x4, so pageName is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedPageOpened", null, pageName, null, null, null, null, null, null, null, null, null, 4090, null));
    }

    /**
     * Sent when a feed page is refreshed.
     * Attributes:
     *
     * pageName	String	The name of the page
     */
    public static final void trackFeedPageRefreshed(String pageName) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        // Same mask as the page-opened event, so only pageName goes out.
        AnalyticsManager.push(new FeedEvent("FeedPageRefreshed", null, pageName, null, null, null, null, null, null, null, null, null, 4090, null));
    }

    /**
     * Sent when a user answers a feed question.
     * Attributes:
     *
     * pollId	String	The id of the question
     * answerId	String	The id of the answer
     */
    public static final void trackFeedPollAnswered(String pollId, String answerId) {
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        Intrinsics.checkNotNullParameter(answerId, "answerId");
        // 3902 is 4094 minus 0x40 and 0x80, so pollId and answerId are kept.
        AnalyticsManager.push(new FeedEvent("FeedPollAnswered", null, null, null, null, null, pollId, answerId, null, null, null, null, 3902, null));
    }

    /**
     * Sent when a question from the feed is seen by the user.
     * Attributes:
     *
     * pollId	String	The id of the question
     */
    public static final void trackFeedPollSeen(String pollId) {
        Intrinsics.checkNotNullParameter(pollId, "pollId");
        // 4030 is 4094 minus 0x40, so pollId is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedPollSeen", null, null, null, null, null, pollId, null, null, null, null, null, 4030, null));
    }

    /**
     * Sent when the comment button of a feed post is tapped.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     * profileReady	Boolean	Taken from hasCommented
     */
    public static final void trackFeedPostCommentButtonTapped(String pageName, String postId, boolean hasCommented) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        // 4072 is 4094 minus 0x2, 0x4 and 0x10, so postId, pageName and profileReady are kept.
        // hasCommented is reported under the profileReady key.
        AnalyticsManager.push(new FeedEvent("FeedPostCommentButtonTapped", postId, pageName, null, Boolean.valueOf(hasCommented), null, null, null, null, null, null, null, 4072, null));
    }

    /**
     * Sent when a user comments a feed post.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     * comment	String	The text entered by the user
     */
    public static final void trackFeedPostCommented(String pageName, String postId, String comment) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        Intrinsics.checkNotNullParameter(comment, "comment");
        // 4056 is 4094 minus 0x2, 0x4 and 0x20, so postId, pageName and comment are kept. The
        // comment text is sent exactly as the user entered it.
        AnalyticsManager.push(new FeedEvent("FeedPostCommented", postId, pageName, null, null, comment, null, null, null, null, null, null, 4056, null));
    }

    /**
     * Sent when a user created a feed post.
     * Attributes:
     *
     * postId	String	The post id
     */
    public static final void trackFeedPostCreated(String postId) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        // 4092 is 4094 minus 0x2, so postId is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedPostCreated", postId, null, null, null, null, null, null, null, null, null, null, 4092, null));
    }

    /**
     * Sent when the post creation button is tapped.
     * Attributes:
     *
     * profileReady	Boolean	Taken from hasPosted
     */
    public static final void trackFeedPostCreationButtonTapped(boolean hasPosted) {
        // 4078 is 4094 minus 0x10, so only profileReady is kept. It carries hasPosted.
        AnalyticsManager.push(new FeedEvent("FeedPostCreationButtonTapped", null, null, null, Boolean.valueOf(hasPosted), null, null, null, null, null, null, null, 4078, null));
    }

    /**
     * Sent when a post creation is cancelled.
     * Attributes:
     *
     * description	String	The description sent with the event
     */
    public static final void trackFeedPostCreationCanceled(String description) {
        Intrinsics.checkNotNullParameter(description, "description");
        // 2046 is 4094 minus 0x800, so description is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedPostCreationCanceled", null, null, null, null, null, null, null, null, null, null, description, 2046, null));
    }

    /**
     * Called when the description button is tapped in the post creation screen
     */
    public static final void trackFeedPostCreationDesciptionButtonTapped() {
        // The event name is sent exactly as written here, so changing its spelling changes the
        // reported event.
        AnalyticsManager.push(new FeedEvent("FeedPostCreationDesciptionButtonTapped", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a user selects a photo to attach to the post during its creation.
     */
    public static final void trackFeedPostCreationPhotoSelected() {
        AnalyticsManager.push(new FeedEvent("FeedPostCreationPhotoSelected", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a feed post is opened from a deeplink.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostDeeplinkOpened(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        // 4088 is 4094 minus 0x2 and 0x4, so postId and pageName are kept. The post events below
        // use the same mask.
        AnalyticsManager.push(new FeedEvent("FeedPostDeeplinkOpened", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a post is liked or disliked.
     * Attributes:
     *
     * like	Boolean	Whether the post is liked or disliked
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostLiked(boolean like, String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        // Both outcomes carry the same attributes, so only the event name distinguishes a like
        // from a dislike.
        AnalyticsManager.push(new FeedEvent(like ? "FeedPostLiked" : "FeedPostDisliked", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a post link from the feed is opened.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostLinkOpened(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        AnalyticsManager.push(new FeedEvent("FeedPostLinkOpened", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a post is saved.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostSaved(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        AnalyticsManager.push(new FeedEvent("FeedPostSaved", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a post is seen.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostSeen(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        AnalyticsManager.push(new FeedEvent("FeedPostSeen", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a post is shared from the feed.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostShared(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        AnalyticsManager.push(new FeedEvent("FeedPostShared", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when a feed post is tapped.
     * Attributes:
     *
     * pageName	String	The name of the page
     * postId	String	The post id
     */
    public static final void trackFeedPostTapped(String pageName, String postId) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        Intrinsics.checkNotNullParameter(postId, "postId");
        AnalyticsManager.push(new FeedEvent("FeedPostTapped", postId, pageName, null, null, null, null, null, null, null, null, null, 4088, null));
    }

    /**
     * Sent when the feed profile is opened.
     */
    public static final void trackFeedProfileOpened() {
        AnalyticsManager.push(new FeedEvent("FeedProfileOpened", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a user updates his/her profile picture.
     * Attributes:
     *
     * profilePictureUrl	String	The Url of the profile picture
     */
    public static final void trackFeedProfilePictureUpdated(String profilePictureUrl) {
        Intrinsics.checkNotNullParameter(profilePictureUrl, "profilePictureUrl");
        // 3582 is 4094 minus 0x200, so profilePictureUrl is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedProfilePictureUpdated", null, null, null, null, null, null, null, null, profilePictureUrl, null, null, 3582, null));
    }

    /**
     * Sent when the feed is refreshed.
     */
    public static final void trackFeedRefreshed() {
        AnalyticsManager.push(new FeedEvent("FeedRefreshed", null, null, null, null, null, null, null, null, null, null, null, 4094, null));
    }

    /**
     * Sent when a user updates his/her username.
     * Attributes:
     *
     * newUserName	String	The new name set by the user
     */
    public static final void trackFeedUsernameUpdated(String newUserName) {
        Intrinsics.checkNotNullParameter(newUserName, "newUserName");
        // 3838 is 4094 minus 0x100, so newUserName is the only field kept.
        AnalyticsManager.push(new FeedEvent("FeedUsernameUpdated", null, null, null, null, null, null, null, newUserName, null, null, null, 3838, null));
    }

    /**
     * The constructor is private so that INSTANCE stays the only instance.
     */
    private FeedAnalytics() {
    }

    /**
     * Has one nullable field for each attribute any feed event may carry. Each event fills only
     * its own fields.
     */
    public static final class FeedEvent extends AnalyticEvent {
        /**
         * The SerializedName keys fix the payload names, so these fields can be renamed without
         * changing the keys that are sent.
         */
        @SerializedName("postId")
        private final String postId;
        @SerializedName("pageName")
        private final String pageName;
        @SerializedName("orderId")
        private final String orderId;
        @SerializedName("profileReady")
        private final Boolean profileReady;
        @SerializedName("comment")
        private final String comment;
        @SerializedName("pollId")
        private final String pollId;
        @SerializedName("answerId")
        private final String answerId;
        @SerializedName("newUserName")
        private final String newUserName;
        @SerializedName("profilePictureUrl")
        private final String profilePictureUrl;
        @SerializedName("productName")
        private final String productName;
        @SerializedName("description")
        private final String description;

        // Each set bit in mask (from 2 upward) replaces the matching parameter with null.
        public FeedEvent(String eventName, String postId, String pageName, String orderId, Boolean profileReady,
                         String comment, String pollId, String answerId, String newUserName, String profilePictureUrl,
                         String productName, String description, int mask, DefaultConstructorMarker marker) {
            // A set bit drops its argument even when a value is passed, so adding an attribute to
            // an event also means clearing its bit in that event's mask. For example, mask 4088
            // (0xFF8) clears 0x2 and 0x4, so postId and pageName pass through and the rest become
            // null. Bit 0x1 is never read, so eventName is always kept.
            this(eventName, (mask & 2) != 0 ? null : postId, (mask & 4) != 0 ? null : pageName,
                    (mask & 8) != 0 ? null : orderId, (mask & 0x10) != 0 ? null : profileReady,
                    (mask & 0x20) != 0 ? null : comment, (mask & 0x40) != 0 ? null : pollId,
                    (mask & 0x80) != 0 ? null : answerId, (mask & 0x100) != 0 ? null : newUserName,
                    (mask & 0x200) != 0 ? null : profilePictureUrl, (mask & 0x400) != 0 ? null : productName,
                    (mask & 0x800) != 0 ? null : description);
        }

        /**
         * Stores every value as given, with no masking. A null here means the attribute is not set
         * on the event.
         */
        public FeedEvent(String eventName, String postId, String pageName, String orderId, Boolean profileReady,
                         String comment, String pollId, String answerId, String newUserName, String profilePictureUrl,
                         String productName, String description) {
            super(eventName);
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            this.postId = postId;
            this.pageName = pageName;
            this.orderId = orderId;
            this.profileReady = profileReady;
            this.comment = comment;
            this.pollId = pollId;
            this.answerId = answerId;
            this.newUserName = newUserName;
            this.profilePictureUrl = profilePictureUrl;
            this.productName = productName;
            this.description = description;
        }
    }
}
