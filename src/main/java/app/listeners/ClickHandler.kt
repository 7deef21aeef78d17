/*
 * Handles clicks for several screens through one listener. The kind value picks a branch, and
 * target is cast to the type that branch expects only when a click arrives, so a target that
 * doesn't match its kind fails with ClassCastException at click time. Several branches pair a
 * dismissal or a feedback action with an event sent through AnalyticsTrackerImpl. Kinds 11 to 13
 * all invoke a no-argument function target, and any kind outside 0 to 13 treats the target as an
 * ActionRow.
 */
package app.listeners

import android.app.Dialog
import android.view.View
import androidx.lifecycle.p1_2
import app.cart2.ActionItemClickListener
import app.feedback.FeedbackHelper
import app.install.AnalyticsTrackerImpl
import app.install.SurveyCloseOrigin
import app.items.ActionItem
import app.orderdetails.OrderRefundDialogFragment
import app.rows.ActionRow
import com.google.android.material.datepicker.m
import com.quarera.pelredor.ui.catalog.CatalogFragment
import com.quarera.pelredor.ui.checkout.survey.SurveyDialogFragment
import com.quarera.pelredor.ui.gallery.TabGalleryFragment
import com.quarera.pelredor.ui.order.orderhistory.OrderHistoryFragment
import com.quarera.pelredor.ui.raldavo.RaldaVoView
import com.stripe.android.view.CardBrandView
import raldavo.ui.RaldaVoCloseListener

/**
 * Click listener shared by several screens; [kind] selects the action run on [target].
 */
class ClickHandler(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The tapped view is hidden first, and only then is the hint notified of the
                // dismissal.
                val hint = target as DismissibleHint
                view.visibility = View.GONE
                hint.onDismiss()
            }
            1 -> {
                (target as m).v()
                throw NullPointerException()
            }
            2 -> {
                CardBrandView.a(target as CardBrandView, view)
            }
            3 -> {
                // The close event is tracked with origin ICON before the dialog is dismissed,
                // while the fragment is still attached.
                val fragment = target as SurveyDialogFragment
                (fragment.tracker as AnalyticsTrackerImpl).track(
                    "ui_survey_closeTapped",
                    mapOf("origin" to SurveyCloseOrigin.ICON)
                )
                fragment.dismiss()
            }
            4 -> {
                // This is the same order used by the order history and catalog branches:
                // prepareFeedback first, then the feedback screen opens from the fragment's
                // activity, then the tap is tracked. requireActivity throws if the fragment is
                // detached.
                val fragment = target as TabGalleryFragment
                fragment.prepareFeedback()
                FeedbackHelper.openFeedback(fragment.requireActivity())
                (fragment.analytics as AnalyticsTrackerImpl).track("ui_gallery_feedbackButtonTapped", emptyMap())
            }
            5 -> {
                // The fragment's orderId is sent with the close event, so each refund close can be
                // matched to its order.
                val fragment = target as OrderRefundDialogFragment
                (fragment.tracker as AnalyticsTrackerImpl).track(
                    "ui_orderDetail_refund_closeButtonTapped",
                    mapOf("orderId" to fragment.orderId)
                )
                fragment.dismiss()
            }
            6 -> {
                // A null value here raises UninitializedPropertyAccessException instead of a plain
                // null failure. Otherwise the dialog is cancelled, which also notifies its cancel
                // listener.
                val dialog = (target as p1_2).c as Dialog?
                    ?: throw UninitializedPropertyAccessException("lateinit property dialog has not been initialized")
                dialog.cancel()
            }
            7 -> {
                val fragment = target as OrderHistoryFragment
                fragment.prepareFeedback()
                FeedbackHelper.openFeedback(fragment.requireActivity())
                (fragment.analytics as AnalyticsTrackerImpl).track("ui_orderHistory_feedbackButtonTapped", emptyMap())
            }
            8 -> {
                // Each click builds a new ActionItemClickListener and forwards the same view to
                // it.
                ActionItemClickListener(target as ActionItem).onClick(view)
            }
            9 -> {
                // Each click builds a new RaldaVoCloseListener for the view and forwards the click
                // to it.
                RaldaVoCloseListener(target as RaldaVoView).onClick(view)
            }
            10 -> {
                val fragment = target as CatalogFragment
                fragment.prepareFeedback()
                FeedbackHelper.openFeedback(fragment.requireActivity())
                (fragment.analytics as AnalyticsTrackerImpl).track("ui_catalog_feedbackButtonTapped", emptyMap())
            }
            // Kinds 11, 12 and 13 behave the same way: each invokes the target as a no-argument
            // function.
            11 -> {
                (target as () -> Unit).invoke()
            }
            12 -> {
                (target as () -> Unit).invoke()
            }
            13 -> {
                (target as () -> Unit).invoke()
            }
            else -> {
                (target as ActionRow).onClick()
            }
        }
    }
}
