/*
 * Shared Guava Function constants, each a stateless one-step conversion, so one instance can be
 * reused anywhere a Function is expected.
 */
package com.quarera.common;

import com.google.common.base.Function;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;
import com.quarera.common.interfaces.AppModel;

public class FUNCTION
{
	/**
	 * Parses decimal text with Long.valueOf; non-numeric or null input throws
	 * NumberFormatException rather than giving null.
	 */
	public static Function<String,Long> TO_LONG = new Function<String, Long>() {
		public Long apply(String input) {
			return Long.valueOf(input);
		}
	};
	
	public static final Function<AppModel,String> TO_FULLAPPID = new Function<AppModel, String>() {
		public String apply(AppModel input) {
			return input.getFullAppId();
		}
	};
	
	public static final Function<UserAccount,APP> TO_APP = new Function<UserAccount, APP>() {
		public APP apply(UserAccount input) {
			return input.getApp();
		}
	};
}
