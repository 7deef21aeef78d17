/*
 * Extends the album grid so it can take part in a view-changed notification mechanism. Both
 * constructors run init_, and the static build factories construct the view and then call
 * onFinishInflate themselves, because no layout inflation happens on that path. The first
 * onFinishInflate fires the notifier once, and later calls only reach the superclass.
 */
package com.quarera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarera.common.datamodel.Album;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotosAlbumGridView_ extends PhotosAlbumGridView implements HasViews {

    /**
     * Makes sure the notification fires only once, even when onFinishInflate runs both from
     * inflation and from build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PhotosAlbumGridView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PhotosAlbumGridView_(Context context, AttributeSet attrs, Album album) {
        super(context, attrs, album);
        init_();
    }

    /**
     * For creating the view in code: onFinishInflate is called here because nothing else would
     * trigger the inflation-time steps.
     */
    public static PhotosAlbumGridView build(Context context, AttributeSet attrs) {
        PhotosAlbumGridView_ instance = new PhotosAlbumGridView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this view's notifier in and immediately restores the previous one; nothing is
        // registered in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PhotosAlbumGridView build(Context context, AttributeSet attrs, Album album) {
        PhotosAlbumGridView_ instance = new PhotosAlbumGridView_(context, attrs, album);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong T only fails with a ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

}
