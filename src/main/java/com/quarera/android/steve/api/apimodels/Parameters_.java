/*
 * Gson target with no fields: a parameters object parsed into it keeps none of its keys.
 */
package com.quarera.android.steve.api.apimodels;

public class Parameters_ {

}
