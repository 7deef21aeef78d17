/*
 * Bitmap drawable on the app's resources that also carries the source image's size and the sample
 * factor it was decoded with, set by callers, so higherQualityAvailable can say whether decoding
 * again would give a sharper image.
 */
package com.quarera.chroma.widget;

import android.graphics.Bitmap;

import com.quarera.pixel.Quarera;

public class BitmapDrawable extends android.graphics.drawable.BitmapDrawable {

    /**
     * Stays -1 until a caller sets it.
     */
    private int originalWidth = -1;
    private int originalHeight = -1;

    /**
     * 1 means full resolution; a larger value means a reduced bitmap.
     */
    private int inSampleSize = 1;

    public BitmapDrawable(Bitmap bitmap) {
        super(Quarera.getAppContext().getResources(), bitmap);
    }

    public int getInSampleSize() {
        return inSampleSize;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public boolean higherQualityAvailable(int displayWidth){
        // True only for a reduced bitmap narrower than its source and under 70% of the display
        // width. With inSampleSize 4, original 4000 and bitmap 1000: display 1080 gives a limit of
        // 756, so false; display 1600 gives 1120, so true.
        return inSampleSize > 1 && originalWidth > getBitmap().getWidth() && getBitmap().getWidth() < (displayWidth * 0.7f);
    }

    public void setInSampleSize(int inSampleSize) {
        this.inSampleSize = inSampleSize;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    @Override
    public String toString(){
        return super.toString() + "-" + getBitmap() + "-" + getBitmap().getWidth() + "x" + getBitmap().getHeight();
    }
}
