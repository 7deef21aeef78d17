/*
 * Runs the collage editor screen. The Layouts and Filters tabs report choices through listener
 * callbacks, which hide the edit bar and forward the change to the CollageFrameLayout that draws
 * mCollage. Tapping an empty slot opens the photo picker with the collage. Tapping a photo toggles
 * between the app bar and the edit bar. The picker's result replaces mCollage. Adding to cart
 * first asks for storage permission and requires every slot filled. It then starts
 * GenerateCollageService with mReceiver, and the result sends the user to the cart. afterViews
 * needs the view fields already bound, which the subclass does before calling it.
 */
package com.quarera.android.creations.collagio;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarera.android.cart.CartActivity_;
import com.quarera.android.creations.cardprint.GenerationResultReceiver;
import com.quarera.android.creations.collagio.adapter.ViewPagerAdapter;
import com.quarera.android.creations.collagio.fragments.FiltersFragment;
import com.quarera.android.creations.collagio.fragments.LayoutsFragment;
import com.quarera.android.creations.collagio.photopicker.PhotoPickerActivity;
import com.quarera.android.creations.collagio.ui.CollageFrameLayout;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.ToastManager;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.pelredor.R;
import com.quarera.pixel.permissions.PermissionsManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class CollageCreationActivity extends AbstractSlideFromBottomActivity implements FiltersFragment.FilterListener, LayoutsFragment.LayoutListener, CollageFrameLayout.CollageImageListener, GenerationResultReceiver.Receiver
{
    /**
     * Replaced wholesale by the collage returned from the photo picker in onActivityResult.
     */
    private Collage mCollage;

    protected ViewGroup mAppBar;
    protected ViewGroup mEditBar;
    protected CollageFrameLayout mCollageFrameLayout;

    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    /**
     * Created with a Handler on the thread running onCreate. Its target is cleared in onPause and
     * set again in onUserResume.
     */
    public GenerationResultReceiver mReceiver;

    /**
     * Shown while the service generates the collage and dismissed when a result arrives.
     */
    private MaterialDialog mGeneratingCollageDialog;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_menu_tabs;
    }

    private void hideEditBar()
    {
        mEditBar.setVisibility(View.GONE);
        mAppBar.setVisibility(View.VISIBLE);
    }

    /**
     * Asks before discarding a collage with at least one image. Only the dialog's POSITIVE action
     * closes the screen; an empty collage closes at once.
     */
    private void onUserLeaving()
    {

        if (mCollage.getNbSelected() > 0)
        {
            DialogManager.showWarningCollageLostDialog(CollageCreationActivity.this, (dialog, which) -> {
                    if (which == com.afollestad.materialdialogs.DialogAction.POSITIVE)
                    {
                        finish();
                    }
                });
        } else
        {
            finish();
        }
    }

    /**
     * The Layouts fragment is added first and the Filters fragment second, so tab 0 is Layouts.
     * Each fragment gets the collage's current layout or filter id as its initial value.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        LayoutsFragment layoutsFragment = LayoutsFragment.newInstance(mCollage.getLayoutId());
        layoutsFragment.setLayoutListener(this);
        viewPagerAdapter.addFragment(layoutsFragment, "Layouts");
        FiltersFragment filtersFragment = FiltersFragment.newInstance(mCollage.getFilterId());
        filtersFragment.setFilterListener(this);
        viewPagerAdapter.addFragment(filtersFragment, "Filters");
        viewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // Add icons
        LayoutInflater inflater = LayoutInflater.from(this);
        Resources resources = this.getResources();
        // Replaces each tab with a custom view from the adapter and marks tab 0's view as
        // selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tabLayout = mTabLayout.getTabAt(i);
            View view = viewPagerAdapter.setTabView(i, inflater, resources);
            if (i == 0)
            {
                view.setSelected(true);
            }
            tabLayout.setCustomView(view);
        }
    }

    private void showEditBar()
    {
        mAppBar.setVisibility(View.GONE);
        mEditBar.setVisibility(View.VISIBLE);
    }

    /**
     * setCollage runs before refreshImages and applyFilter, so the frame draws this activity's
     * collage.
     */
    protected void afterViews()
    {
        timber.log.Timber.i("afterViews: ");

        // Tabs
        setupViewPager(mViewPager);
        mCollageFrameLayout.setCollage(mCollage);
        mCollageFrameLayout.setListener(this);
        mCollageFrameLayout.refreshImages();
        mCollageFrameLayout.applyFilter();
    }

    @Override
    public void onBackPressed()
    {
        onUserLeaving();
    }

    @Override
    public void onCollageImageTapped(int collageId, boolean isPlaceHolder, float x, float y)
    {
        // A placeholder opens the photo picker, a photo toggles the edition bar
        if (isPlaceHolder)
        {
            // Opens the picker for the tapped slot id, passing the whole collage along.
            PhotoPickerActivity.startPhotoPicker(this, mCollage, collageId, 8, 8);
        } else
        {
            // AppBar visible
            if (mAppBar.getVisibility() == View.VISIBLE)
            {
                showEditBar();
            } else
            {
                hideEditBar();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each creation starts from a fresh collage with default layout, no filter, no selection
        // and a quantity of 1.
        this.mCollage = new Collage();
        mReceiver = new GenerationResultReceiver(new Handler());
        mReceiver.setReceiver(this);
    }

    @Override
    public void onFilterAdded(int filterId)
    {
        hideEditBar();
        mCollageFrameLayout.setFilter(filterId);
    }

    @Override
    public void onFilterRemoved(int filterId)
    {
        hideEditBar();
        mCollageFrameLayout.removeFilter();
    }

    @Override
    public void onLayoutClicked(int layoutId)
    {
        hideEditBar();
        mCollageFrameLayout.setCollageLayout(layoutId);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mReceiver.setReceiver(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData)
    {
        if (mGeneratingCollageDialog != null)
        {
            mGeneratingCollageDialog.dismiss();
        }
        goToNextActivity();
    }

    /***************************************************************
     *      * *** CALLBACKS
     ***************************************************************/

    @Override
    public void onRemoveEditionMode()
    {
        hideEditBar();
    }

    @Override
    public void onSelectionLayerTapped(int imageId)
    {
        hideEditBar();
        // Stores the tapped image id; deletePhotoEdition and replacePhotoEdition act on this id
        // later.
        mCollage.setSelectedImageId(imageId);
    }

    @Override
    protected void onUserResume(boolean firstStart)
    {
        super.onUserResume(firstStart);
        mReceiver.setReceiver(this);
    }

    /***************************************************************
     *      * *** METHODS
     ***************************************************************/

    public void addCollageToCart(int qty)
    {
        // Generation needs all NB_PHOTO_MAX slots filled. Otherwise a dialog explains this, and
        // its action returns to the Layouts tab and re-links the tabs to the pager.
        if (mCollage.getNbSelected() < Collage.NB_PHOTO_MAX)
        {
            DialogManager.showCollagePhotosMissing(this, (dialog, which) -> {
                    mViewPager.setCurrentItem(0);
                    mTabLayout.setupWithViewPager(mViewPager);
                });
        } else
        {
            // The frame's crop state is saved before the quantity is set and the collage is handed
            // to the generation service.
            mCollageFrameLayout.saveCropInfos();

            // Generate Collage Art Work
            mCollage.setQtyOrdered(qty);
            GenerateCollageService.startCollageGeneration(this, mReceiver, mCollage);
            mGeneratingCollageDialog = DialogManager.showLoadingDialog(this, "Crafting your collage...", false);
        }
    }


    /**
     * The main activity is returned to first, then the cart is opened scrolled to its end.
     */
    void goToNextActivity()
    {
        // We close this activity after the collage is saved
        returnToMainActivity();

        // Cart Activity
        CartActivity_.intent(this)
                .scrollToEnd(true)
                .start();
    }

    /***************************************************************
     *      * *** CLICK EVENTS
     ***************************************************************/

    void addToCart(View v)
    {
        // Check permission
        if (PermissionsManager.getPermissionState(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -2)
        {
            DialogManager.showPermissionSettingsDialog(this, (dialog, which) -> {
                    PermissionsManager.openPermissionSettings(CollageCreationActivity.this);
                });
        } else
        {
            PermissionsManager.askForPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionsManager.OnPermissionResult()
            {
                @Override
                public void permissionDenied(List<String> deniedPermissions)
                {
                    ToastManager.toast(R.string.creation_permission_denied);
                }

                @Override
                public void permissionGranted(List<String> acceptedPermissions)
                {
                    addCollageToCart(1);
                }
            });
        }
    }

    void cancelEdition(View view)
    {
        hideEditBar();
        mCollageFrameLayout.cancelSelection();
    }

    void closeActivity(View v)
    {
        onUserLeaving();
    }

    void deletePhotoEdition(View view)
    {
        hideEditBar();
        // Uses whatever id onSelectionLayerTapped stored, which may still be
        // SELECTION_EMPTY_VALUE.
        int imageId = mCollage.getSelectedImageId();
        mCollageFrameLayout.deletePhotoSelected(imageId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 12129 is handled. The frame is checked for null
        // because its field is set only once the views are bound.
        if (requestCode == 12129)
        {
            if (resultCode == RESULT_OK)
            {
                this.mCollage = (Collage) data.getSerializableExtra("collage");
                if (mCollageFrameLayout != null)
                {
                    // The frame is pointed at the new collage first, then its selection is
                    // cleared, its images are redrawn and the returned filter is applied.
                    this.mCollageFrameLayout.setCollage(mCollage);
                    this.mCollageFrameLayout.cancelSelection();
                    this.mCollageFrameLayout.refreshImages();
                    this.mCollageFrameLayout.setFilter(mCollage.getFilterId());
                }
            }
        }
    }

    void replacePhotoEdition(View view)
    {
        hideEditBar();
        int imageId = mCollage.getSelectedImageId();
        // Reopens the picker for the selected slot so its photo can be replaced.
        PhotoPickerActivity.startPhotoPicker(this, mCollage, imageId, 8, 8);
    }

}
