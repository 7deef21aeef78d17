package com.quarera.common.enums;

/**
 * Who fulfils a print order: a store partner for pickup, or home delivery. Orders store the
 * name in upper case.
 */
public enum PARTNER {
	WALGREENS(false),
	MOCK(false),
	HOME_DELIVERY(true),
	MOCK_HOME_DELIVERY(true);

	private final boolean homeDelivery;

	PARTNER(boolean homeDelivery) {
		this.homeDelivery = homeDelivery;
	}

	public boolean isHomeDelivery() {
		return homeDelivery;
	}
}
