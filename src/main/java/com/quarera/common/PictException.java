/*
 * Checked throwable that tags a message with a TYPE, the APP it concerns and an app user id. The
 * no-argument constructor leaves all three and the message null. toString gives "PictException :
 * type-app-appUserId : message".
 */
package com.quarera.common;

import com.quarera.common.enums.APP;

import java.io.Serializable;

public class PictException extends Throwable implements Serializable {

	public static enum TYPE {
		TOKEN, UNAUTHORIZED, SESSION_EXPIRED, UNAUTHORIZED_ZEST_ACCESS, UNKNOWN_ACCOUNT, OAUTH_SCOPE, EMAIL_ALREADY_USED, WRONG_PASS
	}

	private static final long serialVersionUID = -7653285756229505573L;

	public TYPE type;
    
	public APP app;
	
	public String appUserId;
	
    public PictException() {    	
    }
    
    public PictException(TYPE type, APP app, String appUserId, String message){
    	super(message);
    	this.type = type;
    	this.app = app;
    	this.appUserId = appUserId;
    }

    public String toString() {
    	return "PictException : "+type+"-"+app+"-"+appUserId+" : "+super.getMessage();
    }


}
