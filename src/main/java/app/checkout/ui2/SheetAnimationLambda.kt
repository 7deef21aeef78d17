/*
 * Runs one of nineteen sheet actions on a MenuState as a restartable two-argument suspend block,
 * with index choosing the action. Most indexes call hide, while 9, 11 and 16 call partialExpand.
 * Index 13 animates through MenuState.animateTo, and 8 and 15 pass the draggable state,
 * ExpansionState.Expanded and its last velocity to a_2.b. invoke makes a fresh copy through create
 * and runs invokeSuspend on it. Each copy steps resumeLabel from 0 to 1 around its single
 * suspending call, so a resumed pass only checks the result and returns Unit.
 */
package app.checkout.ui2

import app.ui.ExpansionState
import app.ui.MenuState
import app.permission.UiSupport
import coroutines.j_2
import coroutines.ComposableFunction2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// One suspend block shared by several sheet call sites; index selects the body to run.
class SheetAnimationLambda(
    val sheetState: MenuState,
    p2: Continuation<Unit>?,
    val index: Int,
) : j_2(2, p2), ComposableFunction2 {
    /**
     * 0 before the action has been started and 1 once its suspending call has been made;
     * invokeSuspend throws IllegalStateException on any other value.
     */
    var resumeLabel: Int = 0

    /**
     * The value argument is ignored; only sheetState, index and the completion carry over. Indexes
     * 0 to 17 are copied as they are, and every other index, negatives included, becomes 18, which
     * runs the hide body of the else branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<*> {
        return when (index) {
            0 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 0)
            1 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 1)
            2 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 2)
            3 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 3)
            4 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 4)
            5 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 5)
            6 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 6)
            7 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 7)
            8 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 8)
            9 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 9)
            10 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 10)
            11 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 11)
            12 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 12)
            13 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 13)
            14 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 14)
            15 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 15)
            16 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 16)
            17 -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 17)
            else -> SheetAnimationLambda(sheetState, completion as Continuation<Unit>?, 18)
        }
    }

    /**
     * Always starts a new copy through create rather than running this instance, so one lambda can
     * be launched repeatedly without sharing resumeLabel. The first argument must be an CoroutineScope and
     * the second a Continuation, otherwise the casts throw.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val p1 = p1 as CoroutineScope
        val p2 = p2 as Continuation<*>
        // Every branch makes the same call; the copy's own index, not this when, decides which
        // body runs inside invokeSuspend.
        return when (index) {
            0 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            1 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            2 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            3 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            4 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            5 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            6 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            7 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            8 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            9 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            10 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            11 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            12 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            13 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            14 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            15 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            16 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            17 -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
            else -> (create(p1, p2) as SheetAnimationLambda).invokeSuspend(Unit)
        }
    }

    /**
     * Each branch has one suspending step. On the first pass (resumeLabel 0) it sets the label to
     * 1 and starts the sheet call, returning COROUTINE_SUSPENDED if that call suspends. When the
     * call later resumes this continuation, the pass with label 1 only hands the result to
     * UiSupport.rethrowIfFailed and returns Unit, so the call's own return value never reaches the
     * caller.
     */
    override fun invokeSuspend(result: Any?): Any {
        when (index) {
            0 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                // A non-zero label means this pass resumes the call started earlier rather than
                // beginning a new one.
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        // On resumption, result is whatever hide resumed this continuation with;
                        // after this check it is dropped.
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        // Only 0 and 1 are ever written to resumeLabel, so this is reached only if
                        // invokeSuspend runs with a label this copy never set.
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    // The starting value goes through the same rethrowIfFailed check as a resumed
                    // result; invoke passes Unit here.
                    UiSupport.rethrowIfFailed(result)
                    // Written before hide is called so that, if hide suspends and later resumes
                    // this continuation, the re-entry takes the label-1 path instead of calling
                    // hide again.
                    this.resumeLabel = 1
                    // Comparing against the COROUTINE_SUSPENDED marker is how a suspending call
                    // signals that it has not finished. Any other return means hide completed at
                    // once, and the branch falls through to Unit on this same pass.
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                // Reached both when hide finished without suspending and on the resumed pass after
                // it finished later.
                return Unit
            }
            // Indexes 1 to 7 repeat the hide body of index 0 unchanged, including label handling.
            1 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            2 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            3 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            4 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            5 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            6 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            7 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            // Index 8 reads the draggable state's last velocity and passes the state,
            // ExpansionState.Expanded, that velocity and this continuation to a_2.b.
            8 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                val unit = Unit
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    // The draggable state is read from sheetState only on the first pass; the
                    // resumed pass does not touch the sheet again.
                    val state = this.sheetState.draggableState
                    // The velocity is sampled once, at the moment the action starts; later changes
                    // to lastVelocity while the call is suspended are not picked up by this
                    // branch.
                    val initialValue = state.lastVelocity.floatValue
                    // The value a_2.b returns is only compared with COROUTINE_SUSPENDED; any other
                    // value is discarded in favour of unit.
                    if (androidx.compose.material3.internal.a_2.b(
                            state,
                            ExpansionState.Expanded,
                            initialValue,
                            this
                        ) == coroutine_suspended
                    ) {
                        return coroutine_suspended
                    }
                }
                // unit is captured at the top of the branch and returned on both the immediate and
                // the resumed path; it is the same Unit object the other branches return.
                return unit
            }
            9 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    // Index 9, like 11 and 16, calls partialExpand instead of hide, with the same
                    // label and suspension handling.
                    if (sheetState.partialExpand(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            // Index 10 goes back to hide, as do 12, 14, 17 and every index create maps to 18.
            10 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            11 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.partialExpand(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            12 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            13 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                val unit = Unit
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    // The anchor check reads draggableState.anchors.positions once, before
                    // animating. For example, a sheet whose positions lack a PartiallyExpanded key
                    // is sent to Expanded instead.
                    val y = sheetState
                    // Prefer the partially expanded anchor when the sheet has one.
                    val value = if (y.draggableState.anchors.positions.containsKey(ExpansionState.PartiallyExpanded)) ExpansionState.PartiallyExpanded else ExpansionState.Expanded
                    // The target chosen above is fixed on the first pass. If the anchors change
                    // while animateTo is suspended, the resumed pass does not re-evaluate them; it
                    // only checks the result.
                    if (MenuState.animateTo(y, value, this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return unit
            }
            14 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            // Index 15 repeats index 8: same draggable state, ExpansionState.Expanded target and
            // last-velocity argument passed to a_2.b.
            15 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                val unit = Unit
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    val state2 = this.sheetState.draggableState
                    val initialValue2 = state2.lastVelocity.floatValue
                    // As in index 8, the returned value is only tested for suspension; the resumed
                    // pass returns unit without re-reading the velocity.
                    if (androidx.compose.material3.internal.a_2.b(
                            state2,
                            ExpansionState.Expanded,
                            initialValue2,
                            this
                        ) == coroutine_suspended
                    ) {
                        return coroutine_suspended
                    }
                }
                return unit
            }
            16 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    // Index 16 is the third partialExpand call site; apart from the method called,
                    // its label handling matches the hide branches.
                    if (sheetState.partialExpand(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            // Index 17 hides the sheet, and the else branch below does the same for 18 and for any
            // index create maps to 18.
            17 -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
            else -> {
                val coroutine_suspended = COROUTINE_SUSPENDED
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        UiSupport.rethrowIfFailed(result)
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    UiSupport.rethrowIfFailed(result)
                    this.resumeLabel = 1
                    // Because create turns every out-of-range index into 18, copies made from any
                    // index above 17 or below 0 always end up hiding the sheet here.
                    if (sheetState.hide(this) == coroutine_suspended) {
                        return coroutine_suspended
                    }
                }
                return Unit
            }
        }
    }
}
