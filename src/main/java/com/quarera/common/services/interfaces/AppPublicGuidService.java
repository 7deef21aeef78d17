/*
 * Maps a secret to an array of public identifiers; the lookup can throw PictException.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.PictException;

public interface AppPublicGuidService extends Service {

    public String[] getPublicGuid(String secret) throws PictException;
}
