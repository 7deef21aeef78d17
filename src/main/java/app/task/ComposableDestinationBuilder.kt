/*
 * Gathers content and transition settings for one ComposableDestination: b() creates the
 * destination from the navigator and content, and a() takes the superclass result and copies the
 * four transitions onto it.
 */
package app.task

import androidx.navigation.NavDestination
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

public class ComposableDestinationBuilder : sc.c_2 {
    public val composableNavigator: ComposableNavigator
    public val content: Function4<*, *, *, *, *>
    public var enterTransition: Function1<*, *>? = null
    public var exitTransition: Function1<*, *>? = null
    public var popEnterTransition: Lambda<*>? = null
    public var popExitTransition: Lambda<*>? = null

    /**
     * Passes -1 with the route string to the superclass.
     */
    public constructor(g: ComposableNavigator, s: String?, h: Function4<*, *, *, *, *>) : super(g, -1, s) {
        this.composableNavigator = g
        content = h
    }

    public constructor(g: ComposableNavigator, route: KClass<*>?, h: v1.b_2) : super(g, route, emptyMap()) {
        this.composableNavigator = g
        content = h
    }

    /**
     * The cast requires super.a() to return a ComposableDestination; transitions assigned after
     * this call are not copied.
     */
    override fun a(): NavDestination {
        val a = super.a() as ComposableDestination
        a.enterTransition = this.enterTransition
        a.exitTransition = this.exitTransition
        a.popEnterTransition = this.popEnterTransition
        a.popExitTransition = this.popExitTransition
        return a
    }

    override fun b(): NavDestination {
        return ComposableDestination(this.composableNavigator, this.content)
    }
}
