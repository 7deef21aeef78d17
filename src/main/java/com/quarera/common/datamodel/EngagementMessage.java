/*
 * Describes a message shown to a user, reusing the photo model so it can be displayed like any
 * thumbnail. Its identity comes entirely from its type string: getId, getIds, getFullAppId, equals
 * and hashCode all work from it, while setId, copy and getField do nothing. The image falls back
 * from an explicit URL to an attached object's thumbnail to a fixed default. Click behavior is
 * steered by the acknowledge and dismiss flags.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.Model;
import com.quarera.common.interfaces.Thumbable;
import com.quarera.common.tool.ToolString;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EngagementMessage extends Photo {
	/**
	 * Used when a constructor gets no frequency; the two-argument constructor names this parameter
	 * freqInHour.
	 */
	public static final int DEFAULT_FREQUENCY = 12;
	private static final long serialVersionUID = 7751483976045180929L;

	private Date dateCreation;
	private String type;
	private String message; // displayed to the user
	private String imageUrl;
	private String intentUri; // used for internal navigation
	private String actionUrl; // open in webBrowser (ex: feedback form url)
	private String actionMessage; // "go to Walgreen", ""take a survey",...
	private int frequency = DEFAULT_FREQUENCY;
	private boolean acknowledgeOnClick = true;
	private boolean dismissOnClick = false;

	/**
	 * Transient, so Java serialization leaves it out and it reads back as null.
	 */
	private transient String feedName;

	/**
	 * Also transient; getDirectUrl consults it when no imageUrl is set.
	 */
	private transient Object object;

	protected EngagementMessage() {

	}

	public EngagementMessage(String type, int freqInHour) {
		setFrequency(freqInHour);
		setType(type);
	}

	public EngagementMessage(String type) {
		this(type, DEFAULT_FREQUENCY);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Date getDateCreation() {
		return dateCreation;
	}

	@Override
	public void setDateCreation(Date creationDate) {
		this.dateCreation = creationDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIntentUri() {
		return intentUri;
	}

	public void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getActionMessage() {
		return actionMessage;
	}

	public void setActionMessage(String actionMessage) {
		this.actionMessage = actionMessage;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public String getId() {
		// Built from APP.QUARERA and the type, so two messages of the same type share an id.
		return getFullAppId();
	}

	@Override
	public List<String> getIds() {
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList(getFullAppId());
	}

	@Override
	public boolean isUpdated() {
		return false;
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public boolean isPersisted() {
		return false;
	}

	@Override
	public void setId(String id) {
	}

	@Override
	public void copy(Model inputModel) {
	}

	@Override
	public <T> T getField(Enum<?> inputField) {
		return null;
	}

	@Override
	public String getFullAppId() {
		return ToolString.getFullAppId(APP.QUARERA, type);
	}

	@Override
	public String getThumbTitle() {
		return message;
	}

	@Override
	public String getDirectUrl(int reqWidth, int reqHeight) {
		// An explicit image wins; an object that is Thumbable supplies its URL at the requested
		// size; anything else, including a null object, gets the default scheme URL.
		if (imageUrl != null) {
			return imageUrl;
		} else if (object instanceof Thumbable) {
			return ((Thumbable) object).getDirectUrl(reqWidth, reqHeight);
		} else {
			return "default://engagement";
		}
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	@Override
	public int hashCode() {
		return type != null ? type.hashCode() : super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// The ternary binds last: when obj is an EngagementMessage and this type is non-null, the
		// types are compared, and a null type on the other side gives false; otherwise Photo's
		// equals decides.
		return obj instanceof EngagementMessage && type != null ? type.equals(((EngagementMessage) obj).type) : super.equals(obj);
	}

	public boolean isAcknowledgeOnClick() {
		return acknowledgeOnClick;
	}

	public void setAcknowledgeOnClick(boolean acknowledgeOnClick) {
		this.acknowledgeOnClick = acknowledgeOnClick;
	}

	public boolean isDismissOnClick() {
		return dismissOnClick;
	}

	public void setDismissOnClick(boolean dismissOnClick) {
		this.dismissOnClick = dismissOnClick;
	}

	public String getFeedName() {
		return feedName;
	}

	public void setFeedName(String feedName) {
		this.feedName = feedName;
	}
}
