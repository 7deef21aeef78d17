package com.quarera.core.model.order

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OrderInfoDomainModelJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(OrderInfoDomainModel::class.java)

    // The shape of the server's order, which OrderPlacer stores for the thank-you screen: the store
    // under "store" and the creation time under "dateCreation".
    private val json = """
        {"id":"ord-1042","user":{"email":"ann@example.com","firstName":"Ann","lastName":"Lee","phoneNumber":"5551234"},
         "items":[{"productId":"4x6","product":{"id":"4x6","labels":{"name":"4x6 Print","shortName":"4x6"}},
           "quantity":"3","unitPrice":0.39,"previewUrls":["https://img/1.jpg"],
           "assets":[{"url":"https://img/1.jpg","crop":{"x":0.0,"y":0.1,"w":1.0,"h":0.8}}],
           "pages":[{"name":"front","layers":[{"type":"text","position":{"x":1.0,"y":2.0,"width":30.0,"height":10.0,"locked":false},
             "text":"Hello","font":{"name":"Lato","size":12.0,"color":{"r":0.0,"g":0.0,"b":0.0,"a":1.0}},"lineHeight":1.2,
             "style":{"alignment":"center","textTransform":"none"},
             "colors":{"brightness":0.1,"contrast":0.2,"saturation":0.3,"filter":{"id":"sepia"}},"unknown":{"a":[1,2]}}]}]}],
         "price":{"currency":"USD","total":1.17,"rawTotal":1.17,"remainingTotal":1.17,"prepaidType":"none"},
         "dateCreation":1700000000000,
         "store":{"id":"s1","phoneNumber":"5550000","brand":"Shop","name":"Main St","address":{"countryCode":"US","stateCode":"IL","zipCode":"60601","city":"Chicago","streetAddress":"1 Main St"},
           "coordinates":{"latitude":41.88,"longitude":-87.63}},
         "estimatedPickupTime":null}
    """.trimIndent()

    @Test
    fun parsesServerOrderAndWritesItBack() {
        val order = adapter.fromJson(json)!!
        assertEquals("ord-1042", order.id)
        assertEquals(1700000000000L, order.creationDate)
        assertEquals("Main St", order.store.name)
        assertNull(order.estimatedPickupTime)
        val layer = order.items[0].pages!![0].layers[0]
        assertEquals("Hello", layer.text)
        assertEquals("sepia", layer.colors!!.filter!!.id)
        assertEquals(0.2f, layer.colors!!.contrast)
        assertEquals(1.2, layer.lineHeight!!, 0.0)
        assertEquals(0.8f, order.items[0].assets!![0].crop.h)

        assertEquals(order, adapter.fromJson(adapter.toJson(order)))
    }

    @Test(expected = JsonDataException::class)
    fun missingRequiredKeyFails() {
        adapter.fromJson(json.replace("\"id\":\"ord-1042\",", ""))
    }
}
