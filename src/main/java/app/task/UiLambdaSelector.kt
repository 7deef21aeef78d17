/*
 * Single-argument function that returns one of thirty results picked by selector, with selector 29
 * and above all taking the final branch. Branches 0 to 5 build values from
 * androidx.compose.animation.c_2, several return constants, some set up content in a scope, and
 * from 20 on the cast argument goes to a static helper whose result is returned. Each branch casts
 * the argument to its own type, so a mismatch throws.
 */
package app.task

import android.content.Context
import androidx.compose.ui.platform.b
import androidx.navigation.NavBackStackEntry
import app.checkout.ui2.StoreSelectionComposables
import com.stripe.android.challenge.PassiveChallengeViewModel
import com.stripe.android.challenge.warmer.activity.PassiveChallengeWarmerViewModel
import com.stripe.android.common.coroutines.CoalescingOrchestrator
import com.stripe.android.customersheet.CustomerSheetViewAction
import com.stripe.android.customersheet.ui.e
import com.stripe.android.link.LinkAccountUpdate
import com.stripe.android.link.LinkControllerInteractor
import com.stripe.android.link.RealLinkConfigurationCoordinator
import com.stripe.android.link.injection.LinkComponent
import com.stripe.android.link.model.LinkAccount
import kotlin.reflect.KClass

class UiLambdaSelector(
    private val selector: Int
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // z is always false, so branch 14 depends only on the argument's i field.
        val z = false
        when (this.selector) {
            0 -> {
                // Branches 0, 1 and 3 make this d call and 2, 4 and 5 make the matching e call,
                // each building a new object on every invoke.
                return androidx.compose.animation.c_2.d(y.d_2.u(700, 0, null, 6), 2)
            }

            1 -> {
                return androidx.compose.animation.c_2.d(
                    y.d_2.u(700, 0, null, 6),
                    2
                )
            }

            2 -> {
                return androidx.compose.animation.c_2.e(
                    y.d_2.u(700, 0, null, 6),
                    2
                )
            }

            3 -> {
                return androidx.compose.animation.c_2.d(
                    y.d_2.u(700, 0, null, 6),
                    2
                )
            }

            4 -> {
                return androidx.compose.animation.c_2.e(
                    y.d_2.u(700, 0, null, 6),
                    2
                )
            }

            5 -> {
                return androidx.compose.animation.c_2.e(
                    y.d_2.u(700, 0, null, 6),
                    2
                )
            }

            6 -> {
                return (o as NavBackStackEntry).id
            }

            7 -> {
                return mz.a_2.a(o as KClass<*>)
            }

            8 -> {
                // The argument must be a boxed Float: 3.0f gives 1.5f, while an Int throws.
                return (o) as Float / 2.0f
            }

            9 -> {
                // Branches 9, 10 and 13 return true, 11 returns NaN, and 15 and 19 return Unit,
                // all ignoring the argument.
                return true
            }

            10 -> {
                return true
            }

            11 -> {
                return Float.NaN
            }

            12 -> {
                // Reads a value from the n1.p1_2 argument via n1.b_2.z with b and casts it to
                // Context, which throws if it is anything else.
                val any: Any? = n1.b_2.z(o as n1.p1_2, b)
                val context = any as Context
                val packageManager = context.packageManager
                // Leanback (television) devices get c0.u_2.b, and all others get c0.r.c.
                val isLeanback: Boolean = packageManager.hasSystemFeature("android.software.leanback")
                return if (!isLeanback) {
                    c0.r.c
                } else {
                    c0.u_2.b
                }
            }

            13 -> {
                return true
            }

            14 -> {
                // An i equal to 2 gives false, and any other i gives true.
                return !((o as t2.q_2).i == 2 || z)
            }

            15 -> {
                return Unit
            }

            16 -> {
                // Calls c twice, first with the search placeholder and then with the store item,
                // and finally calls b with 3 and the shimmer placeholder.
                val scope = o as i0.s_2
                i0.s_2.c(scope, StoreSelectionComposables.StoreSearchPlaceholderLambda)
                i0.s_2.c(scope, StoreSelectionComposables.StoreItemLambda)
                i0.s_2.b(scope, 3, StoreSelectionComposables.ShimmerPlaceholderLambda)
                return Unit
            }

            17 -> {
                val scope = o as i0.s_2
                i0.s_2.b(scope, 10, StoreSelectionComposables.LoadingSpinnerLambda)
                return Unit
            }

            18 -> {
                val scope = o as i0.s_2
                i0.s_2.c(scope, StoreSelectionComposables.StoreListPreviewLambda)
                i0.s_2.b(scope, 6, StoreSelectionComposables.ActionRowLambda)
                return Unit
            }

            19 -> {
                return Unit
            }

            20 -> {
                return PassiveChallengeViewModel.b(o as v5.c_2)
            }

            21 -> {
                return PassiveChallengeWarmerViewModel.b(o as v5.c_2)
            }

            22 -> {
                return CoalescingOrchestrator.a(o)
            }

            23 -> {
                return e(o as CustomerSheetViewAction)
            }

            24 -> {
                // Branches 24, 25 and 27 cast to nullable types, so a null argument reaches the
                // helper.
                return LinkControllerInteractor.r(o as LinkControllerInteractor.State?)
            }

            25 -> {
                return LinkControllerInteractor.e(o as LinkControllerInteractor.State?)
            }

            26 -> {
                return LinkControllerInteractor.n(o as LinkAccountUpdate.Value)
            }

            27 -> {
                return LinkControllerInteractor.i(o as LinkAccount?)
            }

            28 -> {
                return RealLinkConfigurationCoordinator.a(o as LinkComponent)
            }

            else -> {
                // Here the cast is to a non-null LinkAccount, so a null argument throws.
                return RealLinkConfigurationCoordinator.b(o as LinkAccount)
            }
        }
    }
}
