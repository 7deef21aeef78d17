/*
 * Shows feed publications in a RecyclerView, with an optional loader row after the last post while
 * more are being fetched. Callers replace the list through addPublications or changePublications,
 * which choose between a full refresh, a single top insertion or per-position changes. setLoading
 * appends the loader row and addPublications removes it. Each bind of a post row fills the header,
 * image, like/comment/save/share actions, inline comments and description, resetting every view it
 * may change because rows are recycled. Clicks go to analytics plus deeplink handling, a web view,
 * LikeManager, or the listeners passed to the constructor.
 */
package com.quarera.android.feed.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarera.android.analytics.DeeplinkManager;
import com.quarera.android.feed.FeedAnalytics;
import com.quarera.android.feed.api.FeedComment;
import com.quarera.android.feed.api.FeedPublication;
import com.quarera.android.feed.api.FeedUserProfile;
import com.quarera.android.feed.api.ProfileManager;
import com.quarera.android.feed.api.SaveManager;
import com.quarera.android.feed.api.UploadingPublication;
import com.quarera.android.feed.model.LikeManager;
import com.quarera.android.feed.ui.activities.FeedWebViewActivity;
import com.quarera.android.tools.DateManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses two view types: post rows backed by publications, and one loader row placed at index
 * publications.size().
 */
public final class FeedPostsAdapter extends RecyclerView.Adapter<FeedPostsAdapter.ViewHolder> {

    /**
     * Holds only the inflated row; binding finds child views by id on every bind instead of
     * caching them.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Backing list for post rows, where adapter position i of a post is index i here;
     * addPublications and changePublications replace its whole content.
     */
    private final ArrayList<FeedPublication> publications;
    private final ArrayList<FeedPublication> pendingPublications;
    /**
     * These three listeners may be null: the comment button is hidden without a comment listener,
     * and save or share taps only record analytics when their listener is null.
     */
    private final SaveManager.PostSaverListener postSaverListener;
    private final CommentRequestedListener commentRequestedListener;
    private final ShareArticleListener shareArticleListener;

    /**
     * Gates the save and share buttons; when false both stay hidden on every row.
     */
    private final boolean shouldShowSave;
    /**
     * Passed to every analytics call and to LikeManager.toggleLike so events carry the screen they
     * came from.
     */
    final String pageName;

    /**
     * View-type values returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int ITEM_NORMAL = 1;
    private final int ITEM_LOADING = 2;
    /**
     * Set by setLoading and cleared by addPublications; changePublications leaves it unchanged.
     * getItemCount counts the loader row only while it is true.
     */
    private boolean isLoading;


    public FeedPostsAdapter(String pageName, SaveManager.PostSaverListener postSaverListener, CommentRequestedListener commentRequestedListener, boolean shouldShowSave, ShareArticleListener shareArticleListener) {
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        this.pageName = pageName;
        this.postSaverListener = postSaverListener;
        this.commentRequestedListener = commentRequestedListener;
        this.shouldShowSave = shouldShowSave;
        this.shareArticleListener = shareArticleListener;
        publications = new ArrayList<>();
        pendingPublications = new ArrayList<>();
    }

    /**
     * Expose the view-type constants to code outside the class.
     */
    public final int getITEM_LOADING$app_walgreensRelease() {
        return ITEM_LOADING;
    }

    public final int getITEM_NORMAL$app_walgreensRelease() {
        return ITEM_NORMAL;
    }

    /**
     * Returns null for a negative position or for the loader row position, so callers may pass a
     * position that falls on the loader.
     */
    public final String getPostIdAt(int position) {
        if (position >= 0 && getItemViewType(position) == ITEM_NORMAL) {
            return publications.get(position).getId();
        }
        return null;
    }

    /**
     * Replaces the whole list and refreshes every row; clearing isLoading first means the new
     * count has no loader row.
     */
    public final void addPublications(List<? extends FeedPublication> list) {
        Intrinsics.checkNotNullParameter(list, "publications");
        isLoading = false;
        publications.size();
        list.size();
        publications.clear();
        publications.addAll(list);
        notifyDataSetChanged();
    }

    public final void changePublications(List<? extends FeedPublication> list) {
        Intrinsics.checkNotNullParameter(list, "publications");
        ArrayList<Integer> arrayList;
        // Example: 5 shown and 6 arrive whose first id differs from the current first id gives one
        // insertion at position 0; 6 arriving with the same first id, or any other size change,
        // gives a full refresh.
        if (list.size() != publications.size()) {
            // A single new post at the top is animated as an insertion
            if (list.size() == publications.size() + 1
                    && (publications.isEmpty() || !Intrinsics.areEqual(list.get(0).getId(), publications.get(0).getId()))) {
                publications.clear();
                publications.addAll(list);
                notifyItemInserted(0);
                return;
            }
            publications.clear();
            publications.addAll(list);
            notifyDataSetChanged();
            return;
        }
        // Same size: collect the indexes whose id differs from the id already at that position;
        // positions with a matching id are not rebound even if other fields changed.
        arrayList = new ArrayList<>();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            if (!Intrinsics.areEqual(list.get(index).getId(), publications.get(index).getId())) {
                arrayList.add(Integer.valueOf(index));
            }
        }
        // The list is swapped before notifying so rebinding at the collected indexes reads the new
        // publications.
        publications.clear();
        publications.addAll(list);
        for (Integer changedIndex : arrayList) {
            Intrinsics.checkNotNullExpressionValue(changedIndex, "changedIndex");
            notifyItemChanged(changedIndex.intValue());
        }
    }

    /**
     * Example: 10 publications while loading gives 11 rows, the last at position 10; with 0
     * publications the loader is not counted even while loading.
     */
    public int getItemCount() {
        return publications.size() + ((isLoading && publications.size() > 0) ? 1 : 0);
    }

    /**
     * The position equal to the list size is the loader row; every smaller position is a post.
     */
    public int getItemViewType(int position) {
        return position == publications.size() ? ITEM_LOADING : ITEM_NORMAL;
    }

    /**
     * Rebinds the row of the publication found by equals in the backing list.
     */
    public final void refreshPublication(FeedPublication feedPublication) {
        Intrinsics.checkNotNullParameter(feedPublication, "publication");
        notifyItemChanged(publications.indexOf(feedPublication));
    }

    /**
     * Inserts the loader row at the position just past the last post.
     */
    public final void setLoading() {
        isLoading = true;
        notifyItemInserted(publications.size());
    }

    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Loader rows have nothing to bind.
        if (getItemViewType(position) == ITEM_NORMAL) {
            final FeedPublication feedPublication = publications.get(position);
            setUpArticleTitle(feedPublication, viewHolder);
            setUpArticleImage(feedPublication, viewHolder);
            setUpArticleActions(feedPublication, viewHolder);
            setUpArticleComments(feedPublication, viewHolder);
            ((TextView) viewHolder.itemView.findViewById(R.id.postContentText)).setText(feedPublication.getDescription());
            // Blank descriptions hide the text view; the else branch restores it on recycled rows.
            if (StringsKt.isBlank(feedPublication.getDescription())) {
                viewHolder.itemView.findViewById(R.id.postContentText).setVisibility(View.GONE);
            } else {
                viewHolder.itemView.findViewById(R.id.postContentText).setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    // A non-blank deeplink takes priority over the link; a post with neither only
                    // records a tap.
                    if (feedPublication.getDeeplink() != null && !StringsKt.isBlank(feedPublication.getDeeplink())) {
                        FeedAnalytics.trackFeedPostDeeplinkOpened(FeedPostsAdapter.this.pageName, feedPublication.getId());
                        DeeplinkManager.handleDeepLinking(feedPublication.getDeeplink());
                    } else if (feedPublication.getLink() != null && !StringsKt.isBlank(feedPublication.getLink())) {
                        FeedAnalytics.trackFeedPostLinkOpened(FeedPostsAdapter.this.pageName, feedPublication.getId());
                        FeedWebViewActivity.Companion.start(feedPublication.getLink());
                    } else {
                        FeedAnalytics.trackFeedPostTapped(FeedPostsAdapter.this.pageName, feedPublication.getId());
                    }
                }
            });
            // The article button shows only for a non-blank link, and both branches set visibility
            // so recycled rows don't keep the old state.
            if (feedPublication.getLink() == null || StringsKt.isBlank(feedPublication.getLink())) {
                viewHolder.itemView.findViewById(R.id.postArticleButton).setVisibility(View.GONE);
            } else {
                viewHolder.itemView.findViewById(R.id.postArticleButton).setVisibility(View.VISIBLE);
            }
            // Posts still uploading are drawn half transparent; other posts reset alpha to 1
            // because a recycled view may still be at 0.5.
            if (feedPublication instanceof UploadingPublication) {
                viewHolder.itemView.setAlpha(0.5f);
                return;
            }
            viewHolder.itemView.setAlpha(1.0f);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The loader layout is used for ITEM_LOADING; any other view type gets the post layout.
        if (viewType == ITEM_LOADING) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_loader, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "v");
            return new ViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_feed, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "v");
        return new ViewHolder(itemView);
    }

    private final void setUpArticleActions(final FeedPublication feedPublication, final ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // The displayed count is the publication's like count plus one when LikeManager reports
        // the post liked. Example: 0 likes and liked shows 1; 0 likes and not liked hides the
        // counter.
        int nbLike = feedPublication.getNbLike();
        if (LikeManager.INSTANCE.doesLikePost(feedPublication.getId())) {
            nbLike++;
        }
        if (nbLike > 0) {
            ((TextView) view.findViewById(R.id.postLikeCounter)).setText(String.valueOf(nbLike));
            view.findViewById(R.id.postLikeCounter).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.postLikeCounter).setVisibility(View.GONE);
        }
        view.findViewById(R.id.likeButton).setVisibility(View.VISIBLE);
        // Liked state also picks the text color and icon; both branches set them so recycled rows
        // don't keep the other state.
        if (LikeManager.INSTANCE.doesLikePost(feedPublication.getId())) {
            TextView likeText = view.findViewById(R.id.likeText);
            likeText.setTextColor(ContextCompat.getColor(view.findViewById(R.id.likeText).getContext(), R.color.blue100));
            ((ImageView) view.findViewById(R.id.likeIcon)).setImageResource(R.drawable.ic_feed_like_active);
        } else {
            TextView likeText = view.findViewById(R.id.likeText);
            likeText.setTextColor(ContextCompat.getColor(view.findViewById(R.id.likeText).getContext(), R.color.medium_dark));
            ((ImageView) view.findViewById(R.id.likeIcon)).setImageResource(R.drawable.ic_feed_like_inactive);
        }
        view.findViewById(R.id.likeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Uploading posts ignore like taps. After toggling, the row is rebound so the
                // counter and icon re-read LikeManager.
                if (!(feedPublication instanceof UploadingPublication)) {
                    LikeManager.INSTANCE.toggleLike(FeedPostsAdapter.this.pageName, feedPublication.getId());
                    FeedPostsAdapter.this.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        });
        // Hidden by default and shown only when a comment listener was given; the listener is
        // copied to a final local for use inside the click handler.
        view.findViewById(R.id.commentButton).setVisibility(View.GONE);
        final CommentRequestedListener commentRequestedListener = this.commentRequestedListener;
        if (commentRequestedListener != null) {
            view.findViewById(R.id.commentButton).setVisibility(View.VISIBLE);
            view.findViewById(R.id.commentButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    if (!(feedPublication instanceof UploadingPublication)) {
                        // A profile with a user name sends the publication to commentRequested,
                        // otherwise commentRequestedWithoutProfile runs; the analytics flag
                        // records which path was taken. Uploading posts ignore the tap.
                        if (ProfileManager.INSTANCE.getProfile() != null) {
                            FeedUserProfile profile = ProfileManager.INSTANCE.getProfile();
                            if ((profile != null ? profile.getUser_name() : null) != null) {
                                FeedAnalytics.trackFeedPostCommentButtonTapped(FeedPostsAdapter.this.pageName, feedPublication.getId(), true);
                                commentRequestedListener.commentRequested(feedPublication);
                                return;
                            }
                        }
                        // Commenting needs a profile with a user name
                        FeedAnalytics.trackFeedPostCommentButtonTapped(FeedPostsAdapter.this.pageName, feedPublication.getId(), false);
                        commentRequestedListener.commentRequestedWithoutProfile();
                    }
                }
            });
        }
        // Save and share are exclusive: save for non-article posts with media, share for articles
        // with a non-blank link, neither otherwise.
        if (this.shouldShowSave) {
            if (feedPublication.getMediaUrls().length != 0 && !feedPublication.isArticle()) {
                view.findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                view.findViewById(R.id.shareButton).setVisibility(View.GONE);
                view.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        FeedAnalytics.trackFeedPostSaved(FeedPostsAdapter.this.pageName, feedPublication.getId());
                        SaveManager.PostSaverListener postSaverListener = FeedPostsAdapter.this.postSaverListener;
                        if (postSaverListener != null) {
                            // Only the first media URL is passed to the save listener.
                            postSaverListener.onSaveRequested(feedPublication.getMediaUrls()[0]);
                        }
                    }
                });
            } else {
                if (feedPublication.isArticle()) {
                    String link = feedPublication.getLink();
                    if (link != null && !StringsKt.isBlank(link)) {
                        view.findViewById(R.id.saveButton).setVisibility(View.GONE);
                        view.findViewById(R.id.shareButton).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                FeedAnalytics.trackFeedPostShared(FeedPostsAdapter.this.pageName, feedPublication.getId());
                                ShareArticleListener shareArticleListener = FeedPostsAdapter.this.shareArticleListener;
                                if (shareArticleListener != null) {
                                    shareArticleListener.shareArticle(feedPublication.getLink());
                                }
                            }
                        });
                        // Returns to skip the fallback below that hides both buttons.
                        return;
                    }
                }
                view.findViewById(R.id.saveButton).setVisibility(View.GONE);
                view.findViewById(R.id.shareButton).setVisibility(View.GONE);
            }
            return;
        }
        // With shouldShowSave false both buttons are hidden regardless of the post.
        view.findViewById(R.id.saveButton).setVisibility(View.GONE);
        view.findViewById(R.id.shareButton).setVisibility(View.GONE);
    }

    private final void setUpArticleComments(FeedPublication feedPublication, ViewHolder viewHolder) {
        RecyclerView recyclerView = viewHolder.itemView.findViewById(R.id.commentRecyclerview);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "commentRecyclerView");
        // Hidden first so a recycled row from a post with comments doesn't show stale ones; shown
        // again only for a non-null, non-empty list.
        recyclerView.setVisibility(View.GONE);
        if (feedPublication.getComments() != null) {
            ArrayList<FeedComment> comments = feedPublication.getComments();
            if (comments != null && (!comments.isEmpty())) {
                recyclerView.setVisibility(View.VISIBLE);
                // Nested scrolling is off so the inner list moves with the feed instead of
                // scrolling on its own.
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
                androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
                Drawable divider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.light_divider);
                if (divider != null) {
                    itemDecoration.setDrawable(divider);
                }
                // The divider is added only when none is attached, since the same inner
                // RecyclerView is reused across binds and decorations would otherwise stack.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
                // A new layout manager and CommentAdapter are set on each bind.
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                recyclerView.setAdapter(new CommentAdapter(comments));
            }
        }
    }

    private final void setUpArticleImage(FeedPublication feedPublication, ViewHolder viewHolder) {
        ImageView imageView = viewHolder.itemView.findViewById(R.id.postImage);
        final FrameLayout postImageContainer = viewHolder.itemView.findViewById(R.id.postImageContainer);
        String photoUrl;
        // No media and not uploading hides the image; uploading posts always show their photo,
        // resolved to a URL by PhotoManager.
        if (feedPublication.getMediaUrls().length == 0 && !(feedPublication instanceof UploadingPublication)) {
            Intrinsics.checkNotNullExpressionValue(postImageContainer, "postImageContainer");
            postImageContainer.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
            imageView.setVisibility(View.GONE);
            return;
        }
        if (feedPublication instanceof UploadingPublication) {
            photoUrl = PhotoManager.getPhotoUrl(((UploadingPublication) feedPublication).getPhoto());
        } else {
            photoUrl = feedPublication.getMediaUrls()[0];
        }
        Intrinsics.checkNotNullExpressionValue(postImageContainer, "postImageContainer");
        postImageContainer.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        imageView.setVisibility(View.VISIBLE);
        // Image fills the screen width minus 16 of margin on each side, keeping its ratio
        int imageHeight = (int) ((ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(16.0f) * 2) / feedPublication.getImageRatio());
        // MATCH_PARENT width fills the parent. Example: on a 1080 px screen where 16 scales to 42, 1080 - 84
        // = 996; a ratio of 1.5 gives a height of 664.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        // requestLayout applies the new height before the URL loads into the view.
        imageView.requestLayout();
        ImageLoaderManager.loadUrlImage(imageView, photoUrl);
    }

    private final void setUpArticleTitle(FeedPublication feedPublication, ViewHolder viewHolder) {
        // Admin posts hide the author header and show a plain title only when it is non-null.
        if (feedPublication.isAdmin()) {
            viewHolder.itemView.findViewById(R.id.communityTitleLayout).setVisibility(View.GONE);
            viewHolder.itemView.findViewById(R.id.postTitle).setVisibility(View.GONE);
            String title = feedPublication.getTitle();
            if (title != null) {
                viewHolder.itemView.findViewById(R.id.postTitle).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.itemView.findViewById(R.id.postTitle)).setText(title);
            }
            return;
        }
        viewHolder.itemView.findViewById(R.id.postTitle).setVisibility(View.GONE);
        viewHolder.itemView.findViewById(R.id.communityTitleLayout).setVisibility(View.VISIBLE);
        ((ImageView) viewHolder.itemView.findViewById(R.id.communityTitleImage)).setImageDrawable(null);
        String userPictureUrl = feedPublication.getUserPictureUrl();
        if (userPictureUrl != null) {
            if (!StringsKt.isBlank(userPictureUrl)) {
                ImageLoaderManager.loadUrlImageRound((ImageView) viewHolder.itemView.findViewById(R.id.communityTitleImage), feedPublication.getUserPictureUrl());
            }
        }
        ((TextView) viewHolder.itemView.findViewById(R.id.communityTitleNameText)).setText(feedPublication.getUsername());
        // Uploading posts show a fixed label instead of a date.
        if (feedPublication instanceof UploadingPublication) {
            ((TextView) viewHolder.itemView.findViewById(R.id.communityTitleDateText)).setText("Uploading...");
            return;
        }
        TextView dateText = viewHolder.itemView.findViewById(R.id.communityTitleDateText);
        Intrinsics.checkNotNullExpressionValue(dateText, "holder.itemView.communityTitleDateText");
        String publicationDate = feedPublication.getPublicationDate();
        // A null publication date leaves the date text empty.
        dateText.setText(publicationDate != null ? DateManager.getReadableTimeFeed(publicationDate) : null);
    }
}
