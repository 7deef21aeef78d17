package com.quarera.common.datamodel;

import java.io.Serializable;

/**
 * A place found from an address: its position, its formatted address and the box a map shows it
 * in. Bounds are {latitude, longitude} pairs, null when the geocoder gave no viewport.
 */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	private double latitude;

	private double longitude;

	private String formattedAddress;

	private double[] viewportNortheastBound;

	private double[] viewportSouthwestBound;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public double[] getViewportNortheastBound() {
		return viewportNortheastBound;
	}

	public void setViewportNortheastBound(double latitude, double longitude) {
		this.viewportNortheastBound = new double[] { latitude, longitude };
	}

	public double[] getViewportSouthwestBound() {
		return viewportSouthwestBound;
	}

	public void setViewportSouthwestBound(double latitude, double longitude) {
		this.viewportSouthwestBound = new double[] { latitude, longitude };
	}

	@Override
	public String toString() {
		return formattedAddress + " (" + latitude + "," + longitude + ")";
	}
}
