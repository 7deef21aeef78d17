/*
 * Maps an app and access token to named token parameters.
 */
package com.quarera.common.interfaces;

import com.quarera.common.enums.APP;

import java.util.Map;

public interface TokenProvider {

	public Map<String, String> getTokenParams(APP app, String access_token);

}
