package com.quarera.common.datamodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarera.common.enums.PRIVACY;

import org.junit.Test;

public class ZestTest {

    private static User user(String id) {
        User user = new User();
        user.setId(id);
        return user;
    }

    @Test
    public void aPublicPlaylistIsReadableByAllButEditableByItsOwnerOnly() {
        Zest zest = new Zest();
        zest.setMainOwnerId("1");
        zest.setPrivacy(PRIVACY.PUBLIC);
        assertTrue(zest.isReadableBy(user("2")));
        assertTrue(zest.isEditableBy(user("1")));
        assertFalse(zest.isEditableBy(user("2")));
    }
}
