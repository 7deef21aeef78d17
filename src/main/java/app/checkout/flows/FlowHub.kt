/*
 * Holds paired flows: a MutableSharedFlow that callers such as FloatEmitCoroutine and
 * IntEmitCoroutine emit into, and a read-only SharedFlow view of the same object for subscribers.
 * The Float and Int flows have no replay or buffer. The UiEvent flow replays its latest value. The
 * hub also keeps an atomically held AdjustmentType, whose event and registered views back the two
 * snapshot methods.
 */
package app.checkout.flows

import com.quarera.designer.view.common.StateFullView
import app.designer.layers.UiEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

class FlowHub(
    private val scope: CoroutineScope,
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
) {
    /**
     * The state starts with an empty views list, so collectStates returns an empty list until
     * views are added.
     */
    private val stateRef = AtomicReference<AdjustmentType>(
        AdjustmentType().apply { views = arrayListOf() },
    )

    val widthFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val widthChanges: SharedFlow<Float> = widthFlow
    val countFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val countChanges: SharedFlow<Int> = countFlow
    val zoomFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val zoomChanges: SharedFlow<Int> = zoomFlow
    val rotationFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val rotationChanges: SharedFlow<Float> = rotationFlow
    val offsetFlow: MutableSharedFlow<Int> = MutableSharedFlow()
    val offsetChanges: SharedFlow<Int> = offsetFlow
    val scaleFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val scaleChanges: SharedFlow<Float> = scaleFlow
    val priceFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val priceChanges: SharedFlow<Float> = priceFlow
    val discountFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val discountChanges: SharedFlow<Float> = discountFlow
    val totalFlow: MutableSharedFlow<Float> = MutableSharedFlow()
    val totalChanges: SharedFlow<Float> = totalFlow
    /**
     * With replay = 1, a subscriber that arrives late still receives the most recent UiEvent at
     * once.
     */
    val eventFlow: MutableSharedFlow<UiEvent> = MutableSharedFlow(replay = 1)
    val eventChanges: SharedFlow<UiEvent> = eventFlow

    /**
     * Each Float and Int flow gets one collector in the given scope on uiDispatcher, and each
     * collector discards its values. The flows have no buffer, so an emit waits until every
     * subscriber, these included, has taken the value. The collectors end when the scope is
     * cancelled.
     */
    init {
        scope.launch(uiDispatcher) { widthFlow.collect { } }
        scope.launch(uiDispatcher) { countFlow.collect { } }
        scope.launch(uiDispatcher) { zoomFlow.collect { } }
        scope.launch(uiDispatcher) { rotationFlow.collect { } }
        scope.launch(uiDispatcher) { offsetFlow.collect { } }
        scope.launch(uiDispatcher) { scaleFlow.collect { } }
        scope.launch(uiDispatcher) { priceFlow.collect { } }
        scope.launch(uiDispatcher) { discountFlow.collect { } }
        scope.launch(uiDispatcher) { totalFlow.collect { } }
    }

    /** Current snapshot. */
    fun currentState(): UiEvent = stateRef.get().event

    /** Snapshots the states of all registered views. */
    fun collectStates(): List<Any?> = stateRef.get().views.map { (it.view() as StateFullView<*>).getState() }
}
