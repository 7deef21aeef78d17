/*
 * Presents the shipping choices as a screen opened for a result. start() launches it with the
 * current Shipping as an optional serializable extra, and afterContentView checks the matching
 * row. Tapping a row unchecks the others, tracks the choice, and returns it under the same extra
 * key with SHIPPING_OPTION_RESULT_SELECTED before finishing. The launching activity receives that
 * result for SHIPPING_OPTION_REQUEST_CODE. The toolbar is set up last, with an up arrow and a
 * custom title.
 */
package com.quarera.android.checkout.shipping

import android.app.Activity
import android.content.Intent

import androidx.appcompat.widget.Toolbar

import com.quarera.android.checkout.CheckoutAnalytics
import com.quarera.android.checkout.Shipping
import com.quarera.android.tools.ActivityResultCodes
import com.quarera.android.ui.AbstractActivity
import com.quarera.pelredor.R

class ShippingOptionsActivity : AbstractActivity() {

    companion object {

        /**
         * The same key carries the incoming current selection and the outgoing chosen option.
         */
        @JvmField
        var EXTRA_SHIPPING_OPTION = "EXTRA_SHIPPING_OPTION"

        @JvmStatic
        fun start(activity: Activity, selectedShipping: Shipping?) {
            val intent = Intent(activity, ShippingOptionsActivity::class.java)
            // With no current selection nothing is put, so no row starts checked.
            if (selectedShipping != null) {
                intent.putExtra(EXTRA_SHIPPING_OPTION, selectedShipping)
            }

            activity.startActivityForResult(intent, ActivityResultCodes.SHIPPING_OPTION_REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shipping_options
    }

    /**
     * setResult must come before finish so the caller sees SHIPPING_OPTION_RESULT_SELECTED
     * together with the chosen Shipping.
     */
    private fun selectShipping(shipping: Shipping) {
        CheckoutAnalytics.trackShippingModeSelected(shipping)
        val data = Intent()
        data.putExtra(EXTRA_SHIPPING_OPTION, shipping)
        setResult(ActivityResultCodes.SHIPPING_OPTION_RESULT_SELECTED, data)
        finish()
    }

    override fun afterContentView(){
        super.afterContentView()

        if(intent.hasExtra(EXTRA_SHIPPING_OPTION)){
            // The cast assumes whoever put this extra stored a Shipping, as start() does.
            val shipping: Shipping = intent.getSerializableExtra(EXTRA_SHIPPING_OPTION) as Shipping

            // No branch handles US_UPSNEXTDAY or any other value here, so those fall back to
            // checking the UPS MI row.
            when (shipping) {
                Shipping.US_UPSMI -> {
                    findViewById<ShippingOptionView>(R.id.layoutUPSMi).isChecked = true
                }
                Shipping.US_UPSGROUND -> {
                    findViewById<ShippingOptionView>(R.id.layoutUPSGround).isChecked = true
                }
                Shipping.US_UPS2DAY -> {
                    findViewById<ShippingOptionView>(R.id.layoutUPS2Day).isChecked = true
                }
                else -> {
                    findViewById<ShippingOptionView>(R.id.layoutUPSMi).isChecked = true
                }
            }
        }

        // Each listener clears the other two rows and then returns its own option at once. The
        // clicked row's radio is not set, because the screen finishes straight away.
        findViewById<ShippingOptionView>(R.id.layoutUPSGround).setOnClickListener {
            findViewById<ShippingOptionView>(R.id.layoutUPS2Day).isChecked = false
            findViewById<ShippingOptionView>(R.id.layoutUPSMi).isChecked = false
            selectShipping(Shipping.US_UPSGROUND )
        }
        findViewById<ShippingOptionView>(R.id.layoutUPS2Day).setOnClickListener {
            findViewById<ShippingOptionView>(R.id.layoutUPSGround).isChecked = false
            findViewById<ShippingOptionView>(R.id.layoutUPSMi).isChecked = false
            selectShipping(Shipping.US_UPS2DAY)
        }
        findViewById<ShippingOptionView>(R.id.layoutUPSMi).setOnClickListener {
            findViewById<ShippingOptionView>(R.id.layoutUPS2Day).isChecked = false
            findViewById<ShippingOptionView>(R.id.layoutUPSGround).isChecked = false
            selectShipping(Shipping.US_UPSMI)
        }

        setUpActionBar()
    }

    private fun setUpActionBar() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowCustomEnabled(true)

            // The title is a fixed English string, shown as custom toolbar text while the default
            // title is hidden.
            setToolbarCustomText("Shipping options")
        }
    }
}
