package app.feature

/** The A/B feature switches the screens ask about (FeatureViewModel answers from the loaded feature list). */
interface FeatureFlags {

    fun isFeatureOn(feature: PaymentFlow): Boolean
}
