/*
 * Holds one overlay template and builds its image URLs for an aspect ratio: both public getters go
 * through getNoExtensionUrl, which matches formats by print product and joins baseUrl, an
 * orientation prefix and the chosen format's name.
 */
package com.quarera.android.creations.overlays

import com.google.gson.annotations.SerializedName
import com.quarera.common.datamodel.PrintProduct
import java.io.Serializable
import kotlin.math.max
import kotlin.math.min

data class Overlay(
    val index:Int,
    val baseUrl:String,
    val url:String,
    val formats: List<OverlayFormat>,
    @SerializedName("thumb_url")
    val thumbUrl:String,
    val id:String
):Serializable {

    // Keeps the formats whose print product has the requested aspect ratio and takes the largest one
    private fun getNoExtensionUrl(ratioAxisX: Float, ratioAxisY: Float):String? =
        formats.filter {
            val printProduct = it.getPrintProduct()
            // Cross-multiplied so orientation doesn't matter: a 10x15 product matches ratio 3:2 or
            // 2:3, because 15*2 equals 10*3.
            printProduct != null && printProduct.max * min(ratioAxisX, ratioAxisY) == printProduct.min * max(ratioAxisX, ratioAxisY)
        }.maxBy {
            it.getPrintProduct()?.max ?: 0f
        }?.let {
            // Only a square ratio gets no prefix; ratio 3:2 with format name A gives baseUrl
            // followed by landscape_A.
            val orientation = if(ratioAxisX > ratioAxisY){
                "landscape_"
            }else if(ratioAxisX < ratioAxisY){
                "portrait_"
            }else{
                ""
            }

            "$baseUrl$orientation${it.name}"
        }

    fun getTemplateUrl(ratioAxisX: Float, ratioAxisY: Float):String? = getNoExtensionUrl(ratioAxisX, ratioAxisY)?.plus(".png")

    fun getThumbUrl(ratioAxisX: Float, ratioAxisY: Float):String? = getNoExtensionUrl(ratioAxisX, ratioAxisY)?.plus(".jpg")
}
