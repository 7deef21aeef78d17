/*
 * Keeps four contact details for the checkout user in ScrapDataManager, using each enum constant's
 * name as its storage key. Each getter reads the stored value, and each setter puts the new value
 * and then calls save straight away, so every single-field change is saved on its own.
 */
package com.quarera.android.checkout.User;

import com.quarera.android.checkout.ScrapDataManager;

public class QuareraUserManager {

    /**
     * The storage keys come from these constant names through the default enum toString, so
     * renaming a constant changes its key and values already stored under the old name are no
     * longer read.
     */
    public enum FIELD {
        email,
        firstName,
        lastName,
        phoneNumber
    }

    public static String getEmail() {
        return ScrapDataManager.get(FIELD.email.toString());
    }

    public static String getFirstName() {
        return ScrapDataManager.get(FIELD.firstName.toString());
    }

    public static String getLastName() {
        return ScrapDataManager.get(FIELD.lastName.toString());
    }

    public static String getPhoneNumber() {
        return ScrapDataManager.get(FIELD.phoneNumber.toString());
    }

    public static void setEmail(String email) {
        ScrapDataManager.put(FIELD.email.toString(), email);
        ScrapDataManager.save();
    }

    public static void setFirstName(String firstName) {
        ScrapDataManager.put(FIELD.firstName.toString(), firstName);
        ScrapDataManager.save();
    }

    public static void setLastName(String lastName) {
        ScrapDataManager.put(FIELD.lastName.toString(), lastName);
        ScrapDataManager.save();
    }

    public static void setPhoneNumber(String phoneNumber) {
        ScrapDataManager.put(FIELD.phoneNumber.toString(), phoneNumber);
        ScrapDataManager.save();
    }
}
