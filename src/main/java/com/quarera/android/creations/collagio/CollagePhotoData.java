/*
 * Carries one photo's placement in a collage slot: a scale, an integer x and y translation, and
 * the image width and height. All values are fixed in the constructor except the scale, which the
 * only setter changes. It is Serializable so it can travel inside serialized objects.
 */
package com.quarera.android.creations.collagio;

import java.io.Serializable;

public class CollagePhotoData implements Serializable
{
    /***************************************************************
     *      * *** FIELDS AND DATA MEMBERS
     ***************************************************************/

    private float mScale;
    /**
     * Translations are whole numbers, unlike scale and the image dimensions, which are floats.
     */
    private int mTranslateX;
    private int mTranslateY;
    private float mImageWidth;
    private float mImageHeight;

    /***************************************************************
     *      * *** CONSTRUCTORS
     ***************************************************************/

    public CollagePhotoData(float scale, int translateX, int translateY, float imageWidth, float imageHeight)
    {
        // The values are stored as passed, with no range or sign checks.
        mScale = scale;
        mTranslateX = translateX;
        mTranslateY = translateY;

        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /***************************************************************
     *      * *** GETTERS/SETTERS OF DATA-MEMBERS
     ***************************************************************/

    public float getImageHeight()
    {
        return mImageHeight;
    }

    public float getImageWidth()
    {
        return mImageWidth;
    }

    public float getScale()
    {
        return mScale;
    }

    public int getTranslateX()
    {
        return mTranslateX;
    }

    public int getTranslateY()
    {
        return mTranslateY;
    }

    /**
     * The only mutator; the translation and the dimensions stay as constructed.
     */
    public void setScale(float scale)
    {
        this.mScale = scale;
    }
}
