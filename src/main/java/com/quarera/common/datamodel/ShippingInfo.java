/*
 * Holds a shipping address, recipient, country and chosen shipping method, plus tracking links,
 * and prices shipping by method. The country is stored as an enum name string and turned back into
 * a COUNTRY through COUNTRY.get. getShippingCostFor picks a flat price per method, and two methods
 * are priced by the caller's app version.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.COUNTRY;
import com.quarera.common.tool.ToolString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShippingInfo implements Serializable {
    private static final long serialVersionUID = -3040000000395721477L;

    private String address;
    private String address2;
    private String city;
    private String state;
    private String zipCode;
    private String email;

    private String firstName;
    private String lastName;

    private String country;

    private String trackingUrl;

    private String preferredShippingMethod;
    /**
     * Keyed by tracking id. It is null until the first call to the two-argument setTrackingUrl
     * creates it.
     */
    private Map<String, String> trackingUrls;

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public COUNTRY getCountry() {
        return COUNTRY.get(country);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPreferredShippingMethod() {
        return preferredShippingMethod;
    }

    /**
     * Price for the preferred method: blank gives 1.99 and unrecognised methods give 2.99. For
     * US_UPSMI the cutoff is 325, so version 320 pays 1.99 and 325 pays 2.99. For US_UPSGROUND the
     * cutoff is 318, so 317 pays 6.99 and 318 pays 8.99.
     */
    double getShippingCostFor(final String productId, final int app_version_int) {
        if (ToolString.isBlank(preferredShippingMethod)) {
            return 1.99;
        } else if ("US_UPS2DAY".equals(preferredShippingMethod)) {
            return 12.99;
        } else if ("US_UPSNEXTDAY".equals(preferredShippingMethod)) {
            return 19.99;
        } else if ("US_UPSMI".equals(preferredShippingMethod)) {
            // older app versions keep the lower price
            if (app_version_int < getVersionCode2_99(productId))
                return 1.99;
            else
                return 2.99;
        } else if ("US_UPSGROUND".equals(preferredShippingMethod)) {
            if (app_version_int < getVersionCode8_99(productId))
                return 6.99;
            else
                return 8.99;
        } else {
            return 2.99;
        }
    }

    /**
     * Cutoff version for the US_UPSMI price, the same 325 for every product id.
     */
    private int getVersionCode2_99(final String productId) {
        return 325;
    }

    /**
     * Cutoff version for the US_UPSGROUND price, the same 318 for every product id.
     */
    private int getVersionCode8_99(final String productId) {
        return 318;
    }

    public String getState() {
        return state;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    /**
     * Stores the enum's name; a null country throws NullPointerException.
     */
    public void setCountry(final COUNTRY country) {
        this.country = country.name();
    }

    public void setPreferredShippingMethod(final String preferredShippingMethod) {
        this.preferredShippingMethod = preferredShippingMethod;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        return address
                + ", " + city
                + ", " + zipCode
                + (preferredShippingMethod == null ? "" : ", " + preferredShippingMethod);
    }

    /**
     * Adds or replaces the link for one tracking id. This map is separate from the single
     * trackingUrl field.
     */
    public void setTrackingUrl(final String trackingId, final String trackingUrl) {
        if (trackingUrls == null)
            trackingUrls = new HashMap<>();
        trackingUrls.put(trackingId, trackingUrl);
    }

}
