package com.quarera.android.orderconfirmed.marketingquestion;

import com.quarera.android.orderconfirmed.marketingquestion.model.UserChoice;
import com.quarera.pixel.analytics.AnalyticEvent;
import com.quarera.pixel.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics of the marketing questions: a question shown (with the choices offered), the answer
 * given to a single or multiple choice question (with the free text when "other" is selected),
 * and the raw JSON logs sent by a landing page.
 */
public final class MarketingQuestionsAnalytics extends AnalyticsManager {

    private MarketingQuestionsAnalytics() {
    }

    public static void trackQuestionShown(String logKey) {
        push(new AnalyticEvent("MarketingQuestionShown", logKey));
    }

    public static void trackQuestionShown(String logKey, List<UserChoice> userChoices) {
        Map<String, Object> value = new HashMap<>();
        value.put("question", logKey);
        value.put("choices", texts(userChoices));
        push(new AnalyticEvent("MarketingQuestionShown", value));
    }

    public static void trackSingleChoiceQuestion(String logKey, String selectedChoice, List<UserChoice> userChoices, boolean otherSelected, String otherText) {
        Map<String, Object> value = answer(logKey, userChoices, otherSelected, otherText);
        value.put("answer", selectedChoice);
        push(new AnalyticEvent("MarketingQuestionAnswered", value));
    }

    public static void trackMultipleChoiceQuestion(String logKey, List<UserChoice> selectedChoices, List<UserChoice> userChoices, boolean otherSelected, String otherText) {
        Map<String, Object> value = answer(logKey, userChoices, otherSelected, otherText);
        value.put("answer", texts(selectedChoices));
        push(new AnalyticEvent("MarketingQuestionAnswered", value));
    }

    public static void trackJson(String json) {
        pushJson(json);
    }

    private static Map<String, Object> answer(String logKey, List<UserChoice> userChoices, boolean otherSelected, String otherText) {
        Map<String, Object> value = new HashMap<>();
        value.put("question", logKey);
        value.put("choices", texts(userChoices));
        if (otherSelected) value.put("other", otherText);
        return value;
    }

    private static List<String> texts(List<UserChoice> choices) {
        List<String> texts = new ArrayList<>();
        if (choices != null) for (UserChoice choice : choices) texts.add(choice.getText());
        return texts;
    }
}
