/*
 * Turns a list of layers into views on the design screen and emits a list to the collector, with
 * mode choosing the path. In mode 0 the items are built LayerObject values: each view is added to
 * host.designView.layerContainer at its stored position, gets a click handler in preview, and the
 * same list is emitted. In any other mode the items are LayoutState values: each gets a new view
 * of the matching kind, pixel bounds scaled from productFrame, a fresh id and a rotation, and the
 * new list of layers is emitted.
 */
package app.layers

import android.widget.FrameLayout

import app.designer.DispatchingAction
import app.listeners.ClickHandler
import app.designer.layers.AssetViewLayer
import app.designer.layers.ImageViewLayer
import app.layerobjects.LayerObject
import app.designer.layers.TextViewLayer
import app.cropimage.AssetLayerView
import app.cropimage.PreviewImageView
import app.cropimage.TextLayerView

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import kx.w_2

import app.textlayer.AssetViewBitmapLayerState
import app.textlayer.AssetViewLayerState
import app.textlayer.LayerPosition
import app.textlayer.LayoutState
import app.textlayer.TextViewLayerState

class AddLayersCoroutine(val layers: List<*>, val host: DesignController, val mode: Int) : suspend (FlowCollector<List<*>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<*>>) {
        if (mode == 0) {
            layers.forEach {
                // Every element must be a LayerObject on this path; any other element fails the
                // cast with ClassCastException.
                it as LayerObject
                val frame = host.designView
                val view = it.view()
                val pos = it.position()
                // Width and height size the view, and the margins place its top-left corner inside
                // the FrameLayout container.
                val params = FrameLayout.LayoutParams(pos.width, pos.height)
                params.leftMargin = pos.left
                params.topMargin = pos.top

                frame.layerContainer.addView(view, params)

                if (host.isPreview) {
                    it.view().setOnClickListener(ClickHandler(
                        DispatchingAction(29, host, it),
                        13,
                    ))
                }
            }

            // Emitted only after every view has been added, so downstream code receives layers
            // that are already on screen.
            collector.emit(layers)
        } else {
            collector.emit(
                layers.map {
                    it as LayoutState
                    val factory = host.layerViewCreator

                    val frame = host.designView
                    val context = frame.context
                    val reference = host.maxCount
                    val view = when (it) {
                        is AssetViewLayerState -> AssetLayerView(context, factory.d as CoroutineScope, factory.y as w_2, factory.z as w_2)
                        is AssetViewBitmapLayerState -> PreviewImageView(context, null, 0)
                        is TextViewLayerState -> TextLayerView(
                            LayerCallback(
                                host,
                                it,
                                0
                            ),
                            LayerCallback(
                                host,
                                it,
                                1
                            ),
                            reference,
                            context
                        )
                    }

                    val layout = it.layout()
                    // Layout values are fractions of productFrame. With a frame at left 50, top
                    // 20, width 400, height 300 and layout x 0.25, y 0.1, width 0.5, height 0.2,
                    // this yields l 150, r 350, t 50, b 110, width 200 and height 60. A null
                    // productFrame throws IllegalArgumentException.
                    val state = host
                        .designView
                        .productFrame
                        ?.let {
                            val x = it.width
                            val area = x * layout.width
                            val y = it.height
                            val height = y * layout.height
                            val left = x * layout.x
                            val top = layout.y * y
                            val startX = it.left + left
                            val l = startX.toInt()
                            // r and b come from the unrounded sums, so truncating each end
                            // separately can make r - l differ by one from the scaled width.
                            val r = (startX + area).toInt()
                            val startY = it.top + top
                            val t = startY.toInt()
                            val b = (startY + height).toInt()

                            LayerPosition(
                                l,
                                r,
                                t,
                                b,
                                r - l,
                                b - t,
                                layout.size * y
                            )
                        } ?: throw IllegalArgumentException("Required value was null.")

                    // Millisecond time plus a random UUID keeps ids distinct even for layers
                    // created in the same millisecond.
                    val id = "${System.currentTimeMillis()}_${UUID.randomUUID()}"
                    val layerView = when {
                        it is AssetViewLayerState -> AssetViewLayer(id, view, it, state)
                        it is TextViewLayerState -> TextViewLayer(id, view, it, state)
                        it is AssetViewBitmapLayerState -> ImageViewLayer(id, view, it, state)
                        else -> {
                            throw kotlin.NoWhenBranchMatchedException()
                        }
                    }

                    // The view is turned by the negated state rotation; a null rotation leaves it
                    // at 0.
                    layerView.view().rotation = -(it.rotation() ?: 0f)

                    layerView
                }
            )
        }
    }
}
