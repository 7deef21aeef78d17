package navigation

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseBottomSheetFragment
import ca.g_2
import app.designer2.DesignerCallback2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import app.ui.binding.StepperItemBinding
import t9.h_2
import t9.i_2
import t9.w_2
import java.util.Locale

/**
 * Reads productName, price and currency from its arguments, and productName is mandatory.
 */
class ProductUpSaleBottomSheet(@JvmField val checkoutCallback : DesignerCallback2, @JvmField val tO_CheckoutCallback : DesignerCallback2, @JvmField val cOMPLETEDCallback : DesignerCallback2) : BaseBottomSheetFragment() {
	@JvmField
	var binding: StepperItemBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Throws ClassCastException if the application is not a PelreDorApp.
		val application = requireActivity().applicationContext as PelreDorApp
		application.getCheckoutService()
	}

	override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_product_upsale_bottom_hseet, container, false)
		// Id of the first required child view that could not be found
		var missingId = R.id.closeContainerLayout
		// Each lookup sets missingId first, so the error names the first absent view.
		val closeContainerLayout = pe.b_2.s(view, R.id.closeContainerLayout) as RelativeLayout?
		if (closeContainerLayout != null) {
			missingId = R.id.productUpSaleCancelButton
			val cancelButton = pe.b_2.s(view, R.id.productUpSaleCancelButton) as MaterialTextView?
			if (cancelButton != null) {
				missingId = R.id.productUpSaleDescriptionTextView
				val descriptionTextView = pe.b_2.s(view, R.id.productUpSaleDescriptionTextView) as MaterialTextView?
				if (descriptionTextView != null) {
					missingId = R.id.productUpSaleImageView
					val imageView = pe.b_2.s(view, R.id.productUpSaleImageView) as AppCompatImageView?
					if (imageView != null) {
						missingId = R.id.productUpSalePriceTextView1
						// Both price views must exist in the layout but are not kept in the
						// binding.
						if ((pe.b_2.s(view, R.id.productUpSalePriceTextView1) as MaterialTextView?) != null) {
							missingId = R.id.productUpSalePriceTextView2
							if ((pe.b_2.s(view, R.id.productUpSalePriceTextView2) as MaterialTextView?) != null) {
								missingId = R.id.productUpSaleTitleTextView
								val titleTextView = pe.b_2.s(view, R.id.productUpSaleTitleTextView) as MaterialTextView?
								if (titleTextView != null) {
									missingId = R.id.productUpSaleValidateButton
									val validateButton = pe.b_2.s(view, R.id.productUpSaleValidateButton) as MaterialButton?
									if (validateButton != null) {
										// The layout root must be a ConstraintLayout, or this cast
										// throws.
										val rootLayout = view as ConstraintLayout
										binding = StepperItemBinding(rootLayout, closeContainerLayout, cancelButton, descriptionTextView, imageView, titleTextView, validateButton)
										return rootLayout
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a required view was not found.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding keeps no views alive after the view is destroyed; later use of
		// binding!! then fails.
		binding = null
	}

	override fun p(): Int {
		return R.style.RoundedCornersBottomSheetDialog
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The sheet behavior is looked up on the parent, not on this view.
		val background = view.parent as View
		val from = BottomSheetBehavior.from(background)
		from.K(3)

		// onCreateView sets the binding before this runs, so it is non-null here.
		val nonNullBinding = binding!!

		// A missing productName throws IllegalArgumentException; a missing price reads as 0.0.
		val productName = requireNotNull(requireArguments().getString("productName"))
		val price = requireArguments().getFloat("price")
		val currency = requireArguments().getString("currency")
		(nonNullBinding.closeLayout as RelativeLayout).setOnClickListener( NavClickListener(this, 0))

		val imageView = nonNullBinding.imageView
		val options = g_2().s(k9.f_2(i_2(), w_2()), true) as g_2
		val requestManager = com.bumptech.glide.b_2.d(imageView.context)
		val requestBuilder = com.bumptech.glide.i_2(requestManager.a, requestManager, Drawable::class.java, requestManager.b)
		val imageRequest = requestBuilder.x(requestBuilder.D(R.drawable.preview_upsale_product))

		(imageRequest.t(h_2()) as com.bumptech.glide.i_2<*>)
			.a(options)
			.A(imageView)

		(nonNullBinding.titleView as MaterialTextView).setText(getResources().getString(R.string.catalog_product_up_sale_title, productName))
		nonNullBinding.descriptionTextView.setText(getResources().getString(R.string.catalog_product_up_sale_description, productName))

		val materialButton = nonNullBinding.validateButton as MaterialButton
		val res = materialButton.getResources()
		if(currency == "USD") {
			// Locale.US keeps a dot separator on every device, e.g. 4.5 becomes "4.50".
			materialButton.text = res.getString(R.string.catalog_product_up_sale_upgrade_validate, "$", java.lang.String.format(Locale.US, "%.2f", *arrayOf<Any>(price)));
		} else {
			// Any other currency, including a missing one, stops the sheet from showing.
			throw IllegalStateException("currency is not handled: " + currency)
		}

		materialButton.setOnClickListener( NavClickListener(this, 1))

		nonNullBinding.cancelButton.setOnClickListener( NavClickListener(this, 2))


	}

}
