package com.quarera.android.feed.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quarera.android.widget.foreground.ForegroundLinearLayout;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed list of publications with one optional loading row after the last post. Holders are
 * recycled, so each bind sets the visibility of every view it touches in both branches.
 */
public final class FeedPostsAdapter extends RecyclerView.Adapter<FeedPostsAdapter.ViewHolder> {

    /**
     * One holder class serves both the post row and the loading row; child views are looked up by
     * id on every bind.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }

    /**
     * Row i of the list is publications[i] for every i below its size; the index equal to the size
     * is the loading row.
     */
    private final ArrayList<FeedPublication> publications;
    private final ArrayList<FeedPublication> pendingPublications;
    private final SaveManager.PostSaverListener postSaverListener;
    private final CommentRequestedListener commentRequestedListener;
    private final ShareArticleListener shareArticleListener;

    private final boolean shouldShowSave;
    /**
     * Sent with every analytics event fired from this list.
     */
    final String pageName;

    /**
     * View type codes; the loading type is only ever returned for the position just after the last
     * publication.
     */
    private final int ITEM_NORMAL = 1;
    private final int ITEM_LOADING = 2;
    /**
     * Set by setLoading and cleared only by addPublications.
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

    public final int getITEM_LOADING$app_walgreensRelease() {
        return ITEM_LOADING;
    }

    public final int getITEM_NORMAL$app_walgreensRelease() {
        return ITEM_NORMAL;
    }

    /**
     * Returns null for a negative position, such as a holder with no adapter position, and for the
     * loading row.
     */
    public final String getPostIdAt(int position) {
        if (position >= 0 && getItemViewType(position) == ITEM_NORMAL) {
            return publications.get(position).getId();
        }
        return null;
    }

    /**
     * Replaces the whole list, clears the loading row and redraws every row.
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

    /**
     * Replaces the list and reports only the smallest change it can detect. A different size with
     * exactly one more item and a new first id is reported as an insert at 0 (old [a,b], new
     * [z,a,b]); any other size change redraws everything. isLoading is left as it is.
     */
    public final void changePublications(List<? extends FeedPublication> list) {
        Intrinsics.checkNotNullParameter(list, "publications");
        ArrayList<Integer> arrayList;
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
        // Same size: positions whose id differs are collected against the old list before it is
        // replaced. Old [a,b,c] and new [a,x,c] give only position 1. A post that keeps its id and
        // index is not re-bound here.
        arrayList = new ArrayList<>();
        int size = list.size();
        for (int index = 0; index < size; index++) {
            if (!Intrinsics.areEqual(list.get(index).getId(), publications.get(index).getId())) {
                arrayList.add(Integer.valueOf(index));
            }
        }
        // The list is replaced before notifying, so rebinding reads the new items.
        publications.clear();
        publications.addAll(list);
        for (Integer changedIndex : arrayList) {
            Intrinsics.checkNotNullExpressionValue(changedIndex, "changedIndex");
            notifyItemChanged(changedIndex.intValue());
        }
    }

    public int getItemCount() {
        // The loading row is counted only when there is at least one publication; an empty feed
        // shows no loader.
        return publications.size() + ((isLoading && publications.size() > 0) ? 1 : 0);
    }

    public int getItemViewType(int position) {
        return position == publications.size() ? ITEM_LOADING : ITEM_NORMAL;
    }

    /**
     * The publication is found with indexOf, so it must be an element of the current list.
     */
    public final void refreshPublication(FeedPublication feedPublication) {
        Intrinsics.checkNotNullParameter(feedPublication, "publication");
        notifyItemChanged(publications.indexOf(feedPublication));
    }

    /**
     * Announces the loading row at the index just past the last publication.
     */
    public final void setLoading() {
        isLoading = true;
        notifyItemInserted(publications.size());
    }

    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Loading rows bind nothing; their layout is static.
        if (getItemViewType(position) == ITEM_NORMAL) {
            Object obj = publications.get(position);
            Intrinsics.areEqual(obj, "publications[position]");
            final FeedPublication feedPublication = (FeedPublication) obj;
            setUpArticleTitle(feedPublication, viewHolder);
            setUpArticleImage(feedPublication, viewHolder);
            setUpArticleActions(feedPublication, viewHolder);
            setUpArticleComments(feedPublication, viewHolder);
            View view = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
            TextView textView = (TextView) view.findViewById(R.id.postContentText);
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.postContentText");
            textView.setText(feedPublication.getDescription());
            if (StringsKt.isBlank(feedPublication.getDescription())) {
                View view2 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
                TextView textView2 = (TextView) view2.findViewById(R.id.postContentText);
                Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.postContentText");
                textView2.setVisibility(View.GONE);
            } else {
                View view3 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view3, "holder.itemView");
                TextView textView3 = (TextView) view3.findViewById(R.id.postContentText);
                Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.postContentText");
                textView3.setVisibility(View.VISIBLE);
            }
            // Tap priority: a deeplink wins over a web link; with neither, the tap is only
            // tracked.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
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
            // The article button is shown only for posts that have a link.
            if (feedPublication.getLink() == null || StringsKt.isBlank(feedPublication.getLink())) {
                View view4 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view4, "holder.itemView");
                TextView textView4 = (TextView) view4.findViewById(R.id.postArticleButton);
                Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.postArticleButton");
                textView4.setVisibility(View.GONE);
            } else {
                View view5 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view5, "holder.itemView");
                TextView textView5 = (TextView) view5.findViewById(R.id.postArticleButton);
                Intrinsics.checkNotNullExpressionValue(textView5, "holder.itemView.postArticleButton");
                textView5.setVisibility(View.VISIBLE);
            }
            // Uploading posts are drawn at half opacity; other posts reset alpha to 1 because the
            // view may be recycled from an uploading row.
            if (feedPublication instanceof UploadingPublication) {
                View view6 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view6, "holder.itemView");
                view6.setAlpha(0.5f);
                return;
            }
            View view7 = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view7, "holder.itemView");
            view7.setAlpha(1.0f);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        if (viewType == ITEM_LOADING) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album_loader, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "v");
            return new ViewHolder(inflate);
        }
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_post_feed, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "v");
        return new ViewHolder(inflate2);
    }

    /**
     * Binds the like, comment, save and share buttons. Several branches return early, so code
     * added at the end does not run for every post.
     */
    private final void setUpArticleActions(final FeedPublication feedPublication, final ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // The shown count adds one when LikeManager reports the post as liked: 4 likes plus liked
        // shows "5"; 0 and not liked hides the counter.
        int nbLike = feedPublication.getNbLike();
        if (LikeManager.INSTANCE.doesLikePost(feedPublication.getId())) {
            nbLike++;
        }
        if (nbLike > 0) {
            TextView textView = (TextView) view.findViewById(R.id.postLikeCounter);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.postLikeCounter");
            textView.setText(String.valueOf(nbLike));
            TextView textView2 = (TextView) view.findViewById(R.id.postLikeCounter);
            Intrinsics.checkNotNullExpressionValue(textView2, "itemView.postLikeCounter");
            textView2.setVisibility(View.VISIBLE);
        } else {
            TextView textView3 = (TextView) view.findViewById(R.id.postLikeCounter);
            Intrinsics.checkNotNullExpressionValue(textView3, "itemView.postLikeCounter");
            textView3.setVisibility(View.GONE);
        }
        ForegroundLinearLayout foregroundLinearLayout = (ForegroundLinearLayout) view.findViewById(R.id.likeButton);
        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout, "itemView.likeButton");
        foregroundLinearLayout.setVisibility(View.VISIBLE);
        if (LikeManager.INSTANCE.doesLikePost(feedPublication.getId())) {
            TextView textView4 = (TextView) view.findViewById(R.id.likeText);
            TextView textView5 = (TextView) view.findViewById(R.id.likeText);
            Intrinsics.checkNotNullExpressionValue(textView5, "itemView.likeText");
            textView4.setTextColor(ContextCompat.getColor(textView5.getContext(), R.color.blue100));
            ((ImageView) view.findViewById(R.id.likeIcon)).setImageResource(R.drawable.ic_feed_like_active);
        } else {
            TextView textView5 = (TextView) view.findViewById(R.id.likeText);
            TextView textView6 = (TextView) view.findViewById(R.id.likeText);
            Intrinsics.checkNotNullExpressionValue(textView6, "itemView.likeText");
            textView5.setTextColor(ContextCompat.getColor(textView6.getContext(), R.color.medium_dark));
            ((ImageView) view.findViewById(R.id.likeIcon)).setImageResource(R.drawable.ic_feed_like_inactive);
        }
        ((ForegroundLinearLayout) view.findViewById(R.id.likeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Uploading posts cannot be liked; the row is rebound so the count, color and icon
                // follow the toggled state.
                if (!(feedPublication instanceof UploadingPublication)) {
                    LikeManager.INSTANCE.toggleLike(FeedPostsAdapter.this.pageName, feedPublication.getId());
                    FeedPostsAdapter.this.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            }
        });
        // The comment button stays hidden unless a listener was given.
        ForegroundLinearLayout foregroundLinearLayout2 = (ForegroundLinearLayout) view.findViewById(R.id.commentButton);
        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout2, "itemView.commentButton");
        foregroundLinearLayout2.setVisibility(View.GONE);
        // Copied into a final local so the click handler can use it.
        final CommentRequestedListener commentRequestedListener = this.commentRequestedListener;
        if (commentRequestedListener != null) {
            ForegroundLinearLayout foregroundLinearLayout3 = (ForegroundLinearLayout) view.findViewById(R.id.commentButton);
            Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout3, "itemView.commentButton");
            foregroundLinearLayout3.setVisibility(View.VISIBLE);
            ((ForegroundLinearLayout) view.findViewById(R.id.commentButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clickedView) {
                    if (!(feedPublication instanceof UploadingPublication)) {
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
        // With saving enabled, a post with media that is not an article shows Save, which passes
        // its first media URL. An article with a link shows Share instead. Anything else shows
        // neither. With saving disabled, both stay hidden.
        if (this.shouldShowSave) {
            if (feedPublication.getMediaUrls().length != 0 && !feedPublication.isArticle()) {
                ForegroundLinearLayout foregroundLinearLayout4 = (ForegroundLinearLayout) view.findViewById(R.id.saveButton);
                Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout4, "itemView.saveButton");
                foregroundLinearLayout4.setVisibility(View.VISIBLE);
                ForegroundLinearLayout foregroundLinearLayout5 = (ForegroundLinearLayout) view.findViewById(R.id.shareButton);
                Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout5, "itemView.shareButton");
                foregroundLinearLayout5.setVisibility(View.GONE);
                ((ForegroundLinearLayout) view.findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        FeedAnalytics.trackFeedPostSaved(FeedPostsAdapter.this.pageName, feedPublication.getId());
                        SaveManager.PostSaverListener postSaverListener = FeedPostsAdapter.this.postSaverListener;
                        if (postSaverListener != null) {
                            postSaverListener.onSaveRequested(feedPublication.getMediaUrls()[0]);
                        }
                    }
                });
            } else {
                if (feedPublication.isArticle()) {
                    String link = feedPublication.getLink();
                    if (link != null && !StringsKt.isBlank(link)) {
                        ForegroundLinearLayout foregroundLinearLayout6 = (ForegroundLinearLayout) view.findViewById(R.id.saveButton);
                        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout6, "itemView.saveButton");
                        foregroundLinearLayout6.setVisibility(View.GONE);
                        ForegroundLinearLayout foregroundLinearLayout7 = (ForegroundLinearLayout) view.findViewById(R.id.shareButton);
                        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout7, "itemView.shareButton");
                        foregroundLinearLayout7.setVisibility(View.VISIBLE);
                        ((ForegroundLinearLayout) view.findViewById(R.id.shareButton)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clickedView) {
                                FeedAnalytics.trackFeedPostShared(FeedPostsAdapter.this.pageName, feedPublication.getId());
                                ShareArticleListener shareArticleListener = FeedPostsAdapter.this.shareArticleListener;
                                if (shareArticleListener != null) {
                                    shareArticleListener.shareArticle(feedPublication.getLink());
                                }
                            }
                        });
                        return;
                    }
                }
                ForegroundLinearLayout foregroundLinearLayout8 = (ForegroundLinearLayout) view.findViewById(R.id.saveButton);
                Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout8, "itemView.saveButton");
                foregroundLinearLayout8.setVisibility(View.GONE);
                ForegroundLinearLayout foregroundLinearLayout9 = (ForegroundLinearLayout) view.findViewById(R.id.shareButton);
                Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout9, "itemView.shareButton");
                foregroundLinearLayout9.setVisibility(View.GONE);
            }
            return;
        }
        ForegroundLinearLayout foregroundLinearLayout10 = (ForegroundLinearLayout) view.findViewById(R.id.saveButton);
        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout10, "itemView.saveButton");
        foregroundLinearLayout10.setVisibility(View.GONE);
        ForegroundLinearLayout foregroundLinearLayout11 = (ForegroundLinearLayout) view.findViewById(R.id.shareButton);
        Intrinsics.checkNotNullExpressionValue(foregroundLinearLayout11, "itemView.shareButton");
        foregroundLinearLayout11.setVisibility(View.GONE);
    }

    /**
     * Hidden first so a recycled holder does not keep the previous post's comments.
     */
    private final void setUpArticleComments(FeedPublication feedPublication, ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.commentRecyclerview);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "commentRecyclerView");
        recyclerView.setVisibility(View.GONE);
        if (feedPublication.getComments() != null) {
            ArrayList<FeedComment> comments = feedPublication.getComments();
            // Shown only for a non-empty list. Nested scrolling is off so the outer feed scrolls.
            if (comments != null && (!comments.isEmpty())) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setFocusable(false);
                androidx.recyclerview.widget.DividerItemDecoration itemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL);
                Drawable divider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.light_divider);
                if (divider != null) {
                    itemDecoration.setDrawable(divider);
                }
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                // A new comment adapter is created on every bind.
                recyclerView.setAdapter(new CommentAdapter(comments));
            }
        }
    }

    /**
     * Posts with no media hide the image; an uploading post always shows one, taken from its local
     * photo.
     */
    private final void setUpArticleImage(FeedPublication feedPublication, ViewHolder viewHolder) {
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        ImageView imageView = (ImageView) view.findViewById(R.id.postImage);
        View view2 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
        final FrameLayout frameLayout = (FrameLayout) view2.findViewById(R.id.postImageContainer);
        String photoUrl;
        if (feedPublication.getMediaUrls().length == 0 && !(feedPublication instanceof UploadingPublication)) {
            Intrinsics.checkNotNullExpressionValue(frameLayout, "postImageContainer");
            frameLayout.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
            imageView.setVisibility(View.GONE);
            return;
        }
        if (feedPublication instanceof UploadingPublication) {
            photoUrl = PhotoManager.getPhotoUrl(((UploadingPublication) feedPublication).getPhoto());
        } else {
            photoUrl = feedPublication.getMediaUrls()[0];
        }
        Intrinsics.checkNotNullExpressionValue(frameLayout, "postImageContainer");
        frameLayout.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        imageView.setVisibility(View.VISIBLE);
        // Image fills the screen width minus 16 of margin on each side, keeping its ratio
        int imageHeight = (int) ((ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(16.0f) * 2) / feedPublication.getImageRatio());
        // MATCH_PARENT width fills the parent. Example: on a 1080 px screen where 16 scales to 42, 1080 - 84
        // = 996; a ratio of 1.5 gives a height of 664.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        imageView.requestLayout();
        ImageLoaderManager.loadUrlImage(imageView, photoUrl);
    }

    /**
     * Admin posts show only a title line. Other posts show the author header with avatar, name and
     * date.
     */
    private final void setUpArticleTitle(FeedPublication feedPublication, ViewHolder viewHolder) {
        if (feedPublication.isAdmin()) {
            View view = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.communityTitleLayout);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "holder.itemView.communityTitleLayout");
            linearLayout.setVisibility(View.GONE);
            View view2 = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
            TextView textView = (TextView) view2.findViewById(R.id.postTitle);
            Intrinsics.checkNotNullExpressionValue(textView, "holder.itemView.postTitle");
            textView.setVisibility(View.GONE);
            // A null title leaves the title hidden.
            String title = feedPublication.getTitle();
            if (title != null) {
                View view3 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view3, "holder.itemView");
                TextView textView2 = (TextView) view3.findViewById(R.id.postTitle);
                Intrinsics.checkNotNullExpressionValue(textView2, "holder.itemView.postTitle");
                textView2.setVisibility(View.VISIBLE);
                View view4 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view4, "holder.itemView");
                TextView textView3 = (TextView) view4.findViewById(R.id.postTitle);
                Intrinsics.checkNotNullExpressionValue(textView3, "holder.itemView.postTitle");
                textView3.setText(title);
            }
            return;
        }
        View view5 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view5, "holder.itemView");
        TextView textView4 = (TextView) view5.findViewById(R.id.postTitle);
        Intrinsics.checkNotNullExpressionValue(textView4, "holder.itemView.postTitle");
        textView4.setVisibility(View.GONE);
        View view6 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view6, "holder.itemView");
        LinearLayout linearLayout2 = (LinearLayout) view6.findViewById(R.id.communityTitleLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout2, "holder.itemView.communityTitleLayout");
        linearLayout2.setVisibility(View.VISIBLE);
        ((ImageView) viewHolder.itemView.findViewById(R.id.communityTitleImage)).setImageDrawable(null);
        String userPictureUrl = feedPublication.getUserPictureUrl();
        if (userPictureUrl != null) {
            if (!StringsKt.isBlank(userPictureUrl)) {
                View view7 = viewHolder.itemView;
                Intrinsics.checkNotNullExpressionValue(view7, "holder.itemView");
                ImageLoaderManager.loadUrlImageRound((ImageView) view7.findViewById(R.id.communityTitleImage), feedPublication.getUserPictureUrl());
            }
        }
        View view8 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view8, "holder.itemView");
        TextView textView5 = (TextView) view8.findViewById(R.id.communityTitleNameText);
        Intrinsics.checkNotNullExpressionValue(textView5, "holder.itemView.communityTitleNameText");
        textView5.setText(feedPublication.getUsername());
        // Uploading posts have no publication date yet, so a fixed label replaces it.
        if (feedPublication instanceof UploadingPublication) {
            View view9 = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view9, "holder.itemView");
            TextView textView6 = (TextView) view9.findViewById(R.id.communityTitleDateText);
            Intrinsics.checkNotNullExpressionValue(textView6, "holder.itemView.communityTitleDateText");
            textView6.setText("Uploading...");
            return;
        }
        View view10 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view10, "holder.itemView");
        TextView textView7 = (TextView) view10.findViewById(R.id.communityTitleDateText);
        Intrinsics.checkNotNullExpressionValue(textView7, "holder.itemView.communityTitleDateText");
        String publicationDate = feedPublication.getPublicationDate();
        // A null date shows empty text.
        textView7.setText(publicationDate != null ? DateManager.getReadableTimeFeed(publicationDate) : null);
    }
}
