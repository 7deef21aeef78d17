/*
 * Links an overlay format id to a print product from PrintProductManager and compares proportions.
 */
package com.quarera.android.creations.overlays

import com.quarera.common.datamodel.PrintProduct
import com.quarera.conf.PrintProductManager
import java.io.Serializable
import timber.log.Timber
data class OverlayFormat(
    val id:String,
    val name:String
):Serializable{

    /**
     * Lookup errors are logged and become null, so an unknown id never matches.
     */
    fun getPrintProduct():PrintProduct? = try {
        PrintProductManager.get(id)
    }catch (e:Exception){
        Timber.d(e)
        null
    }

    /**
     * Compares min/max proportions by cross-multiplying; false when this id has no product.
     */
    fun matchWithPrintProduct(printProduct: PrintProduct):Boolean {
        val myPrintProduct = getPrintProduct()
        return myPrintProduct != null && myPrintProduct.min * printProduct.max == myPrintProduct.max * printProduct.min
    }

}
