package com.quarera.android.checkout.places;

/**
 * A US shipping address picked from the autocomplete, as PlaceDataManager fills it and the
 * shipping form shows it.
 */
public class Address {
	private String street;
	private String city;
	private String state;
	private String postCode;

	public String getStreet() {
		return street;
	}

	public void setStreet(final String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(final String postCode) {
		this.postCode = postCode;
	}
}
