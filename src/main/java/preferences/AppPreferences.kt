package preferences

import android.content.Context

/**
 * The app's preferences over its context: the home view model is handed one (by
 * ProductsViewModelFactory) and the system services hold one; none of its members is called yet.
 */
class AppPreferences(context: Context)
