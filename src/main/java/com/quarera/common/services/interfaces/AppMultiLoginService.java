/*
 * Login service that can also list the other accounts linked to a given user account.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.UserAccount;

import java.util.List;

public interface AppMultiLoginService extends AppLoginService {

	public List<UserAccount> getOtherAccounts(UserAccount userAccount);
}
