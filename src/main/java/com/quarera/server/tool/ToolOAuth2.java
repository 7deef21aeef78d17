/*
 * The access token lookup, token refresh and authorize URL methods return null for any request,
 * app, account or capability list. The nested OAuth2Token holder returns null both for its JSON
 * token and for its expiry date, so callers reading either get null.
 */
package com.quarera.server.tool;

import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.CAPABILITY;
import com.quarera.common.json.OAuth2;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ToolOAuth2
{
	public static class OAuth2Token
	{
		public OAuth2.Token getJsonToken()
		{
			return null;
		}
		public Date getExpireDate()
		{
			return null;
		}
	}
	
	public static OAuth2Token getAccessToken(final HttpServletRequest req, APP app)
	{
	
	  return null;
	}
	
	public static String refreshToken(UserAccount userAccount)
	{
		return null;
	}

  public static String getAuthorizeUrl(APP appToLink, CAPABILITY[] capability)
  {
    return null;
  }
}
