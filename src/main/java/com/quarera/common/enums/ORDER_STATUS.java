package com.quarera.common.enums;

/**
 * The life of a print order, from the cart to its pickup or delivery. The names are stored as
 * they are.
 */
public enum ORDER_STATUS {
	undefined,
	created,
	validated_locally,
	persisted,
	posted,
	received,
	downloaded,
	paid,
	failed,
	failed_permanently,
	ready_for_pickup,
	ready_for_shipping,
	shipped,
	shipping_transferred,
	shipping_received
}
