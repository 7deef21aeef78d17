package com.quarera.pelredor.ui.catalog.soldeto.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.domain.CatalogV2CategoryDomainModel
import catalog.CatalogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import welranix.navigation.ProductCategorySuccess
import welranix.navigation.WelraNixResult

/**
 * The category [categoryId] of the catalog [catalogName] for the custom product screen: null while
 * it loads (and when it can't be read), then [ProductCategorySuccess].
 */
class CustomProductViewModel(
    private val catalogName: String,
    private val categoryId: String,
    private val repository: CatalogRepository,
) : ViewModel() {
    private val mutableState = MutableStateFlow<WelraNixResult?>(null)
    val state: StateFlow<WelraNixResult?> = mutableState

    init {
        viewModelScope.launch {
            (repository.getCategory(catalogName, categoryId).unwrap() as CatalogV2CategoryDomainModel?)?.let { category ->
                mutableState.value = ProductCategorySuccess(category)
            }
        }
    }
}
