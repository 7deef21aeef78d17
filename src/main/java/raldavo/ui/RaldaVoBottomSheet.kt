/*
 * Fills a quantity-discount bottom sheet entirely from fragment arguments. onAttach takes the
 * reporter from the application's checkoutService, and onCreateView inflates the layout and builds
 * the binding. onViewCreated then reads the title, description, JSON items, selected count and
 * origin, and pushes them into RaldaVoView. The binding exists only between onCreateView and
 * onDestroyView.
 */
package raldavo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.checkout.ui.PaymentLauncherViewModel
import app.install.AttributionReporter
import app.ui.BaseBottomSheetFragment
import app.ui.binding.ConstraintGroupBinding
import com.quarera.pelredor.R
import com.quarera.pelredor.app.PelreDorApp
import com.quarera.pelredor.ui.raldavo.RaldaVoView
import com.quarera.pelredor.ui.raldavo.viewholder.RaldaVoItemUiModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Bottom sheet that shows quantity-based discount tiers and lets the user pick one. */
class RaldaVoBottomSheet : BaseBottomSheetFragment() {

  /**
   * Cleared in onDestroyView so the fragment keeps no reference to a destroyed view hierarchy.
   */
  private var binding: ConstraintGroupBinding? = null

  lateinit var analytics: AttributionReporter
    private set

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Assumes the application object is PelreDorApp. Any other Application type throws
    // ClassCastException here.
    analytics = (requireActivity().applicationContext as PelreDorApp).checkoutService
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_quantity_bottom_sheet, container, false)
    // Fails fast with the missing view's resource name when the layout lacks quantityDropLayout.
    val quantityDropLayout = ViewBindings.findChildViewById<RaldaVoView>(view, R.id.quantityDropLayout)
                             ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.quantityDropLayout))
    // The inflated root must be a ConstraintLayout, or this cast throws.
    val root = view as ConstraintLayout
    binding = ConstraintGroupBinding(root, quantityDropLayout, 1)
    return root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    this.binding = null
  }

  override fun dialogStyle(): Int {
    return R.style.RoundedCornersBottomSheetDialog
  }

  /**
   * binding!! throws if this runs after onDestroyView or before the binding is built.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    (binding!!.group as RaldaVoView).apply {
      // A missing argument throws here, so view creation crashes unless every argument is
      // supplied.
      val title: String = arguments?.getString("title") ?: throw Throwable("title missing")
      val description: String = arguments?.getString("description")
                                ?: throw Throwable("description missing")
      // Decodes the items argument with a Moshi adapter for List<RaldaVoItemUiModel>. An absent
      // argument, a decode exception and a null decode result all end in the throw below.
      val items = arguments?.getString("items")?.let { json ->
        val raldaVoListJsonAdapter: JsonAdapter<List<RaldaVoItemUiModel>> = Moshi.Builder()
                                                                                              .build().adapter(Types.newParameterizedType(List::class.java,
                                                                                                                                          RaldaVoItemUiModel::class.java))
        // Malformed JSON is reported as missing items below
        try {
          raldaVoListJsonAdapter.fromJson(json)
        } catch (e: Throwable) {
          null
        }
      } ?: throw Throwable("quantity discount items missing")
      // Bundle.getInt returns 0 for an absent key, so this throw fires only when arguments itself
      // is null.
      val selectedItemsCount = arguments?.getInt("selectedItemsCount") ?: throw Throwable(
        "selected items count missing")
      val origin = arguments?.getString("origin") ?: throw Throwable("origin  missing")
      setTitle(title)
      setDescription(description)
      setItems(items)
      // The listener receives the origin, the selected count, the constant 10 and this fragment.
      setRaldaVoListener(PaymentLauncherViewModel(origin,
                                                           selectedItemsCount,
                                                           10,
                                                           this@RaldaVoBottomSheet))
    }
  }
}
