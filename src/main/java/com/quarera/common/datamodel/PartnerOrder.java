/*
 * Tracks an order posted to a partner, with a status history kept newest first, error details, a
 * tracking url and a count of submission errors. setStatus pushes new statuses to the front, and
 * the getters read the current, previous or dated entries back from that list. Enums are stored as
 * their names and parsed on read.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.ORDER_STATUS;
import com.quarera.common.enums.PARTNER;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PartnerOrder implements Serializable {

	public static class Status implements Serializable {
		private static final long serialVersionUID = 1L;

		protected Status() {
		}

		public Status(ORDER_STATUS status, Date date) {
			this.status = status.name();
			this.date = date;
		}

		private Date date;
		private String status;

		public Date getDate() {
			return date;
		}

		/**
		 * A name that matches no constant, or a null name, prints the stack trace and reads as
		 * undefined instead of failing.
		 */
		public ORDER_STATUS getStatus() {
			try {
				return ORDER_STATUS.valueOf(status);
			} catch (Throwable t) {
				t.printStackTrace();
				return ORDER_STATUS.undefined;
			}
		}

		public void setDate(Date date) {
			this.date = date;
		}
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Newest first: index 0 is the current status and index 1 the previous one.
	 */
	List<Status> statuses;
	private String postedOrderId;
	private String partner;
	private Integer errorCode;
	private String errorMessage;
	private String trackingUrl;
	private Integer nbSubmissionErrors;

	protected PartnerOrder() {
	}

	/**
	 * Starts the history with posted at the current time.
	 */
	public PartnerOrder(PARTNER partner, String postedOrderId) {
		this(partner, postedOrderId, ORDER_STATUS.posted, new Date());
	}

	public PartnerOrder(PARTNER partner, String postedOrderId, ORDER_STATUS status, Date date) {
		super();
		this.partner = partner.name();
		this.postedOrderId = postedOrderId;
		setStatus(status, date);
	}

	/**
	 * Returns the date of the newest entry with that status. When asking for paid and none exists,
	 * the shipped date is used: with history shipped, posted, a paid request returns the shipped
	 * date. If neither is found it throws IllegalArgumentException; both public constructors
	 * ensure the history list exists.
	 */
	public Date getDate(ORDER_STATUS status) {
		for (Status s : getStatuses())
			if (s.getStatus() == status)
				return s.date;
		// no paid date recorded: fall back to the shipped date
		if (status == ORDER_STATUS.paid)
			status = ORDER_STATUS.shipped;

		for (Status s : getStatuses())
			if (s.getStatus() == status)
				return s.date;

		throw new IllegalArgumentException("Cannot find " + status + " date for " + postedOrderId);
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getNbSubmissionErrors() {
		return nbSubmissionErrors == null ? 0 : nbSubmissionErrors;
	}

	/**
	 * An unknown name throws IllegalArgumentException.
	 */
	public PARTNER getPartner() {
		return PARTNER.valueOf(partner);
	}

	public String getPostedOrderId() {
		return postedOrderId;
	}

	public ORDER_STATUS getPreviousStatus() {
		if (statuses != null && statuses.size() > 1)
			return statuses.get(1).getStatus();
		return null;
	}

	public ORDER_STATUS getStatus() {
		if (statuses != null && !statuses.isEmpty())
			return statuses.get(0).getStatus();
		return ORDER_STATUS.undefined;
	}

	public List<Status> getStatuses() {
		return statuses;
	}

	public String getTrackingUrl() {
		return trackingUrl;
	}

	/**
	 * Relies on ORDER_STATUS declaration order: true for any current status from
	 * ready_for_shipping up to but not including failed.
	 */
	public boolean hasBeenReadyForShipping() {
		int ordinal = getStatus().ordinal();
		return ordinal >= ORDER_STATUS.ready_for_shipping.ordinal() && ordinal < ORDER_STATUS.failed.ordinal();
	}

	public int incrementNbSubmissionErrors() {
		nbSubmissionErrors = getNbSubmissionErrors() + 1;
		return nbSubmissionErrors;
	}

	public boolean isTemp() {
		return postedOrderId.startsWith("temp_");
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setStatus(ORDER_STATUS status) {
		setStatus(status, new Date());
	}

	/**
	 * Compares with the current status by name: if the current one is posted, setStatus(posted)
	 * only prints a message and keeps the old date, while setStatus(paid) inserts paid at index 0
	 * and posted becomes the previous status.
	 */
	public void setStatus(ORDER_STATUS status, Date date) {
		if (statuses == null)
			statuses = new ArrayList<PartnerOrder.Status>();
		if (statuses.isEmpty() || !statuses.get(0).status.equals(status.name()))
			statuses.add(0, new Status(status, date));
		else
			System.out.println("status " + status + " already set");
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	@Override
	public String toString() {
		return postedOrderId + "-" + getStatus();
	}

	/**
	 * A null id leaves everything unchanged; otherwise the new id is also written to each given
	 * print item.
	 */
	void updatePostedOrderId(String id, Collection<PrintItem> printItems) {
		if (id != null) {
			postedOrderId = id;
			for (PrintItem printItem : printItems)
				printItem.setPostedOrderId(postedOrderId);
		}
	}
}
