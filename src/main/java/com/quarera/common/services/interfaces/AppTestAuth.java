/*
 * Adds a single boolean test on a UserAccount to the base Service methods.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.datamodel.UserAccount;

public interface AppTestAuth extends Service {
    public boolean test(UserAccount account);
}
