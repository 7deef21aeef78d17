package com.quarera.common.enums;

/**
 * The life of a print order, from the cart to its pickup or delivery. The names are stored as
 * they are. Callers compare ordinals (ThumbOrderView, OrderHistoryAdapter, ChatbotOrderManager's
 * pickup texts by number, the roll-up of PrintOrderMulti): the order of the constants is theirs.
 */
public enum ORDER_STATUS {
	undefined,
	created,
	validated_locally,
	persisted,
	posted,
	downloaded,
	ready_for_pickup,
	received,
	paid,
	ready_for_shipping,
	shipped,
	shipping_transferred,
	failed,
	failed_permanently,
	shipping_received
}
