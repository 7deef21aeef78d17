/*
 * Shows a PrintItem received through the launching intent in a vertical RecyclerView so its photos
 * can be cropped, then adds it to the cart. afterContentView reads the item back and installs a
 * layout manager whose vertical scrolling follows the canScoll flag, which setScroll changes at
 * runtime. Pressing the add-to-cart button selects the item with quantity 1. Once the cart
 * confirms the selection, the activity logs analytics, calls returnToMainActivity and opens the
 * cart scrolled to its end.
 */
package com.quarera.android.creations.printbooks

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarera.android.cart.CartActivity_
import com.quarera.android.cart.ScrollToggleInterface
import com.quarera.android.tools.Cart
import com.quarera.android.ui.AbstractActivity
import com.quarera.common.datamodel.PrintItem
import android.view.View
import com.quarera.pelredor.R
class PrintBooksCropActivity : AbstractActivity(), ScrollToggleInterface {
    /**
     * Starts true, so the list scrolls until setScroll(false) is called; the layout manager reads
     * it each time it asks whether it may scroll vertically.
     */
    private var canScoll: Boolean = true

    companion object {
        private const val printItemExtra = "printItemExtra"

        /**
         * afterContentView reads the item back with getSerializableExtra under the same
         * printItemExtra key, so both sides must keep using this key.
         */
        fun start(activity: Activity, printItem: PrintItem) {
            val intent = Intent(activity, PrintBooksCropActivity::class.java)

            intent.putExtra(printItemExtra, printItem)
            activity.startActivity(intent)
        }
    }

    private fun setUpActionBar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)

        setToolbarCustomText("Crop your selection", Color.DKGRAY)
    }

    override fun afterContentView() {
        super.afterContentView()

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        setUpActionBar()

        // The cast throws if the activity was started without this extra, so launching through
        // start is required.
        val printItem = intent.getSerializableExtra(printItemExtra) as PrintItem
        // Vertical scrolling can be switched off by the adapter through setScroll
        val layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return canScoll
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerview).adapter = PrintBooksCropAdapter(printItem, this)

        findViewById<View>(R.id.addToCartButton).setOnClickListener {
            // Quantity is fixed at 1, and the steps that follow run only after Cart reports the
            // selection through onItemSelected.
            Cart.select(printItem, 1, object : Cart.OnItemSelectedListener {
                override fun onItemSelected() {
                    PrintBookAnalytics.INSTANCE.trackPrintBookAddedToCart(printItem.productId)

                    returnToMainActivity()
                    CartActivity_.intent(this@PrintBooksCropActivity).scrollToEnd(true).start()
                }
            })
        }
    }

    /**
     * This only stores the flag; it takes effect the next time the layout manager calls
     * canScrollVertically.
     */
    override fun setScroll(canScoll: Boolean) {
        this.canScoll = canScoll
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_print_books_crop
    }
}
