/*
 * Contract for a model tied to an external app account, with the app, its id and the user id.
 */
package com.quarera.common.interfaces;

import com.quarera.common.enums.APP;

public interface AppModel extends Model {

	public APP getApp();

	public String getAppId();

	public String getAppUserId();

	public void setAppId(APP app, String appId);

	public void setAppUserId(String appUserId);

}
