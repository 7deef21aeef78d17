/*
 * Navigation destination owned by a ComposableNavigator that keeps the content lambda plus four
 * optional transitions, all null until assigned.
 */
package app.task

import androidx.navigation.NavDestination
import kotlin.jvm.internal.Lambda

public class ComposableDestination(navigator: ComposableNavigator, public val content: Function4<*, *, *, *, *>) : NavDestination(navigator) {
    public var enterTransition: Function1<*, *>? = null
    public var exitTransition: Function1<*, *>? = null
    public var popEnterTransition: Lambda<*>? = null
    public var popExitTransition: Lambda<*>? = null
}
