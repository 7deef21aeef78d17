package com.quarera.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quarera.common.datamodel.Album;
import com.quarera.common.enums.APP;
import com.quarera.common.tool.ToolCriteria;

import org.junit.Test;

public class CriteriaTest {

    /** An album as the services build it (no appUserId), once ToolAlbum has set its owner. */
    private static Album serviceAlbum(String appOwnerId) {
        Album album = new Album();
        album.setAppOwnerId(appOwnerId);
        album.setAppId(APP.DROPBOX, "/Camera");
        album.setOwnerId("user-1");
        return album;
    }

    @Test
    public void albumCriteriaMatchTheAlbumsOfTheirAppAndOwner() {
        Criteria criteria = ToolCriteria.getAlbums("user-1", APP.DROPBOX, "account-7", "owner-3");
        assertTrue(criteria.isValid(serviceAlbum("owner-3")));
        assertFalse(criteria.isValid(serviceAlbum("owner-4")));
        Album ofAnother = serviceAlbum("owner-3");
        ofAnother.setOwnerId("user-2");
        assertFalse(criteria.isValid(ofAnother));
    }

    @Test
    public void aCloneGivenAnotherFieldIsNoLongerEqual() {
        Criteria criteria = ToolCriteria.getAlbums("user-1", APP.DROPBOX, "account-7", "owner-3");
        Criteria copy = (Criteria) criteria.clone();
        copy.put(Album.FIELD.title, "Holidays");
        assertNotEquals(criteria, copy);
    }
}
