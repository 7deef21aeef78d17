package com.quarera.android.checkout.model;

/**
 * Plain holder of the in-store pickup details, as PickupUserInfoCardHolder reads them from its
 * fields. There are no setters, so values change only through the constructor.
 */
public class PickupUserInfo {

    private String mFirstName;
    private String mLastName;
    private String mPhoneNumber;
    private String mEmail;

    public PickupUserInfo(String firstName, String lastName, String phoneNumber, String email) {
        super();
        mFirstName = firstName;
        mLastName = lastName;
        mPhoneNumber = phoneNumber;
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }
}
