/*
 * Base for every service: report which APP it serves and bind the user whose account later calls
 * use. The SMF handler calls setCurrentUser before each proxied method.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.PictException;
import com.quarera.common.datamodel.UserAccount;
import com.quarera.common.enums.APP;

public interface Service {

    public APP getApp();
    
    public void setCurrentUser(UserAccount userAccount) throws PictException;
}
