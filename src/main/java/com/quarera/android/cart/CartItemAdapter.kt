/*
 * Displays the cart's print items in a RecyclerView, one CartItemView per entry of the shared
 * printItems list, and handles the removals those views request, since each view gets this adapter
 * as its removal callback when bound. The list is changed directly, and each change is followed by
 * the matching notify call and a listModifiedListener callback. Removing the only remaining item
 * is handed to the outer removal interface. Any other removal animates the list padding, records
 * an analytics event and offers an undo snackbar that puts the item back at its old index.
 */
package com.quarera.android.cart

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quarera.android.analytics.AppAnalytics
import com.quarera.android.cart.cartitem.CartItemView
import com.quarera.android.googlephotos.autoenhance.OnPrintItemPhotoChangedListener
import com.quarera.android.tools.Cart
import com.quarera.android.ui.AbstractActivity
import com.quarera.common.datamodel.PrintItem
import com.quarera.pelredor.R
import com.quarera.pixel.tools.ScreenSizeManager

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.listeners.ActionClickListener
import java.util.ArrayList

class CartItemAdapter(val recyclerView: RecyclerView, val printItems: ArrayList<PrintItem>,
                      private val removePrintItemInterface: Cart.RemovePrintItemInterface,
                      private val scrollToggleInterface: ScrollToggleInterface,
                      private val cartModificationListener: CartAdapter.CartModificationListener,
                      private val printItemPhotoChangedListener: OnPrintItemPhotoChangedListener) :
        RecyclerView.Adapter<CartItemAdapter.ViewHolder>(), Cart.RemovePrintItemInterface {

    /**
     * Optional; adds, removals and undos call it after the list and adapter are updated, and a
     * null value just skips the callback.
     */
    var listModifiedListener: CartAdapter.ListModifiedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CartItemView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passing this adapter makes each item view report deletions to onPrintItemRemoved below.
        holder.cartItemView.setView(printItems[position], this, scrollToggleInterface,
                printItemPhotoChangedListener)
    }

    override fun getItemCount(): Int {
        return printItems.size
    }

    fun addPrintItem(printItem: PrintItem) {
        printItems.add(printItem)
        // The item is appended, so its position is the last index: with three items before the
        // add, size becomes 4 and position 3 is announced.
        notifyItemInserted(printItems.size - 1)
        if (listModifiedListener != null) {
            listModifiedListener!!.onListModified()
        }
    }

    override fun onPrintItemRemoved(printItem: PrintItem) {
        // With one item left the removal is delegated entirely to removePrintItemInterface; no
        // animation, analytics event or undo snackbar comes from here.
        if (printItems.size == 1) {
            removePrintItemInterface.onPrintItemRemoved(printItem)
        } else {
            // Temporary bottom padding, animated back to zero after the removal
            val startingPadding = ScreenSizeManager.getScreenSize().x - ScreenSizeManager.getScaledSize(16f)
            recyclerView.setPadding(0, 0, 0, startingPadding)

            // The index is captured before removal because both notifyItemRemoved and the later
            // undo reinsertion need it.
            val itemRemovedPosition = printItems.indexOf(printItem)
            printItems.remove(printItem)
            notifyItemRemoved(itemRemovedPosition)

            val animator = ValueAnimator.ofInt(startingPadding, 0)
            animator.addUpdateListener { animation ->
                recyclerView.setPadding(0,0,0, animation.animatedValue as Int)
            }
            animator.start()

            AppAnalytics.trackItemRemoved()

            if (listModifiedListener != null) {
                listModifiedListener!!.onListModified()
            }

            val activity = AbstractActivity.getCurrentActivity()
            val snackbar = Snackbar.with(activity)
                    .text("Item deleted")
                    .actionLabel("Undo")
                    .actionColor(Color.YELLOW)
                    .actionListener(object : ActionClickListener {
                        override fun onActionClicked(snackbar: Snackbar) {
                            // Reinsertion uses the index captured at deletion time, and
                            // Cart.select is then called on the restored item with 1.
                            printItems.add(itemRemovedPosition, printItem)
                            notifyItemInserted(itemRemovedPosition)

                            Cart.select(printItem, 1)

                            if (listModifiedListener != null) {
                                listModifiedListener!!.onListModified()
                            }
                            cartModificationListener.itemUndoDeleted(itemRemovedPosition)
                        }
                    })
            // The snackbar is attached to the snackbar_holder view of whichever activity
            // AbstractActivity reports as current, so that activity's layout must contain that id.
            SnackbarManager.show(snackbar,
                    activity.findViewById<View>(R.id.snackbar_holder) as ViewGroup)
        }
    }

    /**
     * Holds the CartItemView that serves as the row's root view and is the target of
     * onBindViewHolder.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        val cartItemView: CartItemView

        constructor(cartItemView: CartItemView) : super(cartItemView) {
            this.cartItemView = cartItemView
        }
    }

}
