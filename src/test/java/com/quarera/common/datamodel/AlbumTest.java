package com.quarera.common.datamodel;

import static org.junit.Assert.assertEquals;

import com.quarera.common.enums.APP;

import org.junit.Test;

public class AlbumTest {

    // The same text in every process: "GOOGLE" hashes to 2108052025 and "abc" to 96354.
    @Test
    public void theIdOfAnAlbumIsTheSameInEveryRun() {
        Album album = new Album();
        album.setAppId(APP.GOOGLE, "abc");
        assertEquals("2108148379", album.getId());
    }
}
