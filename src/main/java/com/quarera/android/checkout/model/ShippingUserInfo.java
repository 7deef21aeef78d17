/*
 * Holds one shipping contact and address as strings, set once in the constructor and read through
 * getters; with no setters, the values cannot change after construction.
 */
package com.quarera.android.checkout.model;

public class ShippingUserInfo {

    private String mName;
    private String mStreet;
    private String mAddress2;
    private String mCity;
    private String mPostCode;
    private String mState;
    private String mEmail;
    private String mPreferredShippingMethod;

    /**
     * Arguments are stored as given, with no checks, so null or empty strings pass straight
     * through to the getters. All eight parameters are Strings, so swapping two of them still
     * compiles without error.
     */
    public ShippingUserInfo(
            String name,
            String street,
            String address2,
            String city,
            String postCode,
            String state,
            String email,
            String preferredShippingMethod) {
        super();
        mName = name;
        mStreet = street;
        mAddress2 = address2;
        mCity = city;
        mPostCode = postCode;
        mState = state;
        mEmail = email;
        mPreferredShippingMethod = preferredShippingMethod;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public String getCity() {
        return mCity;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getName() {
        return mName;
    }

    public String getPostCode() {
        return mPostCode;
    }

    public String getPreferredShippingMethod() {
        return mPreferredShippingMethod;
    }

    public String getState() {
        return mState;
    }

    public String getStreet() {
        return mStreet;
    }
}
