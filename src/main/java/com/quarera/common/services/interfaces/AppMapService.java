/*
 * Geographic lookups: geocode an address, suggest locations near coordinates within bounds, and
 * give the timezone at a latitude and longitude.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.Location;

import java.util.List;

public interface AppMapService extends Service {

    public Object[] getCoordinates(String targetAddress);
    
    public List<Location> getLocationSuggestions(String address, String bounds, double[] coordinates);
    
    public String getTimezone(double lat, double lng);
}
