/*
 * Lets the user fill the four preview slots of a collage from a grid of device photos, then
 * returns the edited collage to the caller. The collage, the print size and an optional target
 * slot come from the launch intent. PhotoPickerAdapter reports taps back through
 * PhotoPickedInterface, and the slot previews, app bar title and popup delete menus are all kept
 * in step with mCollage here. onCreate must build the slot map before afterContentView fills it.
 * The Done menu item sends mCollage back with RESULT_OK.
 */
package com.quarera.android.creations.collagio.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.quarera.android.creations.collagio.Collage;
import com.quarera.android.creations.collagio.ui.CollageImage;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.android.ui.VarColumnGridLayoutManager;
import com.quarera.android.ui.fastscroll.FastScroller;
import com.quarera.android.widget.ImageView;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user pick up to four device photos for a collage
 * and returns the updated collage.
 */


public class PhotoPickerActivity extends AbstractActivity implements PhotoPickerAdapter.PhotoPickedInterface {

    /**
     * Read from the "collage" extra, changed by every select and unselect callback, and returned
     * as the result extra on Done.
     */
    private Collage mCollage;
    private RecyclerView mRecyclerView;
    private FastScroller mFastScroller;
    private androidx.appcompat.app.ActionBar mActionBar;
    private PhotoPickerAdapter mPhotoPickerAdapter;
    /**
     * Slot index from the "imageid" extra, or -1 when no slot was requested; only the first pick
     * uses it.
     */
    private int mRequestedImageId;
    /**
     * Maps a slot index, taken from each preview view's layout tag, to that preview view.
     */
    private HashMap<Integer, ImageView> mSelectedImagesMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSelectedImagesMap = new HashMap<Integer, ImageView>();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage_photo_picker;
    }


    @Override
    protected void afterContentView() {
        super.afterContentView();
        // setUpRecyclerView reads the intent and sets mCollage, so it must run before
        // restoreSelectedImages and updateAppBarTitle; setUpActionBar must also run before
        // updateAppBarTitle, which writes to mActionBar.
        setUpRecyclerView();
        setUpActionBar();
        bindSelectedImages();
        restoreSelectedImages();
        updateAppBarTitle();
    }

    /**
     * Registers the four preview views under the slot index stored in their tags, so the layout
     * decides which view is which slot, not the order of this list.
     */
    private void bindSelectedImages() {
        ImageView imageView;
        int tagIndex;
        List<Integer> imageViewResIdList = new ArrayList<Integer>(Arrays.asList(R.id.imageview_collagephotopicker_firstselected,
                R.id.imageview_collagephotopicker_secondselected, R.id.imageview_collagephotopicker_thirdselected, R.id.imageview_collagephotopicker_forthselected));

        for (Integer imagePhotoRes : imageViewResIdList) {
            imageView = findViewById(imagePhotoRes);

            tagIndex = getTagIndex(imageView);

            mSelectedImagesMap.put(tagIndex, imageView);
        }
    }


    /**
     * Integer.parseInt fails on a tag that is not numeric, and the tag is cleared after reading,
     * so each view can be read only once; running bindSelectedImages a second time would find null
     * tags.
     */
    private int getTagIndex(ImageView imageView) {
        // The layout stores each view's slot index in its tag; read it and clear the tag
        int tagIndex = Integer.parseInt(imageView.getTag().toString());

        imageView.setTag(null);

        return tagIndex;
    }

    /**
     * Redraws the slots the incoming collage already holds, using its map keys as slot indices,
     * and gives each one a popup so it can be deleted.
     */
    private void restoreSelectedImages() {
        if (mCollage.getNbSelected() > 0) {
            HashMap<Integer, CollageImage> collageImageHashMap = mCollage.getCollageImageHashMap();
            ImageView imageView;
            for (final Integer integer : collageImageHashMap.keySet()) {
                imageView = mSelectedImagesMap.get(integer);

                // Square thumbnail one third of the screen width, e.g. 1080 px wide gives 360 x
                // 360.
                final int photoSize = ScreenSizeManager.getScreenSize().x / 3;
                ImageLoaderManager.loadSplashGalleryPhoto(imageView, collageImageHashMap.get(integer), photoSize, photoSize);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPickerActivity.this.showPopup(v, integer);
                    }
                });
            }
        }
    }

    private void setUpActionBar() {
        mActionBar = getSupportActionBar();

        mActionBar.setDisplayHomeAsUpEnabled(false);
    }


    private void setUpRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerview_photopicker);
        List<Photo> devicePhotos = MediaManager.getDevicePhotos(null, null, "PhotoBook");

        Intent startIntent = getIntent();
        // These keys match the ones written by startPhotoPicker; a missing width or height becomes
        // 0 and a missing imageid becomes -1.
        mCollage = (Collage) startIntent.getSerializableExtra("collage");
        float widthInInches = startIntent.getFloatExtra("width", 0);
        float heightInInches = startIntent.getFloatExtra("height", 0);
        mRequestedImageId = startIntent.getIntExtra("imageid", -1);


        //Create an adapter with the photos
        mPhotoPickerAdapter = new PhotoPickerAdapter(devicePhotos, mCollage, getResources(), this, widthInInches, heightInInches);
        mRecyclerView.setAdapter(mPhotoPickerAdapter);

        /**
         * spanCount is set to 3
         */
        VarColumnGridLayoutManager verticalLayoutManager = new VarColumnGridLayoutManager(this, android.R.attr.width, 3);
        mRecyclerView.setLayoutManager(verticalLayoutManager);

        // Default item animations
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Enables a margin between each item
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        mRecyclerView.addItemDecoration(itemDecoration);


        // Scrolls back to the position of the last photo picked, which PhotoPickerManager keeps
        // across launches of this screen.
        mRecyclerView.scrollToPosition(PhotoPickerManager.get().getLastPosition());
        // Passing false keeps any scroller already attached instead of looking it up again.
        refreshFastScroller(false);
    }

    /**
     * Packs the extras that setUpRecyclerView reads back; the caller gets the edited collage in
     * its activity result under request code 12129.
     */
    public static void startPhotoPicker(Activity activity, Collage collage, int imageID, float widthInInches, float heightInInches) {

        Intent photoPickerIntent = new Intent(activity, PhotoPickerActivity.class);
        photoPickerIntent.putExtra("width", widthInInches);
        photoPickerIntent.putExtra("height", heightInInches);
        photoPickerIntent.putExtra("imageid", imageID);
        photoPickerIntent.putExtra("collage", collage);


        activity.startActivityForResult(photoPickerIntent, 12129);
    }

    private void updateAppBarTitle() {
        int nbSelected = mCollage.getNbSelected();
        // With two slots filled the title reads "2/4 selected".
        mActionBar.setTitle(nbSelected + "/4 selected");
    }


    @Override
    protected int getMenuLayoutId() {
        return R.menu.activity_collage_photopicker_menu;
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item) {
        // Only Done sets the result and finishes; the item is still passed to the superclass
        // afterwards, like every other item.
        if (item.getItemId() == R.id.menu_done) {

            Intent collageIntent = new Intent();
            collageIntent.putExtra("collage", mCollage);
            setResult(RESULT_OK, collageIntent);
            finish();

        }
        return super.onOptionsItemSelected2(item);

    }

    /**
     * Puts the picked photo in the requested slot if there is one, otherwise lets the collage
     * choose through toggle, then updates that slot's preview, the title and the delete popup.
     */
    @Override
    public void onPhotoSelected(Photo photo, int position) {
        PhotoPickerManager.get().setLastPosition(position);

        CollageImage collageImage = new CollageImage(photo);

        // Because of the ternary, toggle is called only when no slot was requested; with a
        // requested slot of 2 the photo goes straight into slot 2.
        int imageViewIdToUpdate = mRequestedImageId > -1 ? mRequestedImageId : mCollage.toggle(collageImage);
        if ((mRequestedImageId > -1)) {
            mCollage.addCollageImage(mRequestedImageId, collageImage);
            // Clearing the request makes later picks go through toggle.
            mRequestedImageId = -1;
        }
        // Only slots 0 to 3 have preview views, so any other returned value leaves the previews
        // and title as they were.
        if (imageViewIdToUpdate >= 0 && imageViewIdToUpdate <= 3) {
            final int photoSize = ScreenSizeManager.getScreenSize().x / 3;
            final ImageView imageView = mSelectedImagesMap.get(imageViewIdToUpdate);
            ImageLoaderManager.loadSplashGalleryPhoto(imageView, photo, photoSize, photoSize);

            updateAppBarTitle();

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPickerActivity.this.showPopup(v, imageViewIdToUpdate);
                }
            });
        }
    }

    @Override
    public void onPhotoUnselected(Photo photo, int position) {
        // removeImage returns the slot the photo left; a value below 0 means nothing was removed,
        // so no view changes.
        int imageViewIdToUpdate = mCollage.removeImage(photo);
        if (imageViewIdToUpdate > -1) {
            ImageView imageView = mSelectedImagesMap.get(imageViewIdToUpdate);

            // Blanks the preview and removes its listener, so an empty slot no longer opens the
            // delete popup.
            imageView.setImageResource(android.R.color.transparent);
            imageView.setOnClickListener(null);

            updateAppBarTitle();
        }
    }

    /**
     * Finds the fast scroller once and attaches it to the grid; forceCreation repeats the lookup
     * even when one is already held.
     */
    public void refreshFastScroller(boolean forceCreation) {
        if (mFastScroller == null || forceCreation) {
            mFastScroller = findViewById(R.id.fast_scroller);

            if (mFastScroller != null) {
                // Connect the recycler to the scroller (to let the scroller scroll the list)
                mFastScroller.setRecyclerView(mRecyclerView);

                // Show the scroller
                mFastScroller.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showResolutionWarning(int messageRessourceId, MaterialDialog.SingleButtonCallback onClickListener) {
        DialogManager.showActionResolutionWarningDialog(this, messageRessourceId, onClickListener);
    }

    /**
     * The delete item fetches the photo held in the tapped slot and goes through
     * onPhotoUnselected, which ignores the position argument, so 0 is passed; notifyDataSetChanged
     * then clears the photo's check mark in the grid.
     */
    public void showPopup(View v, final int tagIndex) {
        PopupMenu popup = new PopupMenu(this, v);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:

                        CollageImage collageImage = mCollage.getCollageImageHashMap().get(tagIndex);
                        Photo photo = collageImage.getPhoto();

                        onPhotoUnselected(photo, 0);
                        mPhotoPickerAdapter.notifyDataSetChanged();

                        return true;
                    default:
                        return false;
                }
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_collage_photopicker_menu, popup.getMenu());
        popup.show();
    }


}
