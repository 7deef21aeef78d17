package com.quarera.android.orderconfirmed.marketingquestion.model.json;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class MarketingQuestionTest {

    @Test
    public void aBackgroundColourOfFractionalComponentsIsRead() {
        MarketingQuestion question = new Gson().fromJson(
                "{\"identifier\":\"post-order\",\"title\":\"How was it?\","
                        + "\"background-color\":{\"r\":0.95,\"g\":0.9,\"b\":0.85},"
                        + "\"button-color\":{\"r\":0.2,\"g\":0.4,\"b\":0.6}}",
                MarketingQuestion.class);
        assertEquals(0.95, question.getBackgroundColor().getR(), 0.0);
    }
}
