package com.quarera.pixel.abtesting;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AbTestEventTest {

    @Test
    public void theVariantIsSentAsTheEventValueBesideTheTestKey() {
        JsonObject json = new Gson().toJsonTree(new AbTestAnalytics.AbTestEvent("ABTesting", "new_cart", "B")).getAsJsonObject();

        assertEquals("ABTesting", json.get("event").getAsString());
        assertEquals("new_cart", json.get("key").getAsString());
        assertEquals("B", json.get("value").getAsString());
    }
}
