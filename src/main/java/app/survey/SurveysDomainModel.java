/*
 * Value holder wrapping one ArrayList of surveys, with equality, hash and text form all delegated
 * to that list. Two models are therefore equal when their lists hold equal elements in the same
 * order.
 */
package app.survey;

import java.util.ArrayList;

public final class SurveysDomainModel {
    public final ArrayList surveys;

    public SurveysDomainModel(ArrayList surveys) {
        this.surveys = surveys;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurveysDomainModel)) {
            return false;
        }
        SurveysDomainModel surveysDomainModel = (SurveysDomainModel) obj;
        return this.surveys.equals(surveysDomainModel.surveys);
    }

    public final int hashCode() {
        return this.surveys.hashCode();
    }

    public final String toString() {
        return "SurveysDomainModel(surveys=" + this.surveys + ")";
    }
}
