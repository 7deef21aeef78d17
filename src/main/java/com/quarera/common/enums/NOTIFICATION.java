package com.quarera.common.enums;

/**
 * The kinds of notification shown on the device. A notification of lower priority than the one
 * displayed is not shown; a kind with a default frequency above 0 is not shown again before that
 * many seconds have passed since the last notification.
 */
public enum NOTIFICATION {
	order_paid(9, 0),
	order_ready(10, 0),
	order_canceled(10, 0),
	missing_prints(8, 0),
	steve_response(7, 0),
	cart_recovery_same_day(5, 12 * 3600),
	print_day(3, 24 * 3600),
	print_week(3, 7 * 24 * 3600),
	low_storage(2, 7 * 24 * 3600),
	other(1, 0);

	private final int priority;
	private final int defaultFrequencySec;

	NOTIFICATION(int priority, int defaultFrequencySec) {
		this.priority = priority;
		this.defaultFrequencySec = defaultFrequencySec;
	}

	public int getPriority() {
		return priority;
	}

	public int getDefaultFrequencySec() {
		return defaultFrequencySec;
	}
}
