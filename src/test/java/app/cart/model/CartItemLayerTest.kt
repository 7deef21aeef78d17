package app.cart.model

import app.textlayer.ImageType
import org.junit.Assert.assertEquals
import org.junit.Test

class CartItemLayerTest {

    @Test
    fun idsAreRewrittenInTheWrappedLayerAndItsPosition() {
        val layer = AssetLayerDomainModel(
            "l1", "p1", 0, "d1", 1f, 0f, 1f, "none", ImageType.LOCAL_IMAGE, "file:///a.jpg", 100, 80, null
        )
        val position = PositionDomainModel("p1", 0f, 0f, 1f, 1f, 0f)
        val page = CartItemPageInfoDomainModel("page1", "d1", 0, listOf(AssetLayerDomainModelWithPositionDomainModel(layer, position)))

        page.layers.forEach {
            it.itemId = "saved-layer"
            it.setDesignInfoId("saved-design")
            it.setPositionId("saved-position")
        }

        assertEquals("saved-layer", layer.itemId)
        assertEquals("saved-design", layer.designInfoId)
        assertEquals("saved-position", layer.positionId)
        assertEquals("saved-position", position.positionId)
    }
}
