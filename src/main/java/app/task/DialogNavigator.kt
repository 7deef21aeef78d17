/*
 * Dialog navigator that hands each pushed entry to b().h; on a pop it calls b().f, then calls
 * b().c on every entry listed after popUpTo.
 */
package app.task

import androidx.navigation.NavBackStackEntry
import androidx.navigation.Navigator
import z5.d0_2

@Navigator.Name("dialog")
public final class DialogNavigator : Navigator<DialogDestination>() {
    override fun createDestination(): DialogDestination {
        DialogDefaults.content
        return DialogDestination(this)
    }

    override fun d(list: List<NavBackStackEntry>, navOptions: d0_2?) {
        for (entry in list) {
            b().h(entry)
        }
    }

    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        b().f(popUpTo, savedState)
        // If popUpTo is no longer in the list, indexOf gives -1 and every remaining entry gets
        // c().
        val a = (b().f.a.value as Iterable<*>).indexOf(popUpTo)
        (b().f.a.value as Iterable<*>).forEachIndexed { index, next ->
            if (index > a) {
                b().c(next as NavBackStackEntry)
            }
        }
    }
}
