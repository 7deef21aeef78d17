/*
 * Describes an advertisement shown through the Photo type, with a message, an action link or
 * intent, an optional app package and a type string. Each constructor gives it an OTHER app id
 * built from the current time plus a random offset. The identity methods return one full app id
 * built from the constant "ad", so they do not depend on that app id. Persistence hooks such as
 * setId and copy do nothing, and the state queries all return false.
 */
package com.quarera.common.datamodel;

import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.Model;
import com.quarera.common.tool.ToolString;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Ad extends Photo{

	private static final long serialVersionUID = 7751483976045180929L;

	private String message;
	
    private Date dateCreation;
    
    private String intentUri;
    
    private String actionUrl;
    
    private String actionMessage;

	private String type;

	private String app_package;
    

	protected Ad() {
		super();
		// The time in milliseconds plus a random number from 0 to 999 is summed as a long and then
		// turned into text: a time of 1000 with random 0.42 gives 1000 + 420, so "1420".
		setAppId(APP.OTHER, System.currentTimeMillis() + (int)(Math.random() * 1000) + "");

	}

    public Ad(String type, String message) {
		super();
		setAppId(APP.OTHER, System.currentTimeMillis() + (int)(Math.random() * 1000) + "");
		this.type = type;
		this.message = message;
	}

    public Ad(String type, String app_package, String message) {
        super();
        setAppId(APP.OTHER, System.currentTimeMillis() + (int)(Math.random() * 1000) + "");
        this.type = type;
        this.app_package = app_package;
        this.message = message;
    }

    public String getMessage() {
		return this.message;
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

	@Override
	public String getId() {
		// Does not read the app id set in the constructor, so every Ad returns the same value.
		return getFullAppId();
	}

	@Override
	public List<String> getIds() {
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
	public void copy(Model model) {

	}

	@Override
	public <T> T getField(Enum<?> field) {
		return null;
	}

	@Override
	public String getFullAppId(){
		return ToolString.getFullAppId(APP.QUARERA,"ad");
	}

	@Override
	public String getThumbTitle(){
		// The message serves as the thumbnail title.
		return this.message;
	}

	@Override
	public boolean equals(Object o) {
		// Rejects anything that is not an Ad, then leaves the comparison of shared fields to
		// Photo.
		if (!(o instanceof Ad)) {
			return false;
		}

		return super.equals(o);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

    public String getAppPackage() {
        return app_package;
    }

    public void setAppPackage(String app_package) {
        this.app_package = app_package;
    }
}
