/*
 * Bottom sheet that offers a product upgrade: it inflates its layout into a binding, then fills
 * the title, description, preview image and a priced upgrade button from the fragment arguments
 * productName, price and currency. The binding is set in onCreateView and cleared in
 * onDestroyView, and onViewCreated needs it to be set. Clicks on three views go to
 * NavClickListener with indexes 0, 1 and 2. The callbacks arrive only through the constructor,
 * which is why a sheet restored from saved state closes itself.
 */
package navigation

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.BaseBottomSheetFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import app.ui.binding.StepperItemBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import java.util.Locale

class ProductUpSaleBottomSheet(@JvmField val onClose : () -> Any = {}, @JvmField val onUpgrade : () -> Any = {}, @JvmField val onKeepProduct : () -> Any = {}) : BaseBottomSheetFragment() {
	@JvmField
	var binding: StepperItemBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Throws ClassCastException if the application is not a PelreDorApp.
		val application = requireActivity().applicationContext as PelreDorApp
		application.checkoutService
		// Recreated by the system (rotation, process restore), the sheet has lost its caller's
		// callbacks, so it closes; the caller opens a new one.
		if (savedInstanceState != null) dismiss()
	}

	override fun onCreateView( inflater : LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_product_upsale_bottom_hseet, container, false)
		// Id of the first required child view that could not be found
		var missingId = R.id.closeContainerLayout
		val closeContainerLayout = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.closeContainerLayout)
		if (closeContainerLayout != null) {
			missingId = R.id.productUpSaleCancelButton
			val cancelButton = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.productUpSaleCancelButton)
			if (cancelButton != null) {
				missingId = R.id.productUpSaleDescriptionTextView
				val descriptionTextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.productUpSaleDescriptionTextView)
				if (descriptionTextView != null) {
					missingId = R.id.productUpSaleImageView
					val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.productUpSaleImageView)
					if (imageView != null) {
						missingId = R.id.productUpSalePriceTextView1
						// Both price views must exist in the layout, but neither is kept in the
						// binding.
						if ((ViewBindings.findChildViewById<View>(view, R.id.productUpSalePriceTextView1) as MaterialTextView?) != null) {
							missingId = R.id.productUpSalePriceTextView2
							if ((ViewBindings.findChildViewById<View>(view, R.id.productUpSalePriceTextView2) as MaterialTextView?) != null) {
								missingId = R.id.productUpSaleTitleTextView
								val titleTextView = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.productUpSaleTitleTextView)
								if (titleTextView != null) {
									missingId = R.id.productUpSaleValidateButton
									val validateButton = ViewBindings.findChildViewById<MaterialButton>(view, R.id.productUpSaleValidateButton)
									if (validateButton != null) {
										// The inflated root must be a ConstraintLayout, or this
										// cast throws ClassCastException.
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
		// The id of the first absent view is turned into its full resource name for the error
		// message.
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding stops the fragment from holding views of a destroyed hierarchy.
		binding = null
	}

	override fun dialogStyle(): Int {
		return R.style.RoundedCornersBottomSheetDialog
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The parent of the sheet view carries the BottomSheetBehavior, and setting STATE_EXPANDED
		// opens the sheet at full height.
		val background = view.parent as View
		val from = BottomSheetBehavior.from(background)
		from.state = BottomSheetBehavior.STATE_EXPANDED

		// This throws if no binding was made, but onCreateView already throws in that case before
		// returning a view.
		val nonNullBinding = binding!!

		// productName must be present or requireNotNull throws; a missing price reads as 0.0 from
		// getFloat; currency may be null.
		val productName = requireNotNull(requireArguments().getString("productName"))
		val price = requireArguments().getFloat("price")
		val currency = requireArguments().getString("currency")
		nonNullBinding.container.setOnClickListener( NavClickListener(this, 0))

		val imageView = nonNullBinding.icon
		val options = RequestOptions().transform(MultiTransformation(CenterCrop(), FitCenter()))
		val requestManager = Glide.with(imageView.context)
		val requestBuilder = requestManager.`as`(Drawable::class.java)
		val imageRequest = requestBuilder.load(R.drawable.preview_upsale_product)

		// CenterInside is set on the request, and then the options holding CenterCrop followed by
		// FitCenter are applied to it.
		imageRequest.transform(CenterInside())
			.apply(options)
			.into(imageView)

		(nonNullBinding.caption as MaterialTextView).setText(getResources().getString(R.string.catalog_product_up_sale_title, productName))
		nonNullBinding.subtitle.setText(getResources().getString(R.string.catalog_product_up_sale_description, productName))

		val materialButton = nonNullBinding.actionView as MaterialButton
		val res = materialButton.getResources()
		// Only USD is handled. For example, price 9.5 is formatted as "9.50" with Locale.US, so
		// the decimal separator is a dot on any device, and "$" is passed as the symbol. Any other
		// currency, null included, throws.
		if(currency == "USD") {
			materialButton.text = res.getString(R.string.catalog_product_up_sale_upgrade_validate, "$", java.lang.String.format(Locale.US, "%.2f", *arrayOf<Any>(price)));
		} else {
			throw IllegalStateException("currency is not handled: " + currency)
		}

		materialButton.setOnClickListener( NavClickListener(this, 1))

		nonNullBinding.title.setOnClickListener( NavClickListener(this, 2))


	}

}
