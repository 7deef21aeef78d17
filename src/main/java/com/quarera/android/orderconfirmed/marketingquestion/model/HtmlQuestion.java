/*
 * Question whose content is an HTML string keyed by an id. It cannot be skipped, has no choices to
 * shuffle and no other option, and it reports only that it was shown, never an answer.
 */
package com.quarera.android.orderconfirmed.marketingquestion.model;

import com.quarera.android.orderconfirmed.marketingquestion.MarketingQuestionsAnalytics;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("FieldCanBeLocal")
public final class HtmlQuestion extends UserQuestion {

    private final String id;
    private final String html;

    public HtmlQuestion(String id, String html) {
        // Main and secondary texts are empty strings; the displayed content lives in html instead.
        super("", "");
        // Kotlin's null check throws at once if id or html is null, so the final fields and their
        // getters never hold null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(html, "html");
        this.id = id;
        this.html = html;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void logAsked() {
        MarketingQuestionsAnalytics.trackQuestionShown(getLogKey());
    }

    @Override
    public void log() {
    }

    @Override
    public void logEmpty() {
    }

    @Override
    public void randomizeAnswers() {
    }

    @Override
    public boolean shouldRandomize() {
        return false;
    }

    @Override
    public boolean hasOptionOther() {
        return false;
    }

    @Override
    public String getLogKey() {
        return id;
    }

    public final String getHtml() {
        return html;
    }

    public final String getId() {
        return id;
    }
}
