package app.catalog.domain

import org.junit.Assert.assertEquals
import org.junit.Test

class ProductPageProductDomainModelTest {

    private fun product(variantInfo: ProductPageVariantInfoDomainModel?) = ProductPageProductDomainModel(
        "magnet",
        ProductPageProductLabelsDomainModel("Magnet", "Magnet", null),
        ProductPagePriceDomainModel(arrayListOf<Any>(), "USD"),
        ProductPageSpecsDomainModel(
            ProductPageSizeDomainModel(5f, 5f), null, ProductPageDpiDomainModel(150, 300), null, null,
            emptyList(), null, null, EditMode.CROP, 1, 0f, variantInfo
        ),
        null
    )

    @Test
    fun bundleCountComesFromTheVariantAndDefaultsToOne() {
        assertEquals(1, product(null).getBundleCount())
        assertEquals(1, product(ProductPageVariantInfoDomainModel("v", null, null, null)).getBundleCount())
        assertEquals(4, product(ProductPageVariantInfoDomainModel("v", "bundle", 4, null)).getBundleCount())
    }
}
