/*
 * Runs the cart screen: it inflates and binds the cart layout, fills a delegate-driven list and
 * wires the toolbar, checkout button, showcase and change-product panel to the cart view model's
 * LiveData through small indexed observer and listener objects. Order matters: onAttach fetches
 * the activity-scoped MainViewModel, onCreateView stores the binding, setupViews wires views and
 * creates photoPickerObserver, and only then may observeViewModels run, as it reads that lateinit
 * field. onStart and onStop attach and detach showcase listeners; onDestroyView empties the list
 * and views; onDestroy drops LiveData observers. Companion helpers take the fragment explicitly.
 */
package com.quarera.pelredor.ui.cart

import app.ui.actions.OnClickAction
import app.list.RaldaVoAdapter
import app.cart2.CartRowDelegate
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import app.ui.binding.ShowcaseScreenBinding as FragmentCartBinding
import ui.fragment.FragmentViewBindingHolder
import callbacks.AnotherSizeListener
import app.cart.callbacks.CartActionInvoker
import app.cart.callbacks.CartClickListener
import app.cart.callbacks.CartDialogClickListener
import app.cart.callbacks.CartLiveDataObserver
import app.cart.callbacks.CartClickHandler
import callbacks.ChangeProductViewJob
import cart.CartItemBase as CartItemUiModel
import cart.CartCustomItemUiModel as CartProductUiModel
import app.cart.CartViewModel as CartViewModelImpl
import showcase.CustomViewActionClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.quarera.core.model.product.GroupDomainModel
import com.quarera.pelredor.R
import com.quarera.pelredor.ui.cart.dynamicheader.DiscountPriceHeader
import com.quarera.pelredor.ui.showcase.ShowCaseChangeCustomProductView
import com.quarera.pelredor.ui.showcase.ShowcaseView
import com.quarera.uikit.statelayout.StateLayout
import controller.CartController
import app.core2.CartFragmentHolder
import coroutines.launchWithViewLifecycle
import app.feature.FeatureViewModel
import gestures.TouchArea
import kotlinx.coroutines.Dispatchers
import lifecycleutil.ViewModelScopeHolder
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBindings
import app.install.AnalyticsTracker
import app.order.OrderPlacing
import kotlinx.coroutines.flow.filterNotNull
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.quarera.pelredor.ui.main.repositories
import listeners.CartProductChangeListener
import pelredor.main.MainViewModel
import app.cart.callbacks.CartContentObserver
import progress.LastSizeObserver
import photopicker.PhotoPickerObserver
import popup.CustomPopupMenu
import popup.MenuBuilder
import popup.MenuStyle
import products.ProductsRepositoryImpl
import app.scoped.BaseFragment as ScopedFragment
import showcase.CartScreenLifecycle
import showcase.CustomViewClickListener
import app.showcase.ProductChangeType
import app.showcase.CartItem as ShowcaseItem
import app.showcase.ProductAnalyticsEvent as ShowcaseMode
import app.ui.badge.AnimatedBadgeBinding
import app.cart.callbacks.LimitAnimator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quarera.android.tools.ViewUtils
import org.json.JSONArray
import raldavo.ui.RaldaVoHandler

class CartFragment : ScopedFragment(), CartScreenLifecycle {

  /**
   * Assigned in setupViews, pairing the fragment's lifecycleScope with the main and IO
   * dispatchers; reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var dispatcherHolder: ViewModelScopeHolder
  /**
   * Assigned in setupViews from this fragment and the products repository.
   */
  lateinit var cartController: CartController
  /**
   * Assigned in onAttach from the activity's ViewModelStore, so the fragment shares the activity's
   * instance.
   */
  lateinit var mainViewModel: MainViewModel
  /**
   * Assigned in setupViews and registered on mainViewModel in observeViewModels, which therefore
   * must run after setupViews.
   */
  lateinit var photoPickerObserver: PhotoPickerObserver

  /**
   * Holds the binding built in onCreateView; binding yields null when none is held, so callbacks
   * that can outlive the view use it, while requiredBinding is for code that runs with a view in
   * place.
   */
  val bindingHolder = FragmentViewBindingHolder<FragmentCartBinding>()

  /** The app's analytics (BaseFragment's tracker), as the cart's callbacks log through it. */
  val analytics: AnalyticsTracker
    get() = tracker as AnalyticsTracker

  /** The quantity discount sheet of the cart's discount header. */
  val raldaVoHandler: RaldaVoHandler by inject { parametersOf(this) }

  /** The current order, whose id the cart's analytics events carry. */
  val orderPlacer: Lazy<OrderPlacing> = inject()

  /** The product catalog once loaded, observed for the showcase. */
  val productsSource by lazy { repositories().productsRepository().products.filterNotNull().asLiveData() }

  /**
   * A fragment field, so it outlives each view: items start as an empty list, delegates are set in
   * setupViews, and onDestroyView clears the items and detaches it from the recycler view.
   */
  val cartAdapter = RaldaVoAdapter(0).apply {
    setHasStableIds(false)
    items = ArrayList()
  }
  /**
   * Registered on cartSource in observeViewModels and removed in onDestroy.
   */
  val groupsObserver = LastSizeObserver(CartContentObserver(this, 0), CartContentObserver(this, 1))
  /**
   * The same observer class is picked by its index; as registered in observeViewModels, 0 observes
   * cartSummary, 1 cartCount, 2 the feature view model's logoLive, 3 cartVersion, 4 cartLimit and
   * 5 the product catalog.
   */
  val cartItemsObserver = CartLiveDataObserver(this, 0)
  val cartLimitObserver = CartLiveDataObserver(this, 1)
  val cartCountObserver = CartLiveDataObserver(this, 2)
  val priceObserver = CartLiveDataObserver(this, 3)
  val showcaseObserver = CartLiveDataObserver(this, 4)
  val productsObserver = CartLiveDataObserver(this, 5)
  /**
   * Both listeners are set on the showcase view in onStart and cleared in onStop, so its callbacks
   * reach the fragment only while it is started.
   */
  val productChangeListener = CartProductChangeListener(this)
  val addProductInAnotherSizeListener = AnotherSizeListener(this, 0)

  val binding: FragmentCartBinding?
    get() = bindingHolder.binding

  val requiredBinding: FragmentCartBinding
    get() = bindingHolder.requireBinding

  /**
   * Uses requiredBinding, so calling it without a view throws; hidePreviousPrice below does
   * nothing in that case instead.
   */
  fun hideMenuIcon() {
    requiredBinding.toolbar.bannerImageView.visibility = View.GONE
  }

  /**
   * Clears the text as well as hiding the view; without a view nothing happens.
   */
  fun hidePreviousPrice() {
    val currentBinding = binding
    if (currentBinding != null) {
      val previousPriceTextView = currentBinding.previousPriceTextView
      previousPriceTextView.visibility = View.GONE
      previousPriceTextView.text = ""
    }
  }

  /** Shakes a cart limit's text when checkout is refused for that limit. */
  val limitAnimator: LimitAnimator? = LimitAnimator { ViewUtils.shakeView(it) }

  /**
   * Whether the product is in one of the product groups that the remote config lists as fill/fit
   * groups (fillFitProductGroupIds, a JSON array of group ids). False while products are not
   * loaded.
   */
  fun hasGroupWithProduct(productId: String): Boolean {
    // A missing or blank config value yields an empty id list and so a false result; otherwise
    // each array element is read as a string, e.g. ["g1","g2"] becomes g1 and g2. A value that is
    // not a JSON array makes JSONArray throw JSONException.
    val groupIds = FirebaseRemoteConfig.getInstance().all["fillFitProductGroupIds"]?.asString()
      ?.takeIf { it.isNotBlank() }
      ?.let { json -> JSONArray(json).let { array -> List(array.length()) { array.getString(it) } } }
      .orEmpty()
    val products = repositories().productsRepository().products.value ?: return false
    // A group counts only when it is listed and contains the product: with listed id g1 and the
    // product found only in g2, the result is false.
    return products.groups.any { group -> group.id in groupIds && group.products.any { it.id == productId } }
  }

  /** The checkout footer: checkout is offered only while the cart holds items. */
  fun updateFooter() {
    // Reads cartSource's current value directly rather than waiting for an update; a null value
    // counts as empty and disables checkout, and without a view the call does nothing.
    val items = (cartViewModel() as CartViewModelImpl).cartSource.value?.unwrap() as List<*>?
    binding?.checkoutButton?.isEnabled = !items.isNullOrEmpty()
  }

  /**
   * Animates the list back to its first row; without a view nothing happens.
   */
  fun scrollToTop() {
    val currentBinding = binding
    if (currentBinding != null) {
      currentBinding.cartRecyclerView.smoothScrollToPosition(0)
    }
  }

  /**
   * Returns false only when there is an event, a view, and the showcase's gesture delegate reports
   * false. A null event or a missing view both give true: for example, a null ev makes rejected
   * false and the result true.
   */
  override fun handleTouch(ev: MotionEvent?): Boolean {
    val rejected = if (ev != null) {
      val currentBinding = binding
      val consumed: Boolean? = if (currentBinding != null) {
        val showcaseView = currentBinding.showcaseView
        val area = TouchArea.CONTENT
        // A gesture that starts outside the showcase closes it.
        showcaseView.gestureDelegate.onTouch(ev, { showcaseView.hideIfVisible() }, area)
      } else {
        null
      }
      consumed == false
    } else {
      false
    }
    return !rejected
  }

  /**
   * Builds a ViewModelProvider on the activity's store, factory and creation extras; the key
   * repeats ViewModelProvider's default key form, DefaultKey plus the class name, so this lookup
   * returns the same MainViewModel the activity and other default lookups get.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    val activity = requireActivity()
    val viewModelStore = activity.viewModelStore
    val defaultViewModelProviderFactory = activity.defaultViewModelProviderFactory
    val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
    val viewModelProvider =
      ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
    val modelClass = MainViewModel::class
    val qualifiedName = modelClass.qualifiedName
      ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    mainViewModel = viewModelProvider.get(
      "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass
    ) as MainViewModel
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    // The container is ignored and the layout is inflated without a parent, so its own root
    // becomes the fragment's view.
    val view = layoutInflater.inflate(R.layout.fragment_cart, null, false)
    // Each required child is looked up in turn; the id of the first missing one is reported.
    var missingId = R.id.cartLabelLayout
    // cartLabelLayout, checkoutLinearLayout and linearLayout2 are only checked for presence; they
    // do not go into the binding.
    if ((ViewBindings.findChildViewById<View>(view, R.id.cartLabelLayout) as LinearLayout?) != null) {
      missingId = R.id.cartLimitLinearLayout
      val cartLimitLinearLayout = ViewBindings.findChildViewById<View>(view, R.id.cartLimitLinearLayout) as LinearLayout?
      if (cartLimitLinearLayout != null) {
        missingId = R.id.cartLimitWarningMessageTextView
        val cartLimitWarningMessageTextView =
          ViewBindings.findChildViewById<View>(view, R.id.cartLimitWarningMessageTextView) as MaterialTextView?
        if (cartLimitWarningMessageTextView != null) {
          missingId = R.id.cartRecyclerView
          val cartRecyclerView = ViewBindings.findChildViewById<View>(view, R.id.cartRecyclerView) as RecyclerView?
          if (cartRecyclerView != null) {
            missingId = R.id.cartStateLayout
            val cartStateLayout = ViewBindings.findChildViewById<View>(view, R.id.cartStateLayout) as StateLayout?
            if (cartStateLayout != null) {
              missingId = R.id.checkoutButton
              val checkoutButton = ViewBindings.findChildViewById<View>(view, R.id.checkoutButton) as MaterialButton?
              if (checkoutButton != null) {
                missingId = R.id.checkoutLinearLayout
                if ((ViewBindings.findChildViewById<View>(view, R.id.checkoutLinearLayout) as RelativeLayout?) != null) {
                  missingId = R.id.dynamicPriceHeader
                  val dynamicPriceHeader =
                    ViewBindings.findChildViewById<View>(view, R.id.dynamicPriceHeader) as DiscountPriceHeader?
                  if (dynamicPriceHeader != null) {
                    missingId = R.id.linearLayout2
                    if ((ViewBindings.findChildViewById<View>(view, R.id.linearLayout2) as LinearLayout?) != null) {
                      missingId = R.id.materialToolbar
                      val materialToolbar = ViewBindings.findChildViewById<View>(view, R.id.materialToolbar)
                      if (materialToolbar != null) {
                        // The toolbar child is wrapped in its own nested binding, reached later as
                        // toolbar.
                        val toolbarBinding = AnimatedBadgeBinding.bind(materialToolbar)
                        missingId = R.id.previousPriceTextView
                        val previousPriceTextView =
                          ViewBindings.findChildViewById<View>(view, R.id.previousPriceTextView) as MaterialTextView?
                        if (previousPriceTextView != null) {
                          missingId = R.id.showCaseCustomView
                          val showCaseCustomView = ViewBindings.findChildViewById<View>(
                            view, R.id.showCaseCustomView
                          ) as ShowCaseChangeCustomProductView?
                          if (showCaseCustomView != null) {
                            missingId = R.id.showCaseView
                            val showCaseView = ViewBindings.findChildViewById<View>(view, R.id.showCaseView) as ShowcaseView?
                            if (showCaseView != null) {
                              missingId = R.id.totalNumberItemsTextView
                              val totalNumberItemsTextView = ViewBindings.findChildViewById<View>(
                                view, R.id.totalNumberItemsTextView
                              ) as MaterialTextView?
                              if (totalNumberItemsTextView != null) {
                                missingId = R.id.totalPriceTextView
                                val totalPriceTextView = ViewBindings.findChildViewById<View>(
                                  view, R.id.totalPriceTextView
                                ) as MaterialTextView?
                                if (totalPriceTextView != null) {
                                  // The root is cast to ConstraintLayout, so a layout with another
                                  // root type fails here with ClassCastException.
                                  val cartBinding = FragmentCartBinding(
                                    view as ConstraintLayout,
                                    cartLimitLinearLayout, cartLimitWarningMessageTextView, cartRecyclerView,
                                    cartStateLayout, checkoutButton, dynamicPriceHeader, toolbarBinding,
                                    previousPriceTextView, showCaseCustomView, showCaseView,
                                    totalNumberItemsTextView, totalPriceTextView
                                  )
                                  // The holder keeps the binding for binding and requiredBinding;
                                  // its result is the view this method returns.
                                  return bindingHolder.bind(cartBinding, this, null)
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup came back null; missingId then names the first missing view,
    // since each step sets it before its own lookup.
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
  }

  /**
   * Removes the same observer instances, held as fields, that observeViewModels registered on the
   * cart sources and the catalog, before the base class is destroyed.
   */
  override fun onDestroy() {
    val cartViewModel = cartViewModel() as CartViewModelImpl
    cartViewModel.cartSource.removeObserver(groupsObserver)
    cartViewModel.cartSummary.removeObserver(cartItemsObserver)
    cartViewModel.cartCount.removeObserver(cartLimitObserver)
    cartViewModel.cartVersion.removeObserver(priceObserver)
    productsSource.removeObserver(productsObserver)
    super.onDestroy()
  }

  /**
   * The adapter outlives the view, so its items are cleared and it is detached from the recycler
   * view; the state layout and root are emptied too. Without a binding nothing is cleared.
   */
  override fun onDestroyView() {
    val currentBinding = binding
    if (currentBinding != null) {
      cartAdapter.items.clear()
      currentBinding.cartRecyclerView.adapter = null
      currentBinding.stateLayout.removeAllViews()
      currentBinding.root.removeAllViews()
    }
    super.onDestroyView()
  }

  /**
   * Listeners are attached on each start and cleared on each stop, so showcase callbacks only
   * arrive while the fragment is started and has a view.
   */
  override fun onStart() {
    super.onStart()
    binding?.showcaseView?.apply {
      addProductInAnotherSizeListener = this@CartFragment.addProductInAnotherSizeListener
      productChangeListener = this@CartFragment.productChangeListener
    }
  }

  override fun onStop() {
    super.onStop()
    binding?.showcaseView?.apply {
      addProductInAnotherSizeListener = null
      productChangeListener = null
    }
  }

  /**
   * Assigning the current value back makes LiveData dispatch it again to active observers even
   * though nothing changed, which lets them redraw the cart; a null value is never re-sent.
   */
  override fun refreshCart() {
    val cartSource = (cartViewModel() as CartViewModelImpl).cartSource
    if (cartSource.value != null) {
      cartSource.value = cartSource.value
    }
  }

  /**
   * Observers use the fragment itself as lifecycle owner, so they are active between its start and
   * stop and are not tied to the view's lifecycle.
   */
  override fun observeViewModels() {
    val cartViewModel = cartViewModel() as CartViewModelImpl
    cartViewModel.cartSource.observe(this, groupsObserver)
    cartViewModel.cartSummary.observe(this, cartItemsObserver)
    cartViewModel.cartLimit.observe(this, showcaseObserver)
    cartViewModel.cartCount.observe(this, cartLimitObserver)
    cartViewModel.cartVersion.observe(this, priceObserver)
    (featureViewModel() as FeatureViewModel).logoLive.observe(this, cartCountObserver)
    productsSource.observe(this, productsObserver)
    // photoPickerObserver must already be set by setupViews, or this line throws
    // UninitializedPropertyAccessException.
    mainViewModel.observeLatest(this, photoPickerObserver)
  }

  /**
   * Needs a binding, since it reads requiredBinding throughout.
   */
  override fun setupViews() {
    val stateLayout: View = requiredBinding.stateLayout
    val addPhotosClickHandler = CartActionInvoker(this, 0)
    // The add-photos button lives inside the state layout and may be absent; in that case no click
    // listener is set.
    val addPhotosButton: View? = stateLayout.findViewById<Button>(R.id.addPhotosButton)
    addPhotosButton?.setOnClickListener(OnClickAction(3, addPhotosClickHandler))
    requiredBinding.stateLayout.showContent()

    // withBinding is called with an empty block only for the binding it returns.
    val toolbarOwner = bindingHolder.withBinding {}
    toolbarOwner.toolbar.toolbarButton.setOnClickListener(CartClickListener(this, 0))
    val checkoutOwner = bindingHolder.withBinding {}
    checkoutOwner.checkoutButton.setOnClickListener(CartClickListener(this, 1))

    val lifecycleOwnerScope = lifecycleScope
    dispatcherHolder = ViewModelScopeHolder().apply {
      scope = lifecycleOwnerScope
      uiDispatcher = Dispatchers.Main
      ioDispatcher = Dispatchers.IO
    }
    val productsRepository = repositories().productsRepository()
    cartController = CartController(this, productsRepository)

    // The plain and custom cart rows each get their own CartFragmentHolder, and the footer row
    // gets a CartActionInvoker of kind 1; setDelegates hands all three to the adapter.
    val fragmentCallback = CartFragmentHolder(this)
    val cartItemDelegate = CartRowDelegate(fragmentCallback, CartRowDelegate.CART)
    val selectionHandler = CartFragmentHolder(this)
    val customItemDelegate = CartRowDelegate(selectionHandler, CartRowDelegate.CART_CUSTOM_ITEM)
    val itemClickHandler = CartActionInvoker(this, 1)
    val delegates = listOf(cartItemDelegate, customItemDelegate, CartRowDelegate(itemClickHandler, CartRowDelegate.CART_FOOTER))
    cartAdapter.setDelegates(delegates)
    requiredBinding.cartRecyclerView.apply {
      layoutManager = LinearLayoutManager(context)
      // The list's own size does not follow its content, so item changes skip a relayout of the
      // recycler view itself.
      setHasFixedSize(true)
      // Item changes rebind in place, without the change cross-fade.
      (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
      adapter = cartAdapter
    }

    // The catalog may not be loaded yet; in that case the showcase gets no products here, and the
    // catalog's later arrival reaches productsObserver through productsSource.
    val products = repositories().productsRepository().products.value
    if (products != null) {
      requiredBinding.showcaseView.setAvailableProducts(products)
    }

    val activity = requireActivity()
    val photoRepository = repositories().photoRepository()
    val cartViewModel = cartViewModel()
    val pickerScope = lifecycleScope
    // The cart's observers show the added photos; once they are in, the pick is used up (the next screen's
    // observer is handed the latest value at once).
    val pickerCallback = { mainViewModel.selectedUris.value = emptyList() }
    // Created here, after attach, because requireActivity needs the fragment attached.
    photoPickerObserver = PhotoPickerObserver(
      activity, photoRepository, cartViewModel, "cartPhotoPicker", "cartPhotoPicker", "cartItem",
      pickerScope, pickerCallback
    )
  }

  companion object {

    /**
     * CartDialogClickListener takes the item id, its image and its product id, in this method's
     * parameter order.
     */
    @JvmStatic
    fun showRemoveItemDialog(fragment: CartFragment, itemId: String, imageId: String, productId: String) {
      // The positive button's listener gets the item, image and product ids; the negative one only
      // dismisses.
      val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
      builder.setTitle(fragment.resources.getString(R.string.cart_item_remove_item_dialog_title))
      builder.setMessage(fragment.resources.getString(R.string.cart_item_remove_item_dialog_message))
      builder.setPositiveButton(
        fragment.resources.getString(R.string.cart_item_remove_item_dialog_positive_button),
        CartDialogClickListener(fragment, itemId, imageId, productId)
      )
      builder.setNegativeButton(
        fragment.resources.getString(R.string.cart_item_remove_item_dialog_negative_button),
        { dialog, _ -> dialog.dismiss() }
      )
      builder.create().show()
    }

    @JvmStatic
    fun isProductInSelectedGroups(fragment: CartFragment, productId: String): Boolean {
      // The repository is cast to ProductsRepositoryImpl, so another implementation throws
      // ClassCastException. Unloaded products, a null selection, or no selected group holding the
      // product all give false; e.g. with g1 and g3 selected and the product in g3, the result is
      // true.
      val products = (fragment.repositories().productsRepository() as ProductsRepositoryImpl).products.value
      var matchingGroup: GroupDomainModel? = null
      if (products != null) {
        matchingGroup = products.groups
          .filter { group ->
            val selectedGroupIds = (fragment.featureViewModel() as FeatureViewModel).selectedGroupIds.value
            selectedGroupIds != null && selectedGroupIds.contains(group.id)
          }
          .firstOrNull { group -> group.products.map { it.id }.contains(productId) }
      }
      return matchingGroup != null
    }

    @JvmStatic
    fun createChangeProductMenu(fragment: CartFragment, anchor: View): CustomPopupMenu {
      // Builds a non-modal dropdown anchored on the given view, using the change-product layout
      // and its text view id.
      val menuBuilder = MenuBuilder(fragment.requireActivity())
      menuBuilder.setAnchor(anchor)
      val screenWidth = fragment.resources.displayMetrics.widthPixels
      menuBuilder.layoutRes = R.layout.change_product_menu_layout
      menuBuilder.textViewId = R.id.text
      menuBuilder.style = MenuStyle.DROPDOWN
      menuBuilder.isModal = false
      return menuBuilder.build()
    }

    @JvmStatic
    fun showShowcase(fragment: CartFragment, item: CartItemUiModel, mode: ShowcaseMode) {
      // Without a view this does nothing. The showcase gets its mode and is shown and reset before
      // the cart item is set, so the item lands on a fresh state; it is then updated and expanded.
      val currentBinding = fragment.binding
      if (currentBinding != null) {
        val showcaseView = currentBinding.showcaseView
        showcaseView.setMode(mode)
        showcaseView.visibility = View.VISIBLE
        showcaseView.resetState()
        // A new ShowcaseItem is built from the cart item's fields, in the constructor's order.
        val showcaseItem = ShowcaseItem(
          item.cartItemId, item.productId, item.imageUriString, item.imageWidth, item.imageHeight,
          item.minDpi, item.bleedSize, item.quantity, item.cropInfo, item.cropMode, item.addedTimestampInMilliseconds
        )
        val cartViewModel = fragment.cartViewModel() as CartViewModelImpl
        // The showcase starts from the item's own product: its preview, price, groups and sizes.
        showcaseView.setCartItem(showcaseItem)
        showcaseView.updateCartView(true, true)
        showcaseView.expand()
      }
    }

    @JvmStatic
    fun showChangeProductView(fragment: CartFragment, item: CartProductUiModel, changeType: ProductChangeType) {
      // Without a view nothing happens. With NONE, the button text and listeners keep whatever an
      // earlier call set, yet the panel is still shown and its job started.
      val currentBinding = fragment.binding
      if (currentBinding != null) {
        val customView = currentBinding.showCaseCustomView
        // CartClickHandler kind 1 updates the item to the chosen product; kind 0 adds it again.
        val changeProductAction = CartClickHandler(fragment, item, 1)
        val addInAnotherSizeAction = CartClickHandler(fragment, item, 0)
        val closeView = customView.cancelButton
        val actionTextView = customView.changeOrAddButton
        customView.parentContainerLayout.setBackgroundColor(customView.context.getColor(R.color.background_variant_66))
        when (changeType) {
          ProductChangeType.NONE -> Unit
          ProductChangeType.CHANGE_PRODUCT_AND_SIZE -> {
            actionTextView.text = customView.context.getString(R.string.showcase_change_product_and_size)
            actionTextView.setOnClickListener(CustomViewActionClickListener(changeProductAction, customView))
            closeView.setOnClickListener(CustomViewClickListener(customView, 0))
          }
          ProductChangeType.ADD_IN_ANOTHER_SIZE -> {
            actionTextView.text = customView.context.getString(R.string.showcase_add_item_in_another_size)
            actionTextView.setOnClickListener(CustomViewActionClickListener(addInAnotherSizeAction, customView))
            closeView.setOnClickListener(CustomViewClickListener(customView, 1))
          }
        }
        customView.visibility = View.VISIBLE
        // ChangeProductViewJob is started through launchWithViewLifecycle each time the panel is
        // shown.
        fragment.launchWithViewLifecycle(ChangeProductViewJob(fragment, item, customView))
      }
    }
  }
}
