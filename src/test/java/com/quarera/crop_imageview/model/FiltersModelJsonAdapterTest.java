package com.quarera.crop_imageview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class FiltersModelJsonAdapterTest {

    private static final String COMPONENT = "{\"red\":1.0,\"green\":0.0,\"blue\":0.0,\"alpha\":0.0,\"offset\":%s}";

    private static String filter(String id, String offset) {
        String c = String.format(COMPONENT, offset);
        return "{\"id\":\"" + id + "\",\"name\":\"Warm\",\"isEnabled\":true,\"extra\":[1,2],"
                + "\"colorMatrix\":{\"red\":" + c + ",\"green\":" + c + ",\"blue\":" + c + ",\"alpha\":" + c + "}}";
    }

    private final JsonAdapter<FiltersModel> adapter = new Moshi.Builder().build().adapter(FiltersModel.class);

    @Test
    public void parsesServerFiltersAndWritesThemBack() throws Exception {
        FiltersModel filters = adapter.fromJson("{\"filters\":[" + filter("warm", "12.5") + "]}");

        FilterModel warm = filters.getFilters().get(0);
        assertEquals("warm", warm.getId());
        assertTrue(warm.isEnabled());
        assertEquals(12.5f, warm.getColorMatrixModel().getBlue().getOffset(), 0f);

        String json = adapter.toJson(filters);
        assertTrue(json, json.contains("\"colorMatrix\":{\"red\":{\"red\":1.0"));
        assertEquals(filters, adapter.fromJson(json));
    }

    @Test
    public void missingOrNullRequiredFieldIsRejected() throws Exception {
        try {
            adapter.fromJson("{\"filters\":[{\"id\":\"warm\",\"name\":\"Warm\",\"isEnabled\":true}]}");
            fail("colorMatrix is required");
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("colorMatrix"));
        }
        try {
            adapter.fromJson("{\"filters\":[" + filter("warm", "null") + "]}");
            fail("offset may not be null");
        } catch (JsonDataException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("offset"));
        }
    }
}
