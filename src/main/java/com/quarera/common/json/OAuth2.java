/*
 * Declares AutoBean views of an OAuth2 token response, with error fields and a nested user,
 * decoded through Decoder with a plain AutoBeanFactory.
 */
package com.quarera.common.json;

import com.google.web.bindery.autobean.shared.AutoBeanFactory;
import com.google.web.bindery.autobean.shared.Splittable;

public class OAuth2 extends Decoder<AutoBeanFactory> {

	public interface Token {
		String getAccess_token();
		String getRefresh_token();
		String getToken_type();
		int getExpires_in();
		User getUser();
		String getError();
		String getError_message();
		/**
		 * Kept raw as a Splittable, whatever JSON type it arrives as.
		 */
		Splittable getUser_id();
	}

	public interface User {
		String getId();
		String getUsername();
		String getProfile_picture();
		String getFull_name();
	}

	public OAuth2(AutoBeanFactory factory) {
		super(factory);
	}

}
