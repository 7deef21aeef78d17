package com.quarera.android.widget;

import android.graphics.Bitmap;

import com.quarera.android.Quarera;

/**
 * added attributes to BitmapDrawable to keep track of scale and view
 *
 */
public class BitmapDrawable extends android.graphics.drawable.BitmapDrawable {

    // image view holding this drawable
    private ImageView imageView;
    // inSampleSize previously used to load the bitmap
    private int inSampleSize = 1;
    // original width of the image before considering orientation
    private int originalWidth = -1;
    // original heigth of the image before considering orientation
    private int originalHeight = -1;

    public BitmapDrawable(Bitmap bitmap) {
        // Resources come from the application context, so the drawable holds no Activity
        // reference.
        super(Quarera.getAppContext().getResources(), bitmap);
    }

    public boolean isDisplaying() {
        // Counts as displayed only while an ImageView is attached; set null to detach.
        return imageView != null;
    }

    public void setImageView(ImageView imageView) {
        if(this.imageView != imageView) {
            this.imageView = imageView;
        }
    }

    /** @return the imageView. */
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public String toString() {
        return super.toString() + "-" + imageView + "-" + getBitmap() + "-" + getBitmap().getWidth() + "x" + getBitmap().getHeight();
    }

    public int getInSampleSize() {
        return inSampleSize;
    }

    public void setInSampleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    /** @return true if image can be reloaded with smaller inSampleSize. */
    public boolean higherQualityAvailable(int reqWidth) {
        // All three must hold: the bitmap was downsampled, the source is wider than the decoded
        // bitmap, and the decoded width is under 70% of reqWidth. Example: reqWidth 1000, bitmap
        // 600 wide (below 700) qualifies; 750 does not. originalWidth left at -1 always gives
        // false.
        return inSampleSize > 1 &&
                originalWidth > getBitmap().getWidth() &&
                getBitmap().getWidth() < reqWidth * .7f;
    }

}
