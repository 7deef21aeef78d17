/*
 * Integer request and result codes for photobook activities; the result codes are custom values,
 * distinct from the platform's RESULT_OK.
 */
package com.quarera.android.creations.photobook;

@SuppressWarnings("checkstyle:JavadocVariable")
public class ResultCodes {
    public static final int PHOTO_PICKER_REQUEST_CODE = 111;
    public static final int PHOTO_PICKER_RESULT_OK = 123;
    public static final int CROP_REQUEST_CODE = 654;
    public static final int CROP_RESULT_OK = 655;
    public static final int PAGE_CREATION_REQUEST_CODE = 444;
}
