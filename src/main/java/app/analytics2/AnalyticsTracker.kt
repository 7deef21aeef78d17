package app.analytics2

/** Screen and product tracking sent to the marketing analytics (see [RenberixAnalytics]). */
interface AnalyticsTracker {

    fun trackScreenEnter(screenName: String?, catalogName: String? = null, categoryId: String? = null)

    fun trackProductViewed(productId: String)
}
