package com.quarera.common.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A device the app is installed on, as registered for a user: its id, the accounts' emails, its
 * language and system, the app's version and the push id.
 */
public class AndroidDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appPackageName;

	private String id;

	private List<String> emails;

	private String language;

	private int sdkVersion;

	private Date firstInstallDate;

	private String appVersion;

	private String modelInfo;

	private String gcmId;

	private String otherInfos;

	private boolean appInstalled = true;

	protected AndroidDevice() {
	}

	public AndroidDevice(String id, List<String> emails, String language, int sdkVersion, Date firstInstallDate) {
		this(null, id, emails, language, sdkVersion, firstInstallDate);
	}

	public AndroidDevice(String appPackageName, String id, List<String> emails, String language, int sdkVersion, Date firstInstallDate) {
		this.appPackageName = appPackageName;
		this.id = id;
		this.emails = emails != null ? emails : new ArrayList<String>();
		this.language = language;
		this.sdkVersion = sdkVersion;
		this.firstInstallDate = firstInstallDate;
	}

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getId() {
		return id;
	}

	public List<String> getEmails() {
		return emails;
	}

	public String getLanguage() {
		return language;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public Date getFirstInstallDate() {
		return firstInstallDate;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getModelInfo() {
		return modelInfo;
	}

	public void setModelInfo(String modelInfo) {
		this.modelInfo = modelInfo;
	}

	public String getGcmId() {
		return gcmId;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public String getOtherInfos() {
		return otherInfos;
	}

	public void setOtherInfos(String otherInfos) {
		this.otherInfos = otherInfos;
	}

	public boolean isAppInstalled() {
		return appInstalled;
	}

	public void setAppInstalled(boolean appInstalled) {
		this.appInstalled = appInstalled;
	}

	@Override
	public String toString() {
		return id + " - " + appPackageName + " - " + appVersion + " - " + modelInfo + " - sdk " + sdkVersion + " - " + language + " - " + emails;
	}
}
