/*
 * Paged reads of a user's albums and of one album's photos, with lastId, limit and index marking
 * the page. Both methods carry ResultCheck, so through an SMF proxy the results get owner ids set
 * and incomplete items removed.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.PictException;
import com.quarera.common.Result;
import com.quarera.common.datamodel.Album;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;

public interface AppSimplePhotoService extends Service {


    @ResultCheck
    public Result<Album> getAlbums(UserAccount userAccount, String lastId) throws PictException;

    @ResultCheck
    public Result<Photo> getAlbumPhotos(UserAccount userAccount, String lastId, String ownerId, Integer limit, Integer index, String appAlbumId) throws PictException;

}
