/*
 * Picks one order for the user to rate, builds a star-rating dialog for it, and records the result
 * locally, in analytics and through a background refresh of the order. computeAndShowDialog
 * filters the orders and posts DialogManager.showRatingDialog to the UI thread. createRatingDialog
 * inflates the view, resets the selection state and wires listeners that call starClick and
 * expendEditText, and on submit or five stars it runs the rating path. The object-level fields are
 * shared by every dialog this object builds, so building another dialog resets them. Rated order
 * ids live in a shared-preferences string list that hasRatedOrder reads and setRatedOrder appends
 * to.
 */
package com.quarera.android.tools

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quarera.android.PickupPartnerManager
import com.quarera.android.analytics.AppAnalytics
import com.quarera.android.fakerating.StoreRatingTutorialActivity
import com.quarera.android.notifications.QuareraNotificationManager
import com.quarera.android.selectstore.StoreManager
import com.quarera.android.tools.imageloading.ImageLoaderManager
import com.quarera.android.ui.AbstractActivity
import com.quarera.common.datamodel.PrintOrderMulti
import com.quarera.common.datamodel.PrintStore
import com.quarera.common.enums.ORDER_STATUS
import com.quarera.common.interfaces.Thumbable
import com.quarera.common.tool.ToolString
import com.quarera.pelredor.R
import com.quarera.pixel.tools.ScreenSizeManager
import com.quarera.pixel.tools.SharedPreferencesManager
import com.quarera.pixel.tools.Utils

import de.hdodenhof.circleimageview.CircleImageView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import org.androidannotations.api.BackgroundExecutor

import java.util.ArrayList

object RatingDialogManager {

    /**
     * computeAndShowDialog skips orders whose appVersionCode converts to an Int below this value.
     */
    private var ORDER_RATING_MINIMUM_VERSION = 169;
    /**
     * Category toggles for the open dialog. createRatingDialog resets them to false, the category
     * chips flip them, and trackOrderRating reports them.
     */
    private var prints_selected = false
    private var order_selected = false
    private var service_selected = false
    private var other_selected = false
    /**
     * Comment text, read from the comment box on submit. createRatingDialog resets it to an empty
     * string.
     */
    private var feedback: String? = null
    /**
     * Star count last tapped, 0 until a star is clicked. It is copied into the order's rating on
     * submit or on the fifth star.
     */
    private var note: Int = 0

    /**
     * Shows the comment box the first time any category chip is tapped, growing it from zero to
     * full height downward from its top edge (pivotY 0). If the box is already visible it does
     * nothing, so later taps do not restart the animation.
     */
    fun expendEditText(dialog: MaterialDialog) {
        val comment = dialog.findViewById(R.id.rating_comments) as EditText
        if (comment.visibility == View.GONE) {
            comment.visibility = View.VISIBLE
            comment.pivotY = 0F
            comment.scaleY = 0F
            comment.animate().scaleY(1F)
        }
    }

    /**
     * Scans the stored rated ids one by one. An empty list yields false. Kotlin == on the ids
     * compares values, not references.
     */
    private fun hasRatedOrder(printOrderMulti: PrintOrderMulti): Boolean {
        for (order_id in (SharedPreferencesManager.getStringList("rated_orders_ids"))) {
            if (order_id == printOrderMulti.id) {
                return true
            }
        }
        return false
    }

    /**
     * Records a five-star rating without the submit button: marks the order rated, copies note and
     * feedback onto it, refreshes it and logs the categories. It runs right after
     * starClick(dialog, 5) has dismissed the dialog, so feedback still holds whatever was there
     * before, because only the submit handler reads the comment box.
     */
    fun rate5Stars(printOrderMulti: PrintOrderMulti) {
        setRatedOrder(printOrderMulti)
        printOrderMulti.rating = note
        printOrderMulti.ratingComment = feedback
        sendOrderRatingsToServer(printOrderMulti)
        AppAnalytics.trackOrderRating(printOrderMulti, order_selected, prints_selected, service_selected, other_selected)
    }

    fun sendOrderRatingsToServer(printOrderMulti: PrintOrderMulti) {
        // The refresh runs off the UI thread, and the SendToServerFinished event fires only after
        // refreshOrder returns.
        BackgroundExecutor.execute(Runnable {
            OrderManager.refreshOrder(printOrderMulti.id, false)
            AppAnalytics.trackOrderRatingDialogUsage("SendToServerFinished")
        })
    }

    /**
     * Copies the stored list into a new ArrayList, appends this id and writes the list back.
     * Duplicates are not checked, so rating the same order twice stores its id twice, and
     * hasRatedOrder still returns true for it.
     */
    fun setRatedOrder(printOrderMulti: PrintOrderMulti) {
        val ratedOrdersIds = ArrayList<String>()
        ratedOrdersIds.addAll(SharedPreferencesManager.getStringList("rated_orders_ids"))
        ratedOrdersIds.add(printOrderMulti.id)
        SharedPreferencesManager.setStringList("rated_orders_ids", ratedOrdersIds)
    }

    /**
     * Updates the dialog for a tap on star value 1 to 5. It enables SUBMIT, collapses the order
     * photo on the first tap, fills stars 1 to value and sets the title and question. Value 5
     * instead hands off to the Play Store dialog and dismisses this one.
     */
    fun starClick(dialog: MaterialDialog, value: Int) {
        AppAnalytics.trackOrderRatingDialogUsage("StarClicked=$value")
        val submit = dialog.getActionButton(DialogAction.POSITIVE)
        submit.isEnabled = true

        val image = dialog.findViewById(R.id.order_photo) as ImageView
        val question = dialog.findViewById(R.id.rating_question) as TextView
        val categoryLL = dialog.findViewById(R.id.rating_cat_ll) as LinearLayout
        // Only the first star tap finds the photo visible; onAnimationEnd sets it GONE, so later
        // taps skip the collapse.
        if (image.visibility == View.VISIBLE) {
            val headerView = dialog.findViewById(R.id.scroll_up_view)
            // Matches the scaled 180 height the photo is loaded at in createRatingDialog, so the
            // header slides up by the photo's height while the photo shrinks.
            val imageViewHeight = ScreenSizeManager.getScaledSize(180F)
            image.pivotY = 0F
            image.animate().scaleY(0F).setListener(object : Animator.AnimatorListener {
                // Once the photo is GONE its space leaves the layout, so the header offset is
                // reset to 0 with no duration to avoid a visible jump. The category row then fades
                // in.
                override fun onAnimationEnd(animation: Animator) {
                    image.visibility = View.GONE
                    headerView.animate().translationY(0F).setDuration(0).start()
                    categoryLL.visibility = View.VISIBLE
                    categoryLL.alpha = 0F
                    categoryLL.animate().alpha(1F).start()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                // Centres the store logo horizontally in the header. For a 600 px header and an 80
                // px logo, x = 300 - 40 = 260.
                override fun onAnimationStart(animation: Animator) {
                    val store = dialog.findViewById(R.id.rating_store_img)
                    headerView.animate().translationY(-imageViewHeight.toFloat()).start()
                    store.animate().x((headerView.width / 2 - store.width / 2).toFloat()).start()
                }

            }).start()
        }
        val title = dialog.findViewById(R.id.rating_title) as TextView
        val stars = ArrayList<ImageView>()
        stars.add(dialog.findViewById(R.id.rating_star_1) as ImageView)
        stars.add(dialog.findViewById(R.id.rating_star_2) as ImageView)
        stars.add(dialog.findViewById(R.id.rating_star_3) as ImageView)
        stars.add(dialog.findViewById(R.id.rating_star_4) as ImageView)
        stars.add(dialog.findViewById(R.id.rating_star_5) as ImageView)
        // Star i (0-based) is selected when i < value, so value 3 fills stars 1 to 3 and clears
        // stars 4 and 5.
        for (i in 0 until stars.size) {
            if (i < value) {
                stars[i].setImageResource(R.drawable.ratingdialog_gradeselected)
            } else {
                stars[i].setImageResource(R.drawable.ratingdialog_gradenotselected)
            }
        }

        // Values 1 to 3 ask what went wrong and 4 asks what could be better. Any other value
        // leaves the title and question unchanged.
        when (value) {
            1 -> {
                title.text = "Terrible"
                question.text = "What went wrong?"
            }
            2 -> {
                title.text = "Bad"
                question.text = "What went wrong?"
            }
            3 -> {
                title.text = "OK"
                question.text = "What went wrong?"
            }
            4 -> {
                title.text = "Good"
                question.text = "What could be better?"
            }
            // Five stars skip the category step. The Play Store dialog opens on the current
            // activity, and its callback starts the rating tutorial, sets android_rateApp and logs
            // the hand-off.
            5 -> {
                val activity = AbstractActivity.getCurrentActivity()
                DialogManager.showPlayStoreRatingDialog(activity, object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        StoreRatingTutorialActivity.start(activity!!, "ratingDialog")
                        SharedPreferencesManager.setBooleanProperty("android_rateApp", true)
                        AppAnalytics.trackRatingDialogToPlayStore(true)
                    }
                })
                dialog.dismiss()
            }
        }
    }


    /**
     * Returns true when a rating dialog was posted. An order qualifies when its appVersionCode is
     * set and at least the minimum, it has no rating and its id is not stored locally. Unless a
     * recent rating blocks it, the first qualifying order found from the end gets the dialog: a
     * pickup order must be approved by PickupPartnerManager, a home-delivery order must have
     * status shipping_received.
     */
    fun computeAndShowDialog(activity: Activity, orders: List<PrintOrderMulti>): Boolean {
        val filteredOrders = orders.filter {
            // The null check comes first, so the && short circuit reaches toInt only for orders
            // that have a code.
            it.appVersionCode != null && it.appVersionCode.toInt() >=ORDER_RATING_MINIMUM_VERSION && it.rating == null && !hasRatedOrder(it)
        }
        if (filteredOrders.isEmpty()) {
            return false
        }
        //do not show if has been rated in the last 3 days
        if (SharedPreferencesManager.hasRatedLastThreeDays()) {
            return false
        }
        var dialogShown = false
        // Walks from the last element back, so the order latest in the given list wins. Each match
        // breaks out, so at most one dialog is posted.
        for (i in filteredOrders.size - 1 downTo 0) {
            val order = filteredOrders[i]
            if (!order.isHomeDelivery) {
                if (PickupPartnerManager.shouldRateOrder(order)) {
                    // Posting to the UI thread lets the caller run on any thread. The dialog
                    // appears when the post runs, which may be after this method has returned.
                    activity.runOnUiThread(Runnable {
                        DialogManager.showRatingDialog(activity, order)
                    })
                    dialogShown = true
                    break
                }
            } else {
                if (order.status == ORDER_STATUS.shipping_received) {
                    activity.runOnUiThread(Runnable {
                        DialogManager.showRatingDialog(activity, order)
                    })
                    dialogShown = true
                    break
                }
            }
        }

        // The rating date is stored as soon as a dialog is posted, whether or not the user
        // submits. This starts the wait that hasRatedLastThreeDays checks.
        if (dialogShown) {
            SharedPreferencesManager.setRatingDate()
        }
        return dialogShown
    }

    /**
     * Builds, but does not show, the rating dialog for one order and wires all its listeners. It
     * resets the shared selection fields, so it must run before any of this dialog's listeners
     * fire. It reads printItems[0], so the order needs at least one print item.
     */
    fun createRatingDialog(activity: Activity, printOrderMulti: PrintOrderMulti): MaterialDialog {
        val builder = MaterialDialog.Builder(activity)
        val dialogView = activity.layoutInflater.inflate(R.layout.view_ratingdialog, null)
        builder.customView(dialogView, false)
        builder.positiveText("SUBMIT")

        val dialog = builder.build()
        prints_selected = false
        order_selected = false
        service_selected = false
        other_selected = false
        feedback = ""

        val submit = dialog.getActionButton(DialogAction.POSITIVE)
        submit.isEnabled = false

        val time = dialog.findViewById(R.id.rating_time_text) as TextView
        time.text = DateManager.getTimeSinceDateText(printOrderMulti.dateCreation)

        val image = dialog.findViewById(R.id.order_photo) as ImageView
        val storeImg = dialog.findViewById(R.id.rating_store_img) as CircleImageView
        //get the partner by id (pickup) to obtain the correct icon
        if (!printOrderMulti.isHomeDelivery) {
            // The logo is set from a callback that may run after the dialog is returned. A null
            // store falls back to the launcher icon.
            StoreManager.getStore(printOrderMulti.storeId, object : Utils.Callback<PrintStore?> {
                override fun onResult(store: PrintStore?) {
                    if (store != null) {
                        if (store.isDuane) {
                            storeImg.setImageResource(R.drawable.ratingdialog_duanereadelogo_blackdot)
                        } else {
                            storeImg.setImageResource(R.drawable.all_partnerlogo_reddot)
                        }
                    } else {
                        storeImg.setImageResource(R.mipmap.ic_launcher)
                    }
                }
            })
        } else {
            storeImg.setImageResource(R.drawable.all_partnerlogo_reddot)
        }

        val cost = dialog.findViewById(R.id.rating_cost) as TextView
        // Uses the discounted total when present, plus shipping for home delivery. Total 20,
        // discounted 15 and shipping 5 show 20.
        var totalPrice = if (printOrderMulti.discountedTotal == null) printOrderMulti.total else printOrderMulti.discountedTotal!!
        if (printOrderMulti.isHomeDelivery) {
            totalPrice += printOrderMulti.shippingCost
        }
        cost.text = ToolString.getCurrencyPrice(printOrderMulti.country, totalPrice)
        val screenWidth = ScreenSizeManager.getScreenSize().x
        // The photo is loaded at full screen width and the same scaled 180 height that starClick
        // collapses.
        val screenHeight = ScreenSizeManager.getScaledSize(180F)
        val printItem = printOrderMulti.printItems[0] as Thumbable
        ImageLoaderManager.loadRatingDialogPhoto(image, printItem, screenWidth, screenHeight)
        // SUBMIT is enabled only by a star tap, so a submitted note is never this reset value of
        // 0.
        note = 0

        // Each star listener sets note before calling starClick, so the stored rating matches the
        // stars drawn.
        dialog.findViewById(R.id.rating_star_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                note = 1
                starClick(dialog, 1)
            }
        })
        dialog.findViewById(R.id.rating_star_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                note = 2
                starClick(dialog, 2)
            }
        })
        dialog.findViewById(R.id.rating_star_3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                note = 3
                starClick(dialog, 3)
            }
        })
        dialog.findViewById(R.id.rating_star_4).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                note = 4
                starClick(dialog, 4)
            }
        })
        // Five stars complete the rating at once through rate5Stars, with no submit tap, after
        // starClick has dismissed this dialog.
        dialog.findViewById(R.id.rating_star_5).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                note = 5
                starClick(dialog, 5)
                rate5Stars(printOrderMulti)
            }
        })
        // Each category chip toggles its flag and redraws itself: purple with white text when on,
        // stroked outline with gray text when off. A tap on any chip also reveals the comment box.
        dialog.findViewById(R.id.rating_cat_prints_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                expendEditText(dialog)
                prints_selected = !prints_selected
                var background = R.drawable.ratingdialog_roundedrectanglebackgroundstroke
                var text_color_id = R.color.graymidlite
                if (prints_selected) {
                    background = R.drawable.ratingdialog_roundedrectanglebackground_purple
                    text_color_id = R.color.white
                }
                AppAnalytics.trackOrderRatingDialogUsage("CatClicked=PRINTS_" + prints_selected)
                dialog.findViewById(R.id.rating_cat_prints_tv).setBackgroundResource(background)
                (dialog.findViewById(R.id.rating_cat_prints_tv) as TextView).setTextColor(ContextCompat.getColor(activity, text_color_id))
            }
        })
        dialog.findViewById(R.id.rating_cat_order_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                expendEditText(dialog)
                order_selected = !order_selected
                var background = R.drawable.ratingdialog_roundedrectanglebackgroundstroke
                var text_color_id = R.color.graymidlite
                if (order_selected) {
                    background = R.drawable.ratingdialog_roundedrectanglebackground_purple
                    text_color_id = R.color.white
                }
                AppAnalytics.trackOrderRatingDialogUsage("CatClicked=ORDER_" + order_selected)
                dialog.findViewById(R.id.rating_cat_order_tv).setBackgroundResource(background)
                (dialog.findViewById(R.id.rating_cat_order_tv) as TextView).setTextColor(ContextCompat.getColor(activity, text_color_id))
            }
        })
        dialog.findViewById(R.id.rating_cat_service_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                expendEditText(dialog)
                service_selected = !service_selected
                var background = R.drawable.ratingdialog_roundedrectanglebackgroundstroke
                var text_color_id = R.color.graymidlite
                if (service_selected) {
                    background = R.drawable.ratingdialog_roundedrectanglebackground_purple
                    text_color_id = R.color.white
                }
                AppAnalytics.trackOrderRatingDialogUsage("CatClicked=SERVICE_" + service_selected)
                dialog.findViewById(R.id.rating_cat_service_tv).setBackgroundResource(background)
                (dialog.findViewById(R.id.rating_cat_service_tv) as TextView).setTextColor(ContextCompat.getColor(activity, text_color_id))
            }
        })
        dialog.findViewById(R.id.rating_cat_other_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                expendEditText(dialog)
                other_selected = !other_selected
                var background = R.drawable.ratingdialog_roundedrectanglebackgroundstroke
                var text_color_id = R.color.graymidlite
                if (other_selected) {
                    background = R.drawable.ratingdialog_roundedrectanglebackground_purple
                    text_color_id = R.color.white
                }
                AppAnalytics.trackOrderRatingDialogUsage("CatClicked=OTHER_" + other_selected)
                dialog.findViewById(R.id.rating_cat_other_tv).setBackgroundResource(background)
                (dialog.findViewById(R.id.rating_cat_other_tv) as TextView).setTextColor(ContextCompat.getColor(activity, text_color_id))
            }
        })

        // Leaves the soft keyboard state to the system default for this dialog's window.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        // Reads the comment, stores the order id, sets rating and comment on the order, refreshes
        // it in the background and logs the categories, then dismisses and shows a thank-you
        // toast. setRatedOrder runs first, so hasRatedOrder excludes the order locally whatever
        // the refresh returns.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                AppAnalytics.trackOrderRatingDialogUsage("Submit")
                val comment = dialog.findViewById(R.id.rating_comments) as EditText
                feedback = comment.text.toString()
                setRatedOrder(printOrderMulti)
                printOrderMulti.rating = note
                printOrderMulti.ratingComment = feedback
                sendOrderRatingsToServer(printOrderMulti)
                AppAnalytics.trackOrderRating(printOrderMulti, order_selected, prints_selected, service_selected, other_selected)
                dialog.dismiss()
                ToastManager.toast(R.string.rating_dialog_thanks_message)
            }
        })
        // Notifications are cleared whenever a dialog is built, even if the dialog is never shown.
        QuareraNotificationManager.clear()

        return dialog
    }
}
