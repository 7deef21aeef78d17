/*
 * Routes a screen's action to the navigator, with actionType choosing which action type the
 * argument is cast to. Types 0 and 1 call the navigator's g when a flow or memory-details action
 * is Done. Any other type treats the argument as a category action and passes o_2.d a Feedback
 * built from it.
 */
package app.gallery.navigation

import app.categories.CategoryAction
import app.categories.OpenCategory
import app.categories.UnitValue
import app.flow2.FlowAction
import app.gallery.memorydetails.MemoryDetailsAction
import help.Feedback
import z5.a0_2
import z5.o_2

class GalleryActionHandler(
    private val navigator: a0_2,
    private val actionType: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (actionType) {
            0 -> {
                // The cast throws ClassCastException if the argument is not the type this
                // actionType expects.
                val it = p1 as FlowAction
                when (it) {
                    FlowAction.Done -> navigator.g()
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            1 -> {
                val it = p1 as MemoryDetailsAction
                when (it) {
                    MemoryDetailsAction.Done -> navigator.g()
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            else -> {
                val it = p1 as CategoryAction
                // OpenCategory copies its category into the Feedback, and its iconId becomes
                // categoryIndex.
                when (it) {
                    is OpenCategory -> o_2.d(
                        navigator, Feedback(
                            category = it.category, categoryIndex = it.iconId
                        )
                    )

                    // UnitValue yields a Feedback with both category and categoryIndex null.
                    UnitValue -> o_2.d(
                        navigator, Feedback(
                            category = null, categoryIndex = null
                        )
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
