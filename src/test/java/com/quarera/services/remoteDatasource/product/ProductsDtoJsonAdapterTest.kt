package com.quarera.services.remoteDatasource.product

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProductsDtoJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(ProductsDto::class.java)

    private val json = """
        {"products":[{"id":"4x6","labels":{"name":"4x6 Print","shortName":"4x6"},
           "price":{"currency":"USD","tiers":[{"from":1,"to":99,"unitPrice":0.39},{"from":100,"unitPrice":0.29}]},
           "specs":{"size":{"min":4.0,"max":6.0},
             "borders":{"outer":{"minStart":0.1,"minEnd":0.1,"maxStart":0.2,"maxEnd":0.2}},
             "supportedOrientations":["portrait","landscape"],"dpi":{"minDpi":150,"maxDpi":300},
             "editMode":"crop","pageCount":1,"bleedSize":0.125},
           "relatedSquareProductId":null,"promo":{"ignored":[1,2,3]}}],
         "groups":[{"id":"prints","default":true,"labels":{"name":"Prints"},
           "products":[{"id":"4x6","default":true,"projectionUrl":"https://cdn/4x6.png"}],
           "projectionUrl":"https://cdn/prints.png"}]}
    """.trimIndent()

    @Test
    fun parsesTheServersProductsAndWritesThemBack() {
        val products = adapter.fromJson(json)!!
        val product = products.productList.single()
        assertEquals("4x6 Print", product.label.name)
        assertEquals(99, product.price.tiers[0].to)
        assertNull(product.price.tiers[1].to)
        assertEquals(0.29, product.price.tiers[1].unitPrice, 0.0)
        assertEquals(0.2f, product.specs.borders!!.outer!!.maxEnd)
        assertNull(product.specs.borders!!.inner)
        assertEquals(300, product.specs.dpi.maxDpi)
        assertEquals("https://cdn/4x6.png", products.groups.single().products.single().projectionUrl)

        assertEquals(products, adapter.fromJson(adapter.toJson(products)))
    }

    @Test(expected = JsonDataException::class)
    fun aTierWithoutUnitPriceFails() {
        adapter.fromJson(json.replace(""","unitPrice":0.39""", ""))
    }
}
