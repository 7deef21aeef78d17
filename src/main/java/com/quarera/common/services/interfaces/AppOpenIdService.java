/*
 * Service that checks an OpenID callback request and returns the UserAccount it confirms.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.UserAccount;

import javax.servlet.http.HttpServletRequest;

public interface AppOpenIdService extends Service {
    
    public UserAccount doCheckOpenID(HttpServletRequest request);
}
