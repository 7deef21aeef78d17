package app.feature

/** The A/B features the app knows, each under the id the feature list names it by. */
enum class PaymentFlow(val featureId: String) {
    FAST_CHECKOUT("fast_checkout"),
    SCREEN_RECORDING("screen_recording"),
    ON_BOARDING_SCREEN_RECORD("onboarding_screen_record"),
    HEADER_APP_ICON("header_app_icon"),
    MINI_GALLERY("mini_gallery")
}
