/*
 * Identifies itself as the Twitter app and answers the login calls with fixed values: a constant
 * identity page address and null for the authorization URL and the callback account, while setting
 * the current user does nothing.
 */
package com.quarera.common.services;

import com.quarera.common.PictException;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.Service;

import javax.servlet.http.HttpServletRequest;

public class TwitterService implements Service, AppLoginService
{
    @Override
    public APP getApp()
    {
        return APP.TWITTER;
    }

    @Override
    public void setCurrentUser(UserAccount userAccount) throws PictException
    {
    }

    @Override
    public String getIdentityRequestUrl(HttpServletRequest req, String process)
    {
        return "http://www.photoapp.example/twitter.html";
    }

    @Override
    public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities)
    {
        return null;
    }

    @Override
    public UserAccount doAuthorizationCallback(HttpServletRequest req)
    {
        // Callers get no account back from this callback.
        return null;
    }
}
