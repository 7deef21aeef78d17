package com.quarera.conf

import com.quarera.common.datamodel.PrintProduct.TYPE
import com.quarera.common.datamodel.ProductId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrintProductManagerTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun readsTheBundledCatalogueInThePartnersOrder() {
        val print = PrintProductManager.get(ProductId.PRINT_4X6.id)
        assertEquals(0.33, print.price, 0.0)
        assertEquals(TYPE.print, print.type)

        val posters = PrintProductManager.getAllPrintProducts(listOf(TYPE.poster))
        assertEquals(listOf("poster_11x14", "poster_16x20", "poster_20x30", "poster_24x36"), posters.map { it.id })
        assertEquals(ProductId.CANVAS_11X14.id, PrintProductManager.getDefault(TYPE.canvas).id)
        assertNull(PrintProductManager.getNullable("unknown_product"))
    }

    @Test
    fun picksTheProductThatCropsThePhotoLeast() {
        val candidates = listOf(PrintProductManager.getDefault(TYPE.print), PrintProductManager.getDefaultSquare())
        assertEquals(ProductId.PRINT_4X6.id, PrintProductManager.getBestFittedPrintProductForPhoto(candidates, 3000, 2000).id)
        assertEquals(ProductId.PRINT_4X4.id, PrintProductManager.getBestFittedPrintProductForPhoto(candidates, 2000, 2100).id)
    }
}
