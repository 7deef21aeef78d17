/*
 * Screen where the user moves and scales a photo to choose its crop for a print area given in
 * inches, then returns the crop. A caller starts it through startActivity with the photo, the
 * current crop values and the size; it answers CROP_RESULT_OK with the new crop under the
 * ".cropInfos" extra, or RESULT_CANCELED. onCreate reads the extras, afterContentView binds the
 * views and listeners, and the image is set up on the first pre-draw, once the content layout has
 * been measured. Each image move recomputes whether the crop has enough pixels and shows or hides
 * a low-quality icon, which in turn decides whether saving asks for confirmation.
 */
package com.quarera.android.creations.photobook.crop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quarera.android.creations.photobook.ResultCodes;
import com.quarera.android.tools.DialogManager;
import com.quarera.android.tools.imageloading.ImageLoaderManager;
import com.quarera.android.ui.AbstractActivity;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.PhotoVersion;
import com.quarera.pelredor.R;
import com.quarera.pixel.tools.ScreenSizeManager;
import com.quarera.pixel.tools.SharedPreferencesManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class CropActivity extends AbstractActivity
{

    boolean animateExit;
    float heightInInches;
    TouchImageView image;
    ColorDrawable mBackground;
    /**
     * Crop values from the intent, handed to the image before layout so the view starts at the
     * previous crop.
     */
    float[] mCropInfos;
    float widthInInches;
    /**
     * Set when reading the extras or binding the views fails; it stops the pre-draw setup so the
     * error dialog is the only path left.
     */
    private boolean mErrorOccured = false;
    private Photo photo;
    private View mEditionLayout;
    private View mLowQualityIcon;
    private int mGapAboveLayout;
    private RelativeLayout mContentLayout;
    private RelativeLayout mTopLevelLayout;
    private Rect mSelection;
    private PhotoVersion mVersionMax;

    private void cancelCrop()
    {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void checkCropResolution()
    {
        // Without the full-resolution height nothing is checked and the icon keeps its current
        // visibility.
        if (mVersionMax.getHeight() != null)
        {
            float[] cropInfos = image.getCropInfos();
            if (cropInfos != null)
            {
                // Crop values are fractions of the full-resolution image, so the span times its
                // pixel size gives the cropped pixels. At 100 pixels per inch an 11-inch width
                // needs 1100 px; a 3000 px wide image cropped from 0.1 to 0.4 yields 900 px, so
                // the icon shows.
                int width = (int) (mVersionMax.getWidth().intValue() * (cropInfos[2] - cropInfos[0]));
                int heigth = (int) (mVersionMax.getHeight().intValue() * (cropInfos[3] - cropInfos[1]));
                if (((widthInInches * 100.0f) > width) || ((heightInInches * 100.0f) > heigth))
                    mLowQualityIcon.setVisibility(View.VISIBLE);
                else
                    mLowQualityIcon.setVisibility(View.INVISIBLE);
            }
            else
                showPreviewCropError();
        }
    }

    private Runnable getEndAction()
    {
        // Crop values are read when the runnable runs, not when it is built, so the result holds
        // the position at the moment of saving.
        return () -> {
            timber.log.Timber.d("getEndAction run");
            final float[] reseted = image.getCropInfos();
            Intent data = new Intent();
            data.putExtra(".cropInfos", reseted);
            CropActivity.this.setResult(ResultCodes.CROP_RESULT_OK, data);
            CropActivity.this.finish();
        };
    }

    private int getTopContentPosition()
    {
        int[] position = new int[2];
        // Returns the content layout's top edge in screen coordinates.
        mContentLayout.getLocationOnScreen(position);
        return position[1];
    }

    private void initLayout()
    {
        ((ImageView) findViewById(R.id.cancel_crop)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelCrop();
            }
        });
        ((Button) findViewById(R.id.done_crop)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveChanges();
            }
        });
        mEditionLayout = findViewById(R.id.edition_layout);
    }

    private void saveChanges()
    {
        // The prompt appears only for a low-quality crop and while the preference, which defaults
        // to true, has not been turned off.
        if ((mLowQualityIcon.getVisibility() == View.VISIBLE) && SharedPreferencesManager.getBooleanProperty("should_show_low_quality_dialog", true))
        {
            DialogManager.showActionResolutionWarningDialog(this, R.string.dialog_resolution_leaving_crop_content,
                    (dialog, which) -> {
                    switch(which)
                    {
                        // Declining leaves without returning a crop, as cancel does.
                        case NEGATIVE:
                            CropActivity.this.setResult(Activity.RESULT_CANCELED);
                            CropActivity.this.finish();
                            break;

                        case POSITIVE:
                            CropActivity.this.getEndAction().run();
                            break;

                        // Saves and turns the preference off, so later low-quality saves skip the
                        // prompt.
                        case NEUTRAL:
                            SharedPreferencesManager.setBooleanProperty("should_show_low_quality_dialog", false);
                            CropActivity.this.getEndAction().run();
                            break;
                    }
                });
        }
        else
            getEndAction().run();
    }

    private void setUpImage()
    {
        // Passing the smaller then the larger dimension makes the ratio the same for a portrait or
        // landscape print size.
        float ratio_min = Math.min(heightInInches, widthInInches);
        float ratio_max = Math.max(heightInInches, widthInInches);
        image.setCropRatio(ratio_min, ratio_max);
        // The int casts truncate, so 8.5 inches is passed as 8.
        image.setIsPortrait((int) widthInInches, (int) heightInInches);
        mSelection = image.getSelection(mContentLayout.getMeasuredWidth(), mContentLayout.getMeasuredHeight());
        ImageLoaderManager.loadCropScreenPhoto(image, photo, ScreenSizeManager.getScreenSize().x, ScreenSizeManager.getScreenSize().y);
        image.setThumbable(photo);
        // The selection is read again after the photo is loaded and the view is set up with it.
        mSelection = image.getSelection(mContentLayout.getMeasuredWidth(), mContentLayout.getMeasuredHeight());
        int width = mSelection.right - mSelection.left;
        int height = mSelection.bottom - mSelection.top;
    }

    private void showPreviewCropError()
    {
        try
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.preview_crop_getmatrix_nul_msg);
            builder.positiveText(R.string.ok);
            builder.cancelable(false);
            builder.callback(new MaterialDialog.ButtonCallback()
            {
                @Override
                public void onPositive(MaterialDialog dialog)
                {
                    super.onPositive(dialog);
                    CropActivity.this.setResult(Activity.RESULT_CANCELED);
                    CropActivity.this.finish();
                }
            });
            builder.show();
        }
        catch(Exception e)
        {
            timber.log.Timber.e(e, "showPreviewCropError: ");
        }
    }

    public static void startActivity(Activity activity, Photo photo, float[] mCropInfos, float widthInInches, float heightInInches)
    {
        Intent intent = new Intent(activity, CropActivity.class);

        intent.putExtra(".photo", photo);
        intent.putExtra(".cropInfos", mCropInfos);

        intent.putExtra(".widthInInches", widthInInches);
        intent.putExtra(".heightInInches", heightInInches);

        // The result comes back to the caller's onActivityResult under CROP_REQUEST_CODE.
        activity.startActivityForResult(intent, ResultCodes.CROP_REQUEST_CODE);
    }

    @Override
    protected void afterContentView()
    {
        super.afterContentView();
        try
        {
            mLowQualityIcon = findViewById(R.id.low_quality_icon);
            mLowQualityIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogManager.showInfoResolutionWarningCropDialog(CropActivity.this);
                }
            });
            image = findViewById(R.id.touchimageview_bookcrop);
            // Initial crop values are set before the first layout pass, which then applies them in
            // setUpImage.
            image.setCropInfos(mCropInfos);
            image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener()
            {
                @Override
                public void onMove()
                {
                    checkCropResolution();
                }
            });
            // The edit controls are hidden while a finger is down and shown again when one lifts,
            // including a second finger.
            image.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    switch(event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case (MotionEvent.ACTION_DOWN):
                            mEditionLayout.setVisibility(View.INVISIBLE);
                            break;
                        case (MotionEvent.ACTION_POINTER_UP):
                        case (MotionEvent.ACTION_UP):
                            mEditionLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Returning false leaves the event to the image view's own gesture handling.
                    return false;
                }
            });
            mTopLevelLayout = findViewById(R.id.topLevelLayout);
            mContentLayout = findViewById(R.id.imagesLayout);
            mBackground = new ColorDrawable(androidx.core.content.ContextCompat.getColor(this, R.color.edit_background));
            mTopLevelLayout.setBackground(mBackground);
            mContentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // Removing the listener first makes setup run once; returning true lets this
                    // frame draw.
                    mContentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    if(!mErrorOccured)
                    {
                        setUpImage();
                        image.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });

            // A missing photo throws here and is handled by the catch below like a missing view.
            mVersionMax = photo.getVersionMax();

            initLayout();
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            mErrorOccured = true;
            showPreviewCropError();
            FirebaseCrashlytics.getInstance().recordException(e); // CRASHLYTICS
        }
    }

    @Override
    public void finish()
    {
        timber.log.Timber.d("finish");
        super.finish();
        // Called after finish so the closing screen uses no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        timber.log.Timber.d("onBackPressed");
        cancelCrop();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        timber.log.Timber.d("onConfigurationChanged: CALLED " + newConfig.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        timber.log.Timber.d("onCreate: CALLED");
        // Locked to portrait, so the pre-draw setup is not redone on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = getIntent().getExtras();
        photo = (Photo) bundle.getSerializable(".photo");
        try
        {
            mCropInfos = bundle.getFloatArray(".cropInfos");
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            mErrorOccured = true;
            showPreviewCropError();
            FirebaseCrashlytics.getInstance().recordException(e); // CRASHLYTICS
        }
        // Missing size extras read as 0, and with 0 inches the low-quality check never shows the
        // icon.
        widthInInches = bundle.getFloat(".widthInInches");
        heightInInches = bundle.getFloat(".heightInInches");

        animateExit = true;
    }

    @Override
    protected boolean onOptionsItemSelected2(MenuItem item)
    {
        switch(item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button goes through onBackPressed, so it cancels like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected2(item);
    }

    @Override
    protected void onUserResume(boolean resumed)
    {
        super.onUserResume(resumed);
        timber.log.Timber.d("onUserResume: CALLED");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_crop_book;
    }
}
