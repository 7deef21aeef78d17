/*
 * Rebuilds a layer list through a DesignController and merges several flows into a stream of
 * latest-value arrays. mapLayers builds a new layer for each input by its type, sends the finished
 * list once to the collector, and returns Unit. combineSources runs one collecting coroutine per
 * source, and all of them feed a single channel. The calling coroutine drains that channel in
 * rounds and keeps the newest value per source. Once every source has produced a value, it calls
 * transform after each round.
 */
package app.layers.flow

import com.google.android.gms.internal.measurement.z3_2
import com.google.gson.internal.b_2
import com.quarera.crop_imageview.model.FilterModel
import app.layers.DesignController
import filter.colorMatrix
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.textlayer.BitmapLayer
import app.textlayer.Layer
import app.textlayer.PhotoLayer
import app.textlayer.ViewLayer

suspend fun List<Layer>.mapLayers(
    currentProductController: DesignController,
    customFlowCollector: FlowCollector<List<Layer>>
): Any {
    // The mapping keeps list order and size, and nothing is emitted until every layer is mapped.
    map { layer: Layer ->
        with(currentProductController) {
            // Every layer needs the controller fully set up, whatever its type
            val creator = layerViewCreator
            val context = designView.context
            val size = productSize
            val layerFrame = frame
            when (layer) {
                is ViewLayer -> creator.A(layer, layerFrame)
                is PhotoLayer -> {
                    val defaultFilter = creator.c as FilterModel
                    // A null contrast becomes 0, and a null brightness or saturation becomes 1. A
                    // null colour matrix takes the default filter's matrix, and a null or empty
                    // filter name takes its label.
                    layer.copy(
                        state = layer.state.copy(
                            contrast = layer.state.contrast ?: 0f,
                            brightness = layer.state.brightness ?: 1f,
                            saturation = layer.state.saturation ?: 1f,
                            colorMatrixState = layer.state.colorMatrixState
                                ?: defaultFilter.colorMatrix(),
                            selectedFilter = layer.state.selectedFilter?.takeIf { it.isNotEmpty() }
                                ?: defaultFilter.label
                        ),
                        productSize = size
                    )
                }

                is BitmapLayer -> layer.copy(
                    bitmap = z3_2.w(context, layer.bitmapUri)
                )
            }
        }
    }.also {
        customFlowCollector.emit(it)
    }
    return Unit
}

suspend fun <R, T> Array<out Flow<T>>.combineSources(
    collector: FlowCollector<R>,
    onAll: () -> Array<T?>?,
    transform: suspend FlowCollector<R>.(Array<T>) -> Unit
): Unit = coroutineScope {
    val n = size
    // With no sources, transform is never called and the scope returns at once.
    if (n == 0) {
        return@coroutineScope
    }
    val values = arrayOfNulls<Any?>(n)
    // A slot that still holds b_2.c by identity counts as absent.
    values.fill(b_2.c, 0, n)
    // With capacity n, the channel buffers up to n values before send suspends.
    val channel = Channel<IndexedValue<Any?>>(n)
    val remaining = AtomicInteger(n)
    var absent = n
    for (i in 0 until n) {
        launch {
            this@combineSources[i].collect { value ->
                channel.send(IndexedValue(i, value))
            }
            // The last collector to finish closes the channel, which ends the receive loop below.
            if (remaining.decrementAndGet() == 0) {
                channel.close()
            }
        }
    }
    val seen = ByteArray(n)
    // A mark seen[i] equal to generation means source i already updated this round, so bumping
    // generation clears every mark without touching the array.
    var generation: Byte = 0

    while (true) {
        ++generation
        // This suspends for the next value, and after the channel closes it yields null and ends
        // the function.
        var indexed = channel.receiveCatching().getOrNull() ?: break
        // Drain what is already queued, but stop once a source repeats within this round
        while (true) {
            val idx = indexed.index

            val prev = values[idx]
            // The value is stored before the repeat check, so a repeat overwrites and then ends
            // the round. For example, the queue A1, B1, A2 leaves A2 and B1.
            values[idx] = indexed.value

            if (prev === b_2.c) {
                absent--
            }

            if (seen[idx] == generation) {
                break
            }
            seen[idx] = generation
            // tryReceive does not suspend, so an empty queue ends the round.
            indexed = channel.tryReceive().getOrNull() ?: break
        }

        if (absent == 0) {
            val results = onAll()
            // With null from onAll, transform gets the live values array that later rounds keep
            // overwriting; otherwise the values are first copied into onAll's array.
            if (results == null) {
                @Suppress("UNCHECKED_CAST")
                collector.transform(values as Array<T>)
            } else {
                @Suppress("UNCHECKED_CAST")
                (values as Array<T?>).copyInto(results)
                @Suppress("UNCHECKED_CAST")
                collector.transform(results as Array<T>)
            }
        }
    }
}
