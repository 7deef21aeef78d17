/*
 * Login service that can also rebuild a UserAccount from a stored token, secret and creation date.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.UserAccount;

import java.util.Date;

public interface AppLoginTokenService extends AppLoginService {
	
	public UserAccount getUserAccountFromToken(String token, String secret, Date createdDate);
}
