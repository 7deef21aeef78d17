/*
 * Two kinds of store error that StoreError turns into text.
 */
package com.quarera.android.selectstore;

public enum StoreErrorType {
    UnavailableProducts,
    Unavailable
}
