package app.renberix

import app.catalog.domain.PageTextLayerDomainModel
import app.catalog.domain.WelraNixDomainModel
import app.catalog.domain.DesignPageDomainModel
import app.editor.model.EditorCapabilities
import app.editor.model.FontFamily
import app.editor.model.StyleDomainModel
import app.editor.model.TextColor
import com.quarera.services.remoteDatasource.adapter.EditModeTypeAdapter
import com.quarera.services.remoteDatasource.adapter.LayerAlignmentTypeAdapter
import com.quarera.services.remoteDatasource.catalog.WelraNixDto
import com.quarera.services.remoteDatasource.common.ErrorDto
import com.quarera.services.remoteDatasource.editorcapabilities.EditorCapabilitiesDto
import com.squareup.moshi.Moshi
import coupons.ErrorModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

/** DtoMapper's branches on DTOs parsed from backend JSON with the app's adapters. */
class DtoMapperTest {

    private val moshi = Moshi.Builder().add(LayerAlignmentTypeAdapter()).add(EditModeTypeAdapter()).build()

    private fun design(layer: String) = moshi.adapter(WelraNixDto::class.java)
        .fromJson("""{"id":7,"width":4,"height":6,"pages":[{"layers":[$layer]}]}""")!!

    private val position = """"position":{"x":0,"y":0,"width":1,"height":1,"locked":false}"""

    @Test
    fun editorCapabilitiesKeepEachColourChannelAndRange() {
        val dto = moshi.adapter(EditorCapabilitiesDto::class.java).fromJson(
            """{"imageFilters":[{"id":"bw","name":"B&W","matrix":[0.5,1],"enabled":false}],
               "textColors":[{"r":10,"g":20,"b":30,"a":255}],
               "fontFamilies":[{"name":"Sans","styles":[{"name":"Bold","url":"http://127.0.0.1/s.ttf","specs":{
                 "isBold":true,"isItalic":false,"isVariable":true,
                 "italicRange":{"default":0,"max":10,"min":-10,"step":1.0},
                 "weightRange":{"default":400,"max":900,"min":100,"step":100.0},
                 "widthRange":{"default":100,"max":125,"min":75,"step":5.0}}}]}]}"""
        )!!
        val capabilities = DtoMapper(27)(dto) as EditorCapabilities
        val color = capabilities.textColors.single() as TextColor
        assertEquals(listOf(10, 20, 30, 255), listOf(color.red, color.green, color.blue, color.alpha))
        val style = (capabilities.fontFamilies.single() as FontFamily).styles.single() as StyleDomainModel
        val weight = style.specs.weightRange
        assertEquals(listOf(400, 900, 100), listOf(weight.defaultValue, weight.max, weight.min))
        assertEquals(-10, style.specs.italicRange.min)
    }

    @Test
    fun aTextLayerNeedsItsFontAndAnUnknownLayerTypeIsRefused() {
        val text = """{"type":"text","label":"caption","lineHeight":1.2,"style":{"alignment":"center"},
            "font":{"name":"Sans","url":"http://127.0.0.1/s.ttf","size":12,"color":{"r":1,"g":2,"b":3,"a":4}},$position}"""
        val mapped = DtoMapper(19)(design(text)) as WelraNixDomainModel
        val layer = (mapped.pages.single() as DesignPageDomainModel).layers.single() as PageTextLayerDomainModel
        assertEquals("caption" to 12f, layer.hint to layer.font.size)

        assertThrows(IllegalArgumentException::class.java) {
            DtoMapper(19)(design("""{"type":"text","label":"caption",$position}"""))
        }
        val unknown = assertThrows(IllegalArgumentException::class.java) {
            DtoMapper(19)(design("""{"type":"sticker",$position}"""))
        }
        assertEquals("Unknown layer type: sticker", unknown.message)
    }

    @Test
    fun onlyTag24TurnsAnErrorIntoAnErrorModel() {
        val error = ErrorDto("coupon_invalid", "no such coupon")
        assertEquals(ErrorModel("coupon_invalid", "no such coupon"), DtoMapper(24)(error))
        assertSame(error, DtoMapper(14)(error))
        assertEquals(Unit, DtoMapper(29)(null))
    }
}
