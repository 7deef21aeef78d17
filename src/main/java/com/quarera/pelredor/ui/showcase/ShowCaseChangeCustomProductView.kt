/*
 * Builds a product-change panel: it reads a change-type index from styled attributes, inflates its
 * layout, binds child views to fields and registers a ShowcaseStateUpdater, constructed with this
 * view, on stateLiveData. Values posted to stateLiveData reach that updater through
 * observeForever, so they arrive whatever the lifecycle state. Two RaldaVoAdapter instances,
 * created with the same argument, back the quality and quantity lists.
 */
package com.quarera.pelredor.ui.showcase

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.quarera.pelredor.R
import com.quarera.uikit.stepper.Stepper

import app.list.RaldaVoAdapter

import app.resources.ResourceIds

import app.showcase.ProductChangeType
import app.showcase.ShowcaseStateUpdater
import app.showcase.ShowcaseUiModel as ShowCaseProductUiModel

class ShowCaseChangeCustomProductView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    internal val qualityRecyclerView: RecyclerView
    internal val qualityAdapter = RaldaVoAdapter(1)

    internal val quantityRecyclerView: RecyclerView
    internal val quantityAdapter = RaldaVoAdapter(1)

    internal val parentContainerLayout: View
    val contentLayout: View
    internal val productImageView: ImageView
    internal val quantityStepper: Stepper
    internal val productPriceTextView: TextView
    internal val increaseQuantityButton: View
    internal val decreaseQuantityButton: View
    internal val productNameTextView: TextView
    internal val cancelButton: TextView
    internal val changeOrAddButton: TextView
    /**
     * The type is nullable, so null is a valid value for the observer to receive.
     */
    internal val stateLiveData = MutableLiveData<ShowCaseProductUiModel?>()

    init {
        var productChangeType = ProductChangeType.CHANGE_PRODUCT_AND_SIZE

        context.theme.obtainStyledAttributes(
            attrs, ResourceIds.fontIds, 0, 0
        ).apply {
            try {
                // The default of 0 selects the first ProductChangeType entry; an index past the
                // last entry throws, but finally still recycles the array.
                val changeTypePosition = getInteger(0, 0)
                val changeTypes = ProductChangeType.entries.toTypedArray()
                productChangeType = changeTypes[changeTypePosition]
            } finally {
                recycle()
            }
        }

        // Must run before the lookups below, which find children of this inflated layout.
        inflate(context, R.layout.showcase_change_custom_product, this)

        qualityRecyclerView = findViewById(R.id.showcaseCustomQualityTypeRecyclerView)
        quantityRecyclerView = findViewById(R.id.showcaseCustomQuantityTypeRecyclerView)
        parentContainerLayout = findViewById(R.id.showcaseCustomParentContainerLayout)
        contentLayout = findViewById(R.id.showcaseCustomContentLayout)
        val productPreviewLayout: View = findViewById(R.id.showcaseCustomProductPreviewLayout)
        productImageView = findViewById(R.id.showcaseCustomImageView)
        quantityStepper = findViewById(R.id.showcaseCustomStepperLayout)
        productPriceTextView = findViewById(R.id.showcaseCustomProductPriceTextView)
        increaseQuantityButton = findViewById(R.id.increaseQuantityButton)
        decreaseQuantityButton = findViewById(R.id.decreaseQuantityButton)
        productNameTextView = findViewById(R.id.showcaseCustomProductNameTextView)
        cancelButton = findViewById(R.id.showcaseCustomChangeProductCancelButton)
        changeOrAddButton = findViewById(R.id.showcaseCustomChangeOrAddProductButton)

        val stateObserver = ShowcaseStateUpdater(this)

        // No value has been set yet, so registering causes no immediate dispatch; observeForever
        // must be called on the main thread.
        stateLiveData.observeForever(stateObserver)
    }

    /**
     * Only hides the view; stateLiveData and its observer are left as they are.
     */
    fun hide() {
        visibility = View.GONE
    }
}
