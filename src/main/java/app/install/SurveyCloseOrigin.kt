package app.install

/** Where the survey dialog's close tap came from (the `origin` of `ui_survey_closeTapped`). */
enum class SurveyCloseOrigin {
    ICON,
}
