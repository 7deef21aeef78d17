/*
 * Connects Yahoo as a login provider, using OpenID for identity and an OpenSocial SimpleClient for
 * user-scoped calls. The client and provider are built once per instance and kept as shared state.
 * setCurrentUser swaps the client's auth scheme, so it must run before a call that needs a given
 * user's credentials; passing null removes the scheme. getIdentityRequestUrl and
 * getAuthorizationRequestURL build redirect URLs through ToolOpenID, and doCheckOpenID reads the
 * provider's callback request back into a UserAccount.
 */
package com.quarera.common.services;

import com.quarera.Config;
import com.quarera.common.PictException;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.services.interfaces.AppLoginService;
import com.quarera.common.services.interfaces.AppOpenIdService;
import com.quarera.common.tool.ToolURL;
import com.quarera.server.tool.ToolOpenID;

import javax.servlet.http.HttpServletRequest;

import org.opensocial.SimpleClient;
import org.opensocial.auth.OAuth3LeggedScheme;
import org.opensocial.providers.Provider;
import org.opensocial.providers.YahooProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YahooService implements AppLoginService, AppOpenIdService {

    /*
     * constants
     */
    private static final String OPENID_FULLNAME = "openid.ax.value.fullname";
    /**
     * Key and secret are read once from Config when the class loads. Both sign every OAuth scheme
     * built in setCurrentUser, and the key is also sent as the OpenID consumer.
     */
    private static final String APIKEY = Config.getProperty("YAHOO.APIKEY");
    private static final String SECRETKEY = Config.getProperty("YAHOO.SECRETKEY");
    
    private static final Logger logger = LoggerFactory.getLogger(YahooService.class.getPackage().getName());

    /*
     * fields
     */
    private Provider provider;
    private SimpleClient client;

    /**
     * Package-private constructor that points the provider at the REST endpoint before the client
     * is built around it.
     */
    YahooService() {
        provider = new YahooProvider();
        provider.setRestEndpoint("http://social.yahooapis.com/v1/");
        
        client = new SimpleClient(provider, null);
    }

    public void setCurrentUser(UserAccount userAccount) throws PictException {        
        if (userAccount == null) {
            client.setAuthScheme(null);
        } else {            
            // A new scheme is built for each non-null account, so the client always carries that
            // account's stored token and secret rather than a previous user's.
            OAuth3LeggedScheme tmpScheme = new OAuth3LeggedScheme(provider, APIKEY, SECRETKEY);
            tmpScheme.setAccessToken(new OAuth3LeggedScheme.Token(userAccount.getToken(), userAccount.getTokenSecret()));
            client.setAuthScheme(tmpScheme);
        }
    }

    @Override
    public APP getApp() {
        return APP.YAHOO;
    }
    
    @Override
    public UserAccount doAuthorizationCallback(HttpServletRequest req) {
        return null;
    }
    
    public String getIdentityRequestUrl(HttpServletRequest req, String process) {
        return ToolOpenID.getIdentityRequestURL(req, APP.YAHOO, process);
    }

    public UserAccount doCheckOpenID(HttpServletRequest req) {
        
        // ToolOpenID returns the confirmed email, or null when no identity was found in the
        // callback.
        String email = ToolOpenID.doDataCallBack(req, APP.YAHOO, "connect_openid");
        
        UserAccount account;
        if (email != null) {
            account = new UserAccount(APP.YAHOO, email);
            // The display name comes from the attribute-exchange fullname parameter of the same
            // callback request.
            account.setUserName(req.getParameter(OPENID_FULLNAME));
            account.setEmail(email);
        } else {
            // A missing email is logged and the method returns null instead of an account.
            logger.error("no user found " + req);
            account = null;
        }

        return account;
    }

    public String getAuthorizationRequestURL(HttpServletRequest req, CAPABILITY... capabilities) {
        // Each extra parameter starts with '&' so it can be appended to the URL ToolOpenID builds:
        // the OpenID namespace, carrying the URL-encoded spec, and the consumer key.
        String auth_params = "&" + ToolOpenID.OPENID_NS + "=" + ToolURL.encode(ToolOpenID.OPENID_SPECS) + "&" + ToolOpenID.OPENID_CONSUMER + "=" + APIKEY;
        return ToolOpenID.getAuthorizationRequestURL(req, APP.YAHOO, auth_params);
    }

    
}
