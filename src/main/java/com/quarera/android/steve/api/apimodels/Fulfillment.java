/*
 * Gson target with no fields, so a fulfillment object parses with all its content dropped.
 */
package com.quarera.android.steve.api.apimodels;

public class Fulfillment {

}
