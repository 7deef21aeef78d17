/*
 * Wraps three captured values and an integer kind, and when invoked with four arguments renders
 * one of three composables using the third argument as the composer. Kind 1 and the default branch
 * keep the callback they pass down in the composer's remembered slot and build a new one only when
 * a checked input changes or nothing has been stored yet.
 */
package ui.compose

import actions.CheckoutAction
import android.app.Activity
import app.install.AttributionReporter
import banners.CouponBanner
import callbacks.ActionCallback
import callbacks.FourArgFunction
import app.checkout4.CheckoutCustomerInfoViewModel
import coupons.CouponRecoveryInput
import coupons.CouponsRecoveryInput
import navigation.ItemList
import pages.PageSelectAction
import app.permissions.PermissionManager
import results.Results
import runtime.Composer
import runtime.ComposerConstants
import runtime.ComposerImpl
import runtime.CompositionContext
import app.checkout2.CheckoutComposables

/**
 * kind picks the branch: 0 renders the results content, 1 the customer info screen, and any other
 * value a coupon banner. The captured values are cast to the types that branch expects, so a
 * mismatch throws ClassCastException on invoke.
 */
class ComposableActionLambda(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
    private val kind: Int
) : FourArgFunction {
    /**
     * Only p2, the item index used by the default branch, and p3, the composer, are read; p1 and
     * p4 are ignored, and the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        when (kind) {
            0 -> {
                val permissionManager = firstArg as PermissionManager
                val target = secondArg as AttributionReporter
                val navigator = thirdArg as ActionCallback
                Results.ResultsContent(
                    null,
                    permissionManager,
                    target,
                    null,
                    navigator,
                    p3 as Composer,
                    0
                )
            }
            1 -> {
                val paymentService = firstArg as ItemList
                val checkoutViewModel = secondArg as CheckoutCustomerInfoViewModel
                val activity = thirdArg as Activity
                val composer = p3 as ComposerImpl
                // Boolean or does not short-circuit, so changedInstance runs for all three inputs
                // on every call.
                val restartLambda = composer.changedInstance(paymentService) or
                        composer.changedInstance(checkoutViewModel) or
                        composer.changedInstance(activity)
                var minRequiredHeight = composer.rememberedValue()
                // The stored callback is reused unless an input instance changed or the slot still
                // holds Empty; then a new CheckoutAction is built and stored for later calls.
                if (restartLambda || minRequiredHeight == ComposerConstants.Empty) {
                    minRequiredHeight = CheckoutAction(paymentService, checkoutViewModel, activity, 9)
                    composer.updateRememberedValue(minRequiredHeight)
                }
                val defineProfile = minRequiredHeight
                CheckoutComposables.CustomerInfoScreen(
                    null,
                    null,
                    null,
                    null,
                    defineProfile as Function1<*, *>,
                    composer,
                    0
                )
            }
            else -> {
                val requestRecoveryCallback = firstArg as CouponsRecoveryInput
                val recoveryId = thirdArg as CompositionContext
                val actionBuilder = secondArg as Function1<*, *>
                val composer = p3 as Composer
                val desiredSize = p2 as Int
                // p2 indexes the items list, so an index outside it throws and a non-Int p2 fails
                // the cast; for example p2 = 2 reads the third entry, whose icon and code feed the
                // banner.
                val recoveryInput = requestRecoveryCallback.items[desiredSize] as CouponRecoveryInput
                val couponIcon = recoveryInput.icon
                val codes = recoveryInput.code
                val composer2 = composer as ComposerImpl
                // Only the lambda from secondArg is checked for change, so a different
                // CompositionContext alone does not rebuild the stored PageSelectAction.
                val restartLambda = composer2.changed(actionBuilder)
                var minRequiredHeight = composer2.rememberedValue()
                if (restartLambda || minRequiredHeight == ComposerConstants.Empty) {
                    minRequiredHeight = PageSelectAction(27, actionBuilder, recoveryId)
                    composer2.updateRememberedValue(minRequiredHeight)
                }
                CouponBanner.Content(
                    couponIcon,
                    codes,
                    minRequiredHeight as Function1<*, *>,
                    composer2,
                    0
                )
            }
        }
        return Unit
    }
}
