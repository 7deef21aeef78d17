/*
 * Declares the remote calls a client can make: an echo call, device registration, user creation
 * from an account, a Google account or an email and password, password reset mail, coupons,
 * orders, store lookups and assorted utility calls. Arguments and results are plain types,
 * collections and model classes, so every implementation and client stub must keep these
 * signatures in step. Several calls come in numbered forms, and the interfaces that extend this
 * one add further numbered forms of their own.
 */
package com.quarera.common.interfaces;

import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.AndroidDevice;
import com.quarera.common.datamodel.PrintOrderMulti;
import com.quarera.common.datamodel.PrintStore;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.enums.JCLASS;

import java.util.List;
import java.util.Map;

public interface RpcService {

	public String echo(String input);

	public Map<String, Double> getABFeatures();

	public String persistImage(String imageAsString);

	public void registerDevice2(AndroidDevice device);

	public void reportAdjustTracking(Map<String, String> myMap);

	public List<Action> doActions(JCLASS jclass, List<Action> actions);

	public User getUserByDevice(String userId, AndroidDevice device);

	public void registerDevice(String userId, AndroidDevice device);

	public User createUserFromAccount(UserAccount userAccount, String email, AndroidDevice device, boolean secureEmail);

	public User createUserFromGoogleAccount(String email, String token, AndroidDevice device);

	public User createUserFromLoginPass(String email, String sha1Pass, AndroidDevice device);

	public Map<String, User> getPersistedUsers(List<String> emails, AndroidDevice device);

	public String getAuthorizationUrl(APP app);

	public void sendResetPassMail(String email);

	public void help(Map<String, String> helpParams);

	public String[] getUploadInfo(String md5sum, long fileSize);

	public Map<String, String> getErrorMessages();

	public String getDefaultCouponMessage();

	public Map<String, Object[]> applyPrintCoupon3(String coupon, Map<String, Number> productQuantities);

	public List<PrintOrderMulti> getOrders(List<String> orderIds);

	/**
	 * Takes a version number as an int and returns a list of stores.
	 */
	public List<PrintStore> getPrintStoresDelta(int version);

	/**
	 * Checks stores around a point for the given products: the answer's second element is the
	 * list of stores with their fresh pickup times.
	 */
	public Object[] getPrintStores2(String timeZoneId, PrintStore store, double lat, double lon, List<String> typeFilterList, List<String> productIds);

}
