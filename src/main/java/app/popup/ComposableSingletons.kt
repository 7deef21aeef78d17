/*
 * Composable bodies with no content, shared as the two singletons lambda1 and lambda2. Both
 * switchId branches do the same thing. They decode the changed flags and ask the composer whether
 * to execute. When it says no, they skip to the end of the group.
 */
package app.popup

import kotlin.jvm.internal.Lambda
import runtime.Composer
import runtime.ComposerImpl

class ComposableSingletons(arity: Int, @JvmField val switchId: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    override fun invoke(o: Any?, o1: Any?): Any? {
        when (switchId) {
            0 -> {
                val composer = o as Composer
                val changed = (o1 as Number).toInt()
                // Low bits equal to 2 report unchanged inputs. For example, changed = 2 gives
                // shouldRun false and forced 0, which allows skipping. changed = 3 gives shouldRun
                // true.
                val shouldRun = (changed and 3) != 2
                // Bit 1 is the force flag passed to shouldExecute.
                val forced = changed and 1
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(forced, shouldRun)) {
                    composerImpl.skipToGroupEnd()
                }
            }
            else -> {
                val composer = o as Composer
                val changed = (o1 as Number).toInt()
                val shouldRun = (changed and 3) != 2
                val forced = changed and 1
                val composerImpl = composer as ComposerImpl
                if (!composerImpl.shouldExecute(forced, shouldRun)) {
                    composerImpl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    companion object {
        @JvmField
        val lambda1 = ComposableSingletons(2, 0)

        @JvmField
        val lambda2 = ComposableSingletons(2, 1)
    }
}
