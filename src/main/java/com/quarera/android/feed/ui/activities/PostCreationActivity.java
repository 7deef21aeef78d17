/*
 * Lets the user pick one device photo from a grid and optionally write a description, then returns
 * both to the caller under the result code FEED_POST_RESULT_OK. afterContentView wires the picker,
 * the buttons and a keyboard height provider. Keyboard height changes then drive showing, lifting
 * and hiding the description editor and its click-blocking overlay. The height observer is
 * detached in onPause and attached again in onUserResume, and the provider is closed in onDestroy.
 * Cancelling, by button or by back, reports the description typed so far.
 */
package com.quarera.android.feed.ui.activities;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarera.android.creations.photobook.photopicker.PhotoPickerAdapter;
import com.quarera.android.feed.FeedAnalytics;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.EmojiManager;
import com.quarera.android.tools.keyboard.KeyboardHeightObserver;
import com.quarera.android.tools.keyboard.KeyboardHeightProvider;
import com.quarera.android.tools.keyboard.KeyboardManager;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.android.ui.EndAnimatorListener;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;

import kotlin.text.StringsKt;

import java.util.List;

public final class PostCreationActivity extends AbstractSlideFromBottomActivity implements
        PhotoPickerAdapter.PhotoPickedInterface, KeyboardHeightObserver {

    public static final String FEED_PUBLICATION_PHOTO_EXTRA = "FEED_PUBLICATION_PHOTO_EXTRA";
    public static final String FEED_PUBLICATION_DESCRIPTION_EXTRA = "FEED_PUBLICATION_DESCRIPTION_EXTRA";
    /**
     * A custom result code rather than RESULT_OK, so callers must compare against this value.
     */
    public static final int FEED_POST_RESULT_OK = 442;

    private PhotoPickerAdapter photoPickerAdapter;
    /**
     * Null until afterContentView runs, which is why every use checks for null.
     */
    private KeyboardHeightProvider keyboardHeightProvider;

    /**
     * Runs when the keyboard closes. It fades the overlay out, then decides on the editor. A blank
     * description (for example, only spaces) makes the editor fade away and brings back the
     * add-description button. Any other text keeps the editor shown and hides the button.
     */
    private void hideEditTextLayout() {
        KeyboardManager.hideKeyboard((EditText) findViewById(R.id.descriptionEditText));
        findViewById(R.id.descriptionClickBlockLayout).animate().alpha(0)
                .setListener(new EndAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE is set only at the end of the fade, so the view stays visible while
                        // it animates.
                        PostCreationActivity.this.findViewById(R.id.descriptionClickBlockLayout)
                                .setVisibility(View.GONE);
                    }
                })
                .start();

        final String description = ((EditText) findViewById(R.id.descriptionEditText)).getText().toString();
        if (StringsKt.isBlank(description)) {
            findViewById(R.id.descriptionButton).setVisibility(View.VISIBLE);
            findViewById(R.id.descriptionLayout).animate().alpha(0)
                    .setListener(new EndAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            PostCreationActivity.this.findViewById(R.id.descriptionLayout)
                                    .setVisibility(View.GONE);
                        }
                    })
                    .start();
        } else {
            findViewById(R.id.descriptionButton).setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until a photo is selected; the description may be empty. On success the
     * activity sets its result and closes.
     */
    private void post() {
        if (photoPickerAdapter != null) {
            final Photo photo = photoPickerAdapter.getSelectedPhoto();

            if (photo != null) {
                final String description = ((EditText) findViewById(R.id.descriptionEditText)).getText().toString();

                Intent data = new Intent();
                data.putExtra(FEED_PUBLICATION_PHOTO_EXTRA, photo);
                data.putExtra(FEED_PUBLICATION_DESCRIPTION_EXTRA, description);

                setResult(FEED_POST_RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Alpha is reset to 0 so each call fades in from transparent. setListener(null) clears the end
     * listener left by hideEditTextLayout on the same animator, which would otherwise set GONE
     * after this fade.
     */
    private void showDescriptionClickBlockLayout() {
        View descriptionClickBlockLayout = findViewById(R.id.descriptionClickBlockLayout);
        descriptionClickBlockLayout.setVisibility(View.VISIBLE);
        descriptionClickBlockLayout.setAlpha(0);
        descriptionClickBlockLayout.animate().alpha(1)
                .setListener(null)
                .start();
    }

    /**
     * Focuses the editor and opens the keyboard. The editor fades in only when it is not already
     * visible, so an open editor does not flicker.
     */
    private void showEditTextLayout() {
        ((Button) findViewById(R.id.descriptionActionButton)).setText("DONE");
        findViewById(R.id.descriptionEditText).requestFocus();
        KeyboardManager.showKeyboard((EditText) findViewById(R.id.descriptionEditText));
        View descriptionLayout = findViewById(R.id.descriptionLayout);
        if (descriptionLayout.getVisibility() != View.VISIBLE) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionLayout.setAlpha(0);
            // Clearing the listener stops a GONE end action left by hideEditTextLayout from firing
            // after this fade-in.
            descriptionLayout.animate().alpha(1)
                    .setListener(null)
                    .start();
        }
        showDescriptionClickBlockLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_creation;
    }

    @Override
    protected void afterContentView() {
        super.afterContentView();

        keyboardHeightProvider = new KeyboardHeightProvider(this);

        // The keyboard height provider can only start once the content view is attached
        View myView = findViewById(android.R.id.content);
        // The check inside the runnable skips start if the provider is null when the runnable
        // runs.
        View child = myView instanceof ViewGroup ? ((ViewGroup) myView).getChildAt(0) : null;
        if (child != null) {
            child.post(() -> {
                if (keyboardHeightProvider != null) {
                    keyboardHeightProvider.start();
                }
            });
        }

        List<Photo> photos = MediaManager.getDevicePhotos(null, null);
        photoPickerAdapter = new PhotoPickerAdapter(photos, getResources(), this, 4, 4);
        RecyclerView photoPickerRecyclerView = findViewById(R.id.photoPickerRecyclerView);
        photoPickerRecyclerView.setAdapter(photoPickerAdapter);

        // A span count of 1 gives a single-column grid.
        GridLayoutManager lLayout = new GridLayoutManager(this, 1);
        photoPickerRecyclerView.setLayoutManager(lLayout);
        photoPickerRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        photoPickerRecyclerView.addItemDecoration(itemDecoration);

        // Finishes without setting a result, after logging the description typed so far, which may
        // be empty.
        findViewById(R.id.cancelButton).setOnClickListener(
                v -> {
                    final String description = ((EditText) findViewById(R.id.descriptionEditText)).getText().toString();
                    FeedAnalytics.trackFeedPostCreationCanceled(description);
                    finish();
                }
        );
        findViewById(R.id.publishButton).setOnClickListener(
                v -> post()
        );

        ((TextView) findViewById(R.id.descriptionButtonText)).setText(EmojiManager.Companion.getEmoji(0x1F58B)
                + " add a description");
        findViewById(R.id.descriptionButton).setOnClickListener(view -> {
            FeedAnalytics.trackFeedPostCreationDesciptionButtonTapped();
            showEditTextLayout();
        });
    }

    public final PhotoPickerAdapter getPhotoPickerAdapter() {
        return photoPickerAdapter;
    }

    /**
     * Sends the same cancel analytics as the cancel button before the default back handling
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        final String description = ((EditText) findViewById(R.id.descriptionEditText)).getText().toString();
        FeedAnalytics.trackFeedPostCreationCanceled(description);

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if afterContentView never ran.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
        }
    }

    /**
     * A height of 0 collapses the editor, and its action button becomes EDIT, which reopens the
     * keyboard. Any other height shows the overlay and sets the button to DONE, which hides the
     * keyboard. In that case the editor is lifted by the keyboard height: an 800 px keyboard gives
     * translationY -800.
     */
    @Override
    public void onKeyboardHeightChanged(final int height, final int orientation) {
        // A height of 0 means the keyboard has been closed
        if (height == 0) {
            findViewById(R.id.descriptionEditText).clearFocus();
            hideEditTextLayout();
            ((Button) findViewById(R.id.descriptionActionButton)).setText("EDIT");
            findViewById(R.id.descriptionActionButton).setOnClickListener(view -> {
                findViewById(R.id.descriptionEditText).requestFocus();
                KeyboardManager.showKeyboard((EditText) findViewById(R.id.descriptionEditText));
            });
            // height is 0 here, so this puts the editor back at its resting position.
            findViewById(R.id.descriptionLayout).setTranslationY(-height);
            return;
        }

        ((Button) findViewById(R.id.descriptionActionButton)).setText("DONE");
        showDescriptionClickBlockLayout();
        findViewById(R.id.descriptionActionButton).setOnClickListener(view -> {
            KeyboardManager.hideKeyboard(PostCreationActivity.this);
        });
        findViewById(R.id.descriptionLayout).setTranslationY(-height);
    }

    @Override
    protected void onPause() {
        // Detaching the observer while paused keeps keyboard callbacks from reaching this activity
        // until onUserResume attaches it again.
        super.onPause();
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    @Override
    protected void onUserResume(final boolean wasInBackground) {
        super.onUserResume(wasInBackground);

        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(PostCreationActivity.this);
        }
    }

    @Override
    public void photoPicked(final Photo photo, final int resolution) {
        // Null photos are ignored. The resolution is not used here.
        if (photo != null) {
            FeedAnalytics.trackFeedPostCreationPhotoSelected();
            photoPicked(photo);
        }
    }

    public final void setPhotoPickerAdapter(final PhotoPickerAdapter photoPickerAdapter) {
        this.photoPickerAdapter = photoPickerAdapter;
    }

    @Override
    public void showResolutionWarning(final int resolution, final MaterialDialog.SingleButtonCallback callback) {
        DialogManager.showActionResolutionWarningDialog(this, resolution, callback);
    }

    /**
     * Records the selection in the adapter, where post reads it, and shows the publish button.
     */
    private void photoPicked(final Photo photo) {
        findViewById(R.id.publishButton).setVisibility(View.VISIBLE);
        if (photoPickerAdapter != null) {
            photoPickerAdapter.setSelectedPhoto(photo);
        }
    }
}
