/*
 * Contract for providers that log a user in: build the authorization or identity request URL, then
 * turn the provider's callback request into a UserAccount.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.CAPABILITY;

import javax.servlet.http.HttpServletRequest;

public interface AppLoginService extends Service {

    public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities);
    
    /**
     * Function called on callback url for OAuth
     */
    public UserAccount doAuthorizationCallback(HttpServletRequest req);
    
    public String getIdentityRequestUrl(HttpServletRequest req, String process);
}
