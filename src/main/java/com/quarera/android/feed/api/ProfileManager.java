/*
 * Keeps the feed user's identity in one process-wide place. The name and the photo URL persist in
 * shared preferences under two fixed keys, while the profile object and the last chosen Photo live
 * only in static fields. loadProfile rebuilds the profile from the stored name alone. setUserPhoto
 * clears the URL, keeps the photo and uploads it in the background; loadUserPhoto prefers the
 * uploaded URL.
 */
package com.quarera.android.feed.api;

import android.widget.ImageView;

import com.quarera.android.feed.FeedAnalytics;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.chroma.tools.PhotoManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pixel.tools.SharedPreferencesManager;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import org.jetbrains.anko.AsyncKt;

public final class ProfileManager {
    public static final String FEED_USER_NAME_KEY = "FEED_USER_NAME_KEY";
    public static final ProfileManager INSTANCE = new ProfileManager();
    public static final String USER_PHOTO_URL_KEY = "USER_PHOTO_URL_KEY";
    private static Photo userPhoto;
    private static FeedUserProfile userProfile;

    private ProfileManager() {
    }

    /**
     * Analytics fire only for a non-null name, but the preference is written either way.
     */
    private static final void setUserName(String userName) {
        if (userName != null) {
            FeedAnalytics.trackFeedUsernameUpdated(userName);
        }
        SharedPreferencesManager.setStringProperty(FEED_USER_NAME_KEY, userName);
    }

    /**
     * Package-private and called from the upload task with the upload result. As with the name, a
     * null URL is stored but not tracked.
     */
    static final void setUserPhotoUrl(String url) {
        if (url != null) {
            FeedAnalytics.trackFeedProfilePictureUpdated(url);
        }
        SharedPreferencesManager.setStringProperty(USER_PHOTO_URL_KEY, url);
    }

    public static final void createProfile(String userName) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        userProfile = new FeedUserProfile(userName, null, false, null, null, null, 62, null);
        setUserName(userName);
    }

    public static final FeedUserProfile getProfile() {
        return userProfile;
    }

    public static final String getUserName() {
        return SharedPreferencesManager.getStringProperty(FEED_USER_NAME_KEY);
    }

    public static final String getUserPhotoUrl() {
        return SharedPreferencesManager.getStringProperty(USER_PHOTO_URL_KEY);
    }

    public static final void loadProfile(ProfileLoadedListener profileLoadedListener) {
        String userName = getUserName();
        // Only the name survives a restart, so a reloaded profile has no id, posts or dates. The
        // listener receives null when no name was ever stored.
        userProfile = userName != null ? new FeedUserProfile(userName, null, false, null, null, null, 62, null) : null;
        if (profileLoadedListener != null) {
            profileLoadedListener.onProfileLoaded(userProfile);
        }
    }

    public static final void loadUserPhoto(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        String userPhotoUrl = getUserPhotoUrl();
        // While the stored URL is blank, the local photo's path is shown instead; with no photo
        // either, the view is left unchanged.
        if (userPhotoUrl == null || StringsKt.isBlank(userPhotoUrl)) {
            Photo photo = userPhoto;
            if (photo != null) {
                ImageLoaderManager.loadUrlImageRound(imageView, PhotoManager.getPhotoUrl(photo));
            }
            return;
        }
        ImageLoaderManager.loadUrlImageRound(imageView, userPhotoUrl);
    }

    /**
     * A null argument leaves the current profile in place.
     */
    public final void refreshProfile(FeedUserProfile feedUserProfile) {
        if (feedUserProfile != null) {
            userProfile = feedUserProfile;
        }
    }

    public static final void setUserPhoto(Photo photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        // Clearing the old URL first makes loadUserPhoto show the new local photo until the upload
        // stores a fresh URL.
        setUserPhotoUrl(null);
        userPhoto = photo;
        File file = new File(PhotoManager.getPhotoUrl(photo));
        // If the photo's path is not an existing file, nothing is uploaded and the URL stays
        // cleared.
        if (file.exists()) {
            // Uploads the local photo in the background and stores the resulting URL
            AsyncKt.doAsync(INSTANCE, null, new ProfileManager$setUserPhoto$1(file));
        }
    }

    public static final void updateProfile(String userName) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        FeedUserProfile feedUserProfile = userProfile;
        if (feedUserProfile != null) {
            feedUserProfile.setUser_name(userName);
        }
        setUserName(userName);
    }

    public interface ProfileLoadedListener {
        void onProfileLoaded(FeedUserProfile feedUserProfile);
    }
}
