/*
 * Supplies two composable bodies. Body 0 wraps a fresh instance of body 1 with v1.c_2.e and passes
 * it to uj.a_2.a. Body 1 reads the fragment's productName and renders it through uy.b_2.H with a
 * remembered click handler. Each body does its work only when O(changed and 1, (changed and 3) !=
 * 2) is true, and otherwise calls R().
 */
package lambdas

import com.quarera.pelredor.ui.catalog.soldeto.list.CustomProductListFragment

/**
 * Compose content of [CustomProductListFragment]: case 0 wraps case 1 in the outer composable,
 * case 1 shows the list for the fragment's product name.
 */
class CustomProductListLambda(
    @JvmField val fragment: CustomProductListFragment,
    @JvmField val which: Int
) : qu.m {

    /**
     * Both arguments arrive untyped and are cast, so a non-n1.m composer or a non-Int mask throws
     * ClassCastException.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any? {
        val composer = composerObject as n1.m
        val changed = changedObject as Int
        when (which) {
            0 -> {
                val shouldExecute = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as n1.r
                if (composerImpl.O(forceFlag, shouldExecute)) {
                    // A new CustomProductListLambda(fragment, 1) is created on each run, keyed by
                    // 239010440, and passed with mask 6.
                    uj.a_2.a(
                        v1.c_2.e(239010440, CustomProductListLambda(fragment, 1), composerImpl),
                        composerImpl,
                        6
                    )
                } else {
                    composerImpl.R()
                }
                return Unit
            }
            else -> {
                val shouldExecute = (changed and 3) != 2
                val forceFlag = changed and 1
                val composerImpl = composer as n1.r
                if (composerImpl.O(forceFlag, shouldExecute)) {
                    val productName = fragment.productName
                    // The result of i(fragment) decides whether a new a0.x_2(fragment, 4) handler
                    // replaces the stored one.
                    val fragmentChanged = composerImpl.i(fragment)
                    var onClick = composerImpl.L()
                    // Remembered per fragment instance
                    if (fragmentChanged || onClick == n1.l_2.a) {
                        onClick = a0.x_2(fragment, 4)
                        composerImpl.i0(onClick)
                    }
                    // The second argument is null, and the mask passed is 0.
                    uy.b_2.H(productName, null, onClick as Function1<*, *>, composerImpl, 0)
                } else {
                    composerImpl.R()
                }
                return Unit
            }
        }
    }
}
