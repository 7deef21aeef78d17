/*
 * Base for OAuth2-backed services: setCurrentUser stores the account's app id in me and a
 * URL-encoded access token in token, both protected for subclasses to use in their requests. A
 * stored token is used while its expiry is null or still in the future; otherwise a refresh is
 * attempted.
 */
package com.quarera.common.services;

import com.quarera.Config;
import com.quarera.common.PictException;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.services.interfaces.Service;
import com.quarera.common.tool.ToolException;
import com.quarera.common.tool.ToolString;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.tool.ToolOAuth2;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class OAuth2Service implements Service {
	static private final Logger logger = LoggerFactory.getLogger(OAuth2Service.class.getPackage().getName());

	// --- VARIABLES
	
	protected String me;
	protected String token;

	@Override
	public void setCurrentUser(UserAccount userAccount) throws PictException {
		if (userAccount == null) {
			token = null;
			me = null;
		} else {
			me = userAccount.getAppId();
			if(	ToolString.isNotBlank(userAccount.getToken()) && 
				(userAccount.getTokenExpire() == null || userAccount.getTokenExpire().after(new Date())) ){
				// check if token need to be reset to generate again
				if("reset".equals(userAccount.getToken())){
					// The literal token "reset" is never used or refreshed; it raises a TOKEN-type
					// exception so the account has to be authorized again.
					throw new PictException(PictException.TYPE.TOKEN, getApp(), me, "Token has been reset");
				}
				token = ToolURL.encode(userAccount.getToken());
				if (Config.isTest()) logger.debug("token set for " + me);
			} else {
				// If the refresh fails, the error is only logged and token is cleared.
				try {
					// Reached when the token is blank or its expiry has passed. The refreshed
					// value is URL-encoded like a stored one.
					token = ToolURL.encode(ToolOAuth2.refreshToken(userAccount));
				} catch (Exception e) {
					token = null;
					logger.error(e.getClass()+"\n"+ToolException.stack2string(e));
				}
			}
		}
	}

}
