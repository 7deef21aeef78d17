package com.quarera.common.datamodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserTest {

    @Test
    public void aGuestWithoutAnIdGetsTheIconOfItsEmail() {
        User guest = new User(true);
        guest.setEmail("ann@example.com");
        assertEquals("/images/buddy/16.png", guest.getBuddyIconUrlDisplay());
    }
}
