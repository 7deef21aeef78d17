/*
 * A selectable product card that inflates its own layout and exposes its container, image, type
 * and size views. It loads the image from a URL or a drawable resource. It swaps text, chip and
 * background colours between selected and unselected states.
 */
package com.quarera.pelredor.ui.producttype

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quarera.pelredor.R
import drawables.DrawableLoader
import imageloading.ImageUrlLoader

class ProductTypeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Must stay above the findViewById properties: Kotlin runs initializers in declaration order,
     * so those lookups need the layout to be inflated already.
     */
    init {
        inflate(context, R.layout.view_product_button, this)
    }

    val container: ConstraintLayout = findViewById(R.id.containerLayout)
    val imageView: ImageView = findViewById(R.id.imageView)
    val typeText: TextView = findViewById(R.id.typeText)
    val sizeText: TextView = findViewById(R.id.sizeText)

    /**
     * The String overload loads a URL and the Int overload loads a drawable resource; Kotlin picks
     * one by argument type.
     */
    fun setImage(imageUrl: String) {
        ImageUrlLoader.load(imageView, imageUrl)
    }

    fun setImage(image: Int) {
        DrawableLoader.load(imageView, image)
    }

    /**
     * Selected gives black text on neutral50 chips and a neutral50 container. Unselected inverts
     * this to neutral50 text on primary, with a primary container. The container is tinted only if
     * it has a background.
     */
    fun setSelectedStyle(isSelected: Boolean) {
        if (isSelected) {
            typeText.apply {
                setTextColor(context.getColor(R.color.black))
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.neutral50)
            }

            sizeText.apply {
                setTextColor(context.getColor(R.color.black))
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.neutral50)
            }

            container.background?.apply {
                setTint(context.getColor(R.color.neutral50))
            }
        } else {
            sizeText.apply {
                setTextColor(context.getColor(R.color.neutral50))
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.primary)
            }

            typeText.apply {
                setTextColor(context.getColor(R.color.neutral50))
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.primary)
            }

            container.background?.apply {
                setTint(context.getColor(R.color.primary))
            }
        }
    }

    fun setFormatSize(formatSize: String) {
        sizeText.text = formatSize
    }

    fun setFormatType(formatType: String) {
        typeText.text = formatType
    }
}
