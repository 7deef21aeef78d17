/*
 * Adds a photo-stream read, filtered by timestamp and group, to album browsing. Its list result
 * goes through the same ResultCheck filtering as the album calls.
 */
package com.quarera.common.services.interfaces;

import com.quarera.common.PictException;
import com.quarera.common.datamodel.Photo;
import com.quarera.common.datamodel.UserAccount;

import java.util.List;

public interface AppStreamPhotoService extends AppSimplePhotoService {

    @ResultCheck
    public List<Photo> getStreamPhotos(UserAccount userAccount, String lastId, Long timestamp, String groupId)
            throws PictException;
    
}
