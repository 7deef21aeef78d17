/*
 * Static user operations for persistence, lookup, logs, sharing, account creation and referral
 * codes. As written, every method with a return value returns null except saveUser, which hands
 * back the actions list it received, and every void method has an empty body. Callers therefore
 * get no user, account, coupon or result from these methods and must handle null.
 */
package com.quarera.server.tool;

import com.quarera.common.Criteria;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Action;
import com.quarera.common.datamodel.User;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.datamodel.UserLog;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.Model;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ToolUser
{
	public static User persistUser(User user)
	{
		return null;
	}

	public static User getPersistedUser(String userId)
	{
		return null;
	}

	public static User getPersistedUser(APP app, String appUserName)
	{
		return null;
	}

	public static void updateDateFields(User from, List<User.FIELD> fields)
	{
		
	}

	public static void autoShare(User to, String  zestId, ArrayList<Action> toSave)
	{
		
	}

	public static void persistLogs(List<UserLog> userLogs)
	{
		
	}

	public static User getUserByEmail(String email)
	{
		return null;
	}

	public static User getCachedUser(String userId)
	{
		return null;
	}

	public static Result<? extends Model> getSimpleUserByCriteria(Criteria criteria, User caller)
	{
		return null;
	}

	public static void persistLog(User to, String instructions)
	{
		
	}

	/**
	 * None of the arguments is read, and the result is null whatever the request holds.
	 */
	public static User createUser(HttpServletRequest req, String email, String passwordHash,
			Object object, String toString, UserAccount userAccount, String market, String referrer)
	{
		return null;
	}

	/**
	 * oldId is ignored and the same list instance comes back, so later changes to the result also
	 * change the caller's list.
	 */
	public static List<Action> saveUser(String oldId, List<Action> actions)
	{
		return actions;
	}

	public static List<? extends Model> getSimpleUsers(User caller, List<String> userIds)
	{
		return null;
	}

	public static String generateRandomReferralDoneCoupon()
	{
		return null;
	}

	public static User getUserByReferralCode(String code)
	{
		return null;
	}

	public static UserAccount getRobotRandomUserAccount(APP app)
	{
		return null;
	}

}
