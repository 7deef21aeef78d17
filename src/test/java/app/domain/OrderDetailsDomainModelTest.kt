package app.domain

import org.junit.Assert.assertEquals
import org.junit.Test

class OrderDetailsDomainModelTest {

    private fun item(quantity: Int) = OrderDetailsItemDomainModel(
        "print-10x15", 0.29, quantity, listOf("https://example.test/p.jpg"),
        OrderDetailsProductDomainModel("print-10x15", OrderDetailsLabelDomainModel("Print 10x15", "10x15")),
        null, null, null, null
    )

    private fun store(brand: String) = OrderDetailsStoreDomainModel(
        "s1", "555-0100", "open", brand, "Main St", null,
        OrderDetailsStoreAddressDomainModel("US", "IL", "60601", "Chicago", "1 Main St"),
        OrderDetailsStoreCoordinatesDomainModel(41.88, -87.63), null
    )

    private fun order(items: List<OrderDetailsItemDomainModel>) = OrderDetailsDomainModel(
        "o1", 0L, "PENDING", null, arrayListOf<Any>(),
        OrderDetailsPriceDomainModel("USD", 1.45, 1.45, null, 0.0, 1.45, null),
        store("walgreens"), OrderDetailsUserDomainModel("a@example.test", null, null, "555"),
        ArrayList(items), null
    )

    @Test
    fun totalQuantityAddsTheQuantitiesOfAllItems() {
        assertEquals(5, order(listOf(item(2), item(3))).totalQuantity())
        assertEquals(0, order(emptyList()).totalQuantity())
    }

    @Test
    fun brandNameIsShownForKnownBrandsOnly() {
        assertEquals("Duane Reade", store("duanereade").getBrandName())
        assertEquals("CVS", store("cvs").getBrandName())
        // Matching is exact: other spellings pass through unchanged.
        assertEquals("CVS ", store("CVS ").getBrandName())
    }
}
