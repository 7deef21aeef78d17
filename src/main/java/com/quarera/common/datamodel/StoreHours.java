/*
 * Holds one day's opening and closing times as text and flags the day as open around the clock
 * when both times are midnight, written either as 12:00AM or 12:00 AM. The flag is computed once
 * in the constructor and is not recomputed when the public hour fields are changed later. The two
 * hours and the flag are serialized; the day name and the open state are transient.
 */
package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.Objects;

public class StoreHours implements Serializable {
	public static final String CLOSED = "CLOSED";

	public static final String SUNDAY = "sunday";
	public static final String MONDAY = "monday";
	public static final String TUESDAY = "tuesday";
	public static final String WEDNESDAY = "wednesday";
	public static final String THURSDAY = "thursday";
	public static final String FRIDAY = "friday";
	public static final String SATURDAY = "saturday";

	private static final long serialVersionUID = -5807652508012533042L;
	private static final String _12_AM = "12:00 AM";
	private static final String _12AM = "12:00AM";

	/**
	 * Transient, so a deserialized instance has a null day, and equals and hashCode then work with
	 * that null.
	 */
	public transient String day;
	public String openingHour;
	public String closingHour;
	/**
	 * True only when both hours are midnight; equals and hashCode include it.
	 */
	private boolean _24h;
	private transient boolean isOpen;

	public StoreHours(String day, String openingHour, String closingHour) {
		this.day = day;
		this.openingHour = openingHour;
		this.closingHour = closingHour;
		// Both hours must be non-null here because the checks call equals on them. Example:
		// 12:00AM and 12:00 AM give true; 12:00AM and 11:00PM give false.
		this._24h = this.is24hOpeningHour() && this.is24hClosingHour();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || StoreHours.class != o.getClass())
			return false;
		StoreHours that = (StoreHours) o;
		return _24h == that._24h && Objects.equals(day, that.day)
				&& Objects.equals(openingHour, that.openingHour)
				&& Objects.equals(closingHour, that.closingHour);
	}

	/**
	 * Joins the hours with a semicolon, e.g. 9:00AM;9:00PM, with no day name.
	 */
	public String getExpotableFormat() {
		return openingHour + ";" + closingHour;
	}

	@Override
	public int hashCode() {
		return Objects.hash(day, _24h, openingHour, closingHour);
	}

	public boolean is24h() {
		return _24h;
	}

	public boolean is24hClosingHour() {
		// Matches only the two exact spellings; a lowercase am or another spacing does not count
		// as midnight.
		return (closingHour.equals(_12AM) || closingHour.equals(_12_AM));
	}

	public boolean is24hOpeningHour() {
		return (openingHour.equals(_12AM) || openingHour.equals(_12_AM));
	}
}
