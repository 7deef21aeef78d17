package com.quarera.common.enums;

/**
 * The countries the shop sells in, with their currency and the box of coordinates they lie in.
 * Orders and users store the country by its lower-case code.
 */
public enum COUNTRY {
	US("usd", 18.9, 71.4, -179.2, -66.9),
	UK("gbp", 49.8, 60.9, -8.7, 1.8),
	DE("eur", 47.2, 55.1, 5.8, 15.1);

	private final String currency;
	private final double minLat;
	private final double maxLat;
	private final double minLon;
	private final double maxLon;

	COUNTRY(String currency, double minLat, double maxLat, double minLon, double maxLon) {
		this.currency = currency;
		this.minLat = minLat;
		this.maxLat = maxLat;
		this.minLon = minLon;
		this.maxLon = maxLon;
	}

	/** The ISO currency code, lower case. */
	public String getCurrency() {
		return currency;
	}

	/** The country's code as stored, lower case. */
	public String getCode() {
		return name().toLowerCase();
	}

	public boolean isCoordIn(double latitude, double longitude) {
		return latitude >= minLat && latitude <= maxLat && longitude >= minLon && longitude <= maxLon;
	}

	/**
	 * The country of a stored code, whatever its case; null for a null or unknown code.
	 */
	public static COUNTRY get(String code) {
		if (code == null) {
			return null;
		}
		for (COUNTRY country : values()) {
			if (country.name().equalsIgnoreCase(code.trim())) {
				return country;
			}
		}
		return null;
	}
}
