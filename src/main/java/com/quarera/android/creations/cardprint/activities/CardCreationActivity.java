/*
 * Card editing screen whose view fields and card template are filled in by its AndroidAnnotations
 * subclass, which then calls afterViews. afterViews loads the template into the CardFrameLayout
 * behind a loading dialog and builds a three-column photo grid; tapping a photo puts it into the
 * card and marks it in the adapter. The next menu item first secures storage write permission,
 * then requires a photo, then generates the card. On success it returns to the main activity and
 * opens the cart scrolled to its end.
 */
package com.quarera.android.creations.cardprint.activities;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.quarera.android.analytics.AppAnalytics;
import com.quarera.android.cart.CartActivity_;
import com.quarera.android.creations.cardprint.adapters.ImageAdapter;
import com.quarera.android.creations.cardprint.listeners.OnPhotoSelectedListener;
import com.quarera.android.creations.cardprint.view.CardFrameLayout;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.common.datamodel.CardTemplate;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class CardCreationActivity extends CardAbstractActivity implements OnPhotoSelectedListener {
    AppBarLayout appBarLayout;
    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    CardFrameLayout mCardContainer;

    /**
     * Template being edited, copied from the intent's card extra; onResumeFragments closes the
     * screen while it is still null.
     */
    CardTemplate mCard;

    private RecyclerView.LayoutManager mLayoutManager;
    private ImageAdapter mAdapter;

    private MaterialDialog mGeneratingCardDialog;

    /**
     * Runs once the subclass has bound the views. The loading dialog stays up until
     * CardFrameLayout calls back. On a load error it is replaced by an error dialog whose button
     * finishes the activity.
     */
    protected void afterViews() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            setUpActionBar();
        }

        final MaterialDialog loadingDialog = DialogManager.showCardLoadingDialog(this);

        mCardContainer.setCard(mCard, new CardFrameLayout.CardLoaderListener() {
            @Override
            public void onCardLoaded() {
                loadingDialog.dismiss();
            }

            @Override
            public void onCardLoadingError() {
                loadingDialog.dismiss();
                DialogManager.showCardLoadingError(CardCreationActivity.this, (dialog, which) -> {
                        CardCreationActivity.this.finish();
                    });
            }
        });

        createGalleryPhoto();
    }

    private void craftingCardMenuAction() {
        // With no photo there is nothing to generate, so the user only sees a dialog; generation
        // starts only once a photo is placed.
        if (mCardContainer.getPhoto() == null) {
            DialogManager.showEmptyCardImage(this, (dialog, which) -> {
                    dialog.dismiss();
                });
        } else {
            mCardContainer.getTextCard();
            generateCard();
        }
    }

    private void createGalleryPhoto() {
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        mRecyclerView.addItemDecoration(itemDecoration);
        SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        // With change animations off, items rebound after a change notification appear without the
        // default cross-fade.
        animator.setSupportsChangeAnimations(false);
        mAdapter = new ImageAdapter(this, mCardContainer.getPhoto());

        mRecyclerView.setAdapter(mAdapter);
    }

    private void generateCard() {
        // The dialog is kept in a field so the generation callback, which may arrive later, can
        // dismiss it whatever the result.
        mGeneratingCardDialog = DialogManager.showLoadingDialog(CardCreationActivity.this, "Creating your card", false);
        AppAnalytics.trackAddItemToCart("card");
        mCardContainer.addCardToCard(CardAnalytics.INSTANCE.getCardSecret(mCard.getId(), false), new CardFrameLayout.OnCardGeneratedListener() {
            @Override
            public void onCardGenerated(int resultType) {
                if (mGeneratingCardDialog != null) {
                    mGeneratingCardDialog.dismiss();
                }
                // -1 means the card was generated; -2 is not reported to the user
                if (resultType == Activity.RESULT_OK) {
                    goToNextActivity();
                } else if (resultType != -2) {
                    // Any result other than RESULT_OK and -2 leaves the user on this screen with a
                    // generic error toast.
                    ToastManager.toast("Error generating your card");
                }
            }
        });
    }

    /**
     * Package-private so the subclass can override it to run on the main thread; the return to the
     * main activity is requested before the cart is started.
     */
    void goToNextActivity() {
        returnToMainActivity();
        CartActivity_.intent(CardCreationActivity.this).scrollToEnd(true).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_creation_screen_new;
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.card_creation_menu;
    }

    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    private void setUpActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_white);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setToolbarCustomText(getString(R.string.card_edition_activity_title), Color.WHITE);
    }

    /**
     * mCard stays null when the launching intent carried no card extra; the screen cannot edit
     * without one, so it closes.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (mCard == null) {
            finish();
        }
    }

    @Override
    public void onPhotoClicked(Photo photo) {
        // Expanding the app bar brings the card into view so the new photo is visible; mAdapter is
        // null until createGalleryPhoto has run.
        appBarLayout.setExpanded(true);
        mCardContainer.setPhoto(photo);

        if (mAdapter != null) {
            mAdapter.setSelectedPhoto(photo);
        }
    }

    /**
     * Called from the base class's afterContentView with the stored theme color; it tints the top
     * background and the divider, so the layout must contain both views.
     */
    void setThemeColor(int color) {
        super.setThemeColor(color);
        View backgroundTop = findViewById(R.id.background_top);
        backgroundTop.setBackgroundColor(color);

        findViewById(R.id.view_divider).setBackgroundColor(color);
    }

    /**
     * Only the next item is handled here: a granted permission leads to craftingCardMenuAction, a
     * denial to a toast. Whatever happens, the item is also passed to the superclass, and its
     * return value is used.
     */
    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        if (R.id.next == item.getItemId()) {
            // The permission can no longer be requested, so send the user to the settings
            if (PermissionsManager.getPermissionState(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == -2) {
                DialogManager.showPermissionSettingsDialog(CardCreationActivity.this, (dialog, which) -> {
                        PermissionsManager.openPermissionSettings(CardCreationActivity.this);
                    });
            } else {
                PermissionsManager.askForPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionsManager.OnPermissionResult() {
                    @Override
                    public void permissionDenied(List<String> deniedPermissions) {
                        ToastManager.toast(R.string.creation_permission_denied);
                    }

                    @Override
                    public void permissionGranted(List<String> acceptedPermissions) {
                        craftingCardMenuAction();
                    }
                });
            }
        }
        return super.onOptionsItemSelected2(item);
    }
}
