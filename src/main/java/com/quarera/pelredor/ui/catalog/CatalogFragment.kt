/*
 * Shows the catalog screen as Compose content inside a binding-based layout, backed by two
 * activity-scoped view models. HomeViewModel feeds CatalogScreen and loads a product's feed on
 * click, while MainViewModel holds the chosen size id and selectedUris for the photo flow.
 * Choosing a size stores its id on MainViewModel and opens the activity's media picker.
 * PhotoPickerObserver then reads that id back when photos arrive. setupViews must run before
 * setupObservers, because it creates the lateinit observer that setupObservers registers.
 */
package com.quarera.pelredor.ui.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseBindingFragment
import ui.fragment.FragmentViewBindingHolder
import databinding.FragmentCatalogBinding
import app.home.components.HomeViewModel
import app.home.components.ProductsViewModelFactory
import app.theme.AppTheme
import kotlinx.coroutines.launch
import pelredor.main.MainViewModel
import preferences.AppPreferences
import org.koin.android.ext.android.inject
import main.PhotoPickerDelegate
import photopicker.PhotoPickerObserver
import viewmodel.CatalogViewModel

class CatalogFragment : BaseBindingFragment<CatalogViewModel>() {
    private val binding = FragmentViewBindingHolder<FragmentCatalogBinding>()


    /**
     * Both view models are taken from the activity's ViewModelProvider in onAttach, so they are
     * shared with other fragments of the same activity and outlive this fragment.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var photoPickerObserver: PhotoPickerObserver

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The factory is used only when the activity has no HomeViewModel yet. A later attach gets
        // the existing instance, so the services passed here matter only on first creation.
        homeViewModel = ViewModelProvider(
            requireActivity(),
            ProductsViewModelFactory(
                app().firebaseRefresh(),
                AppPreferences(app().applicationContext),
                app().productsService(),
                app().appConfig.value,
                app().catalogRepository.value,
                app().api.value,
                app().keyValueStorage()
            )
        )[HomeViewModel::class]

        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val catalogBinding = FragmentCatalogBinding.inflate(layoutInflater)
        return binding.bind(catalogBinding, this, null)
    }

    override fun onDetach() {
        super.onDetach()
        // On detach the last uiState, if there is one, is written back into mutableListStateFlow,
        // so whoever reads that flow from the shared view model next starts from it. A null
        // uiState leaves the flow unchanged.
        val lastState = homeViewModel.uiState
        if (lastState != null) {
            homeViewModel.mutableListStateFlow.value = lastState
        }
    }

    /**
     * Nothing is loaded here; the content comes from the shared HomeViewModel.
     */
    override fun initData() = Unit


    override fun setupObservers() {
        // Observed with the fragment itself as owner rather than viewLifecycleOwner, so this
        // registration lasts until the fragment is destroyed. The observer does nothing with the
        // values.
        viewModel.logoLive.observe(
            this,
            stateObserver
        )
        // Tied to the view's lifecycleScope, so collection stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            homeViewModel.uiStateReader.collect { }
        }


        // Registered with viewLifecycleOwner, unlike logoLive above. If setupViews has not run
        // yet, reading the lateinit photoPickerObserver throws
        // UninitializedPropertyAccessException.
        mainViewModel.observeLatest(
            viewLifecycleOwner,
            photoPickerObserver
        )


    }


    override fun setupViews() {
        binding.requireBinding.materialToolbar.backButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val currentBinding = binding.withBinding { }
        currentBinding.composeView.apply {
            // Disposes the composition when the view tree's lifecycle owner is destroyed, so a
            // rebuilt view composes fresh content.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AppTheme {
                    // Product clicks load the feed in the fragment's lifecycleScope, not the
                    // view's, so a load keeps running across a view rebuild until the fragment
                    // itself is destroyed.
                    CatalogScreen(
                        homeViewModel,
                        onSeeAllClicked = { navigator.navigateToSoldeTo(requireView(), it) },
                        onCategoryClicked = { productName, categoryId ->
                            navigator.navigateToSoldeToInCategory(requireView(), categoryId, productName)
                        },
                        onProductClicked = { productId ->
                            lifecycleScope.launch { homeViewModel.loadProductFeed(productId) }
                        },
                        // the size chosen, then the photo picker (its photos come to photoPickerObserver)
                        onSelectButtonClicked = { _, productSizeId ->
                            mainViewModel.selectedProductId = productSizeId
                            (requireActivity() as PhotoPickerDelegate).launchMediaPicker(true)
                        }
                    )
                }
            }
        }

        // productId is a lambda, so selectedProductId is read when photos arrive, not now. For
        // example, selecting size id 42 stores 42 before the picker opens, and the observer then
        // sees 42. requireActivity() is called here, so this must run while the fragment is
        // attached.
        photoPickerObserver = PhotoPickerObserver(
            requireActivity(),
            app().galleryRepository(),
            cartOps,
            "catalogDetailsPhotoPicker",
            "catalogDetailsPhotoPicker",
            "catalog",
            lifecycleScope,
            // the pick used up: the next screen's observer (the cart's, the designer's) is handed the latest value at once
            onPhotosAdded = { mainViewModel.selectedUris.value = emptyList() },
            productId = { mainViewModel.selectedProductId },
        )
    }



    /**
     * Koin resolves this on first access, which happens only inside the navigation callbacks.
     */
    private val navigator: SecondaryProductTabNavigator by inject()
    /**
     * Property initializers run at construction, before setupObservers, so this is ready even
     * though it is declared last.
     */
    private val stateObserver = Observer<Any?> { }
}
