package com.quarera.core.model.attribution

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AttributionDomainModelJsonAdapterTest {
    private val adapter = AttributionDomainModelJsonAdapter(Moshi.Builder().build())

    @Test
    fun parsesTheServersJsonAndWritesItBack() {
        val json = """{"market":"play","networkName":"Organic","campaignName":null,"tracker":"abc","trackerName":"Organic","referrer":"utm_source=x"}"""
        val model = adapter.fromJson(json)!!
        assertEquals(AttributionDomainModel("play", "Organic", null, "abc", "Organic", "utm_source=x"), model)
        assertEquals(model, adapter.fromJson(adapter.toJson(model)))
    }

    @Test
    fun missingOrNullRequiredFieldsFail() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"networkName":"n","trackerName":"t"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"networkName":null,"trackerName":"t","referrer":"r"}""") }
    }
}
