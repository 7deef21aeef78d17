/*
 * Holds three path strings for one template: a background, the background's thumbnail and the card
 * data. Each stays null until its setter is called, and the setters apply no checks.
 */
package com.quarera.android.creations.cardprint.assetsloader.model;

public class AssetsTemplate {

    private String mBackgroundPath;
    private String mBackgroundThumbPath;
    private String mCardDataPath;

    public String getBackgroundPath() {
        return mBackgroundPath;
    }
    public String getBackgroundThumbPath() {
        return mBackgroundThumbPath;
    }
    public String getCardDataPath() {
        return mCardDataPath;
    }
    public void setBackgroundPath(String mBackgroundPath) {
        this.mBackgroundPath = mBackgroundPath;
    }
    public void setBackgroundThumbPath(String mBackgroundThumbPath) {
        this.mBackgroundThumbPath = mBackgroundThumbPath;
    }
    public void setCardDataPath(String mCardDataPath) {
        this.mCardDataPath = mCardDataPath;
    }
}
