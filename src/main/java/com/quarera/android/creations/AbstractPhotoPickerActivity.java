/*
 * Base screen for picking one photo from the device. Once the content view is set, it loads the
 * device photos through MediaManager, shows them in a one-column grid backed by
 * PhotoPickerAdapter, scrolls to the position that PhotoPickerManager reports, and gives the
 * action bar a custom text. The adapter calls back through PhotoPickedInterface. The two-argument
 * photoPicked drops null photos and forwards the rest to the abstract one-argument photoPicked,
 * which subclasses implement. A stored preference flag makes a dataset-recreate event post on the
 * first visit only.
 */
package com.quarera.android.creations;

import android.graphics.Color;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.quarera.android.creations.photobook.photopicker.PhotoPickerAdapter;
import com.quarera.android.creations.photobook.photopicker.PhotoPickerManager;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.ui.AbstractSlideFromBottomActivity;
import com.quarera.android.ui.ItemOffsetDecoration;
import com.quarera.chroma.tools.MediaManager;
import com.quarera.common.datamodel.Photo;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.SharedPreferencesManager;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbstractPhotoPickerActivity extends AbstractSlideFromBottomActivity
        implements PhotoPickerAdapter.PhotoPickedInterface {

    @Override
    protected void afterContentView() {
        super.afterContentView();
        ActionBar supportActionBar = getSupportActionBar();

        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }

        List<Photo> photos = MediaManager.getDevicePhotos(null, null);
        // The two 4.0F values and this activity, as the pick and warning callback, go straight to
        // the adapter.
        PhotoPickerAdapter me = new PhotoPickerAdapter(photos, getResources(), this, 4.0F, 4.0F);

        RecyclerView mRecyclerView = findViewById(R.id.photoPickerRecyclerView);
        mRecyclerView.setAdapter(me);

        // A span count of 1 gives a grid with a single column, so items stack like a vertical
        // list.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 1);
        RecyclerView recyclerView = findViewById(R.id.photoPickerRecyclerView);

        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        RecyclerView recyclerLayout = findViewById(R.id.photoPickerRecyclerView);
        // Reopening the picker lands on the position kept by the shared PhotoPickerManager instead
        // of the top of the list.
        recyclerLayout.scrollToPosition(PhotoPickerManager.get().getLastPosition());

        setUpActionBar();

        // The flag is written before the event is posted, so the recreate event goes out only once
        // for as long as the stored preferences last.
        boolean hasSeenStickers = SharedPreferencesManager.getBooleanProperty("has_seen_stickers", false);
        if (!hasSeenStickers) {
            SharedPreferencesManager.setBooleanProperty("has_seen_stickers", true);
            EventBus.getDefault().post("recreate_dataset");
        }
    }

    /**
     * Unlike afterContentView, which skips a missing action bar, this throws NullPointerException
     * when getSupportActionBar returns null, so the toolbar must already be in place.
     */
    private void setUpActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        } else {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }

        ActionBar ab2 = getSupportActionBar();
        if (ab2 != null) {
            ab2.setDisplayShowCustomEnabled(true);
        } else {
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        setToolbarCustomText("Tap a photo", Color.DKGRAY);
    }

    public abstract void photoPicked(Photo photo);

    @Override
    public void photoPicked(Photo photo, int position) {
        // A null photo is ignored, so subclasses never receive null, and the position is not
        // passed on.
        if (photo != null) {
            photoPicked(photo);
        }
    }

    @Override
    public void showResolutionWarning(int photoId, MaterialDialog.SingleButtonCallback mListener) {
        // The listener must be non-null and is checked under the name "callback"; the dialog is
        // shown with this activity as its context.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mListener, "callback");
        DialogManager.showActionResolutionWarningDialog(this, photoId, mListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }
}
