package com.quarera.android.steve.api.apimodels;

/**
 * No fields: Gson parses the metadata object but keeps nothing from it.
 */
public class Metadata {

}
